// Stands in for AnyLayer's per.goweii.anylayer.DragLayout (goweii/AnyLayer, JitPack only, not served here).
// Written from the app's callers (DialogLayer drag-to-dismiss with DragStyle.Bottom): a frame that lets
// its content be dragged in one direction; released past a third of its size it reports a dismiss,
// otherwise the content springs back.
package per.goweii.anylayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

    public enum DragStyle {
        None, Left, Top, Right, Bottom
    }

    public interface OnDragDismissListener {
        void onDragDismiss();
    }

    private DragStyle dragStyle = DragStyle.None;
    private OnDragDismissListener listener;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public DragLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragStyle(DragStyle style) {
        this.dragStyle = style == null ? DragStyle.None : style;
    }

    public void setOnDragDismissListener(OnDragDismissListener listener) {
        this.listener = listener;
    }

    /** Distance moved in the allowed direction (positive = towards dismissal). */
    private float along(float dx, float dy) {
        switch (dragStyle) {
            case Left: return -dx;
            case Right: return dx;
            case Top: return -dy;
            case Bottom: return dy;
            default: return 0;
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(float d) {
        View c = content();
        if (c == null) return;
        boolean horizontal = dragStyle == DragStyle.Left || dragStyle == DragStyle.Right;
        float sign = (dragStyle == DragStyle.Left || dragStyle == DragStyle.Top) ? -1 : 1;
        if (horizontal) c.setTranslationX(sign * d); else c.setTranslationY(sign * d);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragStyle == DragStyle.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (along(ev.getX() - downX, ev.getY() - downY) > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragStyle == DragStyle.None) return super.onTouchEvent(ev);
        float d = Math.max(0, along(ev.getX() - downX, ev.getY() - downY));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveContent(d);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                View c = content();
                boolean horizontal = dragStyle == DragStyle.Left || dragStyle == DragStyle.Right;
                int size = c == null ? 0 : (horizontal ? c.getWidth() : c.getHeight());
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && size > 0 && d > size / 3f) {
                    if (listener != null) listener.onDragDismiss();
                } else {
                    // Unlike AnyLayer's DragLayout, which animates the content as it settles back,
                    // this stub snaps the content back with no animation.
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
