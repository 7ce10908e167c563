/*
 * Hosts a ViewPager with one HomeListFragment1 page per entry in titles, each built with the
 * matching channel id, and binds a tab strip to that pager. initView first initializes OkGo with
 * the application, then builds the pages, then attaches the tabs. A "more" button opens
 * AllChannelDialog1 and jumps to the page index it reports. Four buttons open
 * RecommendDetails1Activity with the indexes 0 to 3.
 */
package com.zaltavia.module_bells.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.OkGo
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.RecommendDetails1Activity
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bells.widget.AllChannelDialog1
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.bells_fragment_home_classfy1.*

class BellsHomeClassfyFragment1 : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance(): BellsHomeClassfyFragment1 {
            return BellsHomeClassfyFragment1()
        }
    }
    // Parallel to channelIds, and its size sets the number of pages and tabs.
    private var titles = arrayOf("", "", "", "", "")
    private var channelIds = arrayOf("0", "2", "6", "112", "20")

    override fun getLayoutId(): Int {
        return R.layout.bells_fragment_home_classfy1
    }

    override fun initView() {
        OkGo.getInstance().init(Utils.getApplication());
        setupViewPager(viewpager)
        // Bound only after setupViewPager, so the pager already has its adapter when the tabs
        // attach.
        tabs.setViewPager(viewpager, titles);
    }
    override fun bindClickListeners() {
    btnMore.setOnClickListener {
            AllChannelDialog1.show(requireActivity(), object : AllChannelDialog1.OnClick{
                // The dialog's position is used directly as the page index, with a smooth scroll.
                override fun onclick(postion: Int) {

                    viewpager.setCurrentItem(postion, true)

                }
            })
        }
    mbtnClassfy1.setOnClickListener {
            RouterUtils.startActivityWithObject(activity,RecommendDetails1Activity::class.java,0);
        }

        mbtnClassfy2.setOnClickListener {
            RouterUtils.startActivityWithObject(activity,RecommendDetails1Activity::class.java,1);
        }

        mbtnClassfy3.setOnClickListener {
            RouterUtils.startActivityWithObject(activity,RecommendDetails1Activity::class.java,2);
        }

        mbtnClassfy4.setOnClickListener {
            RouterUtils.startActivityWithObject(activity,RecommendDetails1Activity::class.java,3);
        }
    }

    override fun initData() {

    }

    override fun getTitleBarHeight(): Int {
        return 0
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val fragments: MutableList<HomeListFragment1> = ArrayList()
        for (i in titles.indices) {
            fragments.add(HomeListFragment1.newInstance(channelIds[i]))
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles);
        viewPager.adapter = adapter
        // A limit equal to the page count (5 here) keeps every page alive rather than destroying
        // it when the user swipes away.
        viewPager.offscreenPageLimit = fragments.size
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory .getInstance(
                requireActivity().application
        )!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
