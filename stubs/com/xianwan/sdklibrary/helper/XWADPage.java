// Stand-in for the XianWan ad-wall SDK (com.xianwan.sdklibrary), which cannot be had here.
// Jumping to the wall opens nothing.
package com.xianwan.sdklibrary.helper;

public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
    }
}
