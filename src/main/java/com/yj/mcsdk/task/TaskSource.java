/*
 * Shared base of TaskContext and TaskRunner, giving the start and end stage info.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.model.StageInfo;

/** What a running task sees of its chain: the stored state kept under the chain's name. */
public interface TaskSource {
    StageInfo getStartInfo();

    StageInfo getEndInfo();
}
