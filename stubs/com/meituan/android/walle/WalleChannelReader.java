// Stand-in for Walle's channel reader (com.meituan.android.walle.WalleChannelReader), which cannot be
// had here. There is no signed APK to read a channel from, so the caller's default comes back.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /**
     * The context is ignored here; Walle uses it to locate the installed APK whose signing block
     * holds the channel.
     */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
