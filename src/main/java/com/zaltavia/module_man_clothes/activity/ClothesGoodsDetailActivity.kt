/*
 * Shows the details of one goods item. initView takes the item id from the "obj" extra and
 * requests the detail through the Retrofit service. On success, bindGoodsDetail fills the title,
 * the two prices, the likes count, an image banner and a list of description rows. The banner's
 * image loader is registered before the request starts, so it is in place when the banner data
 * arrives. The parsed banner list and the response data are captured by the buy and parameter
 * click handlers, which are attached only after the response comes back.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesGoodsDetailAdapter
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.GoodsDetailBanner
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.decoration.ClothesMainItemDecoration
import com.zaltavia.module_man_clothes.dialog.ChooseGoodsDialog
import com.zaltavia.module_man_clothes.dialog.ServiceNotesDialog
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_clothes_goods_detail.*

class ClothesGoodsDetailActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>(){
    // Returning false hides the base title bar; the layout brings its own back button, iv_back.
    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun getLoadingLayoutId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    // The !! makes a null factory fail with a NullPointerException as soon as the base class asks
    // for one.
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(application)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_goods_detail
    }
    // Created again on each loadGoodsDetail call; it is nullable only because nothing assigns it
    // before that call.
    var clothesApi: ManClothesApiService? = null
    // Built with the activity and starting empty, so bindGoodsDetail can call setList on it at any
    // time.
    private var adapter: ManClothesGoodsDetailAdapter = ManClothesGoodsDetailAdapter(ArrayList())
    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        val tvOriginPrice = findViewById<TextView>(R.id.tv_origin_price)
        // This assigns the flags rather than OR-ing them in, so strike-through is the only paint
        // flag and the original price is drawn crossed out.
        tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线效果
        // The launching intent must carry "obj"; the !! throws if it is absent. The "0" default of
        // goodsId is overwritten here before any request is made.
        goodsId = intent.getStringExtra("obj")!!
        loadGoodsDetail(goodsId)
    }
    var goodsId="0"
    override fun initRecycler() {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(
            ClothesMainItemDecoration(
                DensityUtils.dp2px(0f)
            )
        )
        recycler.adapter = adapter
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // ll1 to ll4 all open the same ServiceNotesDialog, and each click builds a new instance.
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            ServiceNotesDialog().show(this)
        }
        findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            ServiceNotesDialog().show(this)
        }
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            ServiceNotesDialog().show(this)
        }
        findViewById<LinearLayout>(R.id.ll4).setOnClickListener {
            ServiceNotesDialog().show(this)
        }
        findViewById<TextView>(R.id.tv_buy_notes).setOnClickListener {
            RouterUtils.startActivity(this, ClothesNoticeActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.ll_kf).setOnClickListener {
            ActionRouter.openQq()
        }
    }
    private fun loadGoodsDetail(id:String){
        // Each banner model is cast to GoodsDetailBanner, so only that type may be passed to
        // setBannerData. The ?. skips the setup if the layout has no xBanner.
        findViewById<XBanner>(R.id.xBanner)?.loadImage { banner, model, view, _ ->
            Glide.with(banner.context).load((model as GoodsDetailBanner).url).into(view as ImageView)
        }
        clothesApi = ApiManager.getInstance().getRetrofit().create(ManClothesApiService::class.java)
        // RxAdapter's transformers set the threading and map the exceptions. Only onNext is
        // overridden, so BaseObserver handles errors.
        clothesApi!!.getGoodsDetail(id)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    // The response is assumed to be ManClothesStoreGoodsDetailData; any other type
                    // throws a ClassCastException.
                    bindGoodsDetail(o as ManClothesStoreGoodsDetailData)
                }
            })
    }

    private fun bindGoodsDetail(t: ManClothesStoreGoodsDetailData){
        val bannerList=ArrayList<GoodsDetailBanner>()
        val goodsDetail=ArrayList<String>()
        val data = t.data
        findViewById<TextView>(R.id.tv_goods_title).text = data.name
        findViewById<TextView>(R.id.tv_origin_price).text = data.price
        findViewById<TextView>(R.id.tv_price).text = data.vip_price
        // The likes count is appended after a fixed label.
        findViewById<TextView>(R.id.tv_collect_number).text = "收藏${data.likes}"
        // pics arrives as one string shaped like an array. It is split on commas, and each piece
        // loses its brackets, quotes and backslashes. For example, ["a.jpg","b.jpg"] gives the
        // pieces ["a.jpg" and "b.jpg"], which become a.jpg and b.jpg.
        val split = data.pics.split(",")
        for (x in split) {
            val replace =
                x.replace("[", "").replace("]", "").replace("\"", "").replace("\\", "")
            bannerList.add(GoodsDetailBanner(url = replace))
        }
        // Each banner page is inflated from R.layout.banner.
        findViewById<XBanner>(R.id.xBanner)?.setBannerData(R.layout.banner, bannerList) //设置从布局中加载
        // desc is parsed the same way as pics, and every cleaned piece becomes one row of the
        // recycler.
        val descParts = data.desc.split(",")
        for (x in descParts) {
            val replace =
                x.replace("[", "").replace("]", "").replace("\"", "").replace("\\", "")
            goodsDetail.add(replace)
            // setList receives the growing list on each pass, so after the last pass the adapter
            // shows every piece in order.
            adapter.setList(goodsDetail)
        }
        // split returns at least one piece, so bannerList is never empty here. The dialog gets the
        // first image URL and the full data, shown over whichever activity ActivityManager reports
        // as current.
        findViewById<LinearLayout>(R.id.ll_parameter).setOnClickListener {
            ChooseGoodsDialog.show(
                ActivityManager.getInstance().currentActivity(),
                bannerList[0].url!!,
                data
            )
        }
        // Opens the same dialog with the same arguments as ll_parameter.
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            ChooseGoodsDialog.show(
                ActivityManager.getInstance().currentActivity(),
                bannerList[0].url!!,
                data
            )
        }
    }

    override fun initEvent() {

    }

}
