/*
 * Shows one shop's profile header and goods list. Both are loaded through a HomeViewModel built by
 * the shared HomeModelFactory. initData passes the "obj" intent extra to two view-model loads, and
 * observeData writes each resulting LiveData into the header views or the adapter. Tapping a goods
 * item routes to the details screen with that item's id.
 */
package com.zaltavia.module_micro_mall

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_Details_1_Adapter
import com.zaltavia.module_micro_mall.model.ShopDetailsData
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_micro_mall_deails1.*

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity", name = "首页详情国度页面")
class Micro_Mall_Deails_1_Activity : BaseMvvmActivity<ViewDataBinding?, HomeViewModel>() {
    // Starts empty, and observeData replaces its list. The click handler casts each row to
    // ShopDetailsData.GoodsItem and forwards that item's id as the "obj" extra that
    // Micro_Mall_DetailsActivity reads.
    val adapter = Micro_Mall_Details_1_Adapter(arrayListOf()).apply {
        setOnItemClickListener { quickAdapter, view, position ->
            RouterUtils.navigateToWithObject("/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity",(data[position] as ShopDetailsData.GoodsItem).id)

        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return createViewModelFactory()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_micro_mall_deails1
    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java!!
    }

    override fun createViewModelFactory(): HomeModelFactory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun initView() {
        mRecylerview.adapter = adapter
    }

    override fun initData() {
        // The caller must supply the "obj" string extra. If it is missing, the !! throws before
        // anything is loaded. The same value keys both the shop info and the shop goods requests.
        mViewModel.loadShopInfo(intent.getStringExtra("obj")!!)
        mViewModel.loadShopGoods(intent.getStringExtra("obj")!!)
    }

    override fun observeData() {
        mViewModel.shopInfo.observe(this, Observer {
            header_news.text = it.newsGoods
            header_view.text = it.view
            header_week_views.text = it.weekViews
            header_attention_num.text = it.attentionNum
            header_synopsis.text = it.synopsis
            // shopLogo is treated as a relative path and prefixed with the shop server host before
            // Glide loads it.
            GlideEngine.createGlideEngine(
            ).loadImage(this, "http://app.shop-server.example" + it.shopLogo, header_img)
        })
        mViewModel.shopGoods.observe(this, Observer {
            // setList replaces the rows each time the goods LiveData emits, so the positions used
            // by the click handler always refer to the latest list.
            adapter.setList(it)
        })
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun getTitleBarHeight(): Int {
        return 0
    }

}
