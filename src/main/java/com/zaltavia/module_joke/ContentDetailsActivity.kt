/*
 * Reads a serialized Item from the launch intent and puts its content and its two counts into
 * three text views.
 */
package com.zaltavia.module_joke

import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_joke.data.Item

/** One joke in full, with its like and dislike counts (extra "obj" = the Item). */
class ContentDetailsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.joke_activity_content_details

    override fun initView() {
        // If the extra is missing or not an Item, the activity finishes and returns before any
        // view is touched.
        val item = intent.extras?.getSerializable("obj") as? Item ?: return finish()
        findViewById<TextView>(R.id.tv_details_content).text = item.content
        findViewById<TextView>(R.id.tv_details_zan).text = item.zan
        findViewById<TextView>(R.id.tv_details_cai).text = item.cai
    }
}
