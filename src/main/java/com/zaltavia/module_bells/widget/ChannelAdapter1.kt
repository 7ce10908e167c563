package com.zaltavia.module_bells.widget

import com.zaltavia.module_bells.data.ChannelData

/** The channel list of the classify page's dialog (AllChannelDialog1). */
class ChannelAdapter1(layoutResId: Int, data: ArrayList<ChannelData>) : ChannelAdapter(layoutResId, data)
