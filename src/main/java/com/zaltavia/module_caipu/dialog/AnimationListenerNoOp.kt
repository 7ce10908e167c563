/*
 * Animation listener whose start, end and repeat callbacks all do nothing, for use wherever a
 * listener is required but no reaction is wanted.
 */
package com.zaltavia.module_caipu.dialog

import android.view.animation.Animation

class AnimationListenerNoOp : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
