/*
 * Stores the OAID under "key_oaid" in SPUtils when the id callback reports support and a non-empty
 * value.
 */
package com.zaltavia.module_common.startup

import android.text.TextUtils
import com.zaltavia.frame.common.deviceid.DeviceIdHelper
import com.zaltavia.utils.sp.SPUtils

/**
 * 设备标识回调，获取到 OAID 后保存
 */
internal object OaidSaver : DeviceIdHelper.IdCallback {
    override fun onIdsAvailable(
        isSupported: Boolean, oaid: String?, vaid: String?, aaid: String?
    ) {
        // A null or empty OAID is skipped, leaving any earlier stored value untouched.
        if (isSupported && !TextUtils.isEmpty(oaid)) {
            SPUtils.getInstance().put("key_oaid", oaid)
        }
    }
}
