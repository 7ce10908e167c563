/*
 * Renders the daily-sport card of the health page. loadData asks the view model for the health
 * state, healthDataEvent renders its sport part, and a claim tap calls reportSport. That call's
 * answer arrives on busDataEvent, which re-renders from the new state and opens the reward dialog
 * with the amount paid. The toast callback is registered in initView and removed in onDestroyView,
 * so it is active only while the view exists.
 */
package com.zaltavia.module_earn_health.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.MessageManager
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.EveryDaySportViewModel
import com.zaltavia.view.dialog.AccountDialog3_1

/**
 * 健康运动模块，每日运动 fragment: today's steps and the step rewards; a claimable reward (status 2,
 * or 4 = late) is reported as "sport" and its coins are shown in the reward dialog (with its ad,
 * SportAdCallback); ad toasts go to SportToastCallback.
 */
class EveryDaySportFragment : BaseMvvmFragment<ViewDataBinding, EveryDaySportViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): EveryDaySportFragment = EveryDaySportFragment()
    }

    /**
     * The same object has to go to both register and unregister, so it is created once per
     * fragment.
     */
    private val toastCallback = SportToastCallback()

    override fun getLayoutId(): Int = R.layout.sport_fragment

    override fun getViewModelClass(): Class<EveryDaySportViewModel> = EveryDaySportViewModel::class.java

    /**
     * The shown create never returns null, so the !! cannot throw. Each call builds a new factory.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = HealthModelFactory.create(requireActivity().application)!!

    override fun getTopOffset(): Int = 0

    override fun initView() {
        MessageManager.register(toastCallback)
    }

    override fun loadData() {
        mViewModel?.loadHealthData()
    }

    override fun observeViewModels() {
        // The whole list is rebuilt from server data on every emission; no row state is kept
        // between renders.
        mViewModel?.healthDataEvent?.observe(this, Observer { render(it.data.busData.sport) })
        mViewModel?.busDataEvent?.observe(this, Observer {
            // The list is re-rendered from next before the dialog opens, so the claimed row
            // already shows its new status behind it.
            render(it.next.sport)
            // The dialog is attached to ActivityStack's top activity. It shows current.amount as
            // coins or cash, according to current.is_coin.
            AccountDialog3_1.show(ActivityStack.getInstance().topActivity, it.current.is_coin, it.current.amount,
                object : AccountDialog3_1.AccountDialog3_1Listener {
                    override fun complete() {
                    }

                    // The dialog calls this with its ad containers. A new
                    // DialogNativeExpressManager is built for every dialog shown.
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                        val manager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity)
                        manager.setAdListener(SportAdCallback())
                        manager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                    }
                })
        })
    }

    @SuppressLint("SetTextI18n")
    private fun render(sport: HealthViewData.Sport) {
        // Returns when the view is gone, for example when a response arrives after onDestroyView,
        // because the rows need the layout.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_sport_steps).text = "${sport.steps}"
        val list = root.findViewById<LinearLayout>(R.id.ll_sport_items)
        // Without clearing first, rows would pile up when render runs again, for example after
        // load and then after a claim.
        list.removeAllViews()
        for (item in sport.items) {
            val row = LayoutInflater.from(list.context).inflate(R.layout.sport_item, list, false)
            row.findViewById<TextView>(R.id.tv_sport_name).text = item.name
            // For example, amount "0.3" reads "+0.3金币" when is_coin is 1 and "+0.3元" otherwise.
            row.findViewById<TextView>(R.id.tv_sport_amount).text = "+" + item.amount + if (item.is_coin == 1) "金币" else "元"
            val button = row.findViewById<TextView>(R.id.tv_sport_complete)
            when (item.status) {
                1 -> {
                    button.text = "已领取"
                    button.setBackgroundResource(R.drawable.shape_radius_gray)
                }
                // Status 2 and status 4 both claim through the same report; only the label and
                // background differ.
                2, 4 -> {
                    button.text = if (item.status == 2) "点击领取" else "补领"
                    button.setBackgroundResource(R.drawable.shape_radius_orange)
                    // Every claim sends the item's id and action, with 1 as the third argument.
                    button.setOnClickListener { mViewModel?.reportSport(item.id, item.action, 1) }
                }
                else -> {
                    // Any other status, for example 3, gets no click listener, so tapping does
                    // nothing. With point 5000 the label reads "5000步可领".
                    button.text = "${item.point}步可领"
                    button.setBackgroundResource(R.drawable.shape_radius_orange1)
                }
            }
            list.addView(row)
        }
    }

    override fun onDestroyView() {
        // The callback is unregistered before super, while the fragment is still in its
        // view-destroy step, so no toast is routed to a view that is gone.
        MessageManager.unregister(toastCallback)
        super.onDestroyView()
    }
}
