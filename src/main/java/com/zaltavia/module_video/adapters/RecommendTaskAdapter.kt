package com.zaltavia.module_video.adapters

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.adapter.RecommendTaskListAdapter
import com.zaltavia.module_video.task.TaskBoxAdHelper

/** The coin box's recommended tasks: tapping an open task closes the box's dialog and goes to its jump_url. */
class RecommendTaskAdapter(list: ArrayList<TaskCenterInfoNewData.Recommend>, helper: TaskBoxAdHelper) :
    RecommendTaskListAdapter<TaskCenterInfoNewData.Recommend>(list, helper::dismissProgressDialog)
