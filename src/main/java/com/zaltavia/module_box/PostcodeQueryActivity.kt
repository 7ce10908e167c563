/*
 * Looks up postcodes by either the title field or the address field and prints the matches as
 * text. The button's click handler picks one of the view model's two queries. Each query's result
 * LiveData has its own observer, which formats the list into tv_result.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_postcode_query.*

class PostcodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun onBindLayout(): Int {

        return R.layout.activity_postcode_query
    }


    override fun initView() {
    }

    override fun onBindVariableId(): Int {

        return 0
    }

    override fun initData() {

    }


    override fun initListener() {

        btn_query.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {

                // A request with both fields filled is refused with a toast saying the two can't
                // be queried together, and no query runs.
                if (!TextUtils.isEmpty(et_title.text.toString())
                    && !TextUtils.isEmpty(et_title_query_address.text.toString())
                ) {

                    ToastUtil.showToast("不能同时查询")

                    return
                }

                // Title takes priority; when it is empty the address query runs, so with both
                // fields empty queryByAddress receives an empty string.
                if (!TextUtils.isEmpty(et_title.text.toString())) {

                    mViewModel.queryByTitle(et_title.text.toString())
                } else {

                    mViewModel.queryByAddress(et_title_query_address.text.toString())
                }
            }
        })
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {

        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {

        return HomeViewModel::class.java
    }

    override fun initViewObservable() {

        mViewModel.getTitleResults().observe(this,
            Observer<List<PostCodeData.Result>> {

                // Each result becomes one line of province--city--town--zipcode, so four results
                // give four lines; an empty list clears the text.
                val sb = StringBuilder()

                for (result in it) {

                    sb.append(result.province).append("--")
                        .append(result.city).append("--")
                        .append(result.town).append("--")
                        .append(result.zipcode).append("\n")
                }

                tv_result.text = sb
            })

        // This writes to the same tv_result as the title observer, so the text shows whichever
        // query emitted last.
        mViewModel.getAddressResults().observe(this,
            Observer<List<PostCodeData.Result>> {

                val sb = StringBuilder()

                for (result in it) {

                    sb.append(result.province).append("--")
                        .append(result.city).append("--")
                        .append(result.town).append("--")
                        .append(result.zipcode).append("\n")
                }

                tv_result.text = sb
            })
    }

}
