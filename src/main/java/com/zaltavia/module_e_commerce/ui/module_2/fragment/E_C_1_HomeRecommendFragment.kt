/*
 * Shows recommended goods in a two-column grid under a header of shortcut entries, inside a
 * refreshable, pageable list run by BaseMvvmRefreshFragment. loadData asks HomeViewModel to
 * refresh, and observeViewModel passes each homeData list to the base class's setData. The base
 * class gets its refresh layout and adapter from createRefreshLayout and createAdapter, with both
 * refresh and load-more turned on and pages counted from 0. The header is inflated once, added to
 * the adapter in initViews and given its click listeners in initListeners. Header taps open a web
 * page with a title, or the search screen with a keyword, and goods taps open the details screen
 * with the item's id.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_HomeAdapter
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.utils.GridItemDecoration
import com.zaltavia.utils.DensityUtils

/**
 * 首页推荐
 */
class E_C_1_HomeRecommendFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * The same instance is returned by createAdapter, so rows that the base class sets through
     * setData end up in this adapter. It starts with an empty list.
     */
    val goodsAdapter =
        E_C_1_HomeAdapter(mutableListOf())

    /**
     * Because it is lazy, initViews and initListeners use the same inflated View, so the listeners
     * land on the header that is shown. It calls requireView, which throws if it is first read
     * before the fragment's view exists.
     */
    private val headerView: View by lazy {
        // 以RecyclerView为父布局生成布局参数，但不添加到其中
        layoutInflater.inflate(
            R.layout.e_m_1_header_home_recommend,
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView) as ViewGroup,
            false
        )
    }

    override fun initViews() {
        // Two spans, so each goods item fills one of two columns.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity!!,2)
        // DensityUtils.dp2px converts the 16 dp spacing into pixels for the current screen before
        // it is passed to the two-column decoration.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(16f),true))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = goodsAdapter
        goodsAdapter.setHeaderView(headerView)
    }

    override fun loadData() {
        viewModel.refreshData()
    }

    override fun initListeners() {
        // The safe call means a header layout without this id just gets no listener and does not
        // crash.
        headerView.findViewById<View>(R.id.iv_banner)?.setOnClickListener {
            // Each web entry passes the page title and the page address, whose query carries an
            // app_key parameter.
            E_CommerceWebActivity.launcher.launch(activity!!, "聚划算", "http://jingpage.com/#/double?app_key=YOUR_DOUBLE_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_1)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "9.9包邮", "http://jingpage.com/#/nineMail?app_key=YOUR_NINE_MAIL_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_2)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "1元购", "http://jingpage.com/#/tmallOne?app_key=YOUR_TMALL_ONE_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_3)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "聚划算", "http://jingpage.com/#/double?app_key=YOUR_DOUBLE_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_4)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "实时疯抢", "http://jingpage.com/#/fqb?app_key=YOUR_FQB_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_5)?.setOnClickListener {
            // Unlike the other entries, this one goes through the router to the search screen and
            // hands it the keyword as the object.
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceSearchActivity", "运动鞋")
        }
        headerView.findViewById<TextView>(R.id.btn_6)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "咚咚抢", "http://jingpage.com/#/ddq?app_key=YOUR_DDQ_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_7)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "高佣精选", "http://jingpage.com/#/productSpa?app_key=YOUR_PRODUCT_SPA_APP_KEY")
        }
        headerView.findViewById<TextView>(R.id.btn_8)?.setOnClickListener {
            E_CommerceWebActivity.launcher.launch(activity!!, "线报中心", "http://jingpage.com/#/tipOff?app_key=YOUR_TIP_OFF_APP_KEY")
        }
        // Each element of adapter.data must be an E_C_HomeData.Item, because the cast throws on
        // any other type. Only the item's id is passed to the details route.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", (adapter.data[position] as E_C_HomeData.Item).id)

        }
    }

    override fun getLayoutId(): Int = R.layout.e_commerce_1_fragment_home_recommend

    /**
     * The !! throws if HomeModelFactory.create returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.create(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed. The second
        // argument is true whenever totalNum is at least 1: totalNum 0 gives false and totalNum 5
        // gives true.
        viewModel.homeData.observe(this, Observer { homeData ->
            setData(homeData.list, homeData.totalNum > 0)
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        // The layout must contain a SmartRefreshLayout with id refview.
        return requireView().findViewById(R.id.refview)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return goodsAdapter
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean = true

    /**
     * Paging starts at index 0, not 1.
     */
    override fun getFirstPageIndex(): Int = 0

    companion object{
        @JvmStatic
        fun newInstance(): E_C_1_HomeRecommendFragment {
            return E_C_1_HomeRecommendFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
