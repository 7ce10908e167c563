/*
 * Lists event areas. loadData asks HomeViewModel for them, and each list that eventPrefectures
 * emits replaces the adapter's contents. Tapping a row opens the web screen, titled with that
 * event's activityName and loading its activityLink.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_EventPrefectureAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity

//活动专区页面
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity", name = "电商活动页面1")
class E_Commerce_1_EventPrefectureActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId() = R.layout.e_commerce_1_layout_event_prefecture
    override fun getTitleResId(): Int = 0


    /**
     * The adapter starts empty so that initViews can attach it before the first emission arrives.
     */
    val prefectureAdapter = E_C_1_EventPrefectureAdapter(mutableListOf())


    override fun initViews() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = prefectureAdapter
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun loadData() {
        viewModel.loadEventPrefectures()
    }

    override fun observeViewModel() {
        // setList swaps in the whole list each time, so older rows are not kept.
        viewModel.eventPrefectures.observe(this, Observer {
            prefectureAdapter.setList(it)
        })
    }

    override fun setListeners() {

        // position indexes the adapter's current data, so the name and link always come from the
        // same row.
        prefectureAdapter.setOnItemClickListener { adapter, view, position ->
            E_CommerceWebActivity.start(
                this,
                prefectureAdapter.data[position].activityName,
                prefectureAdapter.data[position].activityLink
            )
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun isFullScreen(): Boolean = true

}
