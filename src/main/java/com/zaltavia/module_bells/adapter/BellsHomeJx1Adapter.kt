package com.zaltavia.module_bells.adapter

import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData

/** Ring rows of the discover/classify lists (same row as BellsHomeAdapter, with the v1 "jx" play icons). */
class BellsHomeJx1Adapter(data: MutableList<BellsData>) :
    BellsHomeAdapter(data, R.mipmap.bells_icon_pause_on, R.mipmap.bells_icon_stop_1)
