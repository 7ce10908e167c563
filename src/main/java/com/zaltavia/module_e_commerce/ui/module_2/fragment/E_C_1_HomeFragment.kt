/*
 * Hosts the home screen's tab pager: a fixed first tab followed by one tab per category loaded
 * from HomeViewModel. loadData requests the categories. Each delivery of classifies rebuilds the
 * title and category arrays, then builds a new pager adapter. Tab i+1 and page i+1 both come from
 * category i, so titles and pages stay aligned. The search button opens the search screen with no
 * argument.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.e_commerce_1_fragment_home.*

/**
 * 首页
 *
 */
class E_C_1_HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Once filled, this array is one longer than categories because of the leading fixed title.
    private var tabTitles: Array<String> = arrayOf<String>()
    private var categories: Array<E_C_ClassfyData> = arrayOf()

    companion object {
        @JvmStatic
        fun newInstance() = E_C_1_HomeFragment()
    }

    override fun loadData() {
        //加载分类
        viewModel.loadClassifies()
    }

    override fun initListener() {
        btn_search.setOnClickListener {
            RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity")
        }
    }


    override fun getLayoutId() = R.layout.e_commerce_1_fragment_home


    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun observeViewModel() {
        // Titles and categories are rebuilt on each delivery, so a recreated view gets each tab once.
        viewModel.classifies.observe(viewLifecycleOwner, Observer<List<E_C_ClassfyData>> { it ->
            tabTitles = arrayOf("精选")
            // It is cleared together with tabTitles so the index pairing holds; with three
            // categories the two arrays end with sizes 4 and 3.
            categories = arrayOf()
            for (index in it.indices) {
                tabTitles += it[index].cname
                categories += it[index]
            }

            // setupViewPager runs before setViewPager, so the tab strip binds to a pager that
            // already has its adapter.
            viewpager.let {
                setupViewPager(it)
                tabs.setViewPager(viewpager, tabTitles)
            }

        })
    }

    private fun setupViewPager(pager: ViewPager) {
        val list = mutableListOf<Fragment>()
        // This page is added first so it sits under the fixed first title, and the classify pages
        // follow in category order.
        list.add(E_C_1_HomeRecommendFragment.newInstance())
        for (index in categories.indices) {
            list.add(E_C_1_HomeClassfyFragment.newInstance(categories[index]))
        }
        // childFragmentManager ties the pages to this fragment rather than to the activity.
        pager.adapter =
            BaseFragmentAdapter(childFragmentManager, list, tabTitles)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatusBarHeight(): Int {
        return 0
    }

}
