/*
 * Shows the business-district list screen under a toolbar titled 商圈, on top of a base fragment
 * that handles the MVVM wiring and pull-to-refresh. The base class asks this fragment for its
 * layout, view model class and factory, refresh layout and adapter. One adapter instance is
 * created with the fragment and used in three places: it is returned from createAdapter, exposed
 * through listAdapter and attached to the RecyclerView in initView, so all three refer to the same
 * list.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_BusinessDistrictAdapter
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel

class Micro_Mall_BusinessDistrictFragment :BaseMvvmRefreshFragment<ViewDataBinding,HomeViewModel>(){

    /********************   点击事件   ********************/
    private class ItemClickListener private constructor() : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        }

        companion object {

            /**
             * This is the single shared instance, since the constructor is private. The adapter
             * field below registers this object.
             */
            val instance = ItemClickListener()
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(): Micro_Mall_BusinessDistrictFragment {
            return Micro_Mall_BusinessDistrictFragment()
        }
    }



    //获取Viewmodel实例
    override fun onBindViewModel(): Class<HomeViewModel> {
        //具体的MVVM中的VM实现类
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // Hands off to onLoadMoreRequest for the factory, so the fragment must already be attached
        // to an activity when the base class asks.
        return onLoadMoreRequest()
    }

    // five placeholder items until real data is loaded
    private val districtAdapter = Micro_Mall_BusinessDistrictAdapter(mutableListOf(Any(), Any(), Any(), Any(), Any())).apply {
        setOnItemClickListener(Micro_Mall_BusinessDistrictFragment.ItemClickListener.instance)
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        // requireView throws unless the fragment's view exists, so this only works once the layout
        // from onBindLayout is inflated. That layout must contain refview.
        return requireView().findViewById(R.id.refview)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return districtAdapter
    }

    fun listAdapter(): Micro_Mall_BusinessDistrictAdapter {
        return districtAdapter
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun initView() {
        // Attaches the same adapter object that createAdapter gives the base class, so refresh
        // handling and the visible list share data.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = districtAdapter
    }

    override fun initListener() {
    }

    override fun onBindLayout(): Int {
        return R.layout.micro_mall_activity_business_district
    }

     override fun initData() {}

    fun onLoadMoreRequest(): HomeModelFactory {
        // requireActivity throws if the fragment is detached, and the !! throws if getInstance
        // returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getToolbarTitle(): String {
       return "商圈"
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
