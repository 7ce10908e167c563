/*
 * Callbacks a header or footer receives from the refresh container over a pull: setup, movement,
 * release, animation, finish, horizontal drag and state changes, plus its view, spinner style and
 * colours.
 */
package com.yj.mcsdk.smartrefresh.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.yj.mcsdk.smartrefresh.constant.RefreshState;
import com.yj.mcsdk.smartrefresh.constant.SpinnerStyle;

/** A header or footer of the pull-to-refresh container. */
public interface RefreshComponent {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Varargs, so a caller may pass one colour or several.
     */
    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull LayoutKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshContainer layout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshContainer layout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshContainer layout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshContainer refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
