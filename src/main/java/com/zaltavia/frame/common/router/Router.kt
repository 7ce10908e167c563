/*
 * Wraps ARouter: setPath builds a Postcard that the caller fills in and then navigates. ARouter
 * must be initialized before setPath is used.
 */
package com.zaltavia.frame.common.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter navigation: Router.instance.setPath(path).withString(..).navigation(). */
class Router private constructor() {
    fun setPath(path: String): Postcard = ARouter.getInstance().build(path)

    companion object {
        @JvmStatic
        val instance: Router by lazy { Router() }
    }
}

/** Route paths used with [Router]. */
object RouterHelper {
    /** The base web page (extras "title", "url"). */
    const val H5_BLANK = "/common/BaseWebActivity"
    const val COMMON_WITHDRAW = "/moduleWithdraw/WithdrawActivity"
}
