/*
 * Shows a paged task list in a RecyclerView wrapped by a SmartRefreshLayout. A pull-down refresh
 * (or an automatic one from initData or the "ZB_HOME_REFRESH_KEY" event) reloads page 1 and
 * replaces the adapter data. A pull-up runs a named task chain whose last step fetches the page
 * and appends it. Both paths share currentPage and raise it after each non-null response. Each
 * path also disables the other gesture until its response arrives, so a refresh cannot reset the
 * page while a load-more is in flight.
 */
package com.yj.zbsdk.module.aso.fragment

import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData
import com.yj.zbsdk.data.aso_home.AsoTaskInfo
import com.yj.zbsdk.module.zb.presenter.ZB_TaskPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.task.FetchTaskInfoStep
import com.yj.zbsdk.task.Task
import com.yj.zbsdk.task.TaskCompleteStep
import com.yj.zbsdk.task.TaskContext2
import com.yj.zbsdk.task.TaskListener
import com.yj.zbsdk.task.TaskRegistry
import com.yj.zbsdk.util.EventBus

/**
 * 任务大厅列表
 */
class ASO_TaskHomeListFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Built on first access, so the fragment must be attached then, or activity!! throws. A tap
     * casts the item to AsoTaskInfoData and opens its details with the ORDER source.
     */
    val adapter:ZB_TaskAllListAdapter by lazy {
        val adapter = ZB_TaskAllListAdapter(activity!!, arrayListOf())
        adapter.listener = (object :ZB_TaskAllListAdapter.OnItemClickListener2{
            override fun <T> onItemClick(item: T, position: Int) {
                SDKManager.get().loadAsoHomeTaskDetails((item as AsoTaskInfoData).id,TaskSource.ORDER.source)

            }
        })
        adapter
    }

    val presenter: ZB_TaskPresenter by lazy {
        ZB_TaskPresenter(activity!!)
    }

    /**
     * Holds the next page to request: a refresh of page 1 leaves it at 2, so the next load-more
     * asks for page 2.
     */
    var currentPage = 1

    interface OnPageSelectListener {
        fun  onPageChanged(type:Int)
    }

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(): ASO_TaskHomeListFragment {
            return ASO_TaskHomeListFragment()
        }

    }

    /**
     * Only a source of exactly 1 gives the first unit; any other value, such as 0 or 2, gives the
     * second.
     */
    fun getUnitName(source: Int):String{

        return if(source == 1){
            "金币"
        }else{
            "元"
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.aso_fragment_home_list
    }

    override fun initView() {

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
        // autoRefresh shows the header and calls onRefresh, which loads the first page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.autoRefresh()
    }

    override fun initListener() {
        // With auto load-more off, the next page is fetched only when the user pulls up.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setOnRefreshListener(this)

        registerRefreshEvent()

    }

    private fun registerRefreshEvent() {
        // Bound to this fragment so the observer goes away with it; each post triggers a full
        // reload from page 1.
        EventBus.getInstance().observe<String>("ZB_HOME_REFRESH_KEY", String()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.autoRefresh()
            }
            .bind(this)

    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    // loads the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Steps run in the order added, and the fetch is in the last one. That step returns true
        // at once, and the list is updated later in the callback.
        val task = TaskRegistry.createNamedTask("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(FetchTaskInfoStep())
            .addStep(TaskCompleteStep())
            .addStep(object : Task<Boolean, Boolean>() {
                override fun executeStep(
                    arg: Boolean?,
                    state: Boolean?,
                    context: TaskContext2<*>?,
                    listener: TaskListener<Boolean, Boolean>?
                ): Boolean {

                    // Refresh stays off until the response arrives, because a refresh would reset
                    // currentPage and replace the list mid-load.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableRefresh(false)
                    SDKManager.get().loadAsoTaskList(currentPage,"", object : SDKManager.AsoTaskListener {
                        override fun onAsoTaskLoaded(data: AsoTaskInfo?) {

                            if (data == null) {
                                // On a null response currentPage is not advanced, so the next pull
                                // retries the same page.
                                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMore(false)
                            }else{
                                adapter.addData(data.zbTaskInfoData.toMutableList())

                                // For example, with currentPage 2 of totalPage 3 more data
                                // remains, while 3 of 3 shows the no-more-data footer.
                                if (data.currentPage < data.totalPage) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMore(true)
                                } else {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMoreWithNoMoreData()
                                }
                                currentPage++
                            }

                            // Runs for both null and non-null data, so refresh is always
                            // re-enabled.
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableRefresh(true)
                        }

                    })

                    return true
                }
            })
            .build()
        task.start()
    }

    // reloads from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1


        // Load-more is blocked until this response arrives so it cannot append a page from the old
        // list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(false)
        SDKManager.get().loadAsoTaskList(currentPage,"", object : SDKManager.AsoTaskListener {
            override fun onAsoTaskLoaded(data: AsoTaskInfo?) {

                    if (data != null) {

                        adapter.replaceData(data.zbTaskInfoData.toMutableList())

                        // A single-page result (1 of 1) marks no more data right away.
                        if (data.currentPage >= data.totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMoreWithNoMoreData()
                        }
                        currentPage++

                    }

                // Both calls run even when data is null, so the header always closes and load-more
                // comes back.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishRefresh()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
