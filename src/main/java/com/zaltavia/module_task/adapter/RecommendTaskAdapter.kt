package com.zaltavia.module_task.adapter

import com.zaltavia.module_common.adapter.RecommendTaskListAdapter
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel

/** One page of the task centre's recommended tasks; the fragment pages through the list with setList. */
class RecommendTaskAdapter(data: MutableList<Any>, viewModel: TaskCenterViewModel?) : RecommendTaskListAdapter<Any>(data)
