/*
 * Takes a name and contact from a form, checks that both are non-blank, then shows a confirmation
 * toast and closes. The entered values are not stored or sent here.
 */
package com.zaltavia.module_part_time

import android.text.TextUtils

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_part_time_join_we.*

class Part_Time_JoinWeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_part_time_join_we

    override fun initViews() {

    }

    override fun initData() {
        btn_submit.setOnClickListener {
            val content = et_name.content
            // Trimming makes a field of only spaces count as empty, so the toast shows and the
            // click stops here.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showToast("请输入您的称呼!")
                return@setOnClickListener
            }
            val contact = et_contact.content
            if (TextUtils.isEmpty(contact.trim())) {
                ToastUtil.showToast("请输入您的联系方式!")
                return@setOnClickListener
            }
            ToastUtil.showToast("我们将尽快联系你")
            finish()
        }
    }

    override fun initListener() {
        // The listener does nothing, so the chosen option has no effect on submission.
        radioGroup.setOnCheckedChangeListener { _, _ -> }
    }

}
