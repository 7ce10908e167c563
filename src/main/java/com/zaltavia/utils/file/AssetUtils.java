/*
 * Returns an assets file's text by delegating to ResUtils.getAssets.
 */
package com.zaltavia.utils.file;

import com.zaltavia.utils.ResUtils;

/** Text of an assets file. */
public class AssetUtils {
    public static String getJson(String fileName) {
        return ResUtils.getAssets(fileName);
    }
}
