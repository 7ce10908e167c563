/*
 * Hosts a ViewPager of list pages under a sliding tab strip. initData first calls setupPager,
 * which builds one JohnBooksListFragment per entry in titles and gives them to a
 * BaseFragmentAdapter on the child fragment manager. It then binds the tab layout to the same
 * pager and titles. The view model comes from HomeModelFactory, using the application.
 */
package com.zaltavia.module_bible.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bible.R
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_john_books.*

class JohnBooksFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    // The pager adapter and the tab layout both read this array, so its length sets both counts:
    // four entries give four pages and four tabs.
    private var titles = arrayOf("","","","")

    override fun initData() {
        // This runs before the tabs are bound, so the pager already has its adapter when the tab
        // strip reads its pages.
        setupPager(viewpager)
        tabs.setViewPager(viewpager, titles)
    }

    // One list page per title
    private fun setupPager(pager: ViewPager) {
        val list: MutableList<Fragment> = arrayListOf()
        // The range 0..size-1 visits each index once; with four titles, i runs from 0 to 3.
        for (i in 0..titles.size -1) {
            list.add(JohnBooksListFragment.newInstance(titles[i]))
        }
        // childFragmentManager ties the pages to this fragment, not to the activity.
        pager.adapter = BaseFragmentAdapter(childFragmentManager, list, titles)
    }

    override fun getTitleHeight(): Int {
        return 0
    }

    override fun getLayoutId() = R.layout.fragment_john_books

    override fun initRecyclerView() {

    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! operator turns a null factory into a NullPointerException.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onFirstVisible() {

    }

    override fun initListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = JohnBooksFragment()


    }
}
