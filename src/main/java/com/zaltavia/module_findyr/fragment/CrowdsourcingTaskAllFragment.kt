/*
 * Shares its paging state with HomeViewModel. initView stores the tab's group code in categoryId,
 * the channel dialog stores the chosen types in jsonArray, and refresh asks for page 1. Every
 * result arrives through zqlSearchData. The observer replaces the list when page is 1 and appends
 * otherwise. It advances page only when hasNext is true, so loadMoreData asks for the page after
 * the last one shown.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.adapter.CrowdsourcingAdapter
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.widget.AllChannelDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import org.json.JSONArray
import per.goweii.anylayer.Layer

/**
 * One tab of the crowd-sourcing home: the task hall filtered by the tab's group code (param), the
 * chosen task types (channel list) and the search keyword of CrowdsourcingMainTaskFragment, 30 a
 * page with load-more. A task opens its detail page.
 */
class CrowdsourcingTaskAllFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    val adapter = CrowdsourcingAdapter(arrayListOf())
    private val channelDialog by lazy { AllChannelDialog() }

    override fun getLayoutId(): Int = R.layout.findyr_fragment_crowdsourcing_all

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {
        // Without the param argument the tab uses group code "0"; newInstance always sets it.
        viewModel.categoryId = arguments?.getString("param") ?: "0"
        val list = requireView().findViewById<RecyclerView>(R.id.mRecylerview)!!
        list.layoutManager = GridLayoutManager(activity, 2)
        list.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        list.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        // Load-more does not fire while the first page leaves the grid unfilled, so a short list
        // asks for nothing more.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // The listener only calls loadMoreData; the page requested is the one the observer
        // advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMoreData() }
        adapter.setOnItemClickListener { _, _, position ->
            val sign = MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key)
            // The detail link carries the sale id, the user id, an MD5 sign over
            // "saleId-userId&key" built from ConfigManager and TokenManager, and the tapped
            // record's id.
            val url = "https://www.yapinweb.xyz/task/api/detail?saleId=" + ConfigManager.zql_saleId +
                "&pid=" + TokenManager.getUseID() + "&sign=" + sign + "&id=" + adapter.data[position].id
            val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("title", "title")
                putString("url", url)
            })
            startActivity(intent)
        }
    }

    override fun initListener() {
        val channel = requireView().findViewById<TextView>(R.id.tv_channel)!!
        channel.setOnClickListener {
            channelDialog.show(channel, object : AllChannelDialog.OnClick {
                override fun onclick(selectedPositions: JSONArray?) {
                    // An empty selection is stored as null, so a dialog with nothing chosen means
                    // no type filter at all.
                    viewModel.jsonArray = if (selectedPositions == null || selectedPositions.length() == 0) null else selectedPositions
                    refresh()
                }
            }, object : Layer.OnDismissListener {
                override fun onDismissing(layer: Layer) {}
                override fun onDismissed(layer: Layer) {}
            })
        }
        requireView().findViewById<TextView>(R.id.btn_retry)!!.setOnClickListener { refresh() }
    }

    override fun observeLiveData() {
        viewModel.zqlSearchData.observe(this, Observer { data ->
            val view = view ?: return@Observer
            // The view model's page tells which request this result answers: 1 replaces the list,
            // and anything higher appends.
            if (viewModel.page == 1) adapter.setList(data.records) else adapter.addData(data.records)
            if (data.hasNext) {
                // page moves only while hasNext is true. For example, after page 3 with more to
                // come, the next load-more asks for page 4.
                viewModel.page++
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            // The empty view reflects the whole list, not just this page, and any result that
            // arrives hides the retry button.
            view.findViewById<TextView>(R.id.tv_empty)!!.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.btn_retry)!!.visibility = View.GONE
        })
    }

    override fun loadData() {
        refresh()
    }

    /** Reloads from page 1 with the current keyword and filters. */
    fun refresh() {
        // Calls made before the view exists are dropped, since the list they would fill is not
        // there yet.
        if (view == null) return
        viewModel.refreshData()
    }

    companion object {
        @JvmStatic
        fun newInstance(param: String): CrowdsourcingTaskAllFragment {
            val fragment = CrowdsourcingTaskAllFragment()
            // The group code travels in the arguments, so it survives the fragment being
            // recreated.
            fragment.arguments = Bundle().apply { putString("param", param) }
            return fragment
        }
    }
}
