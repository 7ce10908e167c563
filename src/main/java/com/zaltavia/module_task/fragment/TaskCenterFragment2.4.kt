package com.zaltavia.module_task.fragment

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
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.picture.GlideEngine

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {
    private var browseAmountText: TextView?=null

    private var amountText: TextView?=null

    private var coinFrame1: FrameLayout?=null

    private var adContainer: FrameLayout?=null

    private var coinFrame3: FrameLayout?=null

    private var adContainer2: FrameLayout?=null

    private var browseIcon2: ImageView?=null

    private var boxIcon1: ImageView?=null

    private var boxLabel1: TextView?=null

    private var boxIcon2: ImageView?=null

    private var coinNoIcon2: ImageView?=null

    private var amountText1: TextView?=null

    private var coinYesIcon3: ImageView?=null

    private var boxIcon3: ImageView?=null

    private var boxLabel3: TextView?=null

    private var coinNumText3: TextView?=null

    private var coinYesIcon4: ImageView?=null

    private var coinNoIcon4: ImageView?=null

    private var amountText2: TextView?=null

    private var enterIcon1: ImageView?=null

    private var enterIcon2: ImageView?=null

    private var browseIcon: ImageView?=null

    private var banner: XBanner?=null

    private var enterContainer: LinearLayout?=null

    private var boxLayout: LinearLayout?=null

    private var boxFrame: FrameLayout?=null

    private var progressBar: ProgressBar?=null

    private var boxIcon12: ImageView?=null

    private var boxText1: TextView?=null

    private var boxIcon22: ImageView?=null

    private var boxText2: TextView?=null

    private var boxIcon32: ImageView?=null

    private var boxText3: TextView?=null

    private var boxIcon4: ImageView?=null

    private var boxText4: TextView?=null

    private var recommendRecycler: RecyclerView?=null

    private var noTaskLayout: LinearLayout?=null

    private var lineView: View?=null

    private var enterPositionLayout: LinearLayout?=null

    private var leftIcon: ImageView?=null

    private var rightIcon: ImageView?=null

    private var recyclerView: RecyclerView?=null

    /**
     * One instance is shared by all four coin frames, so cancelling it stops every frame's motion
     * at once.
     */
    var translateAnimation: TranslateAnimation?=null
    override fun getLayoutId(): Int {
        return R.layout.common_task_center2
    }

    override fun initViews(){


        // These lookups return null when the fragment has no view yet, so they depend on initViews
        // running after the layout is inflated.
        browseAmountText = view?.findViewById(R.id.tv_coins)
        amountText =  view?.findViewById(R.id.tv_amount)
        coinFrame1 =  view?.findViewById(R.id.fl_coin1)
        adContainer =  view?.findViewById(R.id.fl_coin2)
        coinFrame3 =  view?.findViewById(R.id.fl_coin3)
        adContainer2 =  view?.findViewById(R.id.fl_coin4)

        browseIcon2  =  view?.findViewById(R.id.iv_coin_yes1)
        boxIcon1 =  view?.findViewById(R.id.iv_coin_no1)
        boxLabel1 =  view?.findViewById(R.id.tv_coin_num1)
        boxIcon2  =  view?.findViewById(R.id.iv_coin_yes2)
        coinNoIcon2  =  view?.findViewById(R.id.iv_coin_no2)
        amountText1 =  view?.findViewById(R.id.tv_coin_num2)
        coinYesIcon3 =  view?.findViewById(R.id.iv_coin_yes3)
        boxIcon3  =  view?.findViewById(R.id.iv_coin_no3)
        coinNumText3 =  view?.findViewById(R.id.tv_coin_num3)
        boxLabel3  =  view?.findViewById(R.id.tv_coin_tip3)
        coinYesIcon4  =  view?.findViewById(R.id.iv_coin_yes4)
        coinNoIcon4  =  view?.findViewById(R.id.iv_coin_no4)
        amountText2 =  view?.findViewById(R.id.tv_coin_num4)

        enterIcon1 = view?.findViewById(R.id.iv_enter_icon1)
        enterIcon2 =  view?.findViewById(R.id.iv_enter_icon2)
        browseIcon =  view?.findViewById(R.id.iv_enter_icon3)

        banner =  view?.findViewById(R.id.fl_banner)


        enterContainer = view?.findViewById(R.id.ll_exchange)
        boxLayout = view?.findViewById(R.id.ll_box)
        boxFrame = view?.findViewById(R.id.fl_box)

        progressBar = view?.findViewById(R.id.progress)
        boxIcon12 = view?.findViewById(R.id.iv_box1)
        boxText1 = view?.findViewById(R.id.tv_box1)

        boxIcon22 = view?.findViewById(R.id.iv_box2)
        boxText2 =view?.findViewById(R.id.tv_box2)

        boxIcon32 = view?.findViewById(R.id.iv_box3)
        boxText3 = view?.findViewById(R.id.tv_box3)
        boxIcon4 = view?.findViewById(R.id.iv_box4)
        boxText4 = view?.findViewById(R.id.tv_box4)

        recommendRecycler = view?.findViewById(R.id.recycler_recommend)

        noTaskLayout =view?.findViewById(R.id.ll_no_task)
        lineView = view?.findViewById(R.id.view_line)

        enterPositionLayout =view?.findViewById(R.id.ll_enter_position)

        leftIcon = view?.findViewById(R.id.iv_left)
        rightIcon =view?.findViewById(R.id.iv_right)

        recyclerView =view?.findViewById(R.id.recycler_base)

        // This frame is animated even when hidden, because the start-up code does not check
        // browse_state.
        if(ConfigManager.browse_state){
            coinFrame3?.visibility = View.VISIBLE
        }else{
            coinFrame3?.visibility = View.GONE
        }

        banner?.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                val imageView = view.findViewById<ImageView>(R.id.item_img)
                // Every banner model must be a TaskCenterInfoNewData.Banner for this cast to
                // succeed. Its img field is appended to a fixed host prefix to build the URL.
                GlideEngine.createGlideEngine().loadImage(requireActivity(),  "http://images.example/${(model as TaskCenterInfoNewData.Banner).img}", imageView)
            }
        })
        banner?.setOnItemClickListener { _, _, _, _ -> }
        amountText?.setOnClickListener { }
        browseAmountText?.setOnClickListener { }


    }

    override fun onVisibleChanged(ishow: Boolean?) {
        super.onVisibleChanged(ishow)
        // Data is reloaded on every visibility callback, whether ishow is true, false or null.
        viewModel?.loadInfo()
        // The animations start 500 ms later on the main thread, so the frames are touched only
        // from the UI thread.
        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()),Runnable {


            startTranslateAnimation(coinFrame1!!)
            startTranslateAnimation(adContainer!!)
            startTranslateAnimation(coinFrame3!!)
            startTranslateAnimation(adContainer2!!)

        }, null, 500L)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // The shared instance is cancelled here, and the next onVisibleChanged starts it again on
        // all four frames.
        translateAnimation?.cancel()
    }

    /**
     * The animation is built once, on the first call, and later calls reuse it.
     */
    private fun startTranslateAnimation(view: ViewGroup) {
        if (translateAnimation == null) {
            // Only the Y offset changes. It moves from 0 to 0.2 of each view's own height, so a
            // 100px frame drifts 20px down and back.
            translateAnimation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2F
            ).apply {
                // A 1500 ms pass with REVERSE mode gives a 3 s down-and-up cycle that repeats
                // until cancelled.
                duration = 1500
                fillAfter = true
                repeatCount = Animation.INFINITE // 无限循环
                repeatMode = Animation.REVERSE // 交替循环
            }
        }
        // Starting the same Animation object on several views keeps them in step, since they share
        // one timing and repeat state.
        view.startAnimation(translateAnimation)
    }


}
