/*
 * Shows a meal-subsidy panel for one of five meal slots. Users watch a reward ad to claim the
 * subsidy, and the claim is then recorded through the view model. Slot data
 * (HealthViewData.BusData) arrives from two view-model LiveData streams or from an EventBus event
 * with code 5000, and each arrival redraws the panel through renderEat. Tapping the claimable
 * panel shows a loading dialog and calls loadRewardAd, which stores the slot id, coin flag and
 * amount in fields. The reward callbacks later read those fields to show AccountDialog3_1, and
 * that dialog's complete() callback calls reportEat with the stored slot id.
 */
package com.zaltavia.module_earn_health.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.event.bus.BusEvent
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.resetState
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.RewardAdManager
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.EatSubsidyViewModel
import com.zaltavia.module_earn_health.reward.MealRewardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifImageView

/**
 * 健康吃模块，吃补贴 fragment
 */
class EatSubsidyFragment : BaseMvvmFragment<ViewDataBinding, EatSubsidyViewModel>() {

    companion object Factory {

        @JvmStatic
        fun newInstance(): EatSubsidyFragment = EatSubsidyFragment()
    }

    /**
     * The slot data last delivered by either LiveData observer. Each observer assigns it and
     * immediately passes it to renderEat.
     */
    private var busData: HealthViewData.BusData? = null

    override fun getTopOffset(): Int = 0

    override fun getViewModelClass(): Class<EatSubsidyViewModel> {
        return EatSubsidyViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {

        // The factory is built from the application rather than the activity. The !! turns a null
        // result from create into an immediate exception.
        return HealthModelFactory.create(requireActivity().application)!!
    }


    /**
     * Both observers use the fragment as lifecycle owner, so they only deliver while it is at
     * least started, and they stop when it is destroyed.
     */
    override fun observeViewModels() {

        // A full health-data load supplies the slot data nested at dto.data.busData.
        mViewModel?.healthDataEvent?.observe(this, Observer { dto ->
            busData = dto.data.busData
            renderEat(busData!!)
        })
        // This stream carries a wrapper whose next field becomes the current slot data.
        mViewModel?.busDataEvent?.observe(this, Observer { data ->
            busData = data.next
            renderEat(busData!!)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.eat_subsidy_fragment
    }

    override fun setupStatusBar() {
        StatusBarUtils.transparencyBar(requireActivity())
    }

    override fun onInitData() {

    }

    @SuppressLint("SetTextI18n")
    private fun renderEat(busData: HealthViewData.BusData) {
        val eat = busData.eat
        val eatCan = busData.eat_can


        //隐藏所有动效图片
        requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility = View.GONE
        // All five animation views are hidden on every render because the same views are reused.
        // Without this, the previous slot's animation would remain visible next to the new one.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility = View.GONE
        requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility = View.GONE
        requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility = View.GONE

        // can = true shows fl_can_acquire and fills its title. can = false shows fl_no_acquire
        // with the slot's opening hours instead.
        if (eatCan.can) {
            //显示可领取view
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).visibility = View.VISIBLE

            //隐藏不可领取view
            requireView().findViewById<FrameLayout>(R.id.fl_no_acquire).visibility = View.GONE

            // Both values stay null unless the id matches one of the five branches below.
            var amount: String? = null
            var coin: Int? = null
            // Example: id "3" loads the afternoon window image, sets the title to "领取下午茶补贴", shows
            // gif_afternoon_tea, and takes amount and is_coin from eat.afternoon_tea.
            if (eatCan.id.equals("1")) {

                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_breakfast_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text = "领取早餐补贴"

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility = View.VISIBLE

                amount = eat.breakfast.amount
                coin = eat.breakfast.is_coin
            } else if (eatCan.id.equals("2")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_lunch_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text = "领取午餐补贴"

                //显示动效图片
                requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility = View.VISIBLE
                amount = eat.lunch.amount
                coin = eat.lunch.is_coin
            } else if (eatCan.id.equals("3")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_afternoon_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text = "领取下午茶补贴"

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility = View.VISIBLE
                amount = eat.afternoon_tea.amount
                coin = eat.afternoon_tea.is_coin
            } else if (eatCan.id.equals("4")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_dinner_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text = "领取晚餐补贴"

                //显示动效图片
                requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility = View.VISIBLE
                amount = eat.dinner.amount
                coin = eat.dinner.is_coin
            } else if (eatCan.id.equals("5")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_night_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text = "领取夜宵补贴"

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility = View.VISIBLE
                amount = eat.night_snack.amount
                coin = eat.night_snack.is_coin
            }
            // These copies are what the click lambda captures, so a tap uses the values from the
            // render that installed the listener.
            var finalCoin = coin
            var finalAmount = amount


            // Each render replaces the listener, so only the latest slot is claimed. Example: slot
            // "2" with amount "0.5" and is_coin 1 calls loadRewardAd("2", 1, "0.5"). The amount
            // string travels as the rewardId argument.
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).setOnClickListener {

                LoadingDialog.show(requireContext())

                loadRewardAd(eatCan.id, finalCoin!!, finalAmount!!)
            }


        } else {
            //隐藏可领取view
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).visibility = View.GONE

            //显示不可领取view
            requireView().findViewById<FrameLayout>(R.id.fl_no_acquire).visibility = View.VISIBLE

            // Same id-to-slot mapping as the claimable branch, but it writes the time window to
            // tv_eat_no_title. Example: id "4" shows "16:30-19:59领取晚餐补贴" with the dinner
            // animation.
            if (eatCan.id.equals("1")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_breakfast_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text = "0:00-10:29领取早餐补贴"
            } else if (eatCan.id.equals("2")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_lunch_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                //显示动效图片
                requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text = "10:30-13:59领取午餐补贴"
            } else if (eatCan.id.equals("3")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_afternoon_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text = "14:00-16:29领取下午茶补贴"
            } else if (eatCan.id.equals("4")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_dinner_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                //显示动效图片
                requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text = "16:30-19:59领取晚餐补贴"
            } else if (eatCan.id.equals("5")) {
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_night_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                //显示动效图片
                requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text = "20:00-23:59领取夜宵补贴"
            }
        }

        // The clock icon opens the meal reward dialog for the whole eat object, whether or not the
        // current slot can be claimed.
        requireView().findViewById<ImageView>(R.id.iv_clock).setOnClickListener {
            MealRewardDialog().showEatDialog(requireContext(), eat)
        }


    }


    /**
     * Returns Unit when there is no view model, so nothing is loaded.
     */
    override fun loadData() = mViewModel?.loadHealthData() ?: Unit

    /**
     * The hidden value is ignored, so data is reloaded both when the fragment is hidden and when
     * it is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean?) {
        super.onHiddenChanged(hidden)
        mViewModel?.loadHealthData()
    }

    /**
     * Loads a dialog native ad into the four containers that AccountDialog3_1 hands back. The top
     * activity of ActivityStack is used as the host, not this fragment's activity.
     */
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

        val activity = ActivityStack.getInstance().topActivity

        val nativeExpressManager = DialogNativeExpressManager(activity)
        nativeExpressManager.setLoadListener(object : DialogNativeExpressManager.LoadListener {
            override fun onAdIdReceived(adId: String?) {

            }
        })
        nativeExpressManager.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onAdReady() {

            }

            override fun onExpressAdReady(ad: TTNativeExpressAd?) {

            }

            override fun onAdFailed() {

            }
        })
        nativeExpressManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * These are set by loadRewardAd and read later by the asynchronous reward callbacks. A second
     * tap before the callbacks run overwrites them.
     */
    private var subsidyKey: String? = null
    private var coinAmount: Int? = null
    private var rewardId: String? = null
    //激励广告
    private fun loadRewardAd(subsidyKey: String, coinAmount: Int, rewardId: String) {
        // The parameters are copied into fields because the listener callbacks below run after
        // this method returns.
        this.subsidyKey = subsidyKey
        this.coinAmount = coinAmount
        this.rewardId = rewardId
        val activity = ActivityStack.getInstance().topActivity
        // A new RewardAdManager is created for each tap, bound to the current top activity.
        val rewardAdManager = RewardAdManager(activity)
        rewardAdManager.setClickListener(object : RewardAdManager.RewardAdClickListener {
            override fun onRewardIdReceived(rewardId: String?) {
                // Reports the ad's reward id with the value 1 as soon as the manager supplies it.
                EventReporter.report(rewardId!!, 1)
            }
        })
        rewardAdManager.setRewardListener(object : RewardAdManager.RewardAdListener {
            override fun onAdShow() {
                // The loading dialog from the click is dismissed once the ad is on screen.
                LoadingDialog.cancel()
            }

            // Stage-1 success reports "1", then defers the result dialog through
            // postDelayed(1000). The dialog receives the stored coin flag and amount.
            override fun onReward1Success() {
                EventReporter.report("1", 1)
                this.postDelayed(1000) {
                    AccountDialog3_1.show(ActivityStack.getInstance().topActivity!!, this@EatSubsidyFragment.coinAmount!!, this@EatSubsidyFragment.rewardId!!, object : AccountDialog3_1.AccountDialog3_1Listener {
                        // Only confirming the result dialog records the claim. reportEat receives
                        // the stored slot id, for example "2" for lunch.
                        override fun complete() {
                            //存储
                            mViewModel?.reportEat(this@EatSubsidyFragment.subsidyKey!!)
                        }

                        // The result dialog provides its ad containers, and they are filled by
                        // loadNativeExpress.
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            // Any failed stage dismisses the loading dialog and calls resetState. No claim is
            // recorded.
            override fun onReward1Failed() {
                LoadingDialog.cancel()
                resetState()

            }

            // Same flow as stage 1, reporting "2" instead.
            override fun onReward2Success() {
                EventReporter.report("2", 1)
                this.postDelayed(1000) {
                    AccountDialog3_1.show(ActivityStack.getInstance().topActivity!!, this@EatSubsidyFragment.coinAmount!!, this@EatSubsidyFragment.rewardId!!, object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            //存储
                            mViewModel?.reportEat(this@EatSubsidyFragment.subsidyKey!!)
                        }

                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            override fun onReward2Failed() {
                LoadingDialog.cancel()
                resetState()
            }

            // Same flow as stage 1, reporting "3" instead.
            override fun onReward3Success() {
                EventReporter.report("3", 1)
                this.postDelayed(1000) {
                    AccountDialog3_1.show(ActivityStack.getInstance().topActivity!!, this@EatSubsidyFragment.coinAmount!!, this@EatSubsidyFragment.rewardId!!, object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            //存储
                            mViewModel?.reportEat(this@EatSubsidyFragment.subsidyKey!!)
                        }

                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            override fun onReward3Failed() {
                LoadingDialog.cancel()
                resetState()
            }

            // Same flow as stage 1, reporting "4" instead.
            override fun onReward4Success() {
                EventReporter.report("4", 1)
                this.postDelayed(1000) {

                    AccountDialog3_1.show(ActivityStack.getInstance().topActivity!!, this@EatSubsidyFragment.coinAmount!!, this@EatSubsidyFragment.rewardId!!, object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            //存储
                            mViewModel?.reportEat(this@EatSubsidyFragment.subsidyKey!!)
                        }

                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            override fun onReward4Failed() {
                LoadingDialog.cancel()
                resetState()
            }

            // The direct-success path shows the result dialog at once, with no delay and no stage
            // report. It also dismisses the loading dialog first, since it may arrive without
            // onAdShow.
            override fun onRewardSuccessDirect() {
                LoadingDialog.cancel()
                AccountDialog3_1.show(ActivityStack.getInstance().topActivity!!, this@EatSubsidyFragment.coinAmount!!, this@EatSubsidyFragment.rewardId!!, object : AccountDialog3_1.AccountDialog3_1Listener {
                    override fun complete() {
                        //存储
                        mViewModel?.reportEat(this@EatSubsidyFragment.subsidyKey!!)
                    }

                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                    }
                })
            }

            override fun onAdLoaded() {
            }
        })
        // Both listeners are attached before load is called, so callbacks fired during loading
        // reach them.
        rewardAdManager.load(1)
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent<Any>) {

        // Only events with code 5000 are handled. Their data is cast to BusData and rendered
        // directly, without updating the busData field.
        if (event.code == 5000) {

            renderEat(event.data as HealthViewData.BusData)
        }

    }

}
