/*
 * Lists the user's orders: loadData calls PetMineViewModel.loadOrders, and the orders stream
 * replaces the adapter's rows and toggles the empty-state text. Errors only show a toast, leaving
 * the last shown list in place.
 */
package com.zaltavia.module_pet

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.adapter.Pet_OrderAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.PetMineViewModel
import com.zaltavia.utils.ToastUtils

/** The user's shop orders, paid or waiting for payment. */
@Route(path = "/moduleCore_Pet/Pet_MyOrderActivity", name = "我的订单")
class Pet_MyOrderActivity : BaseMvvmActivity<ViewDataBinding, PetMineViewModel>() {

    /**
     * Starts empty and is attached in initView before any orders arrive, so each emission only
     * swaps its data.
     */
    val adapter = Pet_OrderAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_activity_my_order

    override fun getViewModelClass(): Class<PetMineViewModel> = PetMineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
    }

    override fun observeData() {
        viewModel.orders.observe(this, Observer {
            adapter.setList(it)
            // An empty list shows tv_empty and a non-empty one hides it, so the hint follows each
            // reload.
            findViewById<View>(R.id.tv_empty).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.error.observe(this, Observer { ToastUtils.show(it) })
    }

    override fun loadData() {
        viewModel.loadOrders()
    }
}
