/*
 * Lists goods for the fixed keyword "母婴" in a refreshable, pageable list, backed by
 * SearchViewModel. initViews stores the keyword on the view model and connects the adapter.
 * loadData calls refreshData, and observeViewModel passes each homeData result to the base class's
 * setData. Tapping a goods item opens the details screen with that item's id.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_SearchAdapter
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel

/**
 * 母婴
 */
class E_C_1_InfantFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, SearchViewModel>() {
    /**
     * This adapter is returned by createAdapter, so the base class fills it through setData.
     */
    private var goodsAdapter =
        E_C_1_SearchAdapter(mutableListOf())

    override fun initViews() {
        // The keyword is stored on the view model instead of being passed to refreshData.
        viewModel.searchKeyword = "母婴"
        // No layout manager is set in this code.
        requireView().findViewById<RecyclerView>(R.id.rv_search).adapter = goodsAdapter
    }

    override fun loadData() {
        viewModel.refreshData()
    }

    override fun initListeners() {
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", (adapter.data[position] as E_C_HomeData.Item).id)
        }
    }

    override fun getLayoutId(): Int = R.layout.e_commerce_1_fragment_infant

    /**
     * HomeModelFactory also builds this SearchViewModel, and the !! throws if it returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.create(requireActivity().application)!!

    override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun observeViewModel() {
        viewModel.homeData.observe(this, Observer { homeData ->
            setData(homeData.list, homeData.totalNum > 1)
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        // The layout must contain a SmartRefreshLayout with id rfs_search.
        return requireView().findViewById(R.id.rfs_search)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return goodsAdapter
    }

    override fun isLoadMoreEnabled(): Boolean = true

    override fun getFirstPageIndex(): Int = 0

    companion object{
        @JvmStatic
        fun newInstance(): E_C_1_InfantFragment {
            return E_C_1_InfantFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
