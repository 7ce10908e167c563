/*
 * Builds a settings screen by wiring six rows to singleton click listeners in initView. Each
 * listener is a Kotlin object and keeps no activity reference. Because of that, the web-page
 * listeners use Starter.instance().applicationContext and pass an empty title with a URL from
 * Constants. The other listeners route by path or show a toast, so the listeners share no state
 * with each other.
 */
package com.zaltavia.module_pet

import android.view.View
import android.widget.TextView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtils

class Pet_SetActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pet_set
    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_about_us).setOnClickListener(AboutUsClickListener)
        findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener(PrivacyClickListener)
        findViewById<TextView>(R.id.btn_yhxy).setOnClickListener(UserAgreementClickListener)
        // The write-off row routes to LogoutActivity in the mine module, by raw path rather than a
        // RouterActivityPath constant.
        findViewById<TextView>(R.id.btn_write_off).setOnClickListener(LogoutClickListener)
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener(FeedbackClickListener)
        findViewById<TextView>(R.id.btn_updata).setOnClickListener(UpdateClickListener)
    }

    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo(RouterActivityPath.Pet.PAGER_Pet_AboutUsActivity)
        }
    }
    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Runs from the application context because the singleton object cannot reach this
            // activity.
            RouterUtils.openWebPage(Starter.instance().applicationContext,"",Constants.PRIVACY_PROTOCAL)
        }
    }
    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.openWebPage(Starter.instance().applicationContext,"",Constants.USER_PROTOCAL)
        }
    }

    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo("/moduleMine/LogoutActivity")
        }
    }
    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.openWebPage(Starter.instance().applicationContext, "", Constants.FEEDBACK_PROTOCAL)
        }
    }
    object UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Shows a fixed message saying the app is up to date, and performs no version check.
            ToastUtils.show("已是最新版本")
        }
    }
}
