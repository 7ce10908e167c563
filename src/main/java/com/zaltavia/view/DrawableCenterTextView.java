/*
 * Shifts the whole drawing right so that the left compound drawable, its padding and the text sit
 * centred as one block. Only the left drawable is measured, and the text is measured as a single
 * line.
 */
package com.zaltavia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose left drawable and text are centred together. */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null && getText() != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // E.g. a width of 300 with text 100, icon 24 and padding 8 gives a body of 132 and a
            // shift of (300-132)/2 - paddingLeft. max(0, …) stops content wider than the view from
            // shifting left.
            canvas.translate(Math.max(0, (getWidth() - bodyWidth) / 2 - getPaddingLeft()), 0);
        }
        super.onDraw(canvas);
    }
}
