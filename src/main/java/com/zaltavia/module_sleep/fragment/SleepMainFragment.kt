/*
 * A collapsing-header page with one tab per entry in titles. initView watches the AppBarLayout
 * offset and changes the status bar mode and the visibility of view2 only when the header is fully
 * collapsed. It then fills a ViewPager with one SleepListFragment per title and binds the tab
 * strip to that pager with the same titles. Because titles drives the page count, the page titles
 * and the tab labels, those three always stay the same length and in the same order.
 */
package com.zaltavia.module_sleep.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.mvvm.factory.SleepModelFactory
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel
import com.zaltavia.utils.StatusBarUtils

class SleepMainFragment : BaseMvvmFragment<ViewDataBinding, SleepViewModel>() {


    /**
     * Each entry makes one page. Its text goes to SleepListFragment.newInstance and also labels
     * the tab, so adding or reordering entries changes pages and tabs together.
     */
    private val titles = arrayOf(
            "冥想",
            "晚安音乐",
            "睡前故事",
            "自然之声"
    )

    companion object {

        @JvmStatic
        fun newInstance(): SleepMainFragment {
            return SleepMainFragment()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 means the header is fully expanded.
                if (verticalOffset == 0) {
                    StatusBarUtils.transparencyBar(requireActivity(), false)
                    requireView().findViewById<View>(R.id.view2).visibility = View.GONE
                } else {
                    val maxScroll = requireView().findViewById<AppBarLayout>(R.id.appBar)
                    // Offsets grow more negative as the header collapses. With a scroll range of
                    // 300, an offset of -300 gives abs 300, which reaches the range: this applies
                    // the true status bar mode and shows view2. At -150 the header is only partly
                    // collapsed, so the expanded state is kept.
                    val abs = Math.abs(verticalOffset)
                    if (abs >= maxScroll.totalScrollRange) {
                        StatusBarUtils.transparencyBar(requireActivity(), true)
                        requireView().findViewById<View>(R.id.view2).visibility = View.VISIBLE
                    } else {
                        StatusBarUtils.transparencyBar(requireActivity(), false)
                        requireView().findViewById<View>(R.id.view2).visibility = View.GONE
                    }
                }
            }
        })
        // The pager gets its adapter before the tab layout binds to it, so the tabs attach to a
        // pager whose pages already exist.
        requireView().findViewById<ViewPager>(R.id.viewpager).let {
            setupViewPager(it)
        }
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager), titles)
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory = SleepModelFactory.getInstance(requireActivity().application)!!
    override fun getViewModelClass(): Class<SleepViewModel> = SleepViewModel::class.java
    override fun getPreferredPadding(): Int = 0
    override fun getLayoutId(): Int = R.layout.fragment_main_sleep


    private fun setupViewPager(viewPager: ViewPager) {
        // Despite the name, this is the list of page fragments, one per title in the same order.
        val adapter = ArrayList<Fragment>()
        for (i in titles.indices) {
            adapter.add(SleepListFragment.newInstance(titles[i]))
        }
        // childFragmentManager nests the pages under this fragment, so they follow its lifecycle
        // rather than the activity's.
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, adapter, titles)
    }

    override fun initListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
