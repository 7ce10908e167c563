/*
 * Animation.AnimationListener whose start, end and repeat callbacks are all empty, so attaching it
 * changes no behavior.
 */
package com.zaltavia.module_video.task

import android.view.animation.Animation

internal class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    
    override fun onAnimationEnd(animation: Animation?) {}
    
    override fun onAnimationRepeat(animation: Animation?) {}
}
