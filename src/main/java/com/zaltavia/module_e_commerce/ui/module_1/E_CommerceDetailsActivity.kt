/*
 * Shows one product's details for the id passed in the "obj" extra. initData asks HomeViewModel
 * for the details and for related items with that id. observeViewModel then fills the banner,
 * prices, coupon, shop scores and image list from goodsDetails, and feeds homeItems to the
 * two-column recommendation grid. The coupon link is kept in couponLink and in TaoCommandDialog's
 * shared content, so the coupon and share buttons depend on the details having arrived. Tapping a
 * recommendation opens this same screen for that item.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsAdapter
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsIMGAdapter
import com.zaltavia.module_e_commerce.data.E_C_Banner
import com.zaltavia.module_e_commerce.data.E_C_ImgData
import com.zaltavia.module_e_commerce.data.E_M_GoodsDetailsData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.widget.TaoCommandDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.view.MyButton
import com.zaltavia.view.MyImageView
import com.zaltavia.view.TagTextView

@Route(path = "/moduleCoreE_Commerce/E_CommerceDetailsActivity", name = "电商商品详情页面")
class E_CommerceDetailsActivity : BaseMvvmActivity<ViewDataBinding,HomeViewModel>() {

    /**
     * Favourite state is held only in this activity. It starts false and flips on each tap of
     * img_collect, and nothing is sent to the view model.
     */
    var collected= false
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Uses the factory's shared instance; the !! throws if getInstance returns null.
        return HomeModelFactory.getInstance(application)!!

    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_activity_details
    }

    override fun observeViewModel() {
        viewModel.goodsDetails.observe(this, Observer<E_M_GoodsDetailsData>{
            // The image loader is set again on every emission, before the banner data is replaced.
            findViewById<XBanner>(R.id.header_xbanner)?.loadImage(XBanner.XBannerAdapter { _, model, view, _ ->
                Glide.with(view).load((model as E_C_Banner).img).into(view as ImageView)
            })
            val gridList= mutableListOf<E_C_Banner>()
            // Each comma-separated piece of imgs becomes one banner entry, in order; for example,
            // "a.jpg,b.jpg" gives two slides.
            it.imgs.split(",").forEach {
                val banner :E_C_Banner = E_C_Banner(img = it)
                gridList.add(banner)
            }
            findViewById<XBanner>(R.id.header_xbanner)?.setBannerData(R.layout.banner,gridList )
            findViewById<TextView>(R.id.tv_price).text= it.actualPrice.toString()
            findViewById<TextView>(R.id.tv_old_price).text= it.originalPrice
            // Assigning the flags replaces any others on the paint, leaving only strike-through.
            findViewById<TextView>(R.id.tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.item_yishou).text= "已售${it.monthSales}"
            findViewById<TextView>(R.id.item_quan_name).text= it.couponPrice.toString()
            // Both coupon times are reformatted from date-and-time to date only and joined with a
            // hyphen to show the validity range.
            findViewById<TextView>(R.id.tv_time).text=DateUtils.timeSwitch(it.couponStartTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")+"-"+
                    DateUtils.timeSwitch(it.couponEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            findViewById<TagTextView>(R.id.item_title).text= it.title
            findViewById<TextView>(R.id.tv_dp_name).text= it.brandName
            findViewById<TextView>(R.id.tv_dp_discribe).text= "描述：${it.descScore}    服务：${it.serviceScore}    物流：${it.shipScore}"
            // detailPics holds JSON that is parsed into E_C_ImgData items for the long image list.
            val userList = GsonUtil.GsonToList(it.detailPics, E_C_ImgData::class.java)
            TaoCommandDialog.content = it.couponLink
            imgAdapter.setList(userList)
            findViewById<MyButton>(R.id.btn_zg).text= "自购省 ${it.couponPrice}元"
            // Share earnings are commissionRate percent of actualPrice: a rate of 20 on a price of
            // 35.5 gives 20 × 35.5 / 100 = 7.1, which is then formatted by ArithUtils.formatTwo.
            findViewById<MyButton>(R.id.btn_tao).text= "分享赚 ${ArithUtils.formatTwo((it.commissionRate * it.actualPrice / 100))}元"
            this.couponLink=it.couponLink
        })
        viewModel.homeItems.observe(this, Observer {
            goodsAdapter.setList(it)
        })
    }
    val goodsAdapter: E_C_DetailsAdapter = E_C_DetailsAdapter(mutableListOf())
    val imgAdapter: E_C_DetailsIMGAdapter = E_C_DetailsIMGAdapter(mutableListOf())
    /**
     * Empty until goodsDetails arrives; both coupon buttons read it at click time.
     */
    var couponLink:String =""
    override fun initView() {
        // Two-column grid with 15 dp gaps, converted to pixels for this device.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =  GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(15f)))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = goodsAdapter
        findViewById<RecyclerView>(R.id.mImgRecyclerView).adapter = imgAdapter


    }



    override fun initData() {
        // The "obj" extra is required, and !! throws if it is missing. The same id drives both the
        // details request and the recommendations request.
        viewModel.loadGoodsDetails(intent.getStringExtra("obj")!!)
        viewModel.loadHomeItems(intent.getStringExtra("obj")!!)
    }

    override fun initListeners() {
       findViewById<MyButton>(R.id.btnGetQuan).setOnClickListener {
           E_CommerceWebActivity.launch(this@E_CommerceDetailsActivity,"优惠券",couponLink)
       }
       findViewById<MyButton>(R.id.btn_tao).setOnClickListener {
           TaoCommandDialog.show(this@E_CommerceDetailsActivity)
       }
       findViewById<MyButton>(R.id.btn_zg).setOnClickListener {
           // Unlike btnGetQuan, this button opens the web page only when a coupon link has been
           // stored.
           if(!TextUtils.isEmpty(couponLink))
           E_CommerceWebActivity.launch(this@E_CommerceDetailsActivity,"优惠券",couponLink)
       }
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
       findViewById<ImageView>(R.id.img_collect).setOnClickListener {
           // The icon is picked from the state before the flip: when not yet collected it shows
           // the "on" icon, and then collected becomes true.
           findViewById<ImageView>(R.id.img_collect).setImageResource(if(collected){
               R.mipmap.e_commerce_icon_sc_def
           }else{
               R.mipmap.e_commerce_icon_sc_on
           })
           collected=!collected
       }
        // Passes the tapped item's id to this screen's own route, opening the details screen again
        // for that item.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceDetailsActivity",goodsAdapter.data[position].id)
        }

    }

}
