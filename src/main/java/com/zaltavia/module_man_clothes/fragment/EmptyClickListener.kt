/*
 * A shared click listener that ignores every click.
 */
package com.zaltavia.module_man_clothes.fragment

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
