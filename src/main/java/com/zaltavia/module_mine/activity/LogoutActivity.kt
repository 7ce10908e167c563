/*
 * Warns the user about account deletion: two fixed notices have part of their text highlighted,
 * the agree button opens LogoutDialog, and cancel closes the screen.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.binding.LogoutDialog

/**
 * @ Description:注销提醒
 */
@Route(path = "/moduleMine/LogoutActivity", name = "注销页面")
class LogoutActivity : BaseActivity() {
    override fun getPageTitle() = "注销提醒"
    override fun getLayoutId(): Int {
        return R.layout.activity_logout
    }

    override fun initView() {
        val sb = SpannableStringBuilder("账号所有信息都会清除所有信息都会清除（个人身份信息、发布的菜谱作品、评论、点赞等；交易信息等）。")
        val sb1 = SpannableStringBuilder("注销账号前，需尽快处理账号下的资金问题。如未完全处理，则视为放弃。")
        //设置文字的前景色
        sb.setSpan(ForegroundColorSpan(Color.parseColor("#121212")), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Characters 2 through 9 of the first notice become dark and bold; the end index 10 is
        // exclusive, and setSpan throws if a span runs past the text's length.
        sb.setSpan(StyleSpan(Typeface.BOLD), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Gives characters 15 through 18 of the second notice the same styling; editing either
        // notice means recounting these indices.
        sb1.setSpan(ForegroundColorSpan(Color.parseColor("#121212")), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb1.setSpan(StyleSpan(Typeface.BOLD), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //使用样式
        findViewById<TextView>(R.id.tv2).text = sb
        findViewById<TextView>(R.id.tv3).text = sb1
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Agreeing only opens LogoutDialog; this screen takes no other action.
            LogoutDialog.show(this)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

}
