package com.yj.mcsdk.annotation;

/** Marks classes kept by name (read by reflection). */
public @interface Keep {
}
