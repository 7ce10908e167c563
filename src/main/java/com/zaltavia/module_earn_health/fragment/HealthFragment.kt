/*
 * Shows three child pages in a ViewPager, with a TabLayout whose labels come from titles. The base
 * class calls the overrides here for the layout, view model factory, status bar, initial data and
 * listeners. newInstance stores a starting tab index in the arguments under "obj". onInitData
 * builds the adapter, links the tabs to the pager, then reads that index to open on the second or
 * third page instead of the first. A private listener receives tab selections, and a reselect is
 * routed back into the same selection handling.
 */
package com.zaltavia.module_earn_health.fragment

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.adapter.BaseFragmentAdapter
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.HealthViewModel
import com.zaltavia.utils.StatusBarUtils
import kotlin.jvm.JvmStatic

class HealthFragment : BaseMvvmFragment<ViewDataBinding, HealthViewModel>() {

    /**
     * Labels in the same order as the fragments added in onInitData, so label i names page i.
     */
    private val titles = arrayOf("每天喝水", "吃饭补贴", "每日运动")

    override fun getLayoutId(): Int {
        return R.layout.health_fragment_home
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Uses the Application of the host activity, so the fragment must already be attached when
        // the base class asks for the factory.
        return HealthModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HealthViewModel> {
        return HealthViewModel::class.java
    }

    override fun setupStatusBar() {
        // requireView throws if the view is not created yet, so this lookup depends on the base
        // class calling it after view creation.
        val mToolbar = requireView().findViewById<Toolbar>(R.id.diy_toolbar)
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        StatusBarUtils.transparencyBar(requireActivity())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTopOffset(): Int = 0

    override fun onInitData() {
        // The order of these adds fixes the page indices, with 0 for water, 1 for meals and 2 for
        // sport, and it must match the order of titles.
        val fragments: MutableList<BaseFragment> = java.util.ArrayList()
        fragments.add(DrinkWaterFragment.newInstance())
        fragments.add(EatSubsidyFragment.newInstance())
        fragments.add(EveryDaySportFragment.newInstance())
        val mAdapter = BaseFragmentAdapter(
            childFragmentManager,
            fragments, titles
        )
        // The adapter is set before setupWithViewPager so the tabs can be built from the pager's
        // adapter.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        val mTabLayout=requireView().findViewById<TabLayout>(R.id.tab)
        mTabLayout.setupWithViewPager(requireView().findViewById<ViewPager?>(R.id.view_pager))
        // A missing arguments bundle gives null, and a missing key gives 0. Either way neither
        // branch below runs and the pager stays on page 0. For example, newInstance(2) stores 2,
        // the second branch matches, and the pager and the tab both move to page 2.
        val tabIndex =arguments?.getInt("obj",0)
        // Only 1 and 2 are handled; any other value leaves the first page showing.
        if(tabIndex==1){
            requireView().findViewById<ViewPager?>(R.id.view_pager)?.currentItem=1
            mTabLayout?.getTabAt(1)?.select()
        }
        if(tabIndex==2){
            requireView().findViewById<ViewPager?>(R.id.view_pager)?.currentItem=2
            mTabLayout?.getTabAt(2)?.select()
        }
    }

    override fun observeViewModels() {
    }

    override fun initListener() {
        requireView().findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(TabSelectedListener())
    }

    /**
     * 实现TabLayout的OnTabSelectedListener接口
     */
    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        /**
         * The position is 0 to 2, in the same order as the pages, or null when tab is null.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) { //TabLayout中被选中的标题，也是从0开始
            val position = tab?.position
            when (position) {
                0 -> {

                }
                1 -> {
                }
                2 -> {

                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        /**
         * Tapping the already selected tab runs the same position handling as a fresh selection; a
         * null tab is skipped.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (null != tab) {
                onTabSelected(tab)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tabIndex: Int):HealthFragment {
            val myFragment = HealthFragment()
            val bundle = Bundle()
            bundle.putInt("obj",tabIndex)
            myFragment.arguments = bundle
            return myFragment
        }
    }
}
