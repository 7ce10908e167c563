/*
 * Builds a settings screen whose six text rows get their click listeners in initData. Only the
 * logout listener does anything: it routes by path to the logout screen, and the other five have
 * empty bodies. Every listener is a stateless singleton object, so all instances of this activity
 * share them, and none of them holds a reference to an activity.
 */
package com.zaltavia.module_part_time

import android.view.View
import android.widget.TextView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity

class Part_time_SetActivity : BaseActivity() {

    override fun getLayoutId(): Int  = R.layout.activity_part_time_set

    override fun initData() {
        findViewById<TextView>(R.id.btn_about_us).setOnClickListener(AboutUsClickListener)
        findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener(PrivacyClickListener)
        findViewById<TextView>(R.id.btn_yhxy).setOnClickListener(UserAgreementClickListener)
        findViewById<TextView>(R.id.btn_write_off).setOnClickListener(LogoutClickListener)
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener(FeedbackClickListener)
        findViewById<TextView>(R.id.btn_updata).setOnClickListener(UpdateClickListener)
    }

    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    object UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Navigation uses a route path rather than a class reference, so this listener needs
            // no Context or activity instance.
            RouterUtils.navigateTo("/moduleMine/LogoutActivity")
        }
    }

}
