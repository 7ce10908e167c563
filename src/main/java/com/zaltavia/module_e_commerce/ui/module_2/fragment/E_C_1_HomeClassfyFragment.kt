/*
 * Shows one category's page: a header grid of its subcategories above a two-column grid of goods.
 * The category arrives through newInstance as a serialized argument and is read lazily as item
 * when the header is first built. initView sets up the layout, the spacing and the adapter, and
 * attaches the header. loadData asks the shared HomeViewModel for data, and observeViewModel
 * passes each delivered list to the refresh base class. Tapping a subcategory opens search with
 * its name, and tapping a goods item opens details with its id.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_HomeAdapter
import com.zaltavia.module_e_commerce.adapter.E_C_ClassfyHomeAdapter
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.utils.GridItemDecoration
import com.zaltavia.utils.DensityUtils
import kotlinx.android.synthetic.main.e_commerce_1_fragment_home_classfy.*

/**
 * 首页分类fragment
 *
 */
class E_C_1_HomeClassfyFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    // It is public and is both the RecyclerView's adapter and the one createAdapter returns to the
    // refresh base class, so both work on the same list.
    val goodsAdapter = E_C_1_HomeAdapter(mutableListOf())

    // The cast has no null check, so the fragment must be created through newInstance or the first
    // read throws.
    private val item by lazy { arguments?.getSerializable("param") as E_C_ClassfyData }

    companion object {
        @JvmStatic
        fun newInstance(param: E_C_ClassfyData) =
            E_C_1_HomeClassfyFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param", param)
                }
            }
    }

    override fun getLayoutId() = R.layout.e_commerce_1_fragment_home_classfy


    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The double bang makes a null factory fail here at once.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {
        // Two spans match the 2 passed to GridItemDecoration below, so change them together.
        mRecyclerView.layoutManager = GridLayoutManager(activity!!, 2)
        mRecyclerView.addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(16f), true
            )
        )
        mRecyclerView.adapter = goodsAdapter
        // Reading headerView here runs its lazy block, which inflates against mRecyclerView, so
        // this line must stay after the RecyclerView is configured.
        goodsAdapter.setHeaderView(headerView)

    }

    // The header is built once per fragment instance, and its five-column inner grid lists
    // item.subcategories, cast to a mutable list for the adapter.
    private val headerView by lazy {
        val rvHeaderView =    layoutInflater.inflate(R.layout.e_m_1_header_home_classfy, mRecyclerView as ViewGroup, false)
        val header_rv: RecyclerView =  rvHeaderView.findViewById<RecyclerView>(R.id.header_rv)
        header_rv.layoutManager = GridLayoutManager(activity!!, 5)
        val adapter = E_C_ClassfyHomeAdapter(item.subcategories as MutableList<E_C_ClassfyData.Subcategory>)
        rvHeaderView.findViewById<RecyclerView>(R.id.header_rv).adapter = adapter
        // The position is read back from adapter.data, so the subcategory name sent to search is
        // the one in the tapped cell.
        adapter.setOnItemClickListener { _, _, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity", adapter.data[position].subcname )
        }
        rvHeaderView
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun initListener() {
        // Position indexes goodsAdapter.data, the item list without the header row.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject(
                "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity",
                goodsAdapter.data[position].id
            )
        }

    }

    override fun observeViewModel() {
        viewModel.homeData.observe(this, Observer<E_C_HomeData> {
            // The second argument is true only when totalNum is above zero; for example, totalNum
            // 0 passes false along with the list as delivered.
            setData(it.list, it.totalNum > 0)
        })
    }

    override fun createRefreshLayout() = refview

    override fun createAdapter() = goodsAdapter

    override fun isLazyLoad() = true

    override fun isUseEventBus() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatusBarHeight(): Int {
        return 0
    }


}
