// Stand-in for the TooMee game SDK (com.toomee.mengplus), which cannot be had here.
package com.toomee.mengplus.common;

public class TooMeeConstans {
    public static boolean IS_OPEN_WEBVIEW_ONPAUSE = true;
}
