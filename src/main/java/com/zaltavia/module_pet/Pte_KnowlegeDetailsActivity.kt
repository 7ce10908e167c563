/*
 * Opens a toolbar screen that is not full screen and shows only activity_pte_knowlege_details. It
 * is wired to HomeViewModel through HomeModelFactory like the other pet screens, but initData and
 * initObservers are empty, so it loads and observes nothing.
 */
package com.zaltavia.module_pet

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

class Pte_KnowlegeDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pte_knowlege_details
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if HomeModelFactory returns no factory.
        return HomeModelFactory.getFactory(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun initObservers() {
    }

    override fun isFullScreen(): Boolean {
        return false
    }
}
