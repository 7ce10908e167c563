// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;
}
