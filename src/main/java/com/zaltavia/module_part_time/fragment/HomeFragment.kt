/*
 * Hosts the home page: a ViewPager holding three list fragments, a tab strip titled from
 * tabTitles, and a publish button that opens Part_Time_PublicDialog. Its view model is
 * HomeViewModel, built by the shared HomeModelFactory.
 */
package com.zaltavia.module_part_time.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_part_time.widget.Part_Time_PublicDialog

import kotlinx.android.synthetic.main.part_time_fragment_home.*

/**
 * 主页
 */

class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /*************** viewpager tablayout **************/
    private val tabTitles = arrayOf("热门","想法","问答" )
  /*************** viewpager tablayout **************/

    companion object {

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun initListener() {
        btn_publish.setOnClickListener {
            // activity!! throws if the fragment is no longer attached when the button is clicked.
            Part_Time_PublicDialog.show(activity!!)
        }
    }

    override fun initView() {
        // The pager gets its adapter before tabs.setViewPager receives it, together with the same
        // titles.
        setupViewPager(viewpager)
        tabs.setViewPager(viewpager,tabTitles)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.part_time_fragment_home
    }

    override fun getExtraLayoutId() = 0
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }



    // Pages are added in the same order as tabTitles, which BaseFragmentAdapter also receives.
    // Index 0 is 热门 with the hot list, 1 is the idea list and 2 is the question list. Each page is
    // created with the argument "0".
    private fun setupViewPager( viewPager:ViewPager) {
        val fragments: MutableList<Fragment> = ArrayList<Fragment>()

        fragments.add(Part_Time_HomeList_HotFragment.newInstance("0"))
        fragments.add(Part_Time_HomeList_IdeaFragment.newInstance("0"))
        fragments.add(Part_Time_HomeList_Q_AFragment.newInstance("0"))

        val mAdapter = BaseFragmentAdapter(childFragmentManager, fragments, tabTitles)
        viewPager.adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
