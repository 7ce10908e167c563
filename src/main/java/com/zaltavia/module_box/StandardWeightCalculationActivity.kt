/*
 * Collects a gender choice plus height and weight text, asks HomeViewModel for a standard-weight
 * result, and shows that result when it arrives. The two gender buttons swap their backgrounds and
 * store the choice in gender. The query button checks gender, then height, then weight, and stops
 * with a toast at the first empty one. The result comes back through a separate subscription in
 * observeData, which fills the result views.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_standard_weight_calculation.*

class StandardWeightCalculationActivity : BaseMvvmActivity<ViewDataBinding?, HomeViewModel>() {
    // Stays empty until a gender button is clicked, and the query handler reads empty as no
    // selection.
    var gender: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_standard_weight_calculation
    }

    override fun bindClickListeners() {
        btnMan.setOnClickListener {
            btnMan.setBackgroundResource(R.drawable.box_bg_15dp_select)
            btnWoMan.setBackgroundResource(R.drawable.bg_15dp_white)
            gender = "男"
        }
        btnWoMan.setOnClickListener {
            btnWoMan.setBackgroundResource(R.drawable.box_bg_15dp_select)
            btnMan.setBackgroundResource(R.drawable.bg_15dp_white)
            gender = "女"
        }
        btn_query.setOnClickListener {
            if (TextUtils.isEmpty(gender)) {
                ToastUtil.showToast("请选择性别！")
                return@setOnClickListener
            }
            // Only emptiness is checked, so non-numeric text is passed on as typed.
            if (TextUtils.isEmpty(btnStature.text.toString())) {
                ToastUtil.showToast("请输入身高！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(btnWeight.text.toString())) {
                ToastUtil.showToast("请输入体重！")
                return@setOnClickListener
            }
            viewModel.queryStandardWeight(gender, btnStature.text.toString(), btnWeight.text.toString())
        }
    }

    override fun observeData() {
        viewModel.getStandardResult().observe(this, Observer { result ->
            tv_idealweight.text = "${result.idealweight}公斤"
            tv_bmi.text = result.bmi
            tv_status.text = result.level
            // box_result is revealed only after the first result arrives and is not hidden again
            // here.
            box_result.visibility = View.VISIBLE
        })
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory accessor returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return 0
    }
}
