/*
 * An ad load callback that does nothing, for DialogNativeExpressManager callers that must still
 * pass a LoadListener.
 */
package com.zaltavia.module_earn_health.reward

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/** Load callback of the ad in the meal reward dialog: nothing to do when it loads. */
class MealRewardLoadListener : DialogNativeExpressManager.LoadListener {
    override fun onLoad(ad_id: String?) {
    }
}
