/*
 * Shows the tab of question rows on a refreshable list backed by HomeViewModel, with a
 * Part_Time_HomeQ_A_Adapter installed at construction. Like its siblings, it sets a fixed type
 * string in initView and copies the database on a new thread before calling loadData on the main
 * thread. Unlike them, it observes getQuestionList, always passes false to setData and turns on
 * load-more. Taps open Part_Time_Q_A_DetailsActivity with the tapped row.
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
import com.zaltavia.module_part_time.adapter.Part_Time_HomeQ_A_Adapter
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_part_time.utils.DatabaseCopier
import kotlinx.android.synthetic.main.part_time_fragment_home_list.*

class Part_Time_HomeList_Q_AFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object QaFragmentFactory {
        @JvmStatic
        fun newInstance(id: String): Part_Time_HomeList_Q_AFragment = Part_Time_HomeList_Q_AFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }

    // Set in the constructor, so initView, initListener and createAdapter work on the same
    // adapter, which begins with an empty list.
    init { adapter = Part_Time_HomeQ_A_Adapter(arrayListOf()) }

    fun listAdapter(): Part_Time_HomeQ_A_Adapter {
        // The downcast holds because init assigned this type; it gives typed access to data for
        // routing.
        return adapter as Part_Time_HomeQ_A_Adapter
    }

    override fun initView() {
        mRecycleView.adapter = adapter

        // A fixed type string handed to the shared view model for this tab.
        viewModel.setType("\u95ee\u7b54")
    }

    // Copies the bundled database off the main thread, then loads the list.
    @SuppressLint("CheckResult")
    override fun initDbLoading() {
        val observable = Observable.create(object : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                // Copies synchronously on the subscribe thread, and true is emitted only after it
                // returns, so loadData follows a finished copy.
                DatabaseCopier.copyDatabase("taojianzhi_data.db")
                emitter.onNext(true)
            }
        })
        // Rx moves the copy onto a new thread and the callback back to the main thread before
        // loadData runs.
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { success ->
                if (success) {
                    viewModel.loadData()
                }
            }
    }

    override fun initListener() {
        // Unlike the other two list fragments, this one routes to the Q_A details activity,
        // passing the row at the tapped position.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", listAdapter().data[position])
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
        // Reads the question list rather than getTaoJianZhiList, which the other two fragments
        // observe.
        viewModel.getQuestionList().observe(this, Observer {
            // The flag is fixed at false, whatever the list size, while the sibling fragments
            // derive it from the row count.
            setData(it, false)
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        // The refresh layout from part_time_fragment_home_list, which getLayoutId also returns.
        return rfs_root
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun getStartPage(): Int {
        // Pages are counted from 0.
        return 0
    }

    // Of the three list fragments, only this one overrides isLoadMoreEnabled to return true.
    override fun isLoadMoreEnabled(): Boolean = true
}
