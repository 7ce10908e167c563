/*
 * Implemented by providers registered by route. As an IProvider it also inherits init(Context),
 * which each implementation must supply.
 */
package com.zaltavia.module_common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Provider of a findyr (hand-earn / crowd-sourcing) tab: MainActivity takes the tab's fragment
 * from it.
 */
interface CrowdsourcingService : IProvider {
    fun getFragment(): Fragment
}
