package com.zaltavia.module_ad.manager

import android.view.ViewGroup

/** The guide dialog's CSJ render listener: the rendered ad goes into its container. */
class ExpressInteractionListener(container: ViewGroup) :
    com.zaltavia.module_ad.ad.ExpressInteractionListener(container)
