/*
 * Shows a checkout screen for one goods item and records the order choices in the shared PetOrder
 * object. initView reads the item from the "obj" extra, passes it to PetOrder.start and then fills
 * the image, prices, title and description. Choosing an address opens the address screen with
 * request code 17. Its reply comes back through onActivityResult, which stores the raw string in
 * PetOrder.address and splits it into the name, phone and address fields. The pay button only
 * navigates to the success page.
 */
package com.zaltavia.module_pet

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.payment.PetOrder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton
import com.zaltavia.view.roundedImageView.RoundedImageView

class Pet_ConfirmOrderActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pet_confirm_order
    }

    override fun initView() {
        val tv_add_addess = findViewById<TextView>(R.id.btn_add_addess)
        tv_add_addess.visibility = View.VISIBLE
        // A missing or differently typed "obj" extra makes this cast throw, so callers must always
        // pass a Pet_GoodsDetailsData.
        val data = intent.extras?.getSerializable("obj") as Pet_GoodsDetailsData
        PetOrder.start(data)
        GlideEngine.createGlideEngine().loadImage(
            context, data.marketingMainPic,
            findViewById<RoundedImageView>(R.id.item_img_goods)
        )
        // The unit price and the total show the same actualPrice, because the order holds a single
        // item.
        findViewById<TextView>(R.id.tv_price).setText(data.actualPrice.toString())
        findViewById<TextView>(R.id.tv_price_all).setText(data.actualPrice.toString())

        findViewById<TextView>(R.id.item_title).setText(data.title)
        findViewById<TextView>(R.id.item_desc).setText(data.desc)
    }


    override fun initListener() {
        findViewById<TextView>(R.id.btn_add_addess).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.startActivityForResult2(
                    this@Pet_ConfirmOrderActivity,
                    Pet_AddAddressActivity::class.java, 17
                )
            }
        })
        // PayClickListener is a singleton object, so it keeps no reference to this activity.
        findViewById<MyButton>(R.id.btn_pay).setOnClickListener(PayClickListener)
    }

    object PayClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo(RouterActivityPath.Pet.PAGER_Pet_PaySuccessActivity)
        }
    }


    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any reply to request 17 that carries an Intent is handled.
        if (data != null && requestCode == 17) {
            findViewById<TextView>(R.id.btn_add_addess).visibility = View.GONE
            findViewById<LinearLayout>(R.id.address_info).visibility = View.VISIBLE
            // The reply is expected to be "name-phone-address". For example, "Ann-5550100-Oak
            // Road" fills the three fields in that order. Fewer than two hyphens makes split[1] or
            // split[2] throw IndexOutOfBoundsException.
            val data = data.getExtras()?.getSerializable("value") as String
            PetOrder.address = data
            val split = data.split("-")
            findViewById<TextView>(R.id.tv_name).setText(split[0])
            findViewById<TextView>(R.id.tv_phone).setText(split[1])
            findViewById<TextView>(R.id.tv_address).setText(split[2])
        }
    }
}
