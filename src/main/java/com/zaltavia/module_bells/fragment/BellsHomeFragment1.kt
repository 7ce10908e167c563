/*
 * Holds two child fragments in a ViewPager and styles a pair of tab headers to match the selected
 * page. initView builds the pager, initListener wires the page-change listener and the tab clicks,
 * and initData initializes the OkGo client with the application. A tab click only moves the pager.
 * The header styling changes only in onPageSelected, so both paths end in the same highlight.
 */
package com.zaltavia.module_bells.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.OkGo
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

class BellsHomeFragment1 : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): BellsHomeFragment1 {
            return BellsHomeFragment1()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bells_fragment_home1
    }

    override fun initView() {
        val fragments = arrayListOf<Fragment>()
        fragments.add(BellsHomeJXFragment())
        fragments.add(BellsHomePHBFragment())
        // A limit equal to the page count, 2 here, keeps both child fragments alive while the user
        // swipes between them.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
        val pagerAdapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initData() {
        // OkGo is initialized with the application rather than the activity, so the client does
        // not hold a reference to this screen.
        val apiManager = OkGo.getInstance()
        apiManager.init(Utils.getApplication())
    }

    override fun initListener() {
        // Both arrays are indexed by pager position, so their order must match the order in which
        // fragments are added in initView.
        val tabs = arrayOf<TextView>(requireView().findViewById<TextView>(R.id.tvTab1), requireView().findViewById(R.id.tvTab2))
        val images = arrayOf<View>(requireView().findViewById<View>(R.id.img_tab1),requireView().findViewById<View>(R.id.img_tab2))
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<TextView>(R.id.tvTab1).setTextColor(activity!!.resources.getColor(R.color.gray))
                requireView().findViewById<TextView>(R.id.tvTab2).setTextColor(activity!!.resources.getColor(R.color.gray))
                // Every tab is first reset to gray, regular and no indicator, so only the selected
                // one remains highlighted.
                for (i in tabs.indices) {
                    tabs[i].setTextColor(activity!!.resources.getColor(R.color.gray))
                    tabs[i].typeface = Typeface.DEFAULT
                    images[i].setVisibility(View.INVISIBLE)
                }
                // For position 1, img_tab2 becomes visible and tvTab2 turns white and bold.
                images[position].setVisibility(View.VISIBLE)
                tabs[position].setTextColor(ResUtils.getColor(R.color.white))
                tabs[position].typeface = Typeface.DEFAULT_BOLD
            }
        })

        // 切换
        requireView().findViewById<LinearLayout>(R.id.tab_1).setOnClickListener {
            // onPageSelected restyles the headers when the page actually changes. The listener is
            // not called for the page shown at start, so the first tab's initial look comes from
            // the layout.
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }

        // 切换
        requireView().findViewById<LinearLayout>(R.id.tab_2).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }
    }

    override fun observeData() {
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
