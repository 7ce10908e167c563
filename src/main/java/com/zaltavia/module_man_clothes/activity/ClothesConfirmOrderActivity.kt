/*
 * Confirms an order for one goods item passed in the intent's "obj" extra. initView splits the
 * item's pics string into image URLs and fills in name, price, color, size, quantity and a total
 * computed as vip_price times sum. onResume refills the address block from three SPUtils keys
 * every time the screen returns, so an address entered in ClothesWriteAddressActivity appears on
 * return. The confirm button forwards the same goodsData to ClothesPaymentActivity.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.ext.startActivity
import com.zaltavia.frame.common.ext.startActivityWithObject
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_clothes_confirm_order.*

/**
 * 功能描述：确认订单
 */
class ClothesConfirmOrderActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    override fun getToolbarTitle(): String {
        return "确认订单"
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getLayoutId() = R.layout.activity_clothes_confirm_order

    // Set once in initView from the intent extra and read again by the confirm button's click
    // listener.
    var goodsData: ManClothesStoreGoodsDetailData.Data? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val imgList: MutableList<String> = ArrayList()
        // The extra must be present and of this exact type, because the cast is non-nullable.
        goodsData = intent.getSerializableExtra("obj") as ManClothesStoreGoodsDetailData.Data
        goodsData?.let {
            val split: List<String>? = it.pics?.split(",")
            split?.let {
                for (image in split) {
                    // Strips JSON-style brackets, quotes and backslashes from each comma-separated
                    // part. For example, ["a.jpg","b.jpg"] becomes a.jpg and b.jpg.
                    val str = image.replace("[", "").replace("]", "")
                        .replace("\"", "").replace("\\", "")
                    imgList.add(str)
                }
            }
        }
        // Only the first parsed image is shown.
        GlideEngine.createGlideEngine().loadImage(this, imgList[0], iv_icon)
        tv_title.text = goodsData?.name
        tv_price.text = goodsData?.vip_price
        // The labels read "Color:" and "Size:".
        tv_parameter.text = "颜色：" + goodsData?.color + " 尺码：" + goodsData?.size
        tv_sum.text = "X" + goodsData?.sum
        // The text reads "N items in total, sum:", and tv_price2 supplies the amount.
        tv_sum2.text = "共" + goodsData?.sum + "件，合计："
        tv_price2.text = "￥" + (goodsData!!.vip_price!!.toBigDecimal() * goodsData!!.sum!!.toBigDecimal()).toDouble()
    }

    override fun initData() {

    }

    override fun initListeners() {
        // Both address rows open the same editing screen, whichever of them is currently visible.
        ll_add_address.setOnClickListener {
            startActivity(ClothesWriteAddressActivity::class.java)
        }
        ll_address.setOnClickListener {
            startActivity(ClothesWriteAddressActivity::class.java)
        }
        tv_confirm.setOnClickListener {
            startActivityWithObject(ClothesPaymentActivity::class.java, goodsData)
        }
    }

    override fun initObserver() {

    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        val tvName = SPUtils.getInstance().get("key_man_clothes_address_name", "")
        val tvPhoneNumber = SPUtils.getInstance().get("key_man_clothes_address_phone_number", "")
        val tvAddress = SPUtils.getInstance().get("key_man_clothes_address", "")

        // The saved address is shown only when name, phone and address are all non-empty.
        // Otherwise the "add address" row replaces it.
        if (tvName.isNotEmpty() && tvPhoneNumber.isNotEmpty() && tvAddress.isNotEmpty()) {
            ll_add_address.visibility = View.GONE
            ll_address.visibility = View.VISIBLE
            tv_name.text = tvName
            tv_phone_number.text = tvPhoneNumber
            tv_address.text = tvAddress
        } else {
            ll_add_address.visibility = View.VISIBLE
            ll_address.visibility = View.GONE
        }
    }
}
