package com.zaltavia.module_caipu.adapter

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_caipu.dialog.TaskCenterDialog
import com.zaltavia.module_common.adapter.RecommendTaskListAdapter

/** The coin sheet's recommended tasks: tapping an open task closes the sheet and goes to its jump_url. */
class RecommendTaskAdapter(list: ArrayList<TaskCenterInfoNewData.Recommend>, dialog: TaskCenterDialog) :
    RecommendTaskListAdapter<TaskCenterInfoNewData.Recommend>(list, dialog::dismissDialog)
