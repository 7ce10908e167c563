/*
 * Shows one product's detail screen. loadData sends the "obj" intent extra to HomeViewModel twice,
 * once for the goods details and once for related items. observeViewModel then fills the banner,
 * prices, coupon dates, shop scores and detail images from goodsDetails, and the two-column grid
 * from homeItems. The coupon link from the details is kept both in couponLink and in
 * TaoCommandDialog.content, so the coupon and share buttons only have a link once the details have
 * been emitted. Tapping a related item opens this same screen again for that item's id.
 */
package com.zaltavia.module_e_commerce.ui.module_2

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
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.widget.TaoCommandDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.view.MyButton
import com.zaltavia.view.MyImageView
import com.zaltavia.view.TagTextView

@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", name = "电商商品详情页面1")
class E_Commerce_1_DetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun getLayoutId() = R.layout.e_commerce_1_activity_details

    override fun getTitleResId(): Int = 0

    override fun isEventBusEnabled(): Boolean = false

    override fun isFullScreen(): Boolean = true

    override fun initViews() {
        // The related goods show in two columns with 15dp spacing between cells.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(15f)))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = detailsAdapter
        findViewById<RecyclerView>(R.id.mImgRecyclerView).adapter = imgAdapter
    }

    override fun loadData() {
        // The "obj" extra must be present, because the !! throws if it is missing. The same id
        // keys both the details request and the related-items request.
        viewModel.loadGoodsDetails(intent.getStringExtra("obj")!!)
        viewModel.loadHomeItems(intent.getStringExtra("obj")!!)
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun setListeners() {
        findViewById<MyButton>(R.id.btnGetQuan).setOnClickListener {
            E_CommerceWebActivity.start(this, "优惠券", couponLink)
        }

        findViewById<MyButton>(R.id.btn_tao).setOnClickListener { TaoCommandDialog.show(this) }
        findViewById<MyButton>(R.id.btn_zg).setOnClickListener {
            // couponLink stays "" until the details arrive, so this button does nothing before
            // then.
            if (!TextUtils.isEmpty(couponLink)) {
                E_CommerceWebActivity.start(this, "优惠券", couponLink)

            }
        }
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.img_collect).setOnClickListener {
            // The icon is chosen from the state before the flip. When isCollected is false, the
            // "on" icon is shown and the flag then becomes true.
            findViewById<ImageView>(R.id.img_collect).setImageResource(if (isCollected) R.mipmap.e_commerce_icon_sc_def else R.mipmap.e_commerce_icon_sc_on)
            isCollected = !isCollected
        }

        // position indexes the adapter's current data. The route starts a new instance of this
        // screen with the tapped item's id as the object, which becomes its "obj" extra.
        detailsAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject(
                "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", detailsAdapter.data[position].id
            )
        }
    }

    override fun observeViewModel() {
        viewModel.goodsDetails.observe(this, Observer {
            // The image loader is set before setBannerData on each emission, so the banner items
            // can be drawn through Glide.
            findViewById<XBanner>(R.id.header_xbanner)?.loadImage { _, model, view, _ ->
                Glide.with(view).load((model as E_C_Banner).xBannerUrl).into(view as ImageView)
            }
            val xbannerData = ArrayList<E_C_Banner>()
            // imgs is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages. An empty
            // string still yields one page with an empty URL.
            for (imgs in it.imgs.split(",")) {
                xbannerData.add(E_C_Banner(imgUrl = imgs))
            }
            findViewById<XBanner>(R.id.header_xbanner)?.setBannerData(R.layout.banner, xbannerData)

            findViewById<TextView>(R.id.tv_price).text = "${it.actualPrice}"
            findViewById<TextView>(R.id.tv_old_price).text = it.originalPrice

            // Assigning flags replaces all of the paint's flags with strikethrough alone, rather
            // than adding to them.
            findViewById<TextView>(R.id.tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.item_yishou).text = "已售${it.monthSales}"

            findViewById<TextView>(R.id.item_quan_name).text = "${it.couponPrice}元优惠券"

            // Both coupon times are cut from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" and shown as
            // "start-end".
            var timeStart = DateUtils.timeSwitch(
                it.couponStartTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"
            )
            var timeEnd =
                DateUtils.timeSwitch(it.couponEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

            findViewById<TextView>(R.id.tv_time).text = "$timeStart-$timeEnd"

            findViewById<TagTextView>(R.id.item_title).setText(it.title)

            findViewById<TextView>(R.id.tv_dp_name).text = it.brandName

            findViewById<TextView>(R.id.tv_dp_discribe).text =
                "描述：${it.descScore}    服务：${it.serviceScore}    物流：${it.shipScore}"

            // detailPics arrives as a JSON string and is parsed into a list for the image adapter.
            var detailPics =
                GsonUtil.GsonToList<E_C_ImgData>(it.detailPics, E_C_ImgData::class.java)
            // The share dialog opened from btn_tao reads this static field, so it holds the link
            // of the last details loaded.
            TaoCommandDialog.content = it.couponLink

            imgAdapter.setList(detailPics)
            findViewById<MyButton>(R.id.btn_zg).text = "自购省 ${it.couponPrice}元"
            findViewById<MyButton>(R.id.btn_tao).text =
                "分享赚 ${ArithUtils.formatTwo(it.commissionRate * it.actualPrice / 100)}元"
            findViewById<TextView>(R.id.item_earnings).text = "分享赚\n${ArithUtils.formatTwo(it.commissionRate * it.actualPrice / 100)}"
            couponLink = it.couponLink;
        })

        viewModel.homeItems.observe(this, Observer {
            // setList replaces the grid's contents with each emitted list.
            detailsAdapter.setList(it)
        })
    }

    /**
     * Only the collect icon's click flips this value, and nothing in this file saves it.
     */
    var isCollected = false

    /**
     * Both adapters start empty so that initViews can attach them before any data exists. The
     * observers fill them later.
     */
    val detailsAdapter = E_C_DetailsAdapter(mutableListOf())


    val imgAdapter = E_C_DetailsIMGAdapter(mutableListOf())
    var couponLink: String = ""

}
