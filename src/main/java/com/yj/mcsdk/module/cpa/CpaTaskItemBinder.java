/*
 * Supplies the layout and view binding for one CPA task row in a recycler list. When a listener is
 * present, it chooses the layout and fills the row. Otherwise the default layout is filled here
 * from the task's icon, name, type, remaining count, sign-in flag, progress and price. In both
 * cases a tapped row opens the task through SDKManager, together with the locked task found in the
 * same list.
 */
package com.yj.mcsdk.module.cpa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.ItemViewHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.List;

public class CpaTaskItemBinder implements RecyclerItem {
    private CpaTaskItemListener listener;

    @Override
    public int getItemLayout(int position, Object item, List<RecyclerItem> list) {
        // The listener's layout is used only when the item is a CpaTaskInfo. Any other item gets
        // the default task layout.
        if (null != listener && item instanceof CpaTaskInfo)
            return listener.getLayout(position, (CpaTaskInfo) item);
        return R.layout.mc_item_cpa_task;
    }

    @Override
    public void bind(final ItemViewHolder viewHolder, final IHolder holder, Object item, int position, final List<RecyclerItem> list) {
        if (item instanceof CpaTaskInfo) {
            final CpaTaskInfo info = (CpaTaskInfo) item;
            // With a listener, it alone fills the views. The click handler below is attached
            // either way.
            if(null!= listener)
                listener.bindData(position, info, holder);
            else {
                ImageLoader.getInstance().load(info.getTaskIcon(), ((ImageView) holder.getView(R.id.iv_icon)));
                String Name = info.getTaskName();
                // Names longer than five characters are cut to five plus an ellipsis. For example,
                // "ABCDEFG" becomes "ABCDE...", while a null name is passed to setText unchanged.
                if (Name != null && Name.length() > 5) {
                    Name = Name.substring(0, 5) + "...";
                }
                ((TextView) holder.getView(R.id.tv_title)).setText(Name);
                //判断激活下载类型（type:1 Download，2 RealName，3 Attention，4 none）
                if (info.getTaskType() == 1) {
                    holder.getView(R.id.download).setVisibility(View.VISIBLE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (info.getTaskType() == 2) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.VISIBLE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (info.getTaskType() == 3) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.VISIBLE);
                } else if (info.getTaskType() == 4) {
                    // Type 4 hides all three markers. A type outside 1 to 4 changes none of the
                    // three views.
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                }
                // A count of zero or less makes the remaining block INVISIBLE, not GONE, so it
                // still takes up its space in the row.
                if (info.getSurplusCount() <= 0) {
                    holder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                    int surplusCount = info.getSurplusCount();
                    TextView remain_num = (TextView) holder.getView(R.id.tv_remain_num);
                    remain_num.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
                    // Counts above 10000 are shown in units of ten thousand with integer division.
                    // For example, 25000 becomes "2w" and 19999 becomes "1w", while exactly 10000
                    // is shown in full.
                    if (surplusCount > 10000) {
                        remain_num.setText(info.getSurplusCount() / 10000 + "w");
                    } else {
                        remain_num.setText(info.getSurplusCount() + "");
                    }
                }
                //判断激活签到
                if (info.isSignInTask()) {
                    holder.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_sign).setVisibility(View.GONE);
                }
                // A task under way shows the status label in place of the price. Otherwise the
                // price text is shown in the theme color.
                if (info.isUnderway()) {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                    TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                    tv_price.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
                    tv_price.setVisibility(View.VISIBLE);
                    tv_price.setText(info.getPriceDes());
                }

            }
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The locked task is looked up at click time against the list passed to bind.
                    SDKManager.get().openCpaTask(v.getContext(), info, findLockedTask(info.getLockedTaskId(), list));
                }
            });
        }
    }
    /**
     * Returns the first CpaTaskInfo in the list whose id equals lockedTaskId, or null if none
     * matches. Every list element is cast to RecyclerItem, and the task is taken from its
     * getItem().
     */
    private CpaTaskInfo findLockedTask(int lockedTaskId,List list){
        // Only positive ids are searched, so a lockedTaskId of zero or less returns null without
        // scanning the list.
        if(lockedTaskId>0) {
            for (int i = 0; i < list.size(); i++) {
                if (((RecyclerItem) list.get(i)).getItem() instanceof CpaTaskInfo && ((CpaTaskInfo) ((RecyclerItem) list.get(i)).getItem()).getId() == lockedTaskId) {
                    return (CpaTaskInfo)((RecyclerItem) list.get(i)).getItem();
                }
            }
        }
        return null;
    }


    @Override
    public Object getItem() {
        // The binder acts as its own item.
        return this;
    }
}
