package com.zaltavia.module_bells.adapter

import com.zaltavia.module_bells.data.BellsData

/** Ring rows of the v2 category list (the same row as the selected list). */
class Bells2ClassifyAdapter(data: MutableList<BellsData>) : Bells2SelectedAdapter(data)
