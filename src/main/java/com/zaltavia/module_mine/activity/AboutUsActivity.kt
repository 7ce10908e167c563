/*
 * A static about screen: it gives BaseActivity only its layout and toolbar title and leaves the
 * listener, view and data hooks empty.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

class AboutUsActivity : BaseActivity() {
    override fun bindLayout() = R.layout.activity_about1

    override fun getToolbarTitle() = "关于我们"

    override fun initListener() {

    }

    override fun initView() {

    }

    override fun initData() {
    }
}
