/*
 * Shows the avatar and a single restart button. initView loads the picture. initListener wires the
 * button to open the login route, then close every other activity and this one.
 */
package com.zaltavia.module_withdraw.activity

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zaltavia.R
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity

/**
 * Shown after binding a WeChat account that already belongs to another user ("reload"): the token
 * has been dropped; the extra "obj" is the WeChat avatar URL. "重新登录" restarts the session
 * (/zaltavia/LucencyActivity logs in again by device id, now as that user).
 */
@Route(path = "/moduleWithdraw/RestartLoginActivity", name = "重新登录")
class RestartLoginActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.withdraw_activity_restart_login

    override fun getTitleText(): String = "重新登录"

    override fun initView() {
        // Reading through extras accepts any value type. A missing intent or extra leaves picUrl
        // null, and the avatar keeps its layout image.
        val picUrl = intent?.extras?.get(RouterUtils.KEY_OBJ)?.toString()
        val avatar = findViewById<ImageView>(R.id.iv_avatar)
        if (!picUrl.isNullOrEmpty() && avatar != null) {
            Glide.with(avatar).load(picUrl).placeholder(R.drawable.withdraw_avatar_placeholder).into(avatar)
        }
    }

    override fun initListener() {
        // The null-safe lookup means that a layout without this button simply has no action.
        findViewById<TextView>(R.id.btn_restart_login)?.setOnClickListener {
            RouterUtils.navigateTo("/zaltavia/LucencyActivity")
            ActivityStack.getInstance().finishOtherActivities(this)
            finish()
        }
    }
}
