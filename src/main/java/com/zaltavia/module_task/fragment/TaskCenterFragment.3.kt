package com.zaltavia.module_task.fragment

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.config.BusinessIdConstant
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.router.Router
import com.zaltavia.frame.common.router.RouterHelper
import com.zaltavia.frame.common.trace.Trace
import com.zaltavia.module_task.R
import com.zaltavia.module_task.advisory.GuoguoCommonClass
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.MmkvUtils
import com.zaltavia.utils.picture.GlideEngine

class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.common_task_center
    }

    private var coinsText: TextView? = null
    private var coinText: TextView? = null
    private var amountText: TextView? = null
    private var amountText2: TextView? = null
    private var coin1Layout: FrameLayout? = null
    private var coin2Layout: FrameLayout? = null
    private var coin3Layout: FrameLayout? = null

    private var bannerContainer: FrameLayout? = null
    private var box1Image: ImageView? = null
    private var box1CountText: ImageView? = null

    private var box1HiddenText: TextView? = null
    private var box2Image: ImageView? = null
    private var box2CountText: ImageView? = null

    private var box2HiddenText: TextView? = null
    private var box3Image: ImageView? = null
    private var box3CountText: ImageView? = null
    private var box3HiddenText: TextView? = null

    private var box4Image: TextView? = null
    private var box4CountText: ImageView? = null

    private var box4HiddenText: ImageView? = null
    private var coin4NumText: TextView? = null

    private var browseImage: ImageView? = null
    private var browseIcon: ImageView? = null
    private var browseHiddenIcon: ImageView? = null
    private var banner: XBanner? = null

    private var exchangeLayout: LinearLayout? = null

    private var bottomRow: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    private var boxTitle1Text: TextView? = null
    private var boxIcon1: ImageView? = null
    private var box1Text: TextView? = null
    private var boxTitle2Text: TextView? = null

    private var boxIcon2: ImageView? = null
    private var box2Text: TextView? = null
    private var boxTitle3Text: TextView? = null
    private var boxIcon3: ImageView? = null
    private var box3Text: TextView? = null
    private var boxTitle4Text: TextView? = null
    private var boxIcon4: ImageView? = null
    private var box4Text: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var enterPositionLayout: LinearLayout? = null
    private var bonusIcon: ImageView? = null
    private var bonusBadge: ImageView? = null
    private var baseRecycler: RecyclerView? = null
    override fun initView() {
        coinsText = view?.findViewById(R.id.tv_coins)
        coinText = view?.findViewById(R.id.tv_withdraw)
        amountText = view?.findViewById(R.id.tv_amount)
        amountText2 = view?.findViewById(R.id.tv_exchange)
        coin1Layout = view?.findViewById(R.id.fl_coin1)
        coin2Layout = view?.findViewById(R.id.fl_coin2)
        coin3Layout = view?.findViewById(R.id.fl_coin3)
        bannerContainer  = view?.findViewById(R.id.fl_coin4)
        box1Image = view?.findViewById(R.id.iv_coin_yes1)
        box1CountText = view?.findViewById(R.id.iv_coin_no1)
        box1HiddenText = view?.findViewById(R.id.tv_coin_num1)
        box2Image = view?.findViewById(R.id.iv_coin_yes2)
        box2CountText = view?.findViewById(R.id.iv_coin_no2)
        box2HiddenText = view?.findViewById(R.id.tv_coin_num2)
        box3Image = view?.findViewById(R.id.iv_coin_yes3)
        box3CountText = view?.findViewById(R.id.iv_coin_no3)
        // The field names do not follow the ids here: box4Image is bound to tv_coin_num3 and
        // box3HiddenText to tv_coin_tip3, so go by the id when tracing which view changes.
        box4Image = view?.findViewById<TextView>(R.id.tv_coin_num3)
        box3HiddenText = view?.findViewById(R.id.tv_coin_tip3)
        box4CountText = view?.findViewById(R.id.iv_coin_yes4)
        box4HiddenText = view?.findViewById(R.id.iv_coin_no4)
        coin4NumText = view?.findViewById(R.id.tv_coin_num4)
        browseImage = view?.findViewById(R.id.iv_enter_icon1)
        browseIcon = view?.findViewById(R.id.iv_enter_icon2)
        browseHiddenIcon = view?.findViewById(R.id.iv_enter_icon3)
        banner = view?.findViewById(R.id.fl_banner)

        exchangeLayout = view?.findViewById(R.id.ll_exchange)

        bottomRow = view?.findViewById(R.id.ll_box)
        boxFrame = view?.findViewById(R.id.fl_box)
        progressBar = view?.findViewById(R.id.progress)

        boxTitle1Text = view?.findViewById(R.id.tv_box_title1)

        boxIcon1 = view?.findViewById(R.id.iv_box1)
        box1Text = view?.findViewById(R.id.tv_box1)

        boxTitle2Text = view?.findViewById(R.id.tv_box_title2)

        boxIcon2 = view?.findViewById(R.id.iv_box2)
        box2Text = view?.findViewById(R.id.tv_box2)

        boxTitle3Text = view?.findViewById(R.id.tv_box_title3)

        boxIcon3 = view?.findViewById(R.id.iv_box3)
        box3Text = view?.findViewById(R.id.tv_box3)

        boxTitle4Text = view?.findViewById(R.id.tv_box_title4)

        boxIcon4 = view?.findViewById(R.id.iv_box4)
        box4Text = view?.findViewById(R.id.tv_box4)

        recyclerView = view?.findViewById(R.id.recycler_recommend)


        enterPositionLayout = view?.findViewById(R.id.ll_enter_position)

        bonusIcon = view?.findViewById(R.id.iv_left)
        bonusBadge = view?.findViewById(R.id.iv_right)


        baseRecycler = view?.findViewById(R.id.recycler_base)

        // The third coin frame is shown only when browse_state is set; its animation still starts
        // either way, since GONE views just are not drawn.
        if (ConfigManager.browse_state) {
            coin3Layout?.visibility = View.VISIBLE
        } else {
            coin3Layout?.visibility = View.GONE
        }
        banner?.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(
                banner: XBanner?,
                model: Any,
                view: View,
                position: Int
            ) {
                val catePic = view.findViewById<ImageView>(R.id.item_img)
                // Items are cast to TaskCenterInfoNewData.Banner, so the banner data must hold
                // only that type or this throws ClassCastException.
                val url = (model as TaskCenterInfoNewData.Banner).img
                // The stored img value is a relative path joined onto a fixed host; a full URL in
                // img would come out doubled.
                GlideEngine.createGlideEngine().loadImage(requireActivity(), "http://upload.app.example/${url}",catePic)
            }
        })
        banner?.setOnItemClickListener(BannerItemClickListener)
        coinText?.setOnClickListener(WithdrawClickListener)
        amountText2?.setOnClickListener(ExchangeClickListener)
    }

    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        // Info is reloaded on every visibility change, whether the fragment is being shown or
        // hidden.
        viewModel?.loadInfo()
        // Start the floating animation on the coin frames after a short delay
        HandlerCompat.postDelayed(
            Handler(Looper.getMainLooper()),
            Runnable{
                // The !! assumes initView has already bound all four frames; if the view is gone
                // before the 500 ms delay ends, these throw.
                startTranslateAnimation(coin1Layout!!)
                startTranslateAnimation(coin2Layout!!)
                startTranslateAnimation(coin3Layout!!)
                startTranslateAnimation(bannerContainer!!)
            },
            null,
            500
        )

    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        slideAnimation?.cancel()
    }

    private var slideAnimation: TranslateAnimation? = null
    fun setTranslateAnimation(animation: TranslateAnimation?) {
        slideAnimation = animation
    }

    fun getTranslateAnimation(): TranslateAnimation? {
        return slideAnimation
    }

    private fun startTranslateAnimation(target: ViewGroup) {

        // The first call builds the animation and stores it, so every later frame reuses this one
        // instance; onFragmentPause cancels only that shared instance, which stops all four frames
        // at once.
        val translateAnimation1 = getTranslateAnimation() ?: TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.2f
        ).apply {
            duration = 1500
            // fillAfter keeps each frame at its last offset when cancelled instead of snapping
            // back; REVERSE with INFINITE makes it bob down by 20% of its own height and back, 1.5
            // s each way.
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            setTranslateAnimation(this)
        }
        target.startAnimation(translateAnimation1)
    }

    /**
     * Objects hold no fragment reference, so these listeners cannot leak the view.
     */
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Trace.startWithdraw()

            // The "is_me" flag chooses between an H5 income page and the native withdraw route; a
            // missing flag counts as false and goes native.
            if (MmkvUtils.getBoolean("is_me")){
                Router.instance
                    .setPath(RouterHelper.H5_BLANK)
                    .withString("title","收益")
                    .withString("url","http://www.fm.example/wechat/me/income?token=YOUR_TOKEN&userCode=YOUR_USER_CODE&orderId&type=&payMethod=&status=")
                    .navigation()
            }else{
                Router.instance.setPath(RouterHelper.COMMON_WITHDRAW).navigation()
            }
        }
    }

    private object ExchangeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Trace.startExchanged()

                Router.instance
                    .setPath(RouterHelper.H5_BLANK)
                    .withString("title","兑付")
                    .withString("url","http://www.fm.example/wechat/me/pay?token=YOUR_TOKEN&userCode=YOUR_USER_CODE")
                    .navigation()
        }

    }

    private object BannerItemClickListener : XBanner.OnItemClickListener {
        private const val TAG_USERID = "demo_user01"

        override fun onItemClick(
            banner: XBanner?,
            model: Any?,
            view: View,
            position: Int
        ) {

            // Comparing the constant first means a null act just does not match; only "custom"
            // banners open the consult screen, and all other items are ignored.
            if ("custom"==(model as TaskCenterInfoNewData.Banner).act){
                Trace.startCustom()
                // The cast assumes the banner item view's context is an Activity; a wrapped
                // context would throw here.
                GuoguoCommonClass.startAdvisory(BusinessIdConstant.SWWM_CUSTOM, (view.context as Activity), TAG_USERID, "在线咨询")
            }
        }
    }

}
