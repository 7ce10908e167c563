/*
 * Declares an annotation kept at runtime that carries one string key.
 */
package com.yj.zbsdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResourceKey {
    String value();
}
