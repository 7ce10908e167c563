/*
 * Hosts the bells home screen under the route that BellsMainAllActivity's first button opens.
 * initView begins a fragment transaction, and initData adds a Bells2HomeFragment into
 * frame_content. It does so only when no fragment with the HomeFragment class name as its tag
 * exists yet, and the same tag is used for both lookup and add, so a recreated activity does not
 * add a second copy.
 */
package com.zaltavia.module_bells

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.fragment.Bells2HomeFragment
import com.zaltavia.module_bells.fragment.HomeFragment

@Route(path = "/moduleCoreBells/MainActivity",name = "铃声首页")
class BellsMainActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.bells_activity_main
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName) == null) {
            transaction?.add(R.id.frame_content,  Bells2HomeFragment.newInstance(), HomeFragment::class.java.canonicalName)?.commit()
        }
    }
    override fun isBackEnabled(): Boolean {
        return false
    }
}
