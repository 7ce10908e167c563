/*
 * Builds the home screen: a search box, the user's balance and coins, a row of category tabs over
 * a pager, a task-center dialog and five floating entry buttons. initData asks the view model for
 * the category list, the float-window config and the version info. The answers come back as
 * LiveData that observeLiveData turns into views. The version answer leads to the new-user package
 * check, which can in turn start the once-a-day task-center load. floatPopupHelper is shared by
 * the award button, the taskCenterInfo observer and the EventBus handler, so all three act on the
 * same dialog slot.
 */
package com.zaltavia.module_caipu.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.event.bus.EventMessage
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_caipu.CaipuConstants
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.SearchActivity
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.databinding.FragmentHomeBinding
import com.zaltavia.module_caipu.dialog.NewerPackageDialog
import com.zaltavia.module_caipu.dialog.TaskCenterDialog
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.UpdateDialog
import com.zaltavia.view.floatView.HomeFragmentFloatViewLinkerLeft1
import com.zaltavia.view.floatView.HomeFragmentFloatViewLinkerLeft2
import com.zaltavia.view.floatView.HomeFragmentFloatViewLinkerLeft3
import com.zaltavia.view.floatView.HomeFragmentFloatViewLinkerRight1
import com.zaltavia.view.floatView.HomeFragmentFloatViewLinkerRight2
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Builds a bare fragment with no arguments; everything it shows is loaded through the view
     * model later.
     */
    companion object {
        /**
         *
         *  @return HomeFragment
         */
        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

    //首页分类标题集合
    private var titles : Array<String> = arrayOf()

    /**
     * Persisted date string of the last day the task center was loaded automatically; the empty
     * default never equals a formatted day, so the first check always loads.
     */
    private var today_date by ActivityPreference({ "today_date" }, String::class.java, "")

    /**
     * Current task-center dialog; it is replaced on every award tap and every taskCenterInfo
     * emission, and onEvent acts on whichever instance is stored last.
     */
    var floatPopupHelper: TaskCenterDialog? = null

    override fun getPageType(): Int {
        return CaipuConstants.PAGE_TYPE
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * The three loads run in no enforced order, and each result is handled by its own observer in
     * observeLiveData.
     */
    override fun initData() {
        mViewModel.loadHomeList()
        mViewModel.loadWindowFloatConfig()
        mViewModel.loadUpdateVersion()
    }

    override fun lazyLoad() {
    }

    override fun bindClickListeners() {
        et_search.setOnClickListener { RouterUtils.startActivity(activity, SearchActivity::class.java) }
        // Each tap builds a new TaskCenterDialog and shows it with the fragment's context; if that
        // dialog reports it is already showing, it is dismissed and shown again.
        btn_award.setOnClickListener {
            floatPopupHelper = TaskCenterDialog()
            if (floatPopupHelper == null){
                floatPopupHelper?.dismissDialog()
                floatPopupHelper?.showDialog(requireContext())
            }else{
                if (floatPopupHelper?.dialog?.isShowing == false){
                    if (floatPopupHelper?.dialog?.isShowing == false){
                        floatPopupHelper?.showDialog(requireContext())
                    }
                }else{
                    floatPopupHelper?.dismissDialog()
                    floatPopupHelper?.showDialog(requireContext())
                }
            }
        }
        img_head.setOnClickListener { }
        // Balance, coins and the withdraw label all open the same withdraw route.
        tv_tixian.setOnClickListener { RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity") }
        tv_balance.setOnClickListener { RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity") }
        tv_coins.setOnClickListener { RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity") }
        btn_classify.setOnClickListener { RouterUtils.navigateTo("/moduleCaipu/ClassifyActivity") }
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        mViewModel.apply {
            // Turns the category list into tab titles and pages; once titles is filled, later
            // emissions are ignored, so a changed list needs a fresh fragment to show.
            homeList.observe(this@HomeFragment, Observer {
                if (titles.isNotEmpty()) return@Observer // the tabs are set once (the list is asked for twice at start)

                // Titles keep the list's order, so a list of three categories gives three tabs and
                // three pages in that same order.
                for ( i in 0 until it.size){
                    titles = titles.plus(it[i].name)
                }

                // The adapter has to be in place before the tab strip is attached, because
                // setViewPager reads the pager and titles together.
                initViewPager(viewpager)
                tabs.setViewPager(viewpager, titles)

            })

            // Balance is cut to two decimals by ArithUtils.formatTwo and gets the yuan suffix;
            // coins are shown as they come with the coin suffix.
            userInfo.observe(this@HomeFragment, Observer {
                Glide.with(img_head).load( it.headimgurl).into( img_head)
                tv_balance.text = "${ArithUtils.formatTwo("${it.balance}")}元"
                tv_coins.text = "${it.coin_balance}币"
            })

            windowFloatConfig.observe(this@HomeFragment, Observer {
                bindFloatWindows(it)
            })

            // Every task-center result shows the dialog, using the same show-or-reshow steps as
            // the award button.
            taskCenterInfo.observe(this@HomeFragment, Observer {
                floatPopupHelper = TaskCenterDialog()
                if (floatPopupHelper == null){
                    floatPopupHelper?.dismissDialog()
                    floatPopupHelper?.showDialog(requireContext())
                }else{
                    if (floatPopupHelper?.dialog?.isShowing == false){
                        if (floatPopupHelper?.dialog?.isShowing == false){
                            floatPopupHelper?.showDialog(requireContext())
                        }
                    }else{
                        floatPopupHelper?.dismissDialog()
                        floatPopupHelper?.showDialog(requireContext())
                    }
                }
            })

            // Version check: an empty version number or one not above the installed code moves on
            // to the new-user package, while a higher one shows only the update dialog and skips
            // the package load.
            updateVersion.observe(this@HomeFragment, Observer {
                if (it.version_number.toString().isEmpty()) {
                    mViewModel.loadNewUserPackage()
                } else if (it.version_number > AppInfoUtils.getVersionCode()) {
                    // Needs an activity on top of ActivityStack; the download address is the fixed
                    // prefix joined to apk_url.
                    UpdateDialog.show(
                        ActivityStack.getInstance().topActivity!!,
                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://res.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    mViewModel.loadNewUserPackage()
                }
            })

            newUserPackage.observe(this@HomeFragment, Observer {
                // A claimable package opens the new-user dialog with the view model; otherwise the
                // task center is loaded at most once per calendar day.
                if (it.can_get){
                    //新人礼包
                    NewerPackageDialog.show(requireActivity(), "http://res.example/" +it.detail.img, mViewModel)
                }else{
                    //任务中心
                    val time = Time()
                    time.setToNow()
                    // Time.month counts from zero, so a month field of 4 gives the label 5月.
                    val mouth = time.month.plus(1)
                    val currentDay = "${time.year}年${mouth}月${time.monthDay}日"

                    // The first check on a new day stores the label and loads the task center, and
                    // a later check on the same day finds the labels equal and skips the load.
                    if (today_date != currentDay) {
                        today_date = currentDay
                        mViewModel.loadTaskCenterInfo()
                    }
                }
            })

        }
    }

    //创建Fragment并设置适配器
    private fun initViewPager(viewPager: ViewPager) {
        // Builds one HomeListFragment per title, in title order, so page index and tab index
        // match.
        val dataList = ArrayList<Fragment>()

        for ( i in 0 until titles.size){
            dataList.add(HomeListFragment.createFragment( titles[i]))
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, dataList, titles)
    }

    /**
     * The factory comes from HomeModelFactory's provider keyed by the application; the non-null
     * assertion throws if the provider gives null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory  = HomeModelFactory.provider.get(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeViewModel>  = HomeViewModel::class.java

    /**
     * User info reloads on every visibility change, shown or hidden; the category list is asked
     * for again only while no titles have been built, which is why the homeList observer guards
     * against a second result.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        mViewModel.loadUserInfo()
        if (titles.isEmpty()){
            mViewModel.loadHomeList()
        }
    }

    // 悬浮窗入口
    private fun bindFloatWindows(floatWindowEntity: WindowFloatConfigData.BusData) {
        // Each of the five entries gets the same steps: enable only when its status is 1, bind to
        // the top activity's class, link to this fragment, set the image from img, and route taps
        // by view_type.
        val topActivity = ActivityStack.getInstance().topActivity as FragmentActivity
        // left
        HomeFragmentFloatViewLinkerLeft1.setEnable(floatWindowEntity.index_window_left1.status == 1)
        HomeFragmentFloatViewLinkerLeft1.get(topActivity).bind((topActivity.javaClass))
        HomeFragmentFloatViewLinkerLeft1.get(topActivity).link(this)
        HomeFragmentFloatViewLinkerLeft1.get(topActivity).setBackground("http://res.example/${floatWindowEntity.index_window_left1.img}")
        HomeFragmentFloatViewLinkerLeft1.get(topActivity).setButtonAction {
            navigateByViewType(floatWindowEntity.index_window_left1.view_type)
        }

        // Second left entry, wired from index_window_left2.
        HomeFragmentFloatViewLinkerLeft2.setEnable(floatWindowEntity.index_window_left2.status == 1)
        HomeFragmentFloatViewLinkerLeft2.get(topActivity).bind((topActivity.javaClass))
        HomeFragmentFloatViewLinkerLeft2.get(topActivity).link(this)
        HomeFragmentFloatViewLinkerLeft2.get(topActivity).setBackground("http://res.example/${floatWindowEntity.index_window_left2.img}")
        HomeFragmentFloatViewLinkerLeft2.get(topActivity).setButtonAction {
            navigateByViewType(floatWindowEntity.index_window_left2.view_type)
        }

        // Third left entry, wired from index_window_left3.
        HomeFragmentFloatViewLinkerLeft3.setEnable(floatWindowEntity.index_window_left3.status == 1)
        HomeFragmentFloatViewLinkerLeft3.get(topActivity).bind((topActivity.javaClass))
        HomeFragmentFloatViewLinkerLeft3.get(topActivity).link(this)
        HomeFragmentFloatViewLinkerLeft3.get(topActivity).setBackground("http://res.example/${floatWindowEntity.index_window_left3.img}")
        HomeFragmentFloatViewLinkerLeft3.get(topActivity).setButtonAction {
            navigateByViewType(floatWindowEntity.index_window_left3.view_type)
        }

        // right
        HomeFragmentFloatViewLinkerRight1.setEnable(floatWindowEntity.index_window_right1.status == 1)
        // Right-side entries follow the same steps with index_window_right1 and right2.
        HomeFragmentFloatViewLinkerRight1.get(topActivity).bind((topActivity.javaClass))
        HomeFragmentFloatViewLinkerRight1.get(topActivity).link(this)
        HomeFragmentFloatViewLinkerRight1.get(topActivity).setBackground("http://res.example/${floatWindowEntity.index_window_right1.img}")
        HomeFragmentFloatViewLinkerRight1.get(topActivity).setButtonAction {
            navigateByViewType(floatWindowEntity.index_window_right1.view_type)
        }

        HomeFragmentFloatViewLinkerRight2.setEnable(floatWindowEntity.index_window_right2.status == 1)
        HomeFragmentFloatViewLinkerRight2.get(topActivity).bind((topActivity.javaClass))
        HomeFragmentFloatViewLinkerRight2.get(topActivity).link(this)
        HomeFragmentFloatViewLinkerRight2.get(topActivity).setBackground("http://res.example/${floatWindowEntity.index_window_right2.img}")
        HomeFragmentFloatViewLinkerRight2.get(topActivity).setButtonAction {
            navigateByViewType(floatWindowEntity.index_window_right2.view_type)
        }
    }

    /**
     * Maps a view_type to a screen: 7 and 14 both open EarnHealth with 0, 13 passes 1 and 15
     * passes 2; 8 and any other unlisted value only show a toast.
     */
    private fun navigateByViewType(viewType: Int) {
        when(viewType) {
            1 -> { RouterUtils.navigateTo("/gameCard/CardActivity") }
            2 -> { RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")  }
            3 -> { RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")  }
            4 -> { RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")  }
            5 -> { RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")  }
            6 -> { RouterUtils.navigateTo("/gameDebris/DebrisActivity")  }
            7 -> { RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)  }
            9 -> { RouterUtils.navigateTo("/moduleGameTask/TaskActivity")  }
            10 -> {
                // The user id is set on the SDK before its task UI starts, so the task UI opens
                // with that id already set.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> { RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")  }
            12 -> { RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")  }
            13 -> { RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)  }
            14 -> { RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)  }
            15 -> { RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)  }
            else -> { ToastUtil.showToast("点击悬浮窗") }
        }
    }

    /**
     * Runs on the main thread, since it touches the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        // Code 4000 refreshes the task center by dismissing and reshowing the dialog, but only
        // while it is visible; other codes do nothing here.
        when (message.code) {
            4000->{
                //刷新任务中心
                if (floatPopupHelper?.dialog?.isShowing == true){
                    floatPopupHelper?.dismissDialog()
                    floatPopupHelper?.showDialog(requireContext())
                }
            }
        }
    }
}
