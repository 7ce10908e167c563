// Stand-in for the channel reader com.channel.reader.util.ChannelUtils, which cannot be had here.
// There is no channel to read, so the caller's default comes back.
package com.channel.reader.util;

import android.content.Context;

public class ChannelUtils {
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
