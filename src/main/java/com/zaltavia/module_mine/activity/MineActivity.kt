/*
 * Hosts MineFragment in frame_content as a standalone screen.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.MineFragment

class MineActivity:BaseActivity() {
    /**
     * Begun in initView and committed in initData, so initView must run first, or the safe calls
     * skip the add.
     */
    var fragmentTransaction:FragmentTransaction?=null

    override fun getLayoutId()=R.layout.activity_mine

    override fun initView() {
        fragmentTransaction=supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // After recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
      var transaction=   fragmentTransaction?.add(R.id.frame_content, MineFragment.newInstance(), MineFragment::class.java.canonicalName)
        transaction?.commit()
    }

    override fun isImmersiveMode()=false

}
