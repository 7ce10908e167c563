/*
 * Shows a refreshable, paged list of income or expense records, chosen by a string argument.
 * initRecyclerView reads the argument, copies it to the view model's recordType and attaches the
 * adapter from createAdapter. refreshData resets the view model's page to 1, then loads income
 * records when the argument is "1" and expense records otherwise. Both LiveData streams pass their
 * records and hasNext flag to the base class's setData, so the paging counter lives in the view
 * model.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IncomeAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel
import com.zaltavia.utils.DensityUtils

class RecordListFragment : BaseMvvmRefreshFragment<ViewDataBinding, RecordListViewModel>() {
    override fun getHeaderLayoutId(): Int {
        return 0
    }

    /**
     * Null when the fragment has no arguments, which refreshData treats as the expense case.
     */
    private var categoryId: String? = null
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.create(requireActivity().application)!!
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh)
    }

    override fun getViewModelClass(): Class<RecordListViewModel> {
        return RecordListViewModel::class.java as Class<RecordListViewModel>
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return IncomeAdapter(ArrayList())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recod_list
    }

    override fun initRecyclerView() {
        categoryId = arguments?.getString(CID)
        viewModel?.recordType = categoryId
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager =
            LinearLayoutManager(activity)
        // Adds item spacing through IncomeItemDecoration, with 15 dp converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            IncomeItemDecoration(
                DensityUtils.dp2px(15f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
    }

    override fun refreshData() {
        // onVisibilityChanged here only runs the base implementation.
        onVisibilityChanged(true)

        viewModel.page = 1
        // Only the exact string "1" selects income; any other value, including null, loads
        // expenses.
        if (categoryId == "1") {
            viewModel?.loadIncomeRecords()
        } else {
            viewModel?.loadExpenseRecords()
        }
    }

    override fun observeViewModel() {
        viewModel?.incomeLiveData?.observe(this, Observer {
            Log.e("data", it.busData.toString())
            // Both streams render through setData, so the rows show whichever list emitted last.
            setData(it.busData, it.hasNext)
        })
        viewModel?.expenseLiveData?.observe(this, Observer {
            Log.e("data", it.busData.toString())
            setData(it.busData, it.hasNext)
        })
    }

    override fun onVisibilityChanged(isVisible: Boolean?) {
        super.onVisibilityChanged(isVisible)

    }


    /**
     * Turns on pull-to-refresh in the base class; isLoadMoreEnabled below turns on load-more.
     */
    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val CID = "cid"


        /**
         * The cid is stored under CID and read back in initRecyclerView, where "1" later selects
         * income.
         */
        fun newInstance(cid: String): RecordListFragment {
            return RecordListFragment().apply {
                arguments = Bundle().apply {
                    putString(CID, cid)
                }
            }
        }

    }
}
