/*
 * Hosts Pet_HomeFragment in frame_content. initData begins a fragment transaction, and initView
 * adds the fragment and commits it. onAfterCreate runs initView again. The findFragmentById check
 * means the fragment is added at most once, including after the fragment manager restores it.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.fragment.Pet_HomeFragment

@Route(path = "/moduleCore_Pet/Pet_HomeActivity", name = "宠物首页")
class Pet_HomeMainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_home_main
    }

    override fun initData() {
        transaction = supportFragmentManager.beginTransaction()
    }

    /**
     * Stays null until initData runs, and while it is null the safe calls in initView do nothing.
     */
    var transaction: FragmentTransaction? = null
    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.add(R.id.frame_content, Pet_HomeFragment.newInstance(), Pet_HomeFragment::class.java.canonicalName)?.commit()
    }

    // BaseActivity runs initView before initData: commit the transaction once initData has begun it
    override fun onAfterCreate() = initView()

    override fun isShowTitleBar(): Boolean {
        return false
    }
}
