package com.yj.zbsdk.task;

import android.content.Context;

import com.yj.zbsdk.storage.ContextInitializer;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.manager.Dispatcher;

/**
 * 任务抽象节点，定义单个执行步骤及其生命周期钩子。
 *
 * <p>由 {@link TaskChain} 驱动执行，本节点的结果作为下一节点的输入。</p>
 */
public abstract class Task<Start, End> {

	/**
	 * TaskChain.disableListeners sets this to false. While it is false, a COMPLETED node
	 * re-performed does not emit its done-with-flag callback.
	 */
	boolean enabled = true;
	TaskContext context;
	int level;
	/**
	 * Incremented on every TaskChain.perform call for this task, including re-runs from the
	 * RUNNING and COMPLETED branches.
	 */
	int stepCount = 0;
	/**
	 * Overwritten before each run with the flag passed to perform. The next node receives true
	 * after this node finishes through the canRun fast path or the COMPLETED branch.
	 */
	boolean eager;

	TaskContext2 run;

	public final int getStepCount() {
		return stepCount;
	}

	protected final TaskContext getContext() {
		return this.context;
	}

	protected final int getLevel() {
		return level;
	}

	protected final ContextInitializer getPrimaryInfo() {
		return run.getTaskPrefs();
	}

	protected final ContextInitializer getSecondaryInfo() {
		return run.getGlobalPrefs();
	}

	protected final boolean isEager() {
		return this.eager;
	}


	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * 获取APP的上下文对象
	 *
	 * @return 返回应用的上下文Context对象
	 */
	protected final Context getAppContext() {
		return ActivityNavigator.getAppContext();
	}

	/**
	 * 检查当前状态是否可运行
	 *
	 * @return 如果可以运行则返回true，否则返回false
	 */
	protected final boolean isRunnable() {
		// 已开始且未结束
		return context.isStarted() && !context.isFinished();
	}


	/**
	 * 执行步骤方法，上下文处于暂停状态时会等待其恢复
	 *
	 * @param listener 任务监听器，用于监听任务执行过程
	 * @param run      任务上下文，提供任务执行环境
	 * @param start    开始参数，任务的起始传递值
	 * @param end      结束参数，任务的结束传递值
	 * @return 返回任务是否可运行，如果任务可运行返回true，否则返回false
	 */
	protected final boolean runStep(TaskListener<Start, End> listener, TaskContext2 run, Start start, End end) {
		// 未暂停时直接返回是否可运行
		if (!context.isPaused()) return this.isRunnable();
		// Fired only when the context is already paused on entry, so an unpaused step emits no
		// before/after pair here.
		listener.onBeforeStep(run, start, end, getContext(), this.eager);
		// 暂停期间每 200 毫秒等待一次，直到恢复或不可运行
		while (context.isPaused() && this.isRunnable()) {
			// This task is the monitor that TaskChain.finish notifies to end the wait early.
			synchronized (this) {
				try {
					// The 200 ms timeout bounds how long a missed notify can delay noticing a
					// resume or stop.
					this.wait(200);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop then re-checks the pause and runnable
					// state.
					e.printStackTrace();
				}
			}
		}

		// 仍可运行时触发结束一步的事件
		if (this.isRunnable()) {
			listener.onAfterStep(run, start, end, getContext(), this.eager);
		}
		// Checked again because the context may have stopped while paused.
		return this.isRunnable();
	}

	protected void onBegin(TaskContext2 run) {
		// Drops callbacks still queued on this task's dispatcher handle from an earlier run.
		if (Dispatcher.hasHandle(this)) {
			Dispatcher.getHandle(this).clear();
		}
	}

	/**
	 * 检查是否可以继续执行下一个任务
	 *
	 * @param end 任务结束时的结果
	 * @return 如果可以执行下一个任务，则返回true；否则返回false
	 */
	protected boolean canContinue(End end) {
		return this.isRunnable();
	}

	/**
	 * 准备任务所需的值
	 *
	 * @param run   任务上下文，包含任务执行所需的信息
	 * @param start 任务的输入值
	 * @return 准备好的任务值
	 */
	protected End prepareValue(TaskContext2 run, Start start) {
		// The default null makes the default canRun false, so execute is called.
		return null;
	}

	/**
	 * 执行步骤中的操作，必须重写
	 *
	 * @param start    输入值
	 * @param end      准备阶段得到的值
	 * @param run      执行步骤的上下文，包含执行该步骤所需的信息
	 * @param listener 监听器，用于接收步骤执行过程中的回调
	 * @return 返回操作结果
	 * @throws Exception 如果操作过程中发生异常则抛出异常
	 */
	protected End execute(Start start, End end, TaskContext2 run, TaskListener<Start, End> listener) throws Exception {
		return executeStep(start, end, run, listener);
	}

	/**
	 * 步骤开始时调用的钩子
	 *
	 * @param run      步骤执行所需的上下文信息
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务上下文对象
	 */
	protected void onStepStart(TaskContext2 run, Start start, End end, TaskContext context) {

	}

	/**
	 * 任务进度回调函数
	 *
	 * @param run      任务运行的相关信息
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务上下文
	 * @param current  当前任务的进度
	 * @param total    任务的总进度
	 */
	protected void onStepProgress(TaskContext2 run, Start start, End end, TaskContext context, float current, float total) {

	}

	/**
	 * 处理任务步骤的状态变化
	 *
	 * @param run      处理任务的上下文对象
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务的上下文对象
	 * @param status   步骤的状态
	 */
	protected void onStepStatus(TaskContext2 run, Start start, End end, TaskContext context, StepStatus status) {
	}

	/**
	 * 步骤执行完成时调用
	 *
	 * @param run       运行上下文，包含步骤执行所需信息
	 * @param start     输入值
	 * @param end       结果值
	 * @param runnabled 结果是否允许继续执行
	 */
	protected void onStepDone(TaskContext2 run, Start start, End end, boolean runnabled) {

	}

	/**
	 * 判断是否可以跳过执行直接完成
	 *
	 * @param start 输入值
	 * @param end   准备阶段得到的值
	 * @return 如果两者都不为空则返回true，否则返回false
	 */
	protected boolean canRun(Start start, End end) {
		// Returning true makes TaskChain.perform skip execute and hand the prepared value to the
		// next node.
		return start != null && end != null;
	}

	/**
	 * 可选的执行方法，默认返回空
	 *
	 * @param start    输入值
	 * @param end      结果值
	 * @param run      运行中的步骤上下文
	 * @param listener 监听器，用于监听步骤执行过程中的回调
	 * @return 返回结果值
	 * @throws Exception 可能抛出的异常
	 */
	protected End executeStep(Start start, End end, TaskContext2 run, TaskListener<Start, End> listener) throws Exception {
		return null;
	}

	/**
	 * 步骤前的钩子
	 *
	 * @param run      任务运行上下文
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务上下文对象
	 */
	protected void onBeforeStep(TaskContext2 run, Start start, End end, TaskContext context) {

	}

	/**
	 * 步骤后的钩子
	 *
	 * @param run      任务运行上下文
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务上下文对象
	 */
	protected void onAfterStep(TaskContext2 run, Start start, End end, TaskContext context) {

	}

	protected String getTag() {
		return null;
	}

	/**
	 * 步骤失败时调用的方法
	 *
	 * @param run        运行上下文
	 * @param startValue 输入值
	 * @param endValue   结果值
	 * @param context    任务上下文，包含任务执行相关信息
	 */
	protected void onStepFailed(TaskContext2 run, Start startValue, End endValue, TaskContext context) {

	}

	/**
	 * 跳过步骤时执行的方法
	 *
	 * @param run      运行上下文对象，包含运行时的相关信息
	 * @param start    输入值
	 * @param end      结果值
	 * @param context  任务上下文对象，提供任务执行所需的上下文信息
	 */
	protected void onStepSkipped(TaskContext2 run, Start start, End end, TaskContext context) {

	}

	/**
	 * 任务结束时执行的方法
	 */
	protected void onFinish() {

	}

}
