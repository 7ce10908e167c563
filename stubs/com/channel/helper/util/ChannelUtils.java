// Stand-in for the channel reader com.channel.helper.util.ChannelUtils, which cannot be had here.
// There is no channel to read and the caller gives no default, so it answers null (no channel).
package com.channel.helper.util;

import android.content.Context;

public class ChannelUtils {
    public static String getChannel(Context context) {
        return null;
    }
}
