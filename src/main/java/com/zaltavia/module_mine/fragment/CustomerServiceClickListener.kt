/*
 * Click handler that opens the customer-service channel through ActionRouter.openQq, passing no
 * data.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

object CustomerServiceClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ActionRouter.openQq()
    }


}
