/*
 * Finds its four views by id in the constructor and tracks changes with a single dirty flag.
 * setItem and invalidateAll set the flag and request a rebind. executeBindings clears the flag,
 * copies nickname, create_time and content into the texts, then loads or clears the avatar. No
 * field is observed, so onFieldChange never triggers a rebind.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.zaltavia.module_ad.data.Comment;
import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.R;

/** Binding of item_comment: one comment of the recipe's comment sheet (variable item): avatar, name, time, text. */
public class ItemCommentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvContent;
    @Nullable
    protected Comment.Rows mItem;
    /**
     * Starts true, so the first executeBindings fills the views even when no item has been set.
     */
    private boolean dirty = true;

    public ItemCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means the binding tracks no observable fields.
        super(bindingComponent, root, 0);
        ivAvatar = root.findViewById(R.id.iv_comment_avatar);
        tvNickname = root.findViewById(R.id.tv_comment_nickname);
        tvTime = root.findViewById(R.id.tv_comment_time);
        tvContent = root.findViewById(R.id.tv_comment_content);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
    }

    public void setItem(@Nullable Comment.Rows item) {
        mItem = item;
        dirty = true;
        requestRebind();
    }

    @Nullable
    public Comment.Rows getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts null to clear the item; a value of another type, or any other variable id, is
        // refused with false.
        if (BR.item == variableId && (value == null || value instanceof Comment.Rows)) {
            setItem((Comment.Rows) value);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before binding, so a setItem that arrives during binding marks the
        // row dirty again.
        dirty = false;
        Comment.Rows item = mItem;
        tvNickname.setText(item == null ? null : item.getNickname());
        tvTime.setText(item == null ? null : item.getCreate_time());
        tvContent.setText(item == null ? null : item.getContent());
        // Only a non-null avatar url is loaded. With no item or no avatar, Glide's load for the
        // view is cleared and the drawable removed, so a recycled row shows no old avatar.
        if (item != null && item.getAvatar() != null) {
            // Any RuntimeException from Glide is ignored here, so the texts set above stay bound.
            try {
                Glide.with(ivAvatar).load(item.getAvatar()).into(ivAvatar);
            } catch (RuntimeException ignored) {
            }
        } else {
            try {
                Glide.with(ivAvatar).clear(ivAvatar);
            } catch (RuntimeException ignored) {
            }
            ivAvatar.setImageDrawable(null);
        }
    }
}
