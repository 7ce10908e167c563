// Stands in for AnyLayer's per.goweii.anylayer.DialogLayer (goweii/AnyLayer, JitPack only, not served here).
// Written from the app's callers: the content layout is inflated into a full-size background frame added
// over the Activity's content, placed by gravity, with a background colour (dim), cancel on touch
// outside / back key, an enter animation style and optional drag-to-dismiss. Background blur is not
// reproduced (the percent is kept; the background colour is drawn as given).
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class DialogLayer extends Layer {

    /** Enter/exit animation of the content. */
    public enum AnimStyle {
        /**
         * This stub offers only three styles, while AnyLayer's DialogLayer.AnimStyle also has
         * LEFT, TOP and RIGHT.
         */
        ALPHA, ZOOM, BOTTOM
    }

    private static final int DIM_DEFAULT = Color.argb(153, 0, 0, 0);
    private static final long ANIM_MS = 200;

    protected final Context context;
    private final Activity activity;
    private int contentLayoutId;
    private View contentView;
    private int gravity = Gravity.CENTER;
    private boolean gravitySet;
    private int backgroundColor = Color.TRANSPARENT;
    private float backgroundBlurPercent;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private AnimStyle animStyle;
    private DragLayout.DragStyle dragStyle = DragLayout.DragStyle.None;

    public DialogLayer(Context context) {
        this.context = context;
        this.activity = findActivity(context);
    }

    static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public DialogLayer contentView(@LayoutRes int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer contentView(View view) {
        this.contentView = view;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        this.gravitySet = true;
        return this;
    }

    public DialogLayer backgroundColorInt(@ColorInt int color) {
        this.backgroundColor = color;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        this.backgroundColor = DIM_DEFAULT;
        return this;
    }

    /** Kept for the API; the stand-in draws no blur, only the background colour. */
    public DialogLayer backgroundBlurPercent(float percent) {
        this.backgroundBlurPercent = percent;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        this.animStyle = style;
        return this;
    }

    public DialogLayer dragDismiss(DragLayout.DragStyle style) {
        this.dragStyle = style == null ? DragLayout.DragStyle.None : style;
        return this;
    }

    @Override
    public DialogLayer onClick(OnClickListener listener, @IdRes int... viewIds) {
        super.onClick(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(OnClickListener listener, @IdRes int... viewIds) {
        super.onClickToDismiss(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(@IdRes int... viewIds) {
        super.onClickToDismiss(viewIds);
        return this;
    }

    @Override
    public DialogLayer bindData(DataBinder binder) {
        super.bindData(binder);
        return this;
    }

    @Override
    public DialogLayer onDismissListener(OnDismissListener listener) {
        super.onDismissListener(listener);
        return this;
    }

    /** The inflated content layout (null before the first show). */
    public View getContentView() {
        return contentView;
    }

    /** Gravity applied to the content when the caller set none. */
    protected int defaultGravity() {
        return Gravity.CENTER;
    }

    /**
     * This stub adds the layer to the Activity's android.R.id.content group and uses the decor
     * view only as a fallback, unlike AnyLayer, which adds dialog layers to the decor view. A
     * context with no Activity behind it gives null here, so show() only logs a warning.
     */
    @Override
    protected ViewGroup onGetParent() {
        if (activity == null || activity.getWindow() == null) return null;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) return (ViewGroup) content;
        View decor = activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }

    @Override
    protected View onCreateView() {
        Context ctx = activity != null ? activity : context;
        final FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(backgroundColor);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) dismiss();
            return true;
        });
        ViewGroup holder = root;
        if (dragStyle != DragLayout.DragStyle.None) {
            DragLayout drag = new DragLayout(ctx);
            drag.setDragStyle(dragStyle);
            drag.setOnDragDismissListener(this::dismiss);
            root.addView(drag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder = drag;
        }
        if (contentView == null && contentLayoutId != 0) {
            contentView = LayoutInflater.from(ctx).inflate(contentLayoutId, holder, false);
        }
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) lp
                    : lp instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // the caller's gravity wins; else the layout's own layout_gravity; else the default
            if (gravitySet) flp.gravity = gravity;
            else if (flp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) flp.gravity = defaultGravity();
            // taps on the content itself must not count as "outside"
            contentView.setClickable(true);
            holder.addView(contentView, flp);
        }
        return root;
    }

    @Override
    protected void onAttached() {
        getView().requestFocus();
        // view Animations only: if they never run, the views stay in their final place
        getView().startAnimation(alpha());
        // The whole root, dim colour included, fades in over 200 ms. With no animStyle set, the
        // content gets no animation of its own. No exit animation exists, because Layer.dismiss()
        // in this stub removes the view at once.
        if (contentView == null || animStyle == null) return;
        Animation a;
        switch (animStyle) {
            case ZOOM:
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(alpha());
                set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                a = set;
                break;
            case BOTTOM:
                a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            default:
                a = alpha();
        }
        a.setDuration(ANIM_MS);
        contentView.startAnimation(a);
    }

    private static Animation alpha() {
        Animation a = new AlphaAnimation(0f, 1f);
        a.setDuration(ANIM_MS);
        return a;
    }
}
