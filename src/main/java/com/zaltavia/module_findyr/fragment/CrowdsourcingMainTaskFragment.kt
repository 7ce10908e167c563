/*
 * Hosts four task-list pages in a ViewPager with a sliding tab strip, and handles search, back and
 * the "do task" button. Every page shares one static searchKeyword. A search screen opened with
 * request code 17 sets it, the cancel button clears it, and each change is followed by refresh()
 * on every page. initViews must run after the view exists, because it and setListeners look views
 * up through view!!.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_findyr.CorowdsourcingSearchActivity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.MyImageView
import kotlin.jvm.JvmStatic

class CrowdsourcingMainTaskFragment : BaseFragment() {

    /**
     * tabTitles and tabIds are read by index, so they must stay the same length and in step. For
     * example, index 1 pairs the title "热门任务" with id "3".
     */
    private val tabTitles = arrayOf("全部任务", "热门任务", "简单任务", "高价任务")
    private val tabIds = arrayOf("0", "3", "1", "2")

    /**
     * These page fragments are kept across view recreation so that the refresh loops always reach
     * the live pages.
     */
    val fragments = ArrayList<CrowdsourcingTaskAllFragment>()

    /**
     * Lazy loading is turned off, so the pages and listeners are set up as soon as the view is
     * created.
     */
    override fun shouldLazyLoad(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_crowdsourcing_task

    override fun initViews() {


        val pager = view!!.findViewById<View>(R.id.viewpager)
        setupViewPager(pager as ViewPager)

        val tabLayout = view!!.findViewById<View>(R.id.tabs)
        (tabLayout as SlidingScaleTabLayout).setViewPager(view!!.findViewById(R.id.viewpager), tabTitles)
    }

    override fun initData() {
        // Each data init clears the shared keyword, so a new instance starts with no search
        // filter.
        searchKeyword = ""
    }

    override fun setListeners() {
        //跳转搜索
        val view1 = view!!.findViewById<View>(R.id.tvSearch)
        // Request code 17 must match the branch in onActivityResult that reads the chosen keyword.
        view1.setOnClickListener(
            View.OnClickListener {
                RouterUtils.startActivityForResult2(
                    requireContext(),
                    CorowdsourcingSearchActivity::class.java,
                    17
                )
            }
        )

        val view2 = view!!.findViewById<View>(R.id.btnBack)
        view2.setOnClickListener(
            View.OnClickListener {
                requireActivity().onBackPressed()
            }
        )

        //清除搜索文字
        val view3 = view!!.findViewById<View>(R.id.btnCancel)
        // Clearing resets the keyword, empties the search text, hides the cancel button and
        // reloads every page with no filter.
        view3.setOnClickListener(
            View.OnClickListener {
                searchKeyword = ""
                val view4 = view!!.findViewById<TextView>(R.id.tvSearch)
                view4.setText(searchKeyword)
                val view5 = view!!.findViewById<TextView>(R.id.btnCancel)
                view5.setVisibility(View.GONE)
                for (fragment in fragments) {
                    fragment.refresh()
                }
            }
        )

        //做任务
        val view4 = view!!.findViewById<MyImageView>(R.id.btnAudit)
        view4.setOnClickListener(
            View.OnClickListener {
                // The query carries saleId, the user id and a sign. The sign is the MD5 of saleId,
                // "-", the user id, "&" and the key, in that order; for example, saleId "a", user
                // "b" and key "k" give the MD5 of "a-b&k".
                val url =
                    "https://www.yapinweb.xyz/task/api/mytodo?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID() + "&sign=" + MD5Coder.encode(
                        ConfigManager.zql_saleId + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key
                    )
                val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", "title")
                bundle.putString("url", url)
                intent!!.putExtras(bundle)
                startActivity(intent)
            }
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A closed search screen returns no Intent, so nothing changes; resultCode is not checked.
        if (data == null) return
        when (requestCode) {
            17 -> {
                // The "value" extra must be a String, since any other or absent value makes this
                // cast throw. A new keyword shows the cancel button and reloads all pages.
                searchKeyword = data.extras?.getSerializable("value") as String
                val view1 = view!!.findViewById<TextView>(R.id.tvSearch)
                view1.setText(searchKeyword)
                val view2 = view!!.findViewById<TextView>(R.id.btnCancel)
                view2.setVisibility(View.VISIBLE)
                for (fragment in fragments) {
                    fragment.refresh()
                }
            }
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Made once: a recreated view's pager gets these same pages back from childFragmentManager.
        if (fragments.isEmpty()) for (i in tabTitles.indices) {
            fragments.add(CrowdsourcingTaskAllFragment.newInstance(tabIds[i]))
        }
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabTitles)
        // A limit equal to the page count keeps all four pages alive while tabs are switched.
        viewPager.offscreenPageLimit = fragments.size
    }

    companion object {
        /**
         * Because this keyword lives in the companion, it is shared by every instance and outlives
         * any single view.
         */
        @JvmStatic
        var searchKeyword = ""

        @JvmStatic
        fun newInstance(): CrowdsourcingMainTaskFragment {
            return CrowdsourcingMainTaskFragment()
        }
    }
}
