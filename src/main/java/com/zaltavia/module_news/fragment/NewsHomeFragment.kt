/*
 * Hosts the news home screen, which is a ViewPager under a tab strip whose pages come from the
 * channel list that HomeViewModel delivers. loadData asks the view model for channels.
 * observeViewModel rebuilds the titles, ids, pager adapter and tabs each time a list arrives. The
 * more button opens AllChannelDialog, whose adapter is filled from that same list, and a click in
 * the dialog moves the pager to the chosen position.
 */
package com.zaltavia.module_news.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_news.R
import com.zaltavia.module_news.mvvm.factory.HomeModelFactory
import com.zaltavia.module_news.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_news.widget.AllChannelDialog
import kotlinx.android.synthetic.main.news_fragment_home.*

class NewsHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Kept parallel to channelIds, so index i of each array holds the title and the id of the same
    // channel. Both arrays feed the pager adapter and the tab strip.
    private var pageTitles : Array<String> = arrayOf()
    private var channelIds : Array<String> = arrayOf()


    companion object {
        @JvmStatic
        fun newInstance(): NewsHomeFragment {
            return NewsHomeFragment()
        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(
            requireActivity().application
        )!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun getLayoutId(): Int {
        return R.layout.news_fragment_home
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun initListener() {
        btnMore.setOnClickListener {

            AllChannelDialog.show(requireActivity(), object : AllChannelDialog.OnClick {
                override fun onclick(postion: Int) {
                    // Dialog positions match pager pages because both come from the same channel
                    // list in the same order.
                    viewpager.setCurrentItem(postion, true)
                }
            })
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

    }

    override fun observeViewModel() {
        viewModel.channels().observe(this, Observer {
            // Marks the first channel as selected before the list is handed to the dialog adapter.
            it[0].isSlect = true
            pageTitles = arrayOf(); channelIds = arrayOf() // a re-delivered list must not add its tabs twice
            AllChannelDialog.mAdapter.setList(it)
            for(i in 0 until it.size){
                pageTitles += it[i].name
                channelIds += it[i].id
            }
            setupPager(viewpager)
            tabs.setViewPager(viewpager, pageTitles)
        })

    }
    private fun setupPager(pager: ViewPager) {
        // Builds one NewsHomeListFragment per channel id, so each page loads news for its own
        // channel. A new adapter replaces the old one on every delivery of the list.
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            ArrayList<Fragment>().apply {
                for (i in 0 until channelIds.size)
                    add(NewsHomeListFragment.newInstanceWithParam(channelIds[i]))
            },
            pageTitles
        )
        pager.adapter = adapter
    }

}
