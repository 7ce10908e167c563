/*
 * Shows the details of one pet-store item. initData hands the "obj" intent extra to
 * HomeViewModel.loadGoodsDetails, and the goodsDetailsData observer fills the image column, top
 * image, prices and title. The observer also stores the item, which the pay button later passes to
 * PayDialog2. The pay button therefore only works once the first emission has arrived; until then
 * a tap does nothing.
 */
package com.zaltavia.module_pet

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_pet.payment.PayDialog2
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton

@Route(path = "/moduleCore_Pet/Pet_StoreDetailsActivity", name = "宠物商店 详情")
class Pet_StoreDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pet_store_details
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException while the view model is being
        // created.
        return HomeModelFactory.getFactory(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initView() {
    }

    override fun initData() {
        // A missing "obj" extra throws here through the !!, so callers must always put that string
        // in the intent.
        viewModel.loadGoodsDetails(intent.getStringExtra("obj")!!)
    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Set only by the observer; tapping pay before details arrive does nothing because item is
     * still uninitialized.
     */
    lateinit var item: Pet_GoodsDetailsData

    override fun initObservers() {
        viewModel.goodsDetailsData.observe(this,
            androidx.lifecycle.Observer<Pet_GoodsDetailsData> {
                this.item = it
                val arr = ArrayList<String>()
                // imgs is a comma-separated list, so "a.jpg,b.jpg" yields two image views. split
                // always returns at least one element (an empty imgs gives [""]), which means
                // arr[0] below always exists.
                val strings = it.imgs.split(",")
                for (s in strings) {
                    arr.add(s)
                    val imageView1 = ImageView(this)
                    // Each image is full width and as tall as the screen is wide, so on a square
                    // basis it takes about one screen-width per picture.
                    imageView1.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()
                    )
                    // ll_detail is not cleared first, so every later emission of goodsDetailsData
                    // appends another full set of images.
                    findViewById<LinearLayout>(R.id.ll_detail).addView(imageView1)
                    GlideEngine.createGlideEngine().loadImage(this, s, imageView1)
                }
                // The header shows only the first entry of the list, which is also the first image
                // in the column below.
                GlideEngine.createGlideEngine().loadImage(this, arr[0], findViewById<ImageView>(R.id.img_top))

                findViewById<TextView>(R.id.tv_price).text = it.actualPrice.toString()
                findViewById<TextView>(R.id.tv_old_price).text = it.originalPrice
                // Strike through the original price
                findViewById<TextView>(R.id.tv_old_price).paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                findViewById<TextView>(R.id.item_title).text = it.title
            })
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_pay).setOnClickListener {
            if (::item.isInitialized) PayDialog2.show(this, item);
        }
    }
}
