/*
 * Hosts HomeFragment in frame_content. initViews opens a transaction that initData commits, unless
 * a fragment already sits in the container.
 */
package com.zaltavia.module_part_time

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.fragment.HomeFragment

@Route(
    path = "/Modulecore_Part_Time/Part_Time_HomeMainActivity",
    name = "淘兼职 首页"
)
class Part_Time_HomeMainActivity : BaseActivity(){
    override fun getLayoutId(): Int = R.layout.part_time_activity_main
    override fun isToolbarEnabled(): Boolean = false
    override fun initViews() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // A fragment already in the container, such as one restored after recreation, is kept
        // rather than adding a second on top.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.add(R.id.frame_content, HomeFragment.newInstance(), HomeFragment::class.java.canonicalName)?.commit()
    }

    /**
     * Null until initViews runs; the safe calls make initData add nothing in that case.
     */
    var transaction: FragmentTransaction? = null

}
