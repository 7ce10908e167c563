// Stand-in for XBanner (androidx) com.stx.xhb.androidx.entity.SimpleBannerInfo (not served): base class of
// banner items without a title.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
