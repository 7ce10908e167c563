package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import java.io.Serializable

/**
 * One feed ad placed in a list: its source [type] ("1" CSJ, "2" GDT, "3"/"4" others), the list
 * [position] it goes to, and the SDK ad behind it (kept out of serialization). List items hold it
 * as their adData.
 */
open class AdType(
    var type: String? = null,
    var position: Int = 0,
    @Transient var csj: TTNativeExpressAd? = null,
    @Transient var gdt: NativeExpressADData2? = null
) : Serializable
