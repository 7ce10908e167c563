/*
 * Settings screen that supplies its layout through getLayoutId and uses initListeners to wire six
 * text buttons. Each button opens the WebView screen at the "/moduleMine/WebViewActivity" route
 * through ARouter and passes the page address as the "url" string extra.
 */
package com.zaltavia.module_micro_mall

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.mvvm.BaseActivity

class Micro_Mall_SetActivity : BaseActivity() {


    /**
     * Each lookup assumes the id exists in micro_mall_activity_set. If an id is missing,
     * findViewById returns null and setOnClickListener throws when this method runs.
     */
    override fun initListeners() {

        findViewById<TextView>(R.id.btn_about_us).setOnClickListener {
            // A new navigation is built on every click. The route string must match the path
            // registered on the target activity, or ARouter finds no destination.
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/au")
                .navigation()
        }
        findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/privacyPolicy").navigation()
        }
        findViewById<TextView>(R.id.btn_yhxy).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/userAgreement")
                .navigation()
        }
        findViewById<TextView>(R.id.btn_write_off).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/au")
                .navigation()
        }
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/au")
                .navigation()
        }
        findViewById<TextView>(R.id.btn_updata).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mall.example/au")
                .navigation()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_activity_set
    }

}
