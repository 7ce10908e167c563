package com.zaltavia.module_caipu.req

/** Body of task/completeNewUserTask: the new-user task done. */
data class CompleteNewerTaskDataReq(val task_id: Int = 0)
