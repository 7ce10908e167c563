/*
 * Shows the user's cash and coin figures above a two-tab pager, and shows one of two header rows
 * depending on the selected tab. initView builds the pager, attaches the tabs, installs the tab
 * listener and picks the starting tab from the launch intent. onResume asks the view model to
 * reload user info, and observeData writes each result into the two balance text views.
 * adjustTabPadding later reshapes each tab view once the strip is laid out, while the withdraw and
 * exchange buttons hand off to a shared listener and to ExchangeCoinsActivity.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ViewPagerAdapter
import com.zaltavia.module_mine.bean.TabItem
import com.zaltavia.module_mine.fragment.WithdrawClickListener
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel

/**
 * @ Description: 收益界面
 */
@Route(path = "/moduleMine/IncomingDetailActivity", name = "金币详情页面")
class IncomeDetailActivity : BaseMvvmActivity<ViewDataBinding, IncomeDetailViewModel>() {
    /**
     * Created in initView and only read there; it is nullable because it does not exist until
     * initView runs.
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null

    override fun getViewModelClass(): Class<IncomeDetailViewModel> = IncomeDetailViewModel::class.java

    /**
     * The non-null assertion throws here if the factory instance is null when the view model is
     * first requested.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(application)!!

    override fun observeData() {
        // Each emission overwrites both text views, and onResume reloads the data, so the figures
        // refresh every time the screen comes back to the front.
        viewModel?.mUserBaseInfoLiveData?.observe(this, Observer {
            findViewById<TextView>(R.id.tv_coins).text = it.coin_balance.toString()
            findViewById<TextView>(R.id.tv_balance).text = it.balance.toString()
        })
    }

    override fun getPageTitle() = "收入明细"

    override fun getLayoutId() = R.layout.activity_income_detail

    override fun initView() {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager).adapter = viewPagerAdapter
        adjustTabPadding()
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById(R.id.view_pager))
        // Position 0 shows ll_income and hides ll_coins, and any other position does the reverse;
        // reselecting or leaving a tab changes nothing.
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    findViewById<LinearLayout>(R.id.ll_coins).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_income).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_coins).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_income).visibility = View.GONE
                }
            }
        })
        // Order matters: the first item is pager position 0 and the second is position 1, which
        // the listener and the obj check below rely on.
        var tabItemList = ArrayList<TabItem>()
        tabItemList.add(TabItem("1", "现金"))
        tabItemList.add(TabItem("2", "金币"))
        viewPagerAdapter?.setData(tabItemList)

        // A launch extra obj equal to 1 opens the second tab; a missing extra or any other value
        // keeps the first.
        val obj = intent.getIntExtra("obj", 0)
        // Visibility is set directly in both branches because tab 0 is already selected before the
        // listener exists, so no selection callback sets the starting state.
        if (obj == 1) {
            findViewById<ViewPager>(R.id.view_pager)?.currentItem = 1
            findViewById<TabLayout>(R.id.tab)?.getTabAt(1)?.select()
            findViewById<LinearLayout>(R.id.ll_coins).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_income).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_coins).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_income).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.loadUserBaseInfo()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_go_withdraw).setOnClickListener(WithdrawClickListener)
        findViewById<TextView>(R.id.tv_go_coins).setOnClickListener {
            val intent = Intent(this, ExchangeCoinsActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
    }

    private fun adjustTabPadding() {
        // Posted so it runs after the tab strip has been attached and laid out; it treats the
        // TabLayout's first child as the strip that holds the tab views.
        findViewById<TabLayout>(R.id.tab).post {
            try {
                val slidingTabStrip = findViewById<TabLayout>(R.id.tab).getChildAt(0) as LinearLayout
                // With a density of 2.0 this gives 120 px, which is used as both the left and
                // right margin of every tab.
                val dp30 = (resources.displayMetrics.density * 60f).toInt()
                for (i in 0 until slidingTabStrip.childCount) {
                    val tabView = slidingTabStrip.getChildAt(i)
                    // Reads the tab view's private textView field by reflection; if the field is
                    // missing, the NoSuchFieldException is caught below and the tabs keep their
                    // default sizing.
                    val textViewField = tabView.javaClass.getDeclaredField("textView")
                    textViewField.isAccessible = true
                    val mTextView = textViewField[tabView] as TextView

                    // 清除TabView的内边距，重新设置宽度
                    tabView.setPadding(0, 0, 0, 0)
                    var width = mTextView.width
                    // A width of 0 means the label has not been laid out yet; measure(0, 0) passes
                    // unspecified specs, so measuredWidth is the text's natural width.
                    if (width == 0) {
                        mTextView.measure(0, 0)
                        width = mTextView.measuredWidth
                    }

                    // Each tab becomes exactly as wide as its label plus the fixed margins,
                    // replacing the padding cleared above.
                    val params = tabView.layoutParams as LinearLayout.LayoutParams
                    params.width = width
                    params.leftMargin = dp30
                    params.rightMargin = dp30
                    tabView.layoutParams = params

                    tabView.invalidate()
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }


    override fun isImmersiveMode() = true

    override fun getBindingVariable() = 0
}
