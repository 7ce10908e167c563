/*
 * Lists pet breed entries under two tabs and opens an item's article in a web page. The "obj" int
 * extra picks the starting tab, and later taps on btn_cat or btn_dog switch tabs through onClick.
 * Both paths call selectTab, which asks HomeViewModel for cat data (tab 0) or recommended data
 * (any other value). Both LiveData streams feed one shared adapter, which is created at
 * construction. Because of that, initListener and observeData can use the adapter before initData
 * attaches it to the RecyclerView.
 */
package com.zaltavia.module_pet

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.adapter.Pet_IllustratedHandbookAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

@Route(path = "/moduleCore_Pet/Pet_IllustratedHandbookActivity", name = "宠物图鉴")
class Pet_IllustratedHandbookActivity :
    BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_illustrated_handbook
    }

    /**
     * Only attaches the adapter. The list contents arrive through the observers set in
     * observeData.
     */
    override fun initData() {

        val mRecycleView = findViewById<RecyclerView>(R.id.mRecycleView)
        mRecycleView.adapter = adapter
    }

    val adapter = Pet_IllustratedHandbookAdapter(mutableListOf())
    override fun initView() {
        // Resets both tab labels to the unselected colour and hides both underlines, then
        // highlights only the chosen tab.
        findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#45597A"))
        findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#45597A"))
        findViewById<View>(R.id.view_car).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dog).visibility = View.INVISIBLE
        val index = intent.getIntExtra("obj", 0)
        // Only 0 selects the first tab. Any other value, such as 1 or 5, highlights the second tab
        // and loads the recommended list.
        if (index == 0) {
            findViewById<View>(R.id.view_car).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#2176FC"))
        } else {
            findViewById<View>(R.id.view_dog).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#2176FC"))
        }
        selectTab(index)
    }

    fun selectTab(position: Int) {
        when (position) {
            // Position 0 loads cats. Every other position falls through to loadRecommendCats.
            0 -> viewModel.loadCats()
            else -> viewModel.loadRecommendCats()
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The page title comes from the third element of the item's path, so path needs at
                // least three entries. The URL is the fixed article prefix plus the item's article
                // value.
                RouterUtils.openWebPage(
                    this@Pet_IllustratedHandbookActivity,
                    this@Pet_IllustratedHandbookActivity.adapter.data.get(position).path[2] as String?,
                    "http://webapp.petdict.com/embed/blog/" + this@Pet_IllustratedHandbookActivity.adapter.data.get(position).article
                )
            }
        })
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    override fun observeData() {
        // Both observers call setList on the same adapter, so whichever LiveData emits last
        // replaces the shown list.
        viewModel.catData.observe(this, Observer { adapter.setList(it) })
        viewModel.recommendCatData.observe(this, Observer { adapter.setList(it) })
    }


    override fun onClick(v: View?) {
        // The reset below runs for every click. A view other than btn_cat or btn_dog leaves both
        // tabs unhighlighted and loads nothing.
        super.onClick(v)
        findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#45597A"))
        findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#45597A"))
        findViewById<View>(R.id.view_car).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dog).visibility = View.INVISIBLE
        when (v?.id) {
            R.id.btn_cat -> {
                findViewById<View>(R.id.view_car).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#2176FC"))
                selectTab(0)

            }
            R.id.btn_dog -> {
                findViewById<View>(R.id.view_dog).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#2176FC"))
                selectTab(1)
            }
        }
    }
}
