/*
 * On a failed ad load it closes every loading indicator through dismissAllLoading, so no spinner
 * is left waiting.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.extensions.dismissAllLoading
import com.zaltavia.module_ad.manager.AdManager

/** Task centre v2's load listener of the timed-coin ad: a failed load just closes the waiting dialog. */
class InterstitialAdLoadListener : AdManager.LoadListener {
    override fun onLoadFailed() {
        dismissAllLoading()
    }
}
