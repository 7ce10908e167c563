/*
 * Registers a TaskCenterService with ARouter that hands out the fourth task-centre fragment to any
 * module looking up its path.
 */
package com.zaltavia.module_task.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.TaskCenterService
import com.zaltavia.module_task.fragment.TaskCenterFragment4

@Route(path = "/moduleGameTaskCenter/TaskCenterFragment4", name = "任务中心4")
class TaskCenterFragment4Provider : TaskCenterService {

    /**
     * A new fragment is created per call; nothing is stored on the provider.
     */
    override fun getFragment(): Fragment {
        return TaskCenterFragment4.newInstance()
    }

    override fun init(context: Context?) {
    }

}
