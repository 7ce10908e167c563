/*
 * Sends entered text and a chosen conversion type to HomeViewModel, then displays the converted
 * content it publishes. The type is replaced by whatever TextTypeDialog passes back through its
 * onclick callback. The query button refuses only empty input before calling convertText. Results
 * arrive separately through the observable from getConvertResult, and its rcontent overwrites
 * tv_result.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_box.widget.TextTypeDialog
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_the_text_conversion.*

class TheTextConversionActivity : BaseMvvmActivity<ViewDataBinding?, HomeViewModel>() {
    // Sent unchanged with every query until the dialog supplies another value, so a query made
    // before any dialog choice uses this default.
    var type: String = "2s"
    override fun getLayoutId(): Int {
        return R.layout.activity_the_text_conversion
    }

    override fun observeData() {
        viewModel.getConvertResult().observe(this, Observer { result ->
            tv_result.text = result.rcontent
        })
    }

    override fun bindClickListeners() {
        btn_type.setOnClickListener {
            TextTypeDialog.show(this@TheTextConversionActivity, btn_type, object : TextTypeDialog.OnClick{
                override fun onclick(type: String) {
                    // The activity qualifier is needed because the callback parameter shadows the
                    // field, and without it the name would refer to the parameter.
                    this@TheTextConversionActivity.type = type
                }
            })
        }
        btn_query.setOnClickListener {
            if (TextUtils.isEmpty(et_title.text.toString())) {
                ToastUtil.showToast("输入你想要转换的文字！")
                return@setOnClickListener
            }
            viewModel.convertText(type, et_title.text.toString())
        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return 0
    }
}
