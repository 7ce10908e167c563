/*
 * Shows a paged task list in one RecyclerView, fed by one of three view-model lists chosen by an
 * integer type argument. initRecyclerView reads the type and attaches the shared adapter. Each
 * time the fragment becomes visible, onVisibilityChanged resets page to 1 and requests the first
 * page of the chosen list. Each list's observer replaces the adapter rows on page 1 or appends
 * them on later pages, signals load-more completion or end, then advances page, and its load-more
 * listener asks the same list for the current page. Tapping a row opens the web view route for
 * that task.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ZbTaskAdapter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import kotlin.jvm.JvmStatic

class MineZbStoreListFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getHeaderLayoutId(): Int {
        return 0
    }

    /**
     * Picks the list: 0 is the first, 1 the second and 2 the third; set from arguments in
     * initRecyclerView and read in onVisibilityChanged.
     */
    private var type = 0
    private val placeholders = arrayListOf("1", "1", "1", "1", "1", "1", "1", "1")
    /**
     * One adapter serves all three observers, so whichever LiveData emits replaces or extends the
     * same rows.
     */
    private var adapter = ZbTaskAdapter(ArrayList())
    /**
     * Next page to request, shared by all three lists; page 1 means the result replaces the rows.
     * Example: showing the fragment requests page 1, a non-empty result calls setList and makes
     * page 2, scrolling to the end requests page 2, and that result is appended and makes page 3.
     */
    var page = 1

    override fun initRecyclerView() {
        // Missing arguments, as from newInstance(), or a missing key yield 0.
        type = arguments?.getInt(PARAM) ?: 0
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_zb_store_list
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory returns null.
        return MineModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel.zbTaskList.observe(this, Observer {
            // With this off, load-more does not fire when the first page does not fill the screen.
            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            // The listener reads page when it fires, which is after the increment below, so it
            // requests the page following the last one received.
            adapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
                viewModel.loadZbTaskList(page)
            })
            // The tapped row is cast to ZbTaskListData.Data, and its task_no becomes the id query
            // parameter of the url passed to the web view route.
            adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url",
                    "http://task.example/tm?id=" + (adapter.data[position] as ZbTaskListData.Data).task_no + "&a=1")
                    .navigation()
            })

            // An empty result ends paging through loadMoreEnd and does not clear the rows, so on
            // page 1 the earlier rows stay shown.
            if (it.data.isNotEmpty()) {
                if (page == 1) {
                    adapter.setList(it.data)

                } else {
                    adapter.addData(it.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // Incremented even after loadMoreEnd(); onVisibilityChanged restarts at 1 when the
            // fragment is shown again.
            page++
        })
        // Same flow as above for the second list, loaded when type is 1; only the view-model call
        // differs.
        viewModel.zbTaskListSecond.observe(this, Observer {
            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            adapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
                viewModel.loadZbTaskListSecond(page)
            })
            adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url",
                    "http://task.example/tm?id=" + (adapter.data[position] as ZbTaskListData.Data).task_no + "&a=1")
                    .navigation()
            })

            if (it.data.isNotEmpty()) {
                if (page == 1) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        })
        // Same flow for the third list, loaded when type is 2.
        viewModel.zbTaskListThird.observe(this, Observer {
            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            adapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
                viewModel.loadZbTaskListThird(page)
            })
            adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url",
                    "http://task.example/tm?id=" + (adapter.data[position] as ZbTaskListData.Data).task_no + "&a=1")
                    .navigation()
            })

            if (it.data.isNotEmpty()) {
                if (page == 1) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        })
    }

    /**
     * Showing the fragment reloads from the first page, replacing the list; hiding it loads
     * nothing. A type other than 0, 1 or 2 loads nothing.
     */
    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        // Only false returns early, so a null argument is treated as shown.
        if (visible == false) return
        page = 1
        when (type) {
            0 -> {
                viewModel.loadZbTaskList(page)
            }
            1 -> {
                viewModel.loadZbTaskListSecond(page)
            }
            2 -> {
                viewModel.loadZbTaskListThird(page)
            }
        }
    }

    override fun refreshData() {

    }

    override fun onLoadError() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PARAM = "param"


        @JvmStatic
        fun newInstance(): MineZbStoreListFragment {
            return MineZbStoreListFragment().apply {
            }
        }

        @JvmStatic
        fun newInstanceWithParam(type: Int): MineZbStoreListFragment {
            val fragment = MineZbStoreListFragment()
            val bundle = Bundle()
            bundle.putInt(PARAM, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
