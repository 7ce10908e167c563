package com.zaltavia.module_bells.data

/** An entry of the all-channels dialog: the channel (category) id, its name, and whether it is the chosen one. */
class ChannelData(var isSelect: Boolean, val id: String, val name: String)
