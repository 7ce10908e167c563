// Stand-in for the Pangle SDK's internal interface com.bytedance.sdk.component.utils.o (obfuscated
// in the SDK itself; no public name): a check on the phone's network, implemented by the project's
// com.bytedance.sdk.openadsdk.o.c_2 (a 5G check).
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public interface o {
    boolean a(Context context, TelephonyManager telephonyManager);
}
