/*
 * Opens the enter (入驻) page under its router path. It uses the shared activity_main layout, and
 * frame_content holds a single Micro_Mall_EnterHomeFragment. initView starts the transaction, and
 * initData commits it, so the two must run in that order.
 */
package com.zaltavia.module_micro_mall

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_EnterHomeFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_EnterActivity", name = "微商货源 入驻")
class Micro_Mall_EnterActivity : BaseActivity() {
    private var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {

        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // A restored fragment after recreation means the container is already filled, so nothing
        // is added.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        // Tagged with its canonical class name. If transaction is null, the safe calls skip the
        // add and the commit.
        transaction?.add(R.id.frame_content, Micro_Mall_EnterHomeFragment.newInstance(), Micro_Mall_EnterHomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isTitleBarVisible(): Boolean {
        return false;
    }

}
