/*
 * Shows the user's coin balance and exchange history, and exchanges coins at a rate supplied by
 * the view model. The screen builds on BaseMvvmRefreshActivity, with an ExchangeCoinViewModel
 * created through MineModelFactory. initData requests the user info and the history. observeData
 * turns the three view-model events into the balance label, the rate label with the list data, and
 * a success dialog. The balance and exchangeRate fields set by those observers feed the exchange
 * click, which works out usableCoins before it calls exchangeCoins.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ExchangeCoinAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.ExchangeCoinSuccessDialog

@Route(
    path = "/moduleMine/ExchangeCoinActivity",
    name = "兑换金币页面"
)
class ExchangeCoinsActivity :
    BaseMvvmRefreshActivity<ViewDataBinding, ExchangeCoinViewModel>() {

    /**
     * Parsed from the user info and 0 until that arrives. A click made once the rate is known but
     * before the balance arrives gives balance / step == 0, so the toast is shown.
     */
    private var balance = 0
    private var usableCoins = 0     //能兑换的金币数额
    private var exchangeRate = 0

    override fun createAdapter() = ExchangeCoinAdapter(mutableListOf())

    override fun getRefreshLayout() = findViewById<SmartRefreshLayout>(R.id.refresh)

    override fun getViewModelClass() = ExchangeCoinViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if getInstance returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_coins
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            IncomeItemDecoration(
                DensityUtils.dp2px(15f)))
        findViewById<RecyclerView>(R.id.recycle)!!.adapter = mAdapter
    }

    override fun initData() {
        viewModel.fetchUserInfo()
        // The refresh helper is started, and the view model's page is then set to 1 and the
        // history is also fetched directly.
        refreshHelper.autoRefresh()
        viewModel.pages = 1
        viewModel.fetchCoinsHistory()
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel.userInfoEvent.observe(this, {
            // coin_balance arrives as a string. It is converted to Int for the exchange
            // arithmetic, while the original string is what the label shows.
            balance = it.coin_balance.toInt()
            findViewById<TextView>(R.id.tv_coins).text = it.coin_balance
        })
        viewModel.coinsHistoryEvent.observe(this, {
            // Kept for the exchange click; while it stays 0 the click returns without doing
            // anything.
            exchangeRate = it.exchangeRate
            findViewById<TextView>(R.id.tv_change_rate).text = "汇率：" + it.exchangeRate + "金币=1元"
            setData(it.history,false)
        })
        // After a successful exchange, both the history and the user info are fetched again so the
        // list and balance update. The dialog shows the amount from the response and the
        // usableCoins worked out by the click that started the request.
        viewModel.exchangeCoinsEvent.observe(this, {
            //刷新列表
            viewModel.fetchCoinsHistory()
            viewModel.fetchUserInfo()
            viewModel.pages = 1
            ExchangeCoinSuccessDialog.show(
                this,
                it.amount,
                usableCoins
            )
        })
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{ finish() }
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener{
            // The balance is rounded down to a whole multiple of exchangeRate/100. For example,
            // with balance 1234 and exchangeRate 1000 the step is 10, so usableCoins is 1234 − 4 =
            // 1230. A rate below 100 gives a step of 1; before the rate arrives nothing is asked.
            if (exchangeRate == 0) return@setOnClickListener
            val step = maxOf(1, exchangeRate/100)
            usableCoins = balance - balance % step
            // True only when the balance reaches at least one step. For example, with balance 5
            // and step 10, 5 / 10 is 0, so no request is sent and the toast is shown.
            if (balance / step > 0){
                viewModel.exchangeCoins(usableCoins)
            } else {
                ToastUtil.showToast("金币数额不够了，快去赚取吧！")
            }
        }
    }

    override fun isEventBusEnabled() = false

    override fun getStartPage() = 0

    override fun isRefreshEnabled() = true

}
