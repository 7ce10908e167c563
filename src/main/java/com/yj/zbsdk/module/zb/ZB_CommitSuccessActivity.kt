/*
 * Activity that only shows its layout; initData sets nothing up.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.base.BaseActivity

class ZB_CommitSuccessActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_commit_success
    }

    override fun initData() {

    }
}
