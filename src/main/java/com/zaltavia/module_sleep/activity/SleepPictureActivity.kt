/*
 * Shows SleepPictureFragment inside frame_content. showPictureFragment depends on the transaction
 * that initTransaction opens: while transaction is null nothing is added, and the guard on
 * existing content stops a second copy from being stacked.
 */
package com.zaltavia.module_sleep.activity

import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.fragment.SleepPictureFragment

class SleepPictureActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main_sleep
    }

    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun showPictureFragment() {
        // A fragment already in frame_content, for example one the fragment manager restored after
        // recreation, means nothing is added.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.let {
            it.add(R.id.frame_content, SleepPictureFragment.newInstance(), SleepPictureFragment::class.java.canonicalName)
                    ?.commit()
        }
    }

    override fun isSwipeEnabled(): Boolean = false
}
