/*
 * Shows the user's orders under a fixed title. It preselects the tab whose index arrives in the
 * int extra "obj", defaulting to the first tab. No other setup or event handling happens here.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel

class ClothesMyOrderActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    override fun getLoadingLayoutId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(application)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myorder
    }

    override fun getTitleText(): String {
        return "我的订单"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // A missing extra gives 0, the first tab.
        val intExtra = intent.getIntExtra("obj", 0)
        // getTabAt returns null for an index outside the tab range, so the ?. leaves the default
        // selection in place.
        findViewById<TabLayout>(R.id.tab)?.getTabAt(intExtra)?.select()

    }

    override fun initRecycler() {

    }

    override fun initListener() {

    }

    override fun initEvent() {

    }

}
