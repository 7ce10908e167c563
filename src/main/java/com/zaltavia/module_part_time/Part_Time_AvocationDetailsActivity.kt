/*
 * Details screen for a side-job listing, opened through its route path. The "obj" string extra
 * from the launching intent is read lazily on first access and then serves as both the toolbar
 * title and the key for choosing a layout. The view model comes from HomeModelFactory, but the
 * init hooks are empty, and the only behaviour wired up is the consult button, which opens
 * Part_Time_JoinWeActivity.
 */
package com.zaltavia.module_part_time

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel

@Route(path = "/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity", name = "淘兼职  首页副业详情")
class Part_Time_AvocationDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getTitleText(): String? {
        return listingTitle
    }

    // One listing title has its own details layout
    override fun getLayoutId(): Int {
        // This is an exact, case-sensitive match. A null title makes equals return false, so a
        // missing extra always gets the second layout.
        return if (listingTitle.equals("鲸骑19元服装",ignoreCase = false)){
            R.layout.activity_part_time_avocation_details
        }else{
            R.layout.activity_part_time_avocation_details1
        }
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // !! throws if the factory returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun enableToolbar(): Boolean {
        return true

    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initViewObservable() {
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * The title is read at most once, so a later change to the activity's intent is not seen by
     * the title or the layout choice.
     */
    private val titleLazy: Lazy<String?> = lazy(TitleLoader())

    val listingTitle: String?
        get() = titleLazy.value

    private inner class TitleLoader: () -> String? {
        override fun invoke(): String? {
            return readIntentObject()
        }

        fun readIntentObject(): String? {
            // Returns null when the launching intent has no "obj" extra.
            return getIntent().getStringExtra("obj")
        }
    }

    override fun initListener() {
        // Both candidate layouts must contain btn_consult. Otherwise the lookup yields null and
        // setting the listener throws.
        findViewById<TextView>(R.id.btn_consult).setOnClickListener {
            RouterUtils.startActivity(this, Part_Time_JoinWeActivity::class.java)
        }
    }

}
