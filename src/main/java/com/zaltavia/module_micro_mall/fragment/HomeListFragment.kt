/*
 * Shows the recommended-shop list. The adapter and its click handler are created with the
 * fragment, and initRecyclerView attaches them to the list. loadData fetches shops for category
 * "0" and swaps the loading view for the list when results arrive. The subscription is kept so
 * that onDestroyView can cancel it.
 */
package com.zaltavia.module_micro_mall.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.OtherRetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_HomeAdapter
import com.zaltavia.module_micro_mall.api.ShopApi
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.view.LoadingInitView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class HomeListFragment : LazyLoadFragment() {
    companion object {
        @JvmStatic
        fun newInstance(param: String) = HomeListFragment().apply {
            arguments = Bundle().apply {
                putString("param", param)
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.micro_mall_fragment_home_list

    private val adapter = Micro_Mall_HomeAdapter(mutableListOf<RecommendShopData.RecommendShop>())

    init {
        adapter.let {
            it.setOnItemClickListener(ItemClickListener(it))
        }
    }

    /**
     * Builds the recommend-shop form request: the first 50 entries from offset 0, the given
     * top-level category, second-level category "0", and the literal text "null" for the data
     * field. RxAdapter's two transformers are applied, the schedulers one first and then the
     * exception one.
     */
    fun getShopsByCategory(cat_id: String): Observable<RecommendShopData> {
        var map = mutableMapOf<String, String>()
        map["start"] = "0"
        map["page_size"] = "50"
        map["cat_id"] = cat_id
        map["two_cat_id"] = "0"
        map["data"] = "null"
        map["terminal"] =  "1"
        return  OtherRetrofitManager.getInstance().getmRetrofit().create(ShopApi::class.java).getRecommendShopList(
                map
        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager= LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter =adapter
    }

    /**
     * Set as soon as the request is subscribed, so it can be disposed even before any result
     * arrives.
     */
    private var disposable: Disposable? = null

    override fun loadData() {
        getShopsByCategory("0").doOnSubscribe { disposable = it }.subscribe(object :BaseObserver<RecommendShopData>(){
            override fun onNext(t: RecommendShopData) {
                requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility= View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility= View.VISIBLE
                adapter.setList(t.data)
            }
        })

    }

    override fun onDestroyView() {
        // Disposing first stops onNext from running after the view is gone, where requireView
        // would throw.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()

    }



}
