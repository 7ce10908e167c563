/*
 * Each listener captures a jump code when it is built and hands it to ActionRouter on click.
 * JumpClick's private primary constructor lets it accept either jump type while storing only the
 * code.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.config.ActionRouter

/** Task centre v2: a coin jump or fixed jump image goes to its jump_url through ActionRouter. */
class JumpClick private constructor(private val jumpUrl: Int) : View.OnClickListener {
    /**
     * Only jump_url is copied, so later changes to the jump object do not affect this listener.
     */
    constructor(jump: TaskCenterInfoNewData.CoinJumps) : this(jump.jump_url)
    constructor(jump: TaskCenterInfoNewData.FixedJumps) : this(jump.jump_url)

    override fun onClick(v: View?) {
        ActionRouter.handleAction(jumpUrl)
    }
}

/** Task centre v2: entry image [index] of enter_position goes to that entry's jump_url. */
class EnterClick(private val enterPosition: List<TaskCenterInfoNewData.Enter>, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(v: View?) {
        // getOrNull makes an index past the end of the list a no-op tap instead of an exception.
        enterPosition.getOrNull(index)?.let { ActionRouter.handleAction(it.jump_url) }
    }
}
