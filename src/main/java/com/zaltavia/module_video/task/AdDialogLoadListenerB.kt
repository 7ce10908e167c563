/*
 * Empty OnLoadListener: the loaded ad_id is received and then discarded.
 */
package com.zaltavia.module_video.task

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class AdDialogLoadListenerB : DialogNativeExpressManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {}
}
