package com.zaltavia.module_news.adapter

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.adapter.RecommendTaskListAdapter
import com.zaltavia.module_news.task.TaskCenterDialog

/** The coin sheet's recommended tasks: tapping an open task closes the sheet and goes to its jump_url. */
class RecommendTaskAdapter2(list: ArrayList<TaskCenterInfoNewData.Recommend>, dialog: TaskCenterDialog) :
    RecommendTaskListAdapter<TaskCenterInfoNewData.Recommend>(list, dialog::cancelDialog)
