/*
 * A stateless singleton that starts the screen with an explicit Intent from the clicked view's
 * context.
 */
package com.zaltavia.module_mine.fragment

import android.content.Intent
import android.view.View
import com.zaltavia.module_mine.activity.AboutUsActivity

/** "关于我们": opens AboutUsActivity (it has no route, so by class). */
object AboutClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, AboutUsActivity::class.java))
    }
}
