package com.yj.mcsdk.task;

/** The chain as the install-form tasks (AppInstallTask) name it. */
public interface TaskContext extends TaskSource {
}
