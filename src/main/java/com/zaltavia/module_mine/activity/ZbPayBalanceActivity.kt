/*
 * Lets the user pick a top-up amount from server-supplied steps and pay for it through WeChat.
 * initData asks MineViewModel for the recharge info, and its observer builds one tile per step,
 * highlights the first and stores that tile's amount. Tapping pay asks the view model to create an
 * order with that amount and orderType. When zbOrder delivers the order, its id goes to the
 * wechatPay endpoint with a signed body, and the returned payment data is handed to WxPayHelper.
 * Subclasses override orderType to reuse the same flow.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.WxPayHelper
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.ZbWxPayBaseData
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_zb_pay_balance.*
import okhttp3.MediaType

@Route(
    path = "/moduleMine/ZbPayBalanceActivity",
    name = "众包余额充值页面"
)
open class ZbPayBalanceActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {


    /**
     * Holds every tile inflated for a step, in server order. It is used to clear all highlights
     * before marking the tapped tile, and index 0 gives the default choice.
     */
    private val txViews: ArrayList<View> = ArrayList()
    /**
     * Holds the amount text of the highlighted tile. It is empty until the recharge info arrives,
     * and its value goes to createZbOrder unchanged.
     */
    private var selectedAmount: String = ""

    /** The order's type: 1 the balance top-up; the deposit top-up (ZbPayDepositActivity) orders 2. */
    protected open val orderType: Int = 1

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(application)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_pay_balance
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getTitleStr(): String {
        return "余额充值"
    }

    override fun getMenuStr(): Int {
        return 0
    }

    override fun initData() {
        viewModel.loadBalanceRecharge()
    }

    override fun initView() {

    }

    override fun initListener() {

        tv_pay.setOnClickListener(object : View.OnClickListener {
            /**
             * Called when a view has been clicked.
             * @param view The view that was clicked.
             */
            override fun onClick(view: View) {
                // The type comes from the overridable property, so a subclass sends its own order
                // type through this same call.
                viewModel.createZbOrder(selectedAmount, orderType)
            }
        })

    }

    override fun initObservers() {
        viewModel.zbOrder.observe(this, object : Observer<ZbOrderData> {
            override fun onChanged(it: ZbOrderData) {
                // Only the order's id is used; the payment request is built from it alone.
                requestWechatPay(it.id)
            }
        })

        viewModel.zbBalanceRecharge.observe(this, object : Observer<ZbBalanceRechargeInfoData> {
            override fun onChanged(it: ZbBalanceRechargeInfoData) {
                tv_notes.setText(it.recommend)
                // Tiles are appended to txlin in step order, each sized to a third of the screen
                // width less 60dp.
                it.steps.forEach { step ->
                    var view = layoutInflater.inflate(R.layout.include_txtv_layout, null, false)
                    var ll = view.findViewById<LinearLayout>(R.id.ll);
                    var tv_amount = view.findViewById<TextView>(R.id.tv_amount);
                    var tv_unit = view.findViewById<TextView>(R.id.tv_unit);
                    tv_amount.setText(step.amount);
                    var params = ll.layoutParams
                    // For example, on a 1080px-wide screen at density 3, 60dp is 180px, so each
                    // tile is (1080 - 180) / 3 = 300px wide. Integer division drops any remainder.
                    params.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60f)) / 3
                    ll.setLayoutParams(params);
                    txViews.add(view);
                    txlin.addView(view);
                    // Every new tile starts in the unselected style; the first tile is highlighted
                    // after the loop.
                    ll.setBackgroundResource(R.drawable.shape_pay_unselect);
                    tv_amount.setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_unselected));
                    tv_unit.setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_unselected));
                    view.setOnClickListener(object : View.OnClickListener {
                        /**
                         * Called when a view has been clicked.
                         * @param view The view that was clicked.
                         */
                        override fun onClick(view: View) {
                            // Resetting every tile first keeps exactly one tile highlighted,
                            // whichever was selected before.
                            txViews.forEach { item ->
                                item.findViewById<LinearLayout>(R.id.ll).setBackgroundResource(R.drawable.shape_pay_unselect)
                                item.findViewById<TextView>(R.id.tv_amount).setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_unselected));
                                item.findViewById<TextView>(R.id.tv_unit).setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_unselected));
                            }
                            ll.setBackgroundResource(R.drawable.shape_pay_selected);
                            tv_amount.setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_selected));
                            tv_unit.setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_selected));
                            // Stores the step's own amount, the same string the tile displays.
                            selectedAmount = step.amount
                        }
                    })
                }
                // Sets the default selection: the first step's tile is highlighted. Its displayed
                // text becomes selectedAmount, which equals that step's amount because the text
                // was set from it.
                txViews[0].findViewById<LinearLayout>(R.id.ll).setBackgroundResource(R.drawable.shape_pay_selected);
                txViews[0].findViewById<TextView>(R.id.tv_amount).setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_selected));
                txViews[0].findViewById<TextView>(R.id.tv_unit).setTextColor(ContextCompat.getColor(this@ZbPayBalanceActivity, R.color.pay_font_selected));
                var tv_amount = txViews[0].findViewById<TextView>(R.id.tv_amount);
                selectedAmount = tv_amount.getText().toString()
            }
        })
    }

    private fun requestWechatPay(i: Int) {
        // The JSON string from getParamsZb(null) is both the request body and the input to the
        // sign, so the two must stay identical.
        val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body = okhttp3.RequestBody.create(
            MediaType.get(RetrofitManagerZb.JsonMediaType),
            paramsZb
        )
        // Request signature: MD5 of the body followed by its length
        val sign = MD5Coder.encode(paramsZb + paramsZb.length)
        // The order id, sign and body go to wechatPay. Both RxAdapter transformers are applied
        // before WxPayObserver subscribes and receives the response.
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .wechatPay(i, sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(WxPayObserver())
    }

    /**
     * A nested class with no reference to the activity, so it reaches the screen through
     * ActivityStack when the response arrives.
     */
    class WxPayObserver : BaseObserver<RespDTO<ZbWxPayBaseData>>() {
        override fun onNext(t: RespDTO<ZbWxPayBaseData>) {
            launchWechatPay(t)
        }

        private fun launchWechatPay(t: RespDTO<ZbWxPayBaseData>) {
            // Passes t.data straight to WxPayHelper, using whichever activity is on top of the
            // stack at that moment, which need not be this one.
            WxPayHelper().pay(
                ActivityStack.getInstance().getTopActivity(),
                t.data
            )
        }

    }

}
