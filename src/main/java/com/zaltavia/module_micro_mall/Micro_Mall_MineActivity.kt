/*
 * Shows a personal-center screen without a title bar by placing one Micro_Mall_MineFragment in the
 * frame_content container. initView opens a fragment transaction, and initData later adds the
 * fragment through it and commits. So initView has to run first, or initData finds no transaction
 * and adds nothing.
 */
package com.zaltavia.module_micro_mall

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_MineFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_MineActivity", name = "微商货源 个人中心")
class Micro_Mall_MineActivity : BaseActivity() {

    private var transaction: FragmentTransaction?=null

    override fun enableTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // If a fragment already fills the container, for example after the activity is recreated,
        // no second copy is added.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.add(
            R.id.frame_content,
            Micro_Mall_MineFragment.newInstance(),
            Micro_Mall_MineFragment::class.java.canonicalName
        )?.commit()
    }


}
