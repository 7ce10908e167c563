/*
 * Shows the coupon screen. It wires BaseMvvmActivity to ClothesViewModel through HomeModelFactory
 * and inflates activity_coupon under the title "优惠券" (coupons). All view, data, listener and
 * observer hooks are empty, so the screen shows only what the layout itself declares.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel

/**
 * 功能描述：优惠券
 */
class ClothesCouponActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    override fun getToolbarTitle(): String {
        return "优惠券"
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory's nullable result is force-unwrapped, so a null instance throws here.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getLayoutId() = R.layout.activity_coupon

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initObserver() {

    }

    /**
     * Returns 0 as the binding variable id.
     */
    override fun getBindingVariable(): Int {
        return 0
    }
}
