/*
 * Lists prayer details in a vertical RecyclerView, with the page title taken from the intent's
 * "obj" string extra.
 */
package com.zaltavia.module_bible

import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bible.adapter.PrayDetailsAdapter
import kotlinx.android.synthetic.main.activity_pray_details.*

class PrayDetailsActivity : BaseActivity() {
    // Built from a fixed three-string list; initViews attaches it with a linear layout manager.
    var adapter = PrayDetailsAdapter(mutableListOf("111", "sdsd", "11212"))

    override fun getLayoutId() = R.layout.activity_pray_details

    override fun getPageTitle(): String {
        return intent.getStringExtra("obj")!!
    }

    override fun initData() {
    }

    override fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    override fun bindListeners() {
    }

}
