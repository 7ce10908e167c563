package com.zaltavia.module_bells.adapter

/** The chart preview of the v2 recommend page (the same tiles as the chart list). */
class Bells2RankAdapter(data: MutableList<String>) : Bells2RankListAdapter(data)
