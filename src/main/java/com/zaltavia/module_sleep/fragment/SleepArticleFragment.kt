/*
 * Shows a vertical list of sleep articles. initView sets up the RecyclerView's layout manager,
 * spacing decoration and adapter, then requests the article list over Retrofit. The observer hands
 * the response's items to the same adapter. The adapter starts with an empty list, so the list
 * stays blank until onNext runs. The factory and class overrides let the base MVVM fragment build
 * a SleepViewModel, which this screen does not otherwise use.
 */
package com.zaltavia.module_sleep.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.RetrofitManager1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.adapter.SleepArticleAdapter
import com.zaltavia.module_sleep.api.ApiService
import com.zaltavia.module_sleep.data.SleepArticleData
import com.zaltavia.module_sleep.decoration.SleepArticleItemDecoration
import com.zaltavia.module_sleep.mvvm.factory.SleepModelFactory
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils

/**
 * 睡眠文档
 */
class SleepArticleFragment : BaseMvvmFragment<ViewDataBinding, SleepViewModel>() {

    var apiService: ApiService? = null
    /**
     * The adapter is built once with an empty list when the fragment is constructed, and that same
     * instance is attached to the RecyclerView, so later setList calls show up in the view.
     */
    private var adapter = SleepArticleAdapter(ArrayList())
    private var sampleIds: ArrayList<String> = arrayListOf("1", "2", "3", "1", "2", "3", "1", "2", "3")

    companion object {

        @JvmStatic
        fun newInstance(): SleepArticleFragment {
            return SleepArticleFragment()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        val mLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = mLayoutManager
        // The 20 dp spacing is converted to pixels for the current screen density before it is
        // passed to the decoration.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SleepArticleItemDecoration(DensityUtils.dp2px(20F)))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter=adapter
        adapter.setOnItemClickListener { _, _, position ->
        }
        // A new ApiService proxy is created from the shared Retrofit instance each time initView
        // runs.
        apiService = RetrofitManager1.getInstance().getmRetrofit().create(ApiService::class.java)
        // The request passes through the scheduling transformer first and then the exception
        // transformer, before it reaches the BaseObserver subscriber.
        apiService!!.getSleepDiaryList("YOUR_APP_KEY", "YOUR_DEVICE_ID", "助眠文档", "30", "1", "YOUR_ARTICLE_SIGN", "", "")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<SleepArticleData?>() {
                    override fun onNext(t: SleepArticleData) {
                        showArticles(t!!)
                    }

                    fun showArticles(t: SleepArticleData) {
                        // setList replaces the adapter's whole contents with the response items,
                        // so a repeated request does not append duplicates.
                        adapter.setList(t.items)
                    }
                })
    }

    override fun initListeners() {
    }

    /**
     * The factory comes from a getInstance call on the application; the !! throws if that call
     * returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = SleepModelFactory.getInstance(requireActivity().application)!!
    override fun getViewModelClass(): Class<SleepViewModel> = SleepViewModel::class.java
    override fun getPreferredPadding(): Int = 0
    override fun getLayoutId(): Int = R.layout.fragment_article_sleep

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
