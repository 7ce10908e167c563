/*
 * Shows a four-column grid of cities and opens a detail screen for the tapped one. initData asks
 * the view model to load the list. initViewObservable replaces the adapter's contents whenever the
 * city list LiveData emits. initListener passes the tapped result's id to
 * AreaCodeQueryDetailsActivity.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeAdapter
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_area_code_query.*

class AreaCodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun onBindLayout(): Int {

        return R.layout.activity_area_code_query
    }


    override fun initView() {

        mRecyclerView.layoutManager = GridLayoutManager(this, 4)

        // The decoration gets the same column count, 4, as the layout manager, plus a 10dp value
        // converted to pixels.
        mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))

        mRecyclerView.adapter = adapter
    }

    override fun onBindVariableId(): Int {

        return 0
    }

    override fun initData() {

        mViewModel.loadCityList()
    }

    override fun initListener() {

        // The lambda's adapter parameter shadows the field, so the field is reached through the
        // outer this to index its data.
        adapter.setOnItemClickListener { adapter, view, position ->

            RouterUtils.startActivityWithObject(
                this,
                AreaCodeQueryDetailsActivity::class.java,
                (this@AreaCodeQueryActivity.adapter.data[position] as CityData.Result).id
            )
        }
    }


    // Created at construction, so it already exists when initView attaches it and when the
    // listener and observer use it.
    val adapter =
        AreaCodeAdapter(mutableListOf())


    override fun onBindViewModelFactory(): ViewModelProvider.Factory {

        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {

        return HomeViewModel::class.java
    }

    override fun initViewObservable() {

        mViewModel.getCityList().observe(this,
            Observer<List<CityData.Result>> {
                adapter.setList(it)
            })
    }

}
