/*
 * Delivers its result through IdCallback synchronously, on the caller's thread, before
 * requestDeviceIds returns; with a null callback the call reports nothing.
 */
package com.zaltavia.frame.common.deviceid

import android.content.Context
import com.zaltavia.utils.DeviceIdUtils

/**
 * Device ids for the ad and statistics SDKs. No OAID provider SDK is linked, so the ids are
 * reported as unsupported (all null) at once.
 */
class DeviceIdHelper(private val callback: IdCallback?) {
    fun interface IdCallback {
        fun onIdsAvailable(isSupported: Boolean, oaid: String?, vaid: String?, aaid: String?)
    }

    fun requestDeviceIds(context: Context?) {
        DeviceIdUtils.getDeviceId()
        callback?.onIdsAvailable(false, null, null, null)
    }
}
