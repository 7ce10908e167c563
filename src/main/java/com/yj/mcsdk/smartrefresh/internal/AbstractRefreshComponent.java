/*
 * Adapts an arbitrary View into a refresh header or footer. The wrapped view is shown as content.
 * When that view is itself a RefreshComponent, every lifecycle callback is forwarded to it. When
 * there is no such inner component, this class answers on its own: it derives a spinner style from
 * the view's layout params and asks the layout kernel to paint a background. A wrapper placed at
 * the end opposite to the one its inner component was built for flips that component vertically
 * and converts its header and footer states, so a header can serve as a footer and vice versa.
 */
package com.yj.mcsdk.smartrefresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yj.mcsdk.smartrefresh.SmartRefreshLayout;
import com.yj.mcsdk.smartrefresh.api.FooterComponent;
import com.yj.mcsdk.smartrefresh.api.HeaderComponent;
import com.yj.mcsdk.smartrefresh.api.LayoutKernel;
import com.yj.mcsdk.smartrefresh.api.RefreshComponent;
import com.yj.mcsdk.smartrefresh.api.RefreshContainer;
import com.yj.mcsdk.smartrefresh.constant.RefreshState;
import com.yj.mcsdk.smartrefresh.constant.SpinnerStyle;
import com.yj.mcsdk.smartrefresh.wrapper.FooterWrapper;
import com.yj.mcsdk.smartrefresh.wrapper.HeaderWrapper;

/**
 * 用于辅助构建Header和Footer的内部基类
 * 已经提供了一些列的默认实现
 */
public abstract class AbstractRefreshComponent extends RelativeLayout implements RefreshComponent {
    /**
     * View returned by getView. It is null only when the component is built through the Context
     * constructor, and in that case the component itself is the view.
     */
    protected View contentView;
    /**
     * Cached spinner style. Once getSpinnerStyle has resolved it through its own fallback path,
     * the same value is returned on every later call.
     */
    protected SpinnerStyle spinnerStyle;
    /**
     * Component that receives forwarded callbacks. Each forward first checks that it is non-null
     * and not this, because calling back into this would recurse without end.
     */
    protected RefreshComponent innerView;

    protected AbstractRefreshComponent(@NonNull View view ) {
        // A view that already implements RefreshComponent becomes its own inner component, so
        // callbacks reach it. A plain view gets no inner component, and the defaults in this class
        // apply.
        this(view, view instanceof RefreshComponent ? (RefreshComponent) view : null);
    }
    protected AbstractRefreshComponent(@NonNull View view , @Nullable RefreshComponent wrappedComponent) {
        super(view.getContext(), null, 0);
        contentView = view; innerView = wrappedComponent;

        //被包装的组件用于相反一端时垂直翻转
        if (this instanceof FooterWrapper && innerView instanceof HeaderComponent && innerView.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof HeaderWrapper && innerView instanceof FooterComponent && innerView.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        }
    }
    protected AbstractRefreshComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean equals(Object obj) {
        // Two components are equal when they present the same view instance, so a wrapper equals
        // the component it wraps.
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof RefreshComponent) {
            return getView() == ((RefreshComponent) obj).getView();
        }
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return contentView == null ? this : contentView;
    }

    @Override
    public int onFinish(@NonNull RefreshContainer layout, boolean success) {
        // Returns the inner component's value, or 0 when there is nothing to delegate to.
        if (innerView != null && innerView != this) {
            return innerView.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (innerView != null && innerView != this) {
            innerView.setPrimaryColors(colors);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The style is resolved in this order: cached value, inner component, SmartRefreshLayout
        // params, then height. For example, a plain view with MATCH_PARENT height and no style in
        // its params gets Scale, while a height of 120 px gets Translate. The inner component's
        // answer is never cached here.
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        if (innerView != null && innerView != this) {
            return innerView.getSpinnerStyle();
        }
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyle = ((SmartRefreshLayout.LayoutParams)lp).spinnerStyle;
                if (spinnerStyle!=null) {
                    return spinnerStyle;
                }
            }
            if (lp != null) {
                // A height of 0 or MATCH_PARENT selects Scale. Any fixed or WRAP_CONTENT height
                // falls through to Translate.
                if (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    return spinnerStyle = SpinnerStyle.Scale;
                }
            }
        }
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull LayoutKernel kernel, int height, int maxDragHeight) {
        if (innerView != null && innerView != this) {
            innerView.onInitialized(kernel, height, maxDragHeight);
        } else if (contentView != null) {

            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.requestDrawBackgroundFor(this,((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returns false unless an inner component exists and that component itself supports
        // horizontal drag.
        return innerView != null && innerView != this && innerView.isSupportHorizontalDrag();
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
        if (innerView != null && innerView != this) {
            innerView.onHorizontalDrag(percent, offset, extendHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (innerView != null && innerView != this) {
            innerView.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshContainer layout, int height, int maxDragHeight) {
        if (innerView != null && innerView != this) {
            innerView.onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshContainer layout, int height, int maxDragHeight) {
        if (innerView != null && innerView != this) {
            innerView.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshContainer refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (innerView != null && innerView != this) {
            // Conversion happens only when the ends differ, and regardless of spinner style. For
            // example, a header inside a FooterWrapper sees each footer state mapped through
            // toHeader, so it runs its own header logic.
            if (this instanceof FooterWrapper && innerView instanceof HeaderComponent) {//被包装的组件用于相反一端时转换状态
                if (oldState.isFooter) oldState = oldState.toHeader();
                if (newState.isFooter) newState = newState.toHeader();
            } else  if (this instanceof HeaderWrapper && innerView instanceof FooterComponent) {//被包装的组件用于相反一端时转换状态
                if (oldState.isHeader) oldState = oldState.toFooter();
                if (newState.isHeader) newState = newState.toFooter();
            }
            if (innerView != null) {
                innerView.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }
}
