/*
 * Gates an AppCompatButton's touch handling with a flag, without disabling the button or changing
 * its look.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/** A button that can be made touch-transparent: with setTouch(false) it ignores touches. */
public class MyButton extends AppCompatButton {
    /**
     * Starts as true, so the button behaves normally until setTouch(false).
     */
    private boolean touch = true;

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return touch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, super is never called: there is no pressed state and no click, and
        // returning false hands the gesture to the parent. Clicks triggered in code still run.
        return touch && super.onTouchEvent(event);
    }
}
