/*
 * Both the search button and the keyboard's search action go to search, which is the only place a
 * result is set. The back icon finishes without setting a result, so the caller gets
 * Activity.RESULT_CANCELED.
 */
package com.zaltavia.module_findyr

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtil

/**
 * Keyword search of the crowd-sourcing hall: hands the keyword back under "value"
 * (RESULT_OK) to the page that started it; an empty keyword is refused with a toast.
 */
class CorowdsourcingSearchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.findyr_activity_crowdsourcing_search

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        val input = findViewById<EditText>(R.id.et_search)!!
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_search)!!.setOnClickListener { search(input.text.toString()) }
        // Only IME_ACTION_SEARCH is consumed. Every other action returns false, so the EditText
        // keeps its default handling.
        input.setOnEditorActionListener { v, actionId, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString())
                true
            } else false
        }
    }

    /** Returns the trimmed keyword to the caller and closes; "" stays here with a toast. */
    fun search(text: String) {
        // Trimming comes first, so "  abc " returns "abc" and a keyword of only spaces counts as
        // empty.
        val keyword = text.trim()
        if (keyword.isEmpty()) {
            ToastUtil.showToast("请输入搜索内容")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("value", keyword))
        finish()
    }
}
