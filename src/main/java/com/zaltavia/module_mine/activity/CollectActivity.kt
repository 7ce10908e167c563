/*
 * Shows the user's collected items in a two-column staggered grid with pull-to-refresh. The
 * adapter and item decoration come from a CollectProvider injected by ARouter, while the data
 * comes from CollectViewModel. initData asks the view model to refresh, and the categoryEvent
 * observer replaces the adapter's list, ends the refresh animation and hides loading. An EventBus
 * message with code 1003 starts another refresh, which lets other screens make this list reload.
 */
package com.zaltavia.module_mine.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.frame.common.provider.CollectProvider
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

@Route(path = "/moduleMine/CollectActivity", name = "收藏页面")
class CollectActivity : BaseMvvmRefreshActivity<ViewDataBinding, CollectViewModel>() {

    /**
     * This must be injected before createAdapter and initView run. If it is null, createAdapter
     * returns null and initView throws.
     */
    @Autowired(name = "/moduleCaipu/HomeFragment")
    @JvmField
    var provider: CollectProvider? = null

    override fun bindLayout(): Int {
        return R.layout.activity_collect
    }

    override fun viewModelClass(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun viewModelFactory(): ViewModelProvider.Factory {
        // Throws at once if the shared factory is unavailable, instead of building a view model
        // without it.
        return MineModelFactory.getInstance(application) ?: throw NullPointerException()
    }

    override fun refreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refview)
    }

    override fun activityCategory(): Int {
        return 0
    }

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        return provider?.getAdapter()
    }

    override fun initView() {
        // Two spans means items fill two vertical columns of uneven height.
        findViewById<RecyclerView>(R.id.recview).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recview).addItemDecoration(provider?.getItemDecoration() ?: throw NullPointerException())
        // mAdapter is the adapter the base class obtained from createAdapter.
        findViewById<RecyclerView>(R.id.recview).adapter = mAdapter
    }

    override fun initData() {
        mViewModel.refreshData()
    }

    override fun initListener() {
        // Item clicks are captured but do nothing.
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, _ -> })
    }

    override fun initViewObservable() {
        mViewModel.categoryEvent.observe(this, Observer<ArrayList<CategoryData.BusData>> { list ->
            mAdapter.setNewInstance(list)
            // The refresh animation is stopped only when data arrives. A refresh that never emits
            // leaves the spinner running.
            findViewById<SmartRefreshLayout>(R.id.refview).finishRefresh()
            hideLoading()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 1003 triggers a reload, and every other EventMessage code is ignored. The
        // handler runs on the main thread.
        if (event.code == 1003) {
            mViewModel.refreshData()
        }
    }

}
