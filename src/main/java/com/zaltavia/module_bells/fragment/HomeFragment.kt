/*
 * Builds the home screen: a ViewPager of HomeListFragment pages, one per tab, with a tab strip
 * bound to it, plus shortcut buttons and a channel picker. initData first initializes OkGo with
 * the application, then creates the pages and attaches the tabs. The picker dialog reports a
 * position that becomes the current pager page. Each shortcut button opens BellsDetailsActivity
 * with a fixed index from 0 to 3.
 */
package com.zaltavia.module_bells.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.OkGo
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.BellsDetailsActivity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bells.widget.AllChannelDialog
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.bells_fragment_home.*
import kotlin.jvm.JvmStatic

class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun create(): HomeFragment {
            return HomeFragment()
        }

        /** Second name of create() (the provider's). */
        @JvmStatic
        fun getInstance(): HomeFragment = create()
    }

    /**
     * Tab labels. setupViewPager uses their count as the page count and passes them to the
     * fragment adapter, and initData passes them to the tab strip.
     */
    private var tabTitles = arrayOf("精选", "热歌", "DJ神曲", "经典老歌", "来电铃声")

    /**
     * Runs parallel to tabTitles: entry i is the channel id for page i, so the fourth tab gets
     * "112". setupViewPager indexes this array over tabTitles' range, so both arrays must stay the
     * same length.
     */
    private var tabChannelIds = arrayOf("0", "2", "6", "112", "20")

    override fun initObservers() {
    }

    override fun getBindingVariableId() = 0

    override fun initData() {
        // OkGo is initialized before setupViewPager creates any page.
        OkGo.getInstance().init(Utils.getApplication())
        setupViewPager(viewpager)
        tabs.setViewPager(viewpager, tabTitles)
    }

    override fun initListener() {
        btnMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AllChannelDialog.show(requireActivity(), object : AllChannelDialog.OnClick {
                    // ViewPager clamps a position outside the page range to the nearest page, and
                    // true animates the scroll.
                    override fun onclick(postion: Int) {
                        viewpager.setCurrentItem(postion, true)
                    }
                })
            }
        })
        btnMRTJ.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each shortcut passes its own index (0 here, 1 to 3 for the next three) as the
                // one object given to BellsDetailsActivity.
                RouterUtils.startActivityWithObject(requireActivity(), BellsDetailsActivity::class.java, 0)
            }
        })
        btnZRPM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.startActivityWithObject(requireActivity(), BellsDetailsActivity::class.java, 1)
            }
        })
        btnJXLG.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.startActivityWithObject(requireActivity(), BellsDetailsActivity::class.java, 2)
            }
        })
        btnXGSD.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.startActivityWithObject(requireActivity(), BellsDetailsActivity::class.java, 3)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.bells_fragment_home
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is bound.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val listFragment = arrayListOf<Fragment>()
        for (index in 0 until tabTitles.size) {
            listFragment.add(HomeListFragment.create(tabChannelIds[index]))
        }
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, listFragment, tabTitles)
        // With five pages, a limit of 5 keeps every page's fragment alive, so switching tabs does
        // not rebuild their views.
        viewPager.offscreenPageLimit = listFragment.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
