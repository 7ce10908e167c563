/*
 * Shows wallpaper channels as a swipeable tab strip. Status bar setup asks the view model to load
 * channels, and the observer on channelLiveData turns each emitted list into tab titles, one child
 * fragment per channel, and the channel dialog's list. titles and channelIds are filled together,
 * so index i in both describes the same channel and the same pager page. The more button opens
 * WallpaperChannelDialog and moves the pager to the picked position, which matches only because
 * the dialog gets the same filtered list.
 */
package com.zaltavia.module_wallpaper.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.dialog.WallpaperChannelDialog
import com.zaltavia.module_wallpaper.mvvm.factory.WallpaperModelFactory
import com.zaltavia.module_wallpaper.mvvm.viewmodel.WallpaperViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.MyImageView

class WallpaperFragment : BaseMvvmFragment<ViewDataBinding, WallpaperViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): WallpaperFragment {
            return WallpaperFragment()
        }
    }

    /**
     * Grows in step with channelIds in observeData, and setupPager reads both arrays by the same
     * index.
     */
    private var titles = arrayOf<String>()
    private var channelIds = arrayOf<String>()

    override fun initStatusBar() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // Channel loading starts here, so the list arrives later through the observer set up in
        // observeData.
        viewModel?.loadChannels()
    }

    override fun bindClickListeners() {
        requireView().findViewById<MyImageView>(R.id.btnMore).setOnClickListener {
            WallpaperChannelDialog.show(requireContext(), object : WallpaperChannelDialog.ChannelSelectListener {
                override fun onChannelSelected(position: Int) {
                    // position indexes the filtered list given to the dialog adapter, which is in
                    // the same order as the pager pages.
                    requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position, true)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The result is non-null asserted, so a null factory throws here.
        return WallpaperModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<WallpaperViewModel> {
        return WallpaperViewModel::class.java
    }

    override fun observeData() {
        viewModel.channelLiveData.observe(this, Observer<WallpaperChannelData> { data ->
            for (item in data.data) {
                // this channel is left out of the tabs
                if (item.name != "美女模特") {
                    titles += item.name
                    channelIds += item.id
                }
            }

            // Uses the same filter as the loop so dialog positions line up with tab positions; for
            // example, if the excluded channel is second of four, the dialog and the pager both
            // hold three entries in the same order.
            WallpaperChannelDialog.adapter.setList(data.data.filter { it.name != "美女模特" })

            val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)
            // setupPager runs first so the tab layout binds to a pager that already has its pages
            // and titles.
            setupPager(viewPager)
            requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).setViewPager(
                requireView().findViewById(R.id.viewpager), titles)
        })
    }

    private fun setupPager(viewPager: ViewPager) {
        val fragments = ArrayList<Fragment>()
        for (i in titles.indices) {
            fragments.add(WallpaperListFragment.newInstance(channelIds[i]))
        }

        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = adapter
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
