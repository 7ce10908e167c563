/*
 * Builds a tab row with one page per category, filled once the view model delivers its list.
 * loadData calls the view model's loadBanners. observeViewModel turns each delivered element's
 * catName and catId into two parallel arrays. setupViewPager then creates one child fragment per
 * entry, and the tab layout is bound to the same pager with the same titles. Data loading waits
 * until the base class's lazy-load switch allows it.
 */
package com.zaltavia.module_micro_mall.fragment

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel

class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        @JvmStatic
        fun create():HomeFragment{
            return HomeFragment()
        }

        @JvmStatic
        fun newInstance(): HomeFragment = create()
    }

    override fun isLazyLoadEnabled(): Boolean = true

    override fun getVariableId(): Int = 0

    /**
     * Tab titles and the category id for each tab. Index i in one array matches index i in the
     * other, and setupViewPager relies on that.
     */
    private var categories = arrayOf<String>()
    private var categoryIds = arrayOf<String>()

    override fun getViewModelFactory(): ViewModelProvider.Factory {
         return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun loadData() {
        viewModel.loadBanners()
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.btn_search).setOnClickListener(SearchClickListener)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.micro_mall_toolbar_home
    }

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_fragment_home
    }

    override fun observeViewModel() {
        viewModel.banners.observe(this, Observer {
                // 首个标签“全部”对应分类 0
                categories += "全部"
                categoryIds += "0"
                // Example: elements ("Shoes", "5") and ("Bags", "7") give titles [全部, Shoes, Bags]
                // and ids [0, 5, 7].
                for((i,element) in it.withIndex()) {
                    categories += element.catName
                    categoryIds += element.catId
                }
                val viewpagers =requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager)
                setupViewPager(viewpagers)
                requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).setViewPager(requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager), categories)
        })



    }

    /**
     * 初始化
     */
    private  fun setupViewPager(viewPager: ViewPager) {
        var mFragments = mutableListOf<Fragment>()

        // Page 0 is the all-category list. Every other page uses the id at the same index, so in
        // the example above tab 2 gets category 7.
        for((i,element) in categories.withIndex()) {
            if(i==0){
                mFragments.add(  HomeListFragment.newInstance(""))
            }else{
                mFragments.add( Micro_Mall_HomeShoeListFragment.newInstance(categoryIds[i]))
            }
        }

        // The same titles array feeds both the adapter and the tab layout, so tab i names page i.
        var adapter = BaseFragmentAdapter(childFragmentManager, mFragments, categories)
        viewPager.adapter = adapter
        // Keeps every page alive in the pager instead of recreating pages that are swiped away.
        viewPager.offscreenPageLimit = mFragments.size
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
