// Stand-in for XBanner (androidx) com.stx.xhb.androidx.entity.BaseBannerInfo (not served): a banner item.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    /** What the item shows (an image url, resource id, ...); handed to the XBannerAdapter through the model. */
    Object getXBannerUrl();

    String getXBannerTitle();
}
