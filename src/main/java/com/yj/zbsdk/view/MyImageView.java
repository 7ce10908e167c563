/*
 * Adds nothing to AppCompatImageView. The three constructors pass straight through, so it inflates
 * from XML with or without a default style attribute.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The SDK's plain image view (back buttons, icons). */
public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
