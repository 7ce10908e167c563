// Stand-in for an outside channel reader that the project calls only by its obfuscated name
// com.b.a.a.i (module_common/config/DuoyouAdInitializer, module_caipu/MenuDetailsActivity); no public
// name is known, so the stand-in keeps the caller's name. There is no channel to read: a(Context)
// gives null (no channel) and a(Context, default) gives the caller's default.
package com.b.a.a;

import android.content.Context;

public class i {
    public static String a(Context context) {
        return null;
    }

    public static String a(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
