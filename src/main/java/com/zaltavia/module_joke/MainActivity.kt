/*
 * Puts a new HomeFragment into joke_frame_content when the view is set up.
 */
package com.zaltavia.module_joke

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_joke.fragment.HomeFragment

/** The joke feed as a screen of its own. */
@Route(path = "/moduleCoreJOKE/MainActivity")
class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.joke_activity_main

    override fun initView() {
        // commit is asynchronous, so the fragment is not attached yet when initView returns.
        supportFragmentManager.beginTransaction().replace(R.id.joke_frame_content, HomeFragment.create()).commit()
    }
}
