/*
 * Shows a static shopping-notice page: the layout activity_notice under a fixed title, with every
 * setup hook left empty. The goods detail screen opens it from its tv_buy_notes link.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel

class ClothesNoticeActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>(){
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
        // All of the page's content comes from this layout, because initView adds nothing to it.
        return R.layout.activity_notice
    }

    override fun getTitleText(): String {
        return "购物须知"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initRecycler() {

    }

    override fun initListener() {

    }

    override fun initEvent() {

    }

}
