/*
 * Hosts five order-receiving tabs in a ViewPager linked to a TabLayout, each tab a
 * ZB_MyOrderReceivingFragment created with the status code at the same index. The titles and
 * statusCodes lists are matched by index, so they must keep the same length and order. The page to
 * open comes from the "index" intent extra. An appeal button, which opens ZB_AppealActivity, is
 * shown only while one tab is selected.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TabFragmentAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.util.TabUtils

class ZB_MyOrderReceivingActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.zb_activity_my_order_receiving

    val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    val titles: List<String> = listOf("全部", "待提交", "审核中", "不合格", "已完成")

    /**
     * Index 0 sends "-1", and indexes 1 to 4 send "1" to "4".
     */
    val statusCodes: List<String> = listOf("-1", "1", "2", "3", "4")

    /**
     * Read lazily from the intent. When the extra is absent the value is 0, which opens the first
     * tab.
     */
    val startIndex: Int by lazy<Int> {
        intent.getIntExtra("index", 0)
    }

    override fun initData() {
        for (index in titles.indices) {
            fragments.add(ZB_MyOrderReceivingFragment.newInstance(statusCodes[index]))
            findViewById<TabLayout>(R.id.tabLayout).addTab(
                findViewById<TabLayout>(R.id.tabLayout).newTab().setText(titles[index])
            )
        }
        val adapter: ZB_TabFragmentAdapter =
            ZB_TabFragmentAdapter(getSupportFragmentManager(), fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // A limit equal to the tab count, 5, keeps every fragment alive while switching tabs
        // instead of recreating distant ones.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = titles.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Posted so the padding of 14 and 14 is applied after the TabLayout has laid out its tabs.
        findViewById<TabLayout>(R.id.tabLayout).post {
            TabUtils.setTabPadding(
                findViewById<TabLayout>(R.id.tabLayout),
                14,
                14
            )
        }
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(startIndex)
    }

    override fun initListener() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            // Position 3 is the tab built with status code "3".
            override fun onPageSelected(position: Int) {
                // The appeal button is only shown on the fourth tab.
                findViewById<AppCompatButton>(R.id.btnAppeal).visibility =
                    if (position == 3) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        findViewById<AppCompatButton>(R.id.btnAppeal).setOnClickListener {
            ActivityNavigator.start(ZB_AppealActivity::class.java)
        }
    }
}
