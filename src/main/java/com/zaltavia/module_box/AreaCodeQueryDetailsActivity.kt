/*
 * Lists, in a vertical list, the cities returned for one key. initData reads the key from the
 * launching intent and hands it to the view model's queryCities. initViewObservable copies each
 * emitted city details list into the adapter.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeDetailsAdapter
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.bean.CityBean
import kotlinx.android.synthetic.main.activity_area_code_query_details.*

class AreaCodeQueryDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun onBindLayout(): Int {

        return R.layout.activity_area_code_query_details
    }


    override fun initView() {

        mRecyclerView.layoutManager = LinearLayoutManager(this)

        mRecyclerView.adapter = adapter
    }

    override fun onBindVariableId(): Int {

        return 0
    }

    override fun initData() {

        // The intent must carry a String under the extra "obj"; a missing extra or a value of
        // another type makes the cast throw.
        mViewModel.queryCities(this@AreaCodeQueryDetailsActivity.intent.extras?.getSerializable("obj") as String)

    }


    var cityBeans: List<CityBean>? = null

    // Built at construction with an empty list, so initView can attach it before any results
    // arrive.
    val adapter =
        AreaCodeDetailsAdapter(mutableListOf())


    override fun onBindViewModelFactory(): ViewModelProvider.Factory {

        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {

        return HomeViewModel::class.java
    }

    override fun initViewObservable() {

        mViewModel.getCityDetails().observe(this, Observer<List<CityData.Result>> {

            adapter.setList(it)
        })
    }

}
