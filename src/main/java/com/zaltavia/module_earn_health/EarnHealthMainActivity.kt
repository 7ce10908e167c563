/*
 * Hosts HealthFragment in fl_health_container. The starting tab comes from the intent's
 * RouterUtils.KEY_OBJ int extra.
 */
package com.zaltavia.module_earn_health

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_earn_health.fragment.HealthFragment

/**
 * The health home (route /moduleGameEarnHealth/EarnHealthMainActivity): HealthFragment with the
 * tab given by the int extra "obj" (0 water, 1 meals, 2 sport; absent = 0).
 */
@Route(path = "/moduleGameEarnHealth/EarnHealthMainActivity")
class EarnHealthMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.health_activity_main)
        // This runs only on a fresh start. After recreation the fragment manager restores
        // HealthFragment with its current tab. Replacing it again would reset that tab to the one
        // named in the intent extra.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_health_container, HealthFragment.newInstance(intent.getIntExtra(RouterUtils.KEY_OBJ, 0)))
                .commit()
        }
    }
}
