/*
 * Screen for publishing a blog entry, registered under an ARouter path and drawn with its own
 * layout plus a custom toolbar. Its only behaviour sits in setupListeners: the toolbar's finish
 * button closes the activity and its next button opens Part_Time_Public_SuccessDialog.
 */
package com.zaltavia.module_part_time

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.widget.Part_Time_Public_SuccessDialog

@Route(
    path = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity",
    name = "淘兼职 发表blog"
)
class Part_Time_Publish_BlogActivity : BaseActivity() {

    override fun getToolbarLayoutId(): Int {
        return R.layout.part_time_toolbar_publish_blog
    }

    override fun useToolbar(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_publish_blog
    }

    override fun initView() {
    }


    private var viewCache: HashMap<Int, View>? = null

    fun <T : View> findViewCached(@IdRes id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!!.put(id, view)
        }
        return view as T
    }


    override fun setupListeners() {
        findViewById<TextView>(R.id.toolbar_btn_finsh).setOnClickListener {
            finish()
        }

        // The success dialog is opened straight from the click; the activity stays open underneath
        // it.
        findViewById<TextView>(R.id.toolbar_btn_next).setOnClickListener {
            Part_Time_Public_SuccessDialog.show(this)
        }


    }
}
