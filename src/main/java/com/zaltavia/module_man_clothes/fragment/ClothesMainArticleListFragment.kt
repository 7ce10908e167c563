/*
 * Shows one category's articles as a list that grows as the user scrolls. initView reads the
 * category id from the arguments, lazyLoad fetches the first page, and the adapter's load-more
 * listener requests each later page. A response either replaces the list (page 1) or appends to
 * it, and then the shared page counter advances.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesMainListAdapter
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.ManClothesArticleListData
import com.zaltavia.module_man_clothes.decoration.ClothesMainItemDecoration
import com.zaltavia.utils.DensityUtils
import kotlinx.android.synthetic.main.fragment_main_article_list.*

class ClothesMainArticleListFragment : LazyLoadFragment() {

    // Read from the "param" argument in initView and sent as the first request argument, so it
    // needs to be set before loadArticles runs.
    var categoryId = 0
    var apiService: ManClothesApiService? = null

    private var adapter = ManClothesMainListAdapter(ArrayList())
    // The next page to request. It starts at 1 and goes up after every response, including empty
    // ones.
    var page = 1


    companion object Factory {
        @JvmStatic
        fun newInstance(): ClothesMainArticleListFragment {
            return ClothesMainArticleListFragment()
        }

        @JvmStatic
        fun newInstance(categoryId: Int): ClothesMainArticleListFragment {
            val fragment = ClothesMainArticleListFragment()
            val bundle = Bundle()
            bundle.putInt("param", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // With no arguments bundle, as from the no-argument newInstance, this throws. A bundle
        // without the key gives 0.
        categoryId = arguments?.getInt("param") ?: throw NullPointerException()
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.addItemDecoration(ClothesMainItemDecoration(DensityUtils.dp2px(20f)))
        mRecyclerView.adapter = adapter
        // A first page too short to fill the screen does not start a load-more by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadArticles()
        }
    }

    private fun loadArticles() {

        apiService = ApiManager.getInstance().retrofit.create(ManClothesApiService::class.java)
        apiService!!.getDressSchoolArticles(categoryId.toString(), page.toString(), "335", "android", "xiaomi")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesArticleListData>() {
                override fun onNext(t: ManClothesArticleListData) {
                    if (t.data.isNotEmpty()) {
                        // Example: the first response (page 1) replaces the list and page becomes
                        // 2. The next load-more asks for page 2 and appends it.
                        if (page == 1) {
                            adapter.setList(t.data)
                        } else {
                            adapter.addData(t.data)
                        }
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        // An empty page marks the end, so the adapter stops asking for more.
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    page++


                }
            })
    }

    override fun lazyLoad() {
        loadArticles()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_article_list
    }
}
