package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.BaseBannerInfo

// Shows the banner's drawable resource in the inflated banner item view
internal val BannerImageLoader = XBanner.XBannerAdapter { _, model, view, _ ->
    (view as ImageView).setImageResource((model as BaseBannerInfo).xBannerUrl as Int)
}
