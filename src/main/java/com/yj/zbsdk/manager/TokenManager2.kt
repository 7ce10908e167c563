package com.yj.zbsdk.manager

import com.yj.zbsdk.util.prefs.SPUtils

object TokenManager2 {

    // Reads always come from SPUtils; the field only keeps the last written value
    var token: String = ""
        get() = SPUtils.getInstance().get("TOKEN", "")
        set(value) {
            // Persisting first means a failed write leaves the cached field untouched.
            SPUtils.getInstance().put("TOKEN", value)
            field = value
        }
}
