/*
 * Shows one recipe's detail page: a data-bound header with cover, ingredients, steps and comments,
 * above a two-column staggered grid of recommended recipes that can contain ad rows. loadData asks
 * the view model for float-window config, the recipe detail and the first recommendation page, and
 * observeData routes each LiveData result to its handler. The recipe detail starts the reading
 * reward, fetches the cover bitmap for sharing, builds the ingredient and step lists, and fills
 * the share title and text. The scroll listener fades the toolbar in from transparent as the
 * header moves up. Ad managers and native ad rows are created lazily and released in onDestroy.
 */
package com.zaltavia.module_caipu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.data.Comment
import com.zaltavia.module_ad.manager.AdInserter
import com.zaltavia.module_ad.manager.BannerAdManager
import com.zaltavia.module_ad.manager.CommentAdManager
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.data.ContentFoodClassifyItem
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.data.ReceiveStepDTO
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.databinding.ActivityMenuDetailsBinding
import com.zaltavia.module_caipu.databinding.HeaderMenuDetailsBinding
import com.zaltavia.module_caipu.decoration.MenuDetailsItemDecoration
import com.zaltavia.module_caipu.dialog.CommentDialog2
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_caipu.view.timerReward.ITimerFloat
import com.zaltavia.module_caipu.view.timerReward.RewardFloatWindowNewControl
import com.zaltavia.module_caipu.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.RecipeShareDialog
import com.zaltavia.view.floatView.MenuDetailActivityFloatViewLinkerLeft1
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_menu_details.*
import kotlinx.android.synthetic.main.header_menu_details.*
import java.io.File

@Route(path = "/moduleCaipu/MenuDetailsActivity", name = "菜谱详情页面")
class MenuDetailsActivity :
    BaseMvvmRefreshActivity<ActivityMenuDetailsBinding, MenuDetailsViewModel>() {
    override fun getLayoutId() = R.layout.activity_menu_details
    /**
     * Casts the base class's adapter, which createAdapter always builds as a HomeAdapter.
     */
    private val adapter get() = mAdapter as HomeAdapter

    override fun getViewModelClass() = MenuDetailsViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory provider must return non-null here, or the !! throws while the view model is
        // being created.
        return HomeModelFactory.HomeModelFactoryProvider.getFactory(application)!!
    }

    private var bannerAdManager: BannerAdManager? = null
    private var commentAdManager: CommentAdManager? = null
    var adInserter: AdInserter? = null

    override fun initView() {
        // Gives the view model a new request object for the recommendation list before any page is
        // loaded.
        viewModel.categoryReq = CategoryReq()

        adInserter = AdInserter(this)

        // Two columns, vertical; the same manager is shared by the span-fix listener and by
        // setZoomView below.
        val manager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        rvRecoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Re-assign spans so the staggered grid leaves no gaps
                manager1.invalidateSpanAssignments()
            }
        })
        // No item animator and a fixed size, so inserting ad rows or replacing pages does not
        // animate or re-measure the grid on each change.
        rvRecoment.itemAnimator = null
        rvRecoment.setHasFixedSize(true)
        rvRecoment.layoutManager = manager1
        rvRecoment.addItemDecoration(MenuDetailsItemDecoration(2, DensityUtils.dp2px(8f)))
        rvRecoment.adapter = adapter

        val header = createHeaderView()

        // The header becomes adapter position 0, so every later position check treats 0 as the
        // recipe header.
        adapter.addHeaderView(header)
        rvRecoment.setZoomView(header, manager1)

        StatusBarUtils.transparencyBar(this)
        // The launching intent must carry a Long under "obj"; the cast throws if it is missing or
        // of another type.
        viewModel.menuId = intent.extras?.getSerializable("obj") as Long

        // Built once per page from the recipe id, the user id, the app version code, the device
        // id, the OS release, the device model and the channel, then sent unchanged by all three
        // share paths.
        mShareUrl =
            "http://user.recipes.example/gd?id=${viewModel.menuId}&uid=${TokenManager.useID}&appName=jingricaipu&appVer=${AppInfoUtils.getVersionCode()}" +
                    "&deviceNo=${DeviceIdUtils.getDeviceId()}&deviceOsVer=${
                        Build.VERSION.RELEASE
                    }&deviceBrand=${Build.MODEL}" +
                    "&channel=${com.b.a.a.i.a(Utils.getAppContext(), "0")}"

        LogUtils.d("mShareUrl--->", mShareUrl)
    }

    private var headerBinding: HeaderMenuDetailsBinding? = null
    private fun createHeaderView(): View {
        val view =
            layoutInflater.inflate(R.layout.header_menu_details, rvRecoment.parent as ViewGroup, false)
        // DataBindingUtil.bind looks up the binding class from this tag, so it must match the
        // header layout name or bind returns no binding.
        view.tag = "layout/header_menu_details_0"
        headerBinding = DataBindingUtil.bind(view)

        // Binds the same view model to the header, so header views fill in from its detail data
        // without extra code here.
        headerBinding?.setVariable(BR.viewModel, viewModel)

        return view
    }

    /** The timed reading reward of the recipe page: its float box counts while the user reads, then pays. */
    private var readingReward: RewardFloatWindowNewControl? = null

    private fun startReadingReward(data: FoodDataDetailData.BusData) {
        // detailLiveData can emit more than once, and this guard keeps a single reward control for
        // the life of the page.
        if (readingReward != null) return
        readingReward = RewardFloatWindowNewControl(this, data, object : ITimerFloat.Callback {},
            TimerRewardFloatNewWindow(this), data.contentId.toString()).also { it.start() }
    }

    /**
     * Releases the reading reward, the header binding, both ad managers and the native ad objects
     * held by list rows.
     */
    override fun onDestroy() {
        super.onDestroy()
        readingReward?.destroy()
        headerBinding?.unbind()
        // 销毁Banner广告
        bannerAdManager?.destroyAds()
        commentAdManager?.destroyAds()
        val itemData = adapter.data
        itemData.forEach {
            if (it.isAd) {
                // The elvis return skips any ad row whose adData or type is null; type "1" holds a
                // csj object and "2" a gdt object, and each needs destroy().
                when (it.adData?.type ?: return@forEach) {
                    "1" -> {
                        it.adData?.csj?.destroy()
                    }
                    "2" -> {
                        it.adData?.gdt?.destroy()
                    }
                    "3" -> {
                        ToastUtil.showToast("加载快手信息流")
                    }
                    "4" -> {
                        ToastUtil.showToast("加载搜狗信息流")
                    }
                }
            }
        }
        // Clears the adapter's own ad store once the row ads have been released.
        adapter.ads.clear()
    }

    override fun loadData() {
        // Three independent requests; results arrive through the observers set up in observeData,
        // not in the order of these calls.
        viewModel.loadWindowFloatConfig()
        viewModel.loadDetail()
        viewModel.onRefresh()
    }

    var mShareUrl: String = ""
    override fun setupListeners() {
        rvRecoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Estimates how far the grid has scrolled and uses that to drive the toolbar, the
            // title and the ad managers.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager: StaggeredGridLayoutManager =
                    recyclerView.layoutManager as StaggeredGridLayoutManager
                val spanCount = manager.spanCount
                val firstVisibleItemPosition = manager.findFirstVisibleItemPositions(null)[0]
                // At position 0 the row is 0, so totalDy reduces to minus the header's top, which
                // is how far the header has moved up.
                val firstVisibleRow = firstVisibleItemPosition / spanCount
                val fitstVisibleView = manager.findViewByPosition(firstVisibleItemPosition)
                val fitstViewTop = fitstVisibleView!!.top
                val firstVisibleItemTop = firstVisibleRow * fitstVisibleView.height
                val totalDy = firstVisibleItemTop - fitstViewTop
                // The toolbar fade runs over this span; for example a 600px cover under a 150px
                // toolbar fades over the first 450px.
                val startPosition = img_title.height - toolbar_box.height
                // Past this offset the in-header title has gone under the toolbar, so the toolbar
                // shows the title itself.
                val endPosition = tvTitle!!.bottom - toolbar_box.height
                LogUtils.e("NestedScrollView", "$startPosition--$endPosition---$totalDy-------${firstVisibleItemPosition}")
                // Once the header has left the screen, both ad managers are marked active and the
                // toolbar shows the related-recommendations label.
                if (firstVisibleItemPosition != 0) {
                    bannerAdManager?.isActive = true
                    commentAdManager?.isActive = true
                    tvTitle_1.text = "相关推荐"
                } else {
                    // Header at rest: transparent toolbar, light back icon, and initAds, which is
                    // called again on each scroll event that lands here.
                    if (totalDy <= 0) {
                        initAds()
                        img_back.setImageResource(R.mipmap.icon_back)
                        tvTitle_1.text = ""
                        toolbar_box.setBackgroundColor(Color.argb(0, 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)
                    } else if (1 <= totalDy && startPosition > totalDy) {
                        // Alpha rises linearly with the offset: with startPosition 450 and totalDy
                        // 225, alpha is 0.5 × 255 = 127.
                        val alpha = ((totalDy.toFloat() / startPosition) * 255).toInt()
                        tvTitle_1.text = ""
                        img_back.setImageResource(R.mipmap.icon_back)
                        toolbar_box.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)
                    } else {
                        // Fully opaque toolbar with the dark back icon; the title appears only
                        // after endPosition, and stays blank between the two offsets.
                        tvTitle_1.text =
                            if (totalDy > endPosition) viewModel.detailData.get()?.title else ""
                        toolbar_box.setBackgroundColor(Color.argb(255, 255, 255, 255))
                        img_back.setImageResource(R.mipmap.icon_black_back)
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, true)
                    }
                }
            }
        })
        adapter.setOnItemClickListener { _, _, _ ->
        }
        btnShare.setOnClickListener {
            // Both share choices read the mShare fields when tapped, so they send whatever title,
            // text and bitmap the detail observer has set by then.
            RecipeShareDialog.show(context as Activity, object : RecipeShareDialog.OnShareClickListener {
                override fun onShareWechat() {
                    ShareHelper.share(
                        this@MenuDetailsActivity,
                        mShareTitle,
                        mShareContent,
                        mShareUrl,
                        mShareBitmap,
                        SHARE_MEDIA.WEIXIN
                    )
                }

                override fun onShareWeCircle() {
                    // The share text is copied to the clipboard before the circle share, so the
                    // user can paste it there.
                    CopyUtils.copyText(mShareContent)
                    ShareHelper.share(
                        this@MenuDetailsActivity,
                        mShareTitle,
                        mShareContent,
                        mShareUrl,
                        mShareBitmap,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                }


            })
        }

        btnShareWechat.setOnClickListener {
            if (mShareBitmap == null) {
                ToastUtil.showToast("初始化中...请稍后再试!")
            }
            ShareHelper.share(
                this@MenuDetailsActivity,
                mShareTitle,
                mShareContent,
                mShareUrl,
                mShareBitmap,
                SHARE_MEDIA.WEIXIN
            )
        }
        btnShareCircle.setOnClickListener {
            if (mShareBitmap == null) {
                ToastUtil.showToast("初始化中...请稍后再试!")
            }
            // Same copy-then-share order as the dialog's circle option.
            CopyUtils.copyText(mShareContent)
            ShareHelper.share(
                this@MenuDetailsActivity,
                mShareTitle,
                mShareContent,
                mShareUrl,
                mShareBitmap,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
        }
    }

    /**
     * Creates each manager once, bound to its container view, then loads ads and reattaches the
     * report listeners on every call.
     */
    fun initAds() {
        if (bannerAdManager == null) {
            bannerAdManager = BannerAdManager(this, fl_banner)
        }
        bannerAdManager?.let { banner ->
            banner.loadAds()
            // Ad ids go to EventReporter, and banner ready and shown are reported as states "1"
            // and "2".
            banner.setIdListener(object : BannerAdManager.BannerAdIdListener {
                override fun onAdId(adId: String?) {
                    EventReporter.reportAd(adId!!, 1)
                }
            })
            banner.setStateListener(object : BannerAdManager.BannerStateListener {
                override fun onBannerReady() {
                    EventReporter.reportAdState("1", 1)
                }

                override fun onBannerShown() {
                    EventReporter.reportAdState("2", 1)
                }

                override fun onBannerHidden() {
                }
            })
        }
        if (commentAdManager == null) {
            commentAdManager = CommentAdManager(this, layout_comment_ad)
        }
        commentAdManager?.let { comment ->
            comment.loadAds()
            // The comment ad reports its message as an ad id, and the csj and gdt events as states
            // "1" and "2", like the banner.
            comment.setMessageCallback(object : CommentAdManager.CommentAdMessageCallback {
                override fun onMessage(message: String?) {
                    EventReporter.reportAd(message!!, 1)
                }
            })
            comment.setStateCallback(object : CommentAdManager.CommentAdStateCallback {
                override fun onCsjAdEvent(csjAd: TTNativeExpressAd?) {
                    EventReporter.reportAdState("1", 1)
                }

                override fun onGdtAdEvent() {
                    EventReporter.reportAdState("2", 1)
                }

                override fun onAdDismissed() {
                }
            })
        }
    }

    var mShareTitle: String = ""
    var mShareContent: String = ""
    var mShareBitmap: Bitmap? = null
    override fun observeData() {
        viewModel.detailLiveData.observe(this, Observer {
            // Starts the reward with the detail data; the guard in startReadingReward makes later
            // emissions do nothing there.
            startReadingReward(it)
            // Glide's downloadOnly().get() blocks, so the cover download and decode run on the io
            // scheduler; the result is then set on the main thread.
            Observable.create(ObservableOnSubscribe<Bitmap> { subscriber ->

                try {
                    //缓存到磁盘的原始尺寸的图片
                    val tempOriginalImgPath: File?
                    tempOriginalImgPath = Glide.with(context).load(it.coverImage)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    // On any exception nothing is emitted and mShareBitmap keeps its old value,
                    // null on a first load.
                    subscriber.onNext(BitmapFactory.decodeFile(tempOriginalImgPath!!.path))
                } catch (e: Exception) {

                    LogUtils.v("disposable", e.message)
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mShareBitmap = it
                }

            initAds()

            // contentFoodClassify is a JSON list of ingredient groups; the list is set up only
            // when at least one group parses.
            var ingredientList =
                GsonUtil.GsonToList<ContentFoodClassifyItem>(
                    it.contentFoodClassify,
                    ContentFoodClassifyItem::class.java
                )
            if (ingredientList.isNotEmpty()) {
                // Set up RecyclerView for Ingredients
                rvMainIngredient.layoutManager = MyLinearLayoutManager(this@MenuDetailsActivity)
                // The first group's materials go to the adapter as its third argument alongside
                // the full group list.
                rvMainIngredient.adapter = IngredientAdapter(
                    ingredientList,
                    R.layout.item_classfy_stone,
                    ingredientList[0].recipeMaterDTOs
                )
            }

            // recipeStep is a JSON list of steps, parsed the same way as the ingredients.
            val stepList = GsonUtil.GsonToList<ReceiveStepDTO>(
                it.recipeStep,
                ReceiveStepDTO::class.java
            )

            // Set up RecyclerView for Steps
            rvStep.layoutManager = LinearLayoutManager(this@MenuDetailsActivity)
            val stepAdapter =
                StepAdapter(stepList, R.layout.item_classfy_step, arrayListOf())
            rvStep.adapter = stepAdapter

            val testStepList = arrayListOf<ReceiveStepDTO>()
            // With more than two steps, only the first two show until viewDetails is tapped: 5
            // steps show 2, then all 5. With two or fewer steps, all show and the button is
            // hidden.
            if (stepList.size > 2) {
                for (i in 0..1) {
                    testStepList.add(stepList[i])
                }
                stepAdapter.setList(testStepList)
            } else {
                viewDetails.visibility = View.GONE
                stepAdapter.setList(stepList)
            }

            // Replaces the preview with the full list and hides the button, so the expansion
            // happens once per detail load.
            viewDetails.setOnClickListener {
                viewDetails.visibility = View.GONE
                stepAdapter.setList(stepList)
            }

            val commentDialog2 = CommentDialog2()
            // The comment field is JSON holding rows and a total; the total goes to the counter
            // and the rows open in the dialog when the comment button is tapped.
            if (!TextUtils.isEmpty(it.comment)) {
                val comment = GsonUtil.GsonToBean(it.comment, Comment::class.java)
                val commentList = comment.rows
                imgCommonNum.text = comment.total.toString()
                btnComment.setOnClickListener {
                    commentDialog2.adapter.setList(commentList)
                    commentDialog2.show(this@MenuDetailsActivity, object : CommentDialog2.CommentListCallback {
                        override fun onPublish() {
                            ToastUtil.showToast("评论正在审核中...")
                        }
                    })
                }
            } else {
                // With no comment JSON, the counter shows 0 and btnComment gets no click listener
                // from this observer.
                imgCommonNum.text = "0"
                commentDialog2.adapter.setList(null)
            }
            mShareTitle = TokenManager.nickname + "邀请一起来学" + it.title + ",打开一起来做菜！！"
            // Reads the collect and comment counters from the views, so it has to run after the
            // comment count is set above.
            mShareContent = tvCollectNum.text.toString() + "人收藏、"+imgCommonNum.text.toString() + "人评论，点击查看菜谱"
        })
        // Each recommendation page goes to onCategoryLoaded; the float config goes to
        // showLeftFloatWindow.
        viewModel.categoryData.observe(this, Observer { data -> onCategoryLoaded(data) })
        viewModel.windowFloatConfig.observe(this, {
            showLeftFloatWindow(it)
        })
    }

    // 主菜材料
    class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    fun onCategoryLoaded(rto: CategoryData) {
        // Page 1 is a refresh, so native ads held by the rows about to be replaced are destroyed
        // first, as onDestroy does.
        if (viewModel.page == 1) {

            val itemData = adapter.data
            itemData.forEach {
                if (it.isAd) {
                    when (it.adData?.type ?: return@forEach) {
                        "1" -> {
                            it.adData?.csj?.destroy()
                        }
                        "2" -> {
                            it.adData?.gdt?.destroy()
                        }
                        "3" -> {
                            ToastUtil.showToast("加载快手信息流")
                        }
                        "4" -> {
                            ToastUtil.showToast("加载搜狗信息流")
                        }
                    }
                }
            }
            adapter.ads.clear()

        }
        // Hands the page and its hasNext flag to the base class, which places it in the adapter.
        setData(rto.busData, rto.hasNext)

        val data = adapter.data

        // A new inserter for each page, sized by the whole list and by the page just added, places
        // ad rows for this load.
        val adInserter = AdInserter(this)
        adInserter.listSize = data.size
        adInserter.dataSize = rto.busData.size
        adInserter.setClickListener(object : AdInserter.AdClickListener {
            override fun onAdInserted(type: AdType) {

                val insertData = CategoryData.BusData(isAd = true, adData = type)
                // Inserts only when the list is longer than the target position: with 5 rows, an
                // ad for position 6 is dropped.
                if (adapter.data.size > type.position) {
                    adapter.addData(type.position, insertData)
                }

            }
        })
        adInserter.setChangeListener(object : AdInserter.AdChangeListener {
            override fun onItemChanged(position: Int) {
                // Lets the inserter redraw a row when that row's ad content changes after
                // insertion.
                adapter?.notifyItemChanged(position)
            }
        })
        adInserter.insert()
    }

    /**
     * Load-more is off and no refresh layout is returned, so the grid shows what onRefresh loads.
     */
    override fun isLoadMoreEnabled() = false

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun isRefreshEnabled() = true

    override fun getBindingVariable() = BR.viewModel

    override fun onClick2(v: View) {
        when (v) {
            // The collect icon view is passed along so the view model can update it after
            // toggling.
            btnCollect -> viewModel.onCollectClick(imgCollect)
        }
    }

    override fun createAdapter() = HomeAdapter(arrayListOf())

    /**
     * After this activity finishes, ActivityStack is also asked to finish the other activities of
     * this class.
     */
    override fun finish() {
        super.finish()
        ActivityStack.getInstance().finishActivitiesOfClass(MenuDetailsActivity::class.java)
    }

    /**
     * Binds the left float view to the current top activity, shows it only when status is 1, loads
     * its image from the upload host, and maps a tap to navigateByType.
     */
    private fun showLeftFloatWindow(b: WindowFloatConfigData.BusData) {
        val activity = ActivityStack.getInstance().topActivity as FragmentActivity
        MenuDetailActivityFloatViewLinkerLeft1.enable = b.detail_window_left1.status == 1
        MenuDetailActivityFloatViewLinkerLeft1
            .get(activity)
            .bind(activity::class.java)
        val left = MenuDetailActivityFloatViewLinkerLeft1.get(activity)
        left.background = "http://upload.recipes.example/" + b.detail_window_left1.img
        left.buttonAction = {
            navigateByType(b.detail_window_left1.view_type)
        }
    }

    /**
     * Maps the config's view_type code to a route. Code 8 and any unknown code fall through to a
     * toast. Codes 13, 14 and 15 open the same screen with 1, 0 and 2 as the passed object.
     */
    private fun navigateByType(navigate: Int) {
        when (navigate) {
            1 -> RouterUtils.navigateTo("/gameCard/CardActivity")
            2 -> RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            3 -> RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            10 -> {
                // The user id is set on SDKManager before its task UI is started.
                SDKManager.get().setUserId(TokenManager.useID.toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            13 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            else ->{
                ToastUtil.showToast("点击悬浮窗")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI so a share that returns through an activity result
        // reaches its share callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }
}
