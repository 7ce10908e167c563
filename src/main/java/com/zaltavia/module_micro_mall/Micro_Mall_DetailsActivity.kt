/*
 * Shows one goods item's details. The item is loaded through HomeViewModel by the "obj" intent
 * extra. observeData fills the name, description, cover and header images, and feeds the image
 * list into a three-column grid. A contact button opens ContactDialog. A collect button toggles a
 * favourite icon whose state is kept only in this activity.
 */
package com.zaltavia.module_micro_mall

import android.graphics.Color
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_DetailsImgAdapter
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_micro_mall.widget.ContactDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_micro_mall_details.*

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity", name = "首页详情")
class Micro_Mall_DetailsActivity : BaseMvvmActivity<ViewDataBinding?, HomeViewModel>() {
    // Starts empty and is refilled from goodsDetail.list.imageList on each emission.
    val imgAdapter = Micro_Mall_DetailsImgAdapter(arrayListOf())

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return createViewModelFactory()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_micro_mall_details
    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java!!
    }

    override fun createViewModelFactory(): HomeModelFactory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun initView() {
        // The span count of 3 here must match the 3 passed to GridItemDecoration, or the 10dp
        // spacing would be worked out for the wrong number of columns.
        mRecylerview.layoutManager=GridLayoutManager(getContext(),3)
        mRecylerview.addItemDecoration(GridItemDecoration(3,DensityUtils.dp2px(10f)))
        mRecylerview.adapter = imgAdapter
    }

    override fun initData() {
        // Requires the "obj" string extra, as sent by Micro_Mall_Deails_1_Activity with a goods
        // id. Without it, !! throws.
        mViewModel.loadGoodsDetail(intent.getStringExtra("obj")!!)
    }

    override fun observeData() {
        mViewModel.goodsDetail.observe(this, Observer {
            tv_name.text = it.conf.name
            // Color.parseColor throws IllegalArgumentException on a value it cannot parse, for
            // example an empty color string.
            tv_name.setTextColor(Color.parseColor(it.conf.color))
            goods_name.text = it.list.goodsName
            goods_introduce.text = it.list.goodsIntroduce
            // videoUrl is loaded as an image into the title picture, as a full address, unlike the
            // header image below, which needs the host prefix.
            GlideEngine.createGlideEngine().loadImage(this, it.list.videoUrl, title_pic)
            GlideEngine.createGlideEngine().loadImage(this, "http://app.shop-server.example"+it.shopView.image, header_top_img)
            imgAdapter.setList(it.list.imageList)
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            btn_contact -> {
               ContactDialog.show(this)

            }
            btn_collect -> {
                // The icon is chosen from the old value before the flip. Starting from false, the
                // first tap shows micro_mall_sc_on and sets collected to true, and the next tap
                // restores micro_mall_sc_def.
                btn_collect.setImageResource(if(!collected) R.mipmap.micro_mall_sc_on else R.mipmap.micro_mall_sc_def)
                collected=!collected
            }
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    // Holds only the local icon state. It is not sent to the view model, so it resets to false
    // whenever the activity is created again.
    private var collected = false

    override fun getTitleBarHeight(): Int {
        return 0
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

}
