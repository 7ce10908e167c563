/*
 * Reads the pending order from PetOrder and builds a Pet_OrderData from its goods and the
 * dash-joined address. It then asks PetMineViewModel.pay to send the order, and the paid and error
 * streams fill the result text. The address must split into exactly three parts, matching the
 * format Pet_AddAddressActivity writes. PetOrder.goods is cleared only on success, so a failed or
 * unsent payment leaves the order for another try.
 */
package com.zaltavia.module_pet

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.data.Pet_OrderData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.PetMineViewModel
import com.zaltavia.module_pet.payment.PetOrder
import com.zaltavia.view.MyButton

/**
 * Opened by "pay" on the confirm-order page: pays the order being confirmed (PetOrder) on the
 * server and shows the result. Success is shown only when the server took the payment; an order
 * without an address is not sent.
 */
@Route(path = "/moduleCore_Pet/Pet_PaySuccessActivity", name = "支付结果")
class Pet_PaySuccessActivity : BaseMvvmActivity<ViewDataBinding, PetMineViewModel>() {

    override fun getLayoutId(): Int = R.layout.pet_activity_pay_result

    override fun getViewModelClass(): Class<PetMineViewModel> = PetMineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun observeData() {
        viewModel.paid.observe(this, Observer {
            findViewById<TextView>(R.id.tv_result).text = getString(R.string.pet_pay_success)
            findViewById<TextView>(R.id.tv_order).text = getString(R.string.pet_order_no, it.orderNo)
            // Cleared after success, so reopening this page reports no pending order instead of
            // paying again.
            PetOrder.goods = null
        })
        viewModel.error.observe(this, Observer {
            findViewById<TextView>(R.id.tv_result).text = getString(R.string.pet_pay_failed, it)
        })
    }

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_my_order).setOnClickListener {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_MyOrderActivity")
        }
    }

    override fun loadData() {
        val goods = PetOrder.goods
        // For example, "Ann-13800138000-12 Oak St" gives three parts, while an address holding one
        // more dash gives four and falls to the need-address message.
        val address = PetOrder.address?.split("-")
        val result = findViewById<TextView>(R.id.tv_result)
        when {
            // Checked before the address, so with neither set only the no-pending-order message
            // shows.
            goods == null -> result.text = getString(R.string.pet_no_pending_order)
            address == null || address.size != 3 -> result.text = getString(R.string.pet_need_address)
            else -> viewModel.pay(
                Pet_OrderData(goodsId = goods.id, title = goods.title, name = address[0], phone = address[1], address = address[2])
            )
        }
    }
}
