/*
 * Runs a sequence of Task steps as a linked list of nodes that all share one TaskContext2. perform
 * runs one node and, when its step succeeds, copies the result into the next node's current and
 * calls perform on it on the same thread, so a whole chain nests one call per node. Each node's
 * internal listener relays every event to the task's own hook, to run.callbacks and to the added
 * TaskListeners, some directly and some posted through the tracker handle. The status field
 * decides what a repeated perform does, and reset, disableListeners and finish walk from a node to
 * the tail.
 */
package com.yj.zbsdk.task;

import android.text.TextUtils;

import com.yj.zbsdk.manager.Dispatcher;
import com.yj.zbsdk.util.LogUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任务链节点，负责把一串 {@link Task} 链接起来并统一驱动生命周期。
 *
 * <p><strong>泛型语义</strong></p>
 * <ul>
 *   <li>{@code Start}：整个链的初始输入类型。</li>
 *   <li>{@code Current}：当前节点的输入类型（上游输出）。</li>
 *   <li>{@code End}：当前节点产物类型（交给下游）。</li>
 * </ul>
 *
 * <p><strong>执行流程</strong></p>
 * <pre>{@code
 * 1. run.setTask(task)      // 绑定当前任务
 * 2. task.prepareValue()    // 生成结果草稿
 * 3. task.canRun() ?        // 决定是否直接完成
 *      ├─ yes → 直接回调完成，跳过 execute
 *      └─ no  → task.execute() → task.canContinue()
 * 4. 成功则把结果交给 next.current，并执行下一节点
 * }</pre>
 */
public class TaskChain<Start, Current, End> {
    /**
     * 负责执行的任务。
     **/
    protected final Task<Current, End> task;
    /**
     * 上游供给的输入，由上一节点 {@code result} 继承。
     **/
    protected Current current;
    /**
     * 当前任务本次执行的产物，也是交付下游的 {@code current}。
     **/
    protected End result;
    /**
     * 上一节点引用，构成链表。
     **/
    protected TaskChain<Start, ?, Current> parent;
    /**
     * 下一节点引用，链尾为 {@code null}。
     **/
    protected TaskChain<Start, End, ?> next;
    /**
     * 节点在链中的深度。
     **/
    protected int depth;
    /**
     * 整条链共用的执行上下文。
     **/
    protected TaskContext2<Start> run;
    /**
     * Synchronized so that add and clear may come from other threads; each relay loops over a
     * copy, so changes made during a round do not affect it.
     */
    private List<TaskListener<Current, End>> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * 内部监听器，把事件转发给任务、上下文回调与外部监听器。
     */
    private TaskListener<Current, End> listener = new TaskListener<Current, End>() {
        // Fired by perform after the node's first runnable check. Order: task.onBeforeStep,
        // run.callbacks.onBeforeStep now and onStepDone later, then for each listener
        // onStepSkipped now and onStepDone later.
        @Override
        public void onStepDone(TaskContext2 run, Current start, End end, TaskContext context, boolean done) {
            task.onBeforeStep(run, start, end, context);
            run.callbacks.onBeforeStep(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), done);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onStepDone(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), done);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    // return, not continue: a null entry ends the method, so listeners after it
                    // get nothing for this event.
                    return;
                }
                taskListener.onStepSkipped(run, start, end, context, done);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onStepDone(run, start, end, context, done);
                    }
                });
            }
        }

        // Fired when a step succeeds. canRun is false after execute and canContinue passed, and
        // true on the fast path and when a completed node is performed again; runnabled carries
        // the node's eager flag.
        @Override
        public void onStepDoneWithFlag(TaskContext2 run, Current start, End end, TaskContext context,
                                       boolean runnabled, boolean canRun) {
            task.onAfterStep(run, start, end, context);
            run.callbacks.onStepDoneWithFlag(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), runnabled, canRun);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onBeforeStepWithFlag(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), runnabled, canRun);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onBeforeStepWithFlag(run, start, end, context, runnabled, canRun);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onStepDoneWithFlag(run, start, end, context, runnabled, canRun);
                    }
                });
            }
        }

        // Task.runStep calls this when it finds the context paused, before it starts waiting; the
        // task's onStepFailed hook is the one that runs here.
        @Override
        public void onBeforeStep(TaskContext2 run, Current start, End end, TaskContext context, boolean merged) {
            task.onStepFailed(run, start, end, context);
            run.callbacks.onStepCancelled(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onStepSkipped(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onStepCancelled(run, start, end, context, merged);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onBeforeStep(run, start, end, context, merged);
                    }
                });
            }
        }

        // Task.runStep calls this once a pause ends while the step is still runnable; it reaches
        // the task's onStepSkipped hook.
        @Override
        public void onAfterStep(TaskContext2 run, Current start, End end, TaskContext context, boolean merged) {
            task.onStepSkipped(run, start, end, context);
            run.callbacks.onStepTimeout(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onStepRetry(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onStepRetry(run, start, end, context, merged);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onAfterStep(run, start, end, context, merged);
                    }
                });
            }
        }

        // Fired by perform when the check just before execute fails, when canContinue rejects the
        // result, or when anything in the step throws. Unlike the other relays it calls no hook on
        // the task itself.
        @Override
        public void onStepFailed(TaskContext2 run, Current start, End end, TaskContext context, boolean merged) {
            run.callbacks.onAfterStep(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onStepFailed(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onStepTimeout(run, start, end, context, merged);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onStepFailed(run, start, end, context, merged);
                    }
                });
            }
        }

        // perform never fires this or onStepStatus; a task can report progress through the
        // listener it receives as execute's last argument.
        @Override
        public void onStepProgress(TaskContext2 run, Current start, End end, TaskContext context,
                                   float progress, float totalProgress, boolean merged) {
            task.onStepProgress(run, start, end, context, progress, totalProgress);
            run.callbacks.onStepProgress(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), progress, totalProgress, merged);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onStepProgressBefore(run, context, TaskChain.this.depth, TaskChain.this.getCachedDepth(), progress, totalProgress, merged);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onStepProgressBefore(run, start, end, context, progress, totalProgress, merged);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onStepProgress(run, start, end, context, progress, totalProgress, merged);
                    }
                });
            }
        }

        @Override
        public void onStepStatus(TaskContext2 run, Current start, End end, TaskContext context,
                                 StepStatus status, boolean merged) {
            task.onStepStatus(run, start, end, context, status);
            run.callbacks.onStepStatus(run, context, status, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
            TaskChain.this.tracker.post(new Runnable() {
                @Override
                public void run() {
                    run.callbacks.onBeforeStatus(run, context, status, TaskChain.this.depth, TaskChain.this.getCachedDepth(), merged);
                }
            });
            for (TaskListener taskListener : new ArrayList<>(TaskChain.this.listeners)) {
                if (taskListener == null) {
                    return;
                }
                taskListener.onBeforeStatus(run, start, end, context, status, merged);
                TaskChain.this.tracker.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListener.onStepStatus(run, start, end, context, status, merged);
                    }
                });
            }
        }
    };
    /**
     * 当前节点生命周期状态。
     */
    private volatile TaskStatus status = TaskStatus.IDLE;
    /**
     * 用于投递延后回调的句柄。
     **/
    private Dispatcher.TaskTrackerHandle tracker = Dispatcher.getHandle(this);
    /**
     * 缓存链尾节点的深度。
     */
    private int cachedDepth = -1;


    /**
     * 创建一个新的TaskChain实例
     *
     * @param task 此链绑定的任务，用于执行具体操作
     */
    TaskChain(Task<Current, End> task) {
        this.task = task;
        // The internal listener holds the task too, so its getTask and isTaskEnabled see this
        // node's step.
        this.listener.task = task;
    }

    // 首次调用时计算并缓存链尾深度
    private int getCachedDepth() {
        // -1 means not yet computed. The value is fixed at first use, so steps appended later are
        // not counted. Example: a chain from createTask plus one then has depths 0, 1 and 2, and
        // every node reports total 2.
        if (this.cachedDepth == -1) {
            this.cachedDepth = computeDepth();
        }
        return this.cachedDepth;
    }

    private int computeDepth() {
        int depth = this.depth;
        TaskChain chain = this;
        while (chain != null) {
            // Ends holding the depth of the last node reached.
            depth = chain.depth;
            chain = chain.next;
        }
        return depth;
    }

    /**
     * 在当前链尾追加后续节点，并更新执行上下文关系。
     *
     * @param task 下一节点的 {@link Task} 实例。
     * @return 新节点的 {@link TaskChain}，用于链式调用。
     */
    public <T> TaskChain<Start, End, T> then(Task<End, T> task) {
        // The new node shares this node's run; calling then twice on one node replaces next, so
        // only the later step runs after it.
        return chainTask(task, this.run);
    }

    /**
     * 生成并串联下一节点。
     * <p>
     * 绑定 {@link TaskContext2}、递增 depth，最后绑定 parent/next。
     * </p>
     *
     * @param task 新节点的 {@link Task}
     * @param run  当前链上的 {@link TaskContext2}
     */
    protected <T> TaskChain<Start, End, T> chainTask(Task<End, T> task, TaskContext2<Start> run) {
        TaskChain<Start, End, T> newTask = new TaskChain<>(task);
        newTask.depth = this.depth + 1;
        newTask.run = run;
        // Bound before any perform, so the task's isRunnable, getContext and preference getters
        // work from its first hook on.
        task.context = run.context;
        task.level = newTask.depth;
        task.run = run;

        newTask.parent = this;
        this.next = newTask;

        return newTask;
    }

    /**
     * 为当前节点附加一个监听器。
     *
     * @param listener 监听器，已存在时不会重复添加。
     * @return 当前链节点，支持链式调用。
     */
    public TaskChain<Start, Current, End> addListener(TaskListener<Current, End> listener) {
        // contains uses equals, so a listener equal to one already added is ignored.
        if (listeners.contains(listener)) return this;
        this.listeners.add(listener);
        listener.task = task;
        return this;
    }

    final void perform(boolean er) {
        // Counts every call, including repeats on a completed node and the re-run from the
        // COMPLETED branch.
        this.task.stepCount++;
        if (!TextUtils.isEmpty(task.getTag())) {
            LogUtil2.log(task.getTag());
        }
        // The eager flag comes from the caller: a later node gets true when the previous node took
        // the fast path or was already completed, and false after its execute.
        task.eager = er;
        run.setTask(task);
        switch (status) {
            case IDLE:
                try {
                    // Marked RUNNING before any hook runs, so a perform or finish arriving during
                    // the step sees a running node.
                    status = TaskStatus.RUNNING;

                    // The default prepareValue returns null, so with the default canRun the
                    // execute path is taken. Example: the starter node of createTask has a null
                    // current and a null prepared value, runs execute to return the start value,
                    // and passes it on.
                    result = task.prepareValue(run, current);

                    // When not paused this is just isRunnable; a context not yet started or
                    // already finished puts the node back to IDLE here without any failure event.
                    if (!task.runStep(listener, run, current, result)) {
                        status = TaskStatus.IDLE;
                        return;
                    }
                    listener.onStepDone(run, current, result, run.context, er);
                    // Checked again after the relay above, since outside hooks ran in between.
                    if (!task.runStep(listener, run, current, result)) {
                        status = TaskStatus.IDLE;
                        return;
                    }

                    boolean canRun = task.canRun(current, result);
                    boolean can;
                    if (!canRun) {
                        if (!task.runStep(listener, run, current, result)) {
                            // Unlike the two checks above, a stop at this point is reported as a
                            // failure.
                            listener.onStepFailed(run, current, result, run.context, er);
                            status = TaskStatus.IDLE;
                            return;
                        }
                        result = task.execute(current, result, run, listener);
                        can = task.canContinue(result);
                        if (!can) {
                            listener.onStepFailed(run, current, result, run.context, er);
                        }
                        // The task's own done hook gets the verdict either way; listeners hear of
                        // success only through onStepDoneWithFlag.
                        task.onStepDone(run, current, result, can);
                        if (can) listener.onStepDoneWithFlag(run, current, result, run.context, er, false);
                    } else {
                        // 快速路径：跳过 execute 直接完成
                        listener.onStepDoneWithFlag(run, current, result, run.context, er, true);
                        can = canRun;
                    }

                    if (can) {
                        status = TaskStatus.COMPLETED;
                        if (next != null) {
                            // The result becomes the next node's input, and the recursive call
                            // runs that node before this perform returns.
                            next.current = result;

                            next.perform(canRun);
                        }
                    } else {
                        // Left IDLE so that a later perform runs this step again from
                        // prepareValue.
                        status = TaskStatus.IDLE;
                    }
                } catch (Exception e) {
                    // An exception from any hook or from execute resets only this node and is
                    // reported as the step's failure. Later nodes are not run.
                    status = TaskStatus.IDLE;
                    e.printStackTrace();
                    listener.onStepFailed(run, current, result, run.context, er);
                }
                break;
            // A perform reaching a node still running stops the shared context and resets this
            // node to IDLE before restarting the run.
            case RUNNING:
                task.getContext().stop();
                status = TaskStatus.IDLE;
                run.restart();
                break;
            case COMPLETED:
                // A completed node re-checks its kept result instead of running again. If it is
                // now rejected, the node drops to IDLE and the recursive call takes the IDLE
                // branch once. Otherwise it moves on without setting next.current again, so the
                // next node keeps its earlier input.
                boolean canContinue = task.canContinue(result);
                if (!canContinue) {
                    status = TaskStatus.IDLE;
                    perform(er);
                } else {
                    // Within perform, enabled only gates this success report; a disabled node
                    // still passes control on.
                    if (task.enabled) {
                        listener.onStepDoneWithFlag(run, current, result, run.context, er, true);
                    }

                    if (next != null) {
                        next.perform(true);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 返回当前链绑定的上下文句柄。
     *
     * @return 与本链绑定的 {@link TaskContext2}。
     */
    /** Adds a listener told (on the main thread) when this step is done. */
    public TaskChain<Start, Current, End> then(TaskListener<Current, End> listener) {
        return addListener(listener);
    }

    public <T> TaskChain<Start, End, T> addStep(Task<End, T> task) {
        return then(task);
    }

    /** The run of the whole chain; execute() or start() runs it. */
    public TaskContext2<Start> build() {
        return run;
    }

    public TaskContext2<Start> getContext() {
        return run;
    }

    public TaskContext2<Start> getRun() {
        return run;
    }


    /**
     * True only when this node and every node after it are COMPLETED; the tail is judged on its
     * own status.
     */
    boolean isCompleted() {
        if (status == TaskStatus.COMPLETED) {
            return next == null || next.isCompleted();
        }
        return false;
    }

    /**
     * Calls each task's onBegin and drops the listeners of this node and all later ones; status,
     * result and current are left as they are.
     */
    void reset() {
        task.onBegin(run);

        clearListeners();

        if (next != null) {
            next.reset();
        }
    }

    /**
     * 逐级禁用当前链及后续节点的任务。
     */
    void disableListeners() {
        // Clears enabled on this task and every later one; status and listeners are untouched.
        task.enabled = false;

        if (next != null) {
            next.disableListeners();
        }
    }

    void clearListeners() {
        listeners.clear();
    }

    /**
     * Only nodes still RUNNING get the notify, the onStepStart hook while the context is alive,
     * and onFinish; the walk then goes on to later nodes whatever their status.
     */
    void finish() {
        if (status == TaskStatus.RUNNING) {
            // runStep waits on the task object, so notifying under its monitor ends a pending wait
            // before its 200 ms timeout, and the wait loop then re-reads the context state.
            synchronized (task) {
                task.notify();
            }

            if (run.context.isAlive()) {
                task.onStepStart(run, current, result, run.context);
            }

            task.onFinish();
        }

        if (next != null) {
            next.finish();
        }
    }
}
