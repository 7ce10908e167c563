/*
 * Clips the drawn image to a rounded rectangle filling the view or, when oval is set, to an
 * ellipse; both setters redraw at once.
 */
package com.zaltavia.view.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view clipped to rounded corners (default 8dp) or an oval. */
public class RoundedImageView extends AppCompatImageView {
    private float cornerRadius;
    private boolean oval;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 8dp in pixels, so 24px at density 3.0; setCornerRadius also takes
        // pixels.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and rectangle are reused across draws, so reset() is needed or every frame
        // would add another shape. The bounds come from the current size and follow any resize.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.save();
        // Only what super.onDraw draws is clipped. The background is drawn before onDraw and stays
        // square, and restore() keeps the clip from reaching later drawing.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
