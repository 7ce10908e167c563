/*
 * Maps integer action types to app actions. Most types open a routed screen by path through
 * RouterUtils. Others start an SDK task UI, call ZqlManager, UpdateInitializer or NoopInitHelper,
 * open a chat or group, or post pairs of EventBus events. handleAction holds the whole table, and
 * jump and openUrl forward to it unchanged.
 */
package com.zaltavia.module_common.config

import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.AppOpenUtils
import org.greenrobot.eventbus.EventBus

/**
 *   desc   : 只用于判断处理简单的调用
 */
object ActionRouter {
    /**
     * Dispatches on exact type values. Any value without a branch does nothing and raises no
     * error: for example 8, 21 to 23, 27 to 31, zero, negatives or anything above 34.
     */
    fun handleAction(type: Int) {
        when (type) {
            1 -> RouterUtils.navigateTo("/gameCard/CardActivity")
            2 -> RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            3 -> RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            10 -> {
                // The user id is converted to a string and set on the SDK first, so it is already
                // in place when startAsoTaskWithUI runs.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            // Types 13, 14 and 15 open the same screen as type 7 but also pass an object. Type 13
            // passes 1, type 14 passes 0 and type 15 passes 2, so the passed value does not follow
            // the order of the types.
            13 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlManager.initDefault()
            17 -> UpdateInitializer.checkUpdate()
            18 -> NoopInitHelper.init()
            19 ->RouterUtils.navigateTo("/moduleGameTask/LbGameActivity")
            20 -> openQq()
            // Types 24, 25 and 26 each post two events in order. Code 6000 always goes first, then
            // 6004, 6003 or 6005 respectively.
            24->{
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6004))
            }
            25 ->{
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6003))
            }
            26 ->{
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6005))
            }
            32->{
                    RouterUtils.navigateTo("/moduleCoreFindyr/SearchTaskActivity")
            }
            33->{
                // This is fully qualified because the SDKManager import is bound to com.yj.mcsdk,
                // and this class comes from com.yj.zbsdk.
                com.yj.zbsdk.SDKManager.get().loadPostInfo()
            }
            34->{
                RouterUtils.navigateTo("/moduleCoreFindyr/DemoTaskActivity")
            }
        }
    }

    /** Banner and task-list jumps: their jump_url is an action type. */
    fun jump(type: Int) = handleAction(type)

    /**
     * The parameter is an action type, not a URL, and the call behaves exactly like handleAction.
     */
    fun openUrl(type: Int) = handleAction(type)

    fun openQq(){
        // A first_qq value of exactly 1 opens a chat with qq_number. Any other value opens the
        // group in qq_number_group. Both use the current top activity.
        if (ConfigManager.first_qq == 1) {
            AppOpenUtils.openQQChat(ActivityStack.getInstance().topActivity, ConfigManager.qq_number)//打开聊天
        } else {
            AppOpenUtils.openQQGroup2(ActivityStack.getInstance().topActivity, ConfigManager.qq_number_group)//打开群
        }
    }
}
