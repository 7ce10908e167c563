/*
 * Base class for screens that hold exactly one fragment. A subclass supplies createFragment.
 * initView sets up the layout's own title bar and adds the fragment once.
 */
package com.zaltavia.module_e_commerce.ui

import androidx.fragment.app.Fragment
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

/**
 * A screen that shows one of the module's tab fragments on its own (the route activities of the
 * tabs): the fragment from [createFragment] fills the page under a title bar with a back button.
 */
abstract class E_CommerceFragmentActivity : BaseActivity() {

    abstract fun createFragment(): Fragment

    override fun getLayoutId(): Int = R.layout.e_commerce_activity_fragment

    /**
     * The layout carries its own title bar (tv_title, btn_back), so the base toolbar is turned
     * off.
     */
    override fun enableToolbar(): Boolean = false

    override fun initView() {
        findViewById<android.widget.TextView>(R.id.tv_title).text = title
        findViewById<android.view.View>(R.id.btn_back).setOnClickListener { finish() }
        // After recreation the fragment manager has already restored the old fragment, and this
        // check keeps a second copy from being stacked on it. commitNow adds the fragment before
        // initView returns.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, createFragment())
                .commitNow()
        }
    }
}
