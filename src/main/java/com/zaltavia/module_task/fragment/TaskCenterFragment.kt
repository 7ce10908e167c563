package com.zaltavia.module_task.fragment

import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel

class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }

    override fun getViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    /**
     * The factory getter is declared nullable, and the !! fails fast here if it yields no factory;
     * the ViewModel cannot be built without one.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return TaskModelFactory.getInstance(
            requireActivity().application
        )!!
    }

    /**
     * These views are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bannerContainer: FrameLayout
    private lateinit var box1Image: ImageView
    private lateinit var box1CountText: ImageView
    private lateinit var box1HiddenText: TextView
    private lateinit var box2Image: ImageView
    private lateinit var box2CountText: ImageView
    private lateinit var box2HiddenText: TextView
    private lateinit var box3Image: ImageView
    private lateinit var box3CountText: ImageView
    private lateinit var box3HiddenText: TextView
    private lateinit var box4Image: TextView
    private lateinit var box4CountText: ImageView
    private lateinit var box4HiddenText: ImageView
    private lateinit var coin4NumText: TextView
    private lateinit var browseImage: ImageView
    private lateinit var browseIcon: ImageView
    private lateinit var browseHiddenIcon: ImageView
    private lateinit var banner: XBanner
    private lateinit var exchangeLayout: LinearLayout
    private lateinit var bottomRow: LinearLayout
    private lateinit var boxFrame: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var boxTitle1Text: TextView
    private lateinit var boxIcon1: ImageView
    private lateinit var box1Text: TextView
    private lateinit var boxTitle2Text: TextView
    private lateinit var boxIcon2: ImageView
    private lateinit var box2Text: TextView
    private lateinit var boxTitle3Text: TextView
    private lateinit var boxIcon3: ImageView
    private lateinit var box3Text: TextView
    private lateinit var boxTitle4Text: TextView
    private lateinit var boxIcon4: ImageView
    private lateinit var box4Text: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var enterPositionLayout: LinearLayout
    private lateinit var bonusIcon: ImageView
    private lateinit var bonusBadge: ImageView
    private lateinit var baseRecycler: RecyclerView

    /**
     * Nullable and unset at construction, so readers must handle null.
     */
    private var tagCache: HashMap<*, *>? = null
    private lateinit var coinsText: TextView
    private lateinit var coinText: TextView
    private lateinit var amountText: TextView
    private lateinit var amountText2: TextView
    private lateinit var coin1Layout: FrameLayout
    private lateinit var coin2Layout: FrameLayout
    private lateinit var coin3Layout: FrameLayout
    /**
     * Built once per fragment instance when the fragment is constructed, through the shared
     * Retrofit instance.
     */
    private val commonService =
        RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    var alertDialog: AlertDialog? = null
    /**
     * Starts at 3 for every new fragment instance; the value is not kept across instances.
     */
    private var attemptCount = 3
    var slideAnimation: TranslateAnimation? = null
    /**
     * Three separate timer instances; each is lateinit and must be assigned before it is started
     * or cancelled.
     */
    private lateinit var browseTimer: CoinCountDownTimer
    private lateinit var receiveTimer: CoinCountDownTimer
    private lateinit var timeTimer: CoinCountDownTimer

    /**
     * Callers receive the coin amount together with a message string in a single callback.
     */
    interface ResultCallback {
        fun onResult(coins: Int, message: String)
    }

}
