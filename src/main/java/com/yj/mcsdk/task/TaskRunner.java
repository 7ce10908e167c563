package com.yj.mcsdk.task;

/** The chain as the apply-form tasks (CpaTaskApplyAction) name it. */
public interface TaskRunner extends TaskSource {
}
