/*
 * Fragment that shows one category of shop items in a four-column grid. The adapter is built
 * together with the fragment and wired to HomeShoeItemClickListener, and initViews attaches it to
 * mRecylerview. loadData requests the list for the category id that newInstance stored under
 * "param". When the response arrives, it hides the loading view and shows the list.
 */
package com.zaltavia.module_micro_mall.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.api.OtherRetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_HomeShoeAdapter
import com.zaltavia.module_micro_mall.api.ShopApi
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import io.reactivex.Observable
import kotlinx.android.synthetic.main.micro_mall_fragment_home_list.*

/**
 * 首页鞋类
 */
class Micro_Mall_HomeShoeListFragment : LazyLoadFragment() {
    companion object {

        @JvmStatic
        fun newInstance(param: String): Micro_Mall_HomeShoeListFragment {
            // This is the only place that sets the "param" argument, which loadData requires
            // later.
            return Micro_Mall_HomeShoeListFragment().apply {
                val args = Bundle()
                args.putString("param", param)
                arguments = args
            }
        }
    }

    // Created empty so the grid can be attached before any data arrives. The click listener keeps
    // a reference to this same adapter.
    private val adapter: Micro_Mall_HomeShoeAdapter = Micro_Mall_HomeShoeAdapter(arrayListOf()).apply {
        setOnItemClickListener(HomeShoeItemClickListener(this))
    }


    override fun getLayoutId(): Int {
        return R.layout.micro_mall_fragment_home_list
    }

    override fun initViews() {
        mRecylerview.layoutManager = GridLayoutManager(activity, 4)
        // Sets 10 dp of spacing, converted to pixels, using the same column count, 4, as the
        // GridLayoutManager.
        mRecylerview.addItemDecoration(GridItemDecoration(4,DensityUtils.dp2px(10f)))
        mRecylerview.adapter = adapter
    }

    override fun loadData() {
        // The !! throws NullPointerException when there is no "param" argument, so create the
        // fragment through newInstance.
        requestShoeList(arguments?.getString("param")!!).subscribe(object : BaseObserver<RecommendShopData>() {
            override fun onNext(t: RecommendShopData) {
                view_init_loading.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE
                // setList replaces whatever items were shown before with the response's data.
                adapter.setList(t.data)
            }
        })
    }



    // Always requests from offset 0 with page_size 20. The result passes through RxAdapter's
    // scheduler and exception transformers before the caller subscribes.
    fun requestShoeList(cat_id: String): Observable<RecommendShopData> {

        return OtherRetrofitManager.getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getRecommendShopList(mutableMapOf<String, String>().apply {
                put("start","0")
                put("page_size","20")
                put("cat_id",cat_id)
                put("two_cat_id","0")
                put("data","null")
                put("terminal","1")
            })
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

}
