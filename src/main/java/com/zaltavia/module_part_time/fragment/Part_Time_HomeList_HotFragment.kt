/*
 * Shows one tab of a refreshable list screen backed by HomeViewModel. Construction installs a
 * Part_Time_HomeHotAdapter, and initView attaches it to the RecyclerView and gives the view model
 * a fixed type string. initDbLoading copies a database file on a new thread, then calls loadData
 * on the main thread. The list observed in observeData goes to the inherited setData, and a tapped
 * row is sent to a details route as an object.
 */
package com.zaltavia.module_part_time.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.adapter.Part_Time_HomeHotAdapter
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_part_time.utils.DatabaseCopier
import kotlinx.android.synthetic.main.part_time_fragment_home_list.*

class Part_Time_HomeList_HotFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object HotFragmentFactory {
        @JvmStatic
        fun newInstance(id: String): Part_Time_HomeList_HotFragment = Part_Time_HomeList_HotFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }

    // Runs at construction, before any lifecycle callback, so initView, initListener and
    // createAdapter all see this same adapter, which starts with an empty list.
    init { adapter = Part_Time_HomeHotAdapter(arrayListOf()) }

    fun listAdapter(): Part_Time_HomeHotAdapter {
        // The cast matches the type assigned in init, which lets the click handler read data as
        // this adapter's rows.
        return adapter as Part_Time_HomeHotAdapter
    }

    override fun initView() {
        mRecycleView.adapter = adapter

        // A fixed type string for this tab; the sibling list fragments pass different strings to
        // the same view model.
        viewModel.setType("\u8d44\u8baf")
    }

    // Copies the bundled database off the main thread, then loads the list.
    @SuppressLint("CheckResult")
    override fun initDbLoading() {
        val observable = Observable.create(object : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                // Runs on the thread chosen by subscribeOn. Only after it returns is true emitted,
                // so loadData never starts before the copy call finishes.
                DatabaseCopier.copyDatabase("taojianzhi_data.db")
                emitter.onNext(true)
            }
        })
        // newThread gives the copy a fresh thread, and observeOn moves the callback to the main
        // thread, where the view model is then asked to load.
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { success ->
                if (success) {
                    viewModel.loadData()
                }
            }
    }

    override fun initListener() {
        // position indexes the adapter's current data, so the object routed is the row that was
        // tapped.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity", listAdapter().data[position])
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.part_time_fragment_home_list
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeData() {
        // The fragment is the lifecycle owner, so LiveData stops delivering once the fragment is
        // destroyed.
        viewModel.getTaoJianZhiList().observe(this, Observer {
            // The second argument is whether the list has rows: an empty list passes false, and a
            // list of 3 passes true.
            setData(it, it.size > 0)
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        // rfs_root comes from the synthetic import of part_time_fragment_home_list, the same
        // layout getLayoutId returns.
        return rfs_root
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    // Paging for this list starts at index 0 rather than 1.
    override fun getStartPage(): Int {
        return 0
    }
}
