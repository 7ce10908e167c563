// Part of the NewbieGuide stand-in (com.app.hubert.guide; not served here): the full-size overlay of one
// guide page. Draws the page's background colour with transparent holes (by shape) around each highlighted
// view, expanded by its padding; a tap inside a hole goes to that highlight's options click listener,
// other taps are swallowed.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    RectF rectOf(HighLight h) {
        int[] me = new int[2];
        int[] v = new int[2];
        getLocationInWindow(me);
        h.getView().getLocationInWindow(v);
        float l = v[0] - me[0] - h.getPadding();
        float t = v[1] - me[1] - h.getPadding();
        return new RectF(l, t, l + h.getView().getWidth() + 2f * h.getPadding(),
                t + h.getView().getHeight() + 2f * h.getPadding());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight h : page.getHighLights()) {
            RectF r = rectOf(h);
            switch (h.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clear);
                    break;
                case OVAL:
                    canvas.drawOval(r, clear);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                    break;
                default:
                    canvas.drawRect(r, clear);
            }
        }
        canvas.restoreToCount(save);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (HighLight h : page.getHighLights()) {
                if (h.getOptions() != null && h.getOptions().onClickListener != null
                        && rectOf(h).contains(event.getX(), event.getY())) {
                    h.getOptions().onClickListener.onClick(h.getView());
                    return true;
                }
            }
        }
        // Every other tap is swallowed and the page stays. In the library, a page is cancelable
        // everywhere by default, so a tap outside the highlights removes it.
        return true;
    }
}
