/*
 * Uses the shared message-list layout with the heading "赞", which is set both as the window title
 * and in the layout's title view.
 */
package com.zaltavia.module_part_time

import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseActivity

/** Private letters, "赞": the messages of this kind (none reach a new user, so it says so). */
class Part_Time_ZanActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.part_time_activity_message_list

    override fun initView() {
        title = "赞"
        findViewById<TextView>(R.id.tv_title).text = "赞"
    }
}
