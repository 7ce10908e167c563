/*
 * Read-only contract for a reward ad's fields. It is Serializable so it can be passed as an Intent
 * extra.
 */
package com.yj.mcsdk.module.ad;

/** A reward ad (AdInfoImpl reads it from the ad list). */
public interface AdInfo2 extends java.io.Serializable {
    int getId();
    String getAdCompany();
    String getAdTitle();
    String getImageUrl();
    String getAdUrl();
    int getUrlCategory();
    double getAmount();
    String getShowAmount();
}
