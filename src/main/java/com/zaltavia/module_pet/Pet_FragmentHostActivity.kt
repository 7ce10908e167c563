/*
 * Subclasses supply one fragment, which this page places into frame_content.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.Fragment
import com.zaltavia.frame.common.mvvm.BaseActivity

/** A page that shows one of the module's tab fragments on its own (the routes of Pet_MainAllActivity). */
abstract class Pet_FragmentHostActivity : BaseActivity() {

    abstract fun createFragment(): Fragment

    override fun getLayoutId(): Int = R.layout.pet_activity_home_main

    override fun initView() {
        // After a recreation such as rotation, the restored fragment is already there, and adding
        // again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_content, createFragment()).commit()
        }
    }
}
