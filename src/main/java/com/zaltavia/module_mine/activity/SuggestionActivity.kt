/*
 * Collects a feedback question and a description in two text fields, and on submit checks only
 * that each is non-empty before showing a confirmation toast and closing the screen. Two
 * TextWatchers keep the current text lengths in fields. The submit click listener reads those
 * lengths rather than the text, so the watchers must be attached in initView before a click can
 * pass the checks.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_suggestion.*

@Route(path = "/moduleMine/SuggestionActivity",name = "意见页面")
class SuggestionActivity:BaseActivity() {

    // Set by et1's watcher after every edit. It is 0 when the field is empty or the Editable is
    // null.
    private var questionLength :Int= 0
    private var descriptionLength :Int= 0
    override fun getLayoutId(): Int {
        return R.layout.activity_suggestion
    }

    override fun initData() {

    }

    override fun initView() {
        et1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                questionLength = s?.length ?: 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {                 }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {                }
        })

        et2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                descriptionLength = s?.length ?: 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun getTitleStr(): String {
        return "意见反馈"
    }

    override fun initListener() {
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when {
                    // The question is checked first, so with both fields empty only the question
                    // prompt appears.
                    questionLength == 0 -> {
                        ToastUtil.showToast("请输入问题")
                    }
                    descriptionLength == 0 -> {
                        ToastUtil.showToast("请输入具体描述")
                    }
                    else -> {
                        // This branch runs only when both lengths are above zero; the screen then
                        // closes.
                        ToastUtil.showToast("您的反馈已提交\n请耐心等待工作人员处理",1)
                        finish()
                    }
                }
            }
        })
    }
}
