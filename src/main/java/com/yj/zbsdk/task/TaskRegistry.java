package com.yj.zbsdk.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务注册与管理中心，统一构建链式任务并按名称登记执行上下文。
 *
 * <p>登记表使用同步容器，可在多线程环境下注册/移除。</p>
 */
public class TaskRegistry {

    /** 按名称登记的任务上下文映射（name -> context） */
    private static Map<String, TaskContext2> tasks = Collections.synchronizedMap(new HashMap<String, TaskContext2>());

    /**
     * 入口：以特定起始参数开启一条链式任务。
     *
     * @param asoTaskName 任务名称
     * @param index       入参，用于首个 {@link Task} 的参数
     * @param first       首个执行的任务
     * @return 可继续 {@code then(...)} 的链式对象
     */
    public static <T, R> TaskChain<T, T, R> createTask(String asoTaskName, T index, Task<T, R> first) {
        // The first task runs at depth 1, behind a head node that supplies the value.
        return ChainStarter.start(asoTaskName, index, first);
    }

    /**
     * 入口：首个节点直接把入参作为输出透传。
     *
     * @param name  任务名
     * @param index 入参，作为首个节点的输出透传
     */
    public static <T> TaskChain<T, T, T> createTaskWithValue(String name, T index) {
        // Adds a pass-through node at depth 0 that stops the chain on a null value.
        return ChainStarter.startWithValue(name, index);
    }

    /**
     * 入口：以字符串同时作为任务名与入参。
     *
     * @param name 任务名，同时作为入参
     */
    public static TaskChain<String, String, String> createNamedTask(String name) {
        return ChainStarter.startNamed(name);
    }

    /**
     * 根据任务名称获取任务执行上下文。
     *
     * @param name 任务名称
     * @return 对应的 {@link TaskContext2}，若无则返回 {@code null}
     */
    public static TaskContext2 getTask(String name) {
        return tasks.get(name);
    }

    /**
     * 移除以指定名称登记的任务上下文。
     * <p>
     * 若移除的是 {@link TaskContext2#current}，会一并将其清空。
     * </p>
     *
     * @param name 任务名称
     */
    public static void removeTask(String name) {
        // For an unknown name, remove returns null, which matches current only when current is
        // already null.
        TaskContext2 cur = tasks.remove(name);
        if (cur == TaskContext2.current) {
            TaskContext2.current = null;
        }
    }

    /** 内部用：登记任务上下文 */
    static void putTask(String name, TaskContext2 context) {
        // Registering the same name again replaces the earlier context.
        tasks.put(name, context);
    }

    /** 便捷方法：取消所有任务 */
    public static TaskChain<String, String, String> create(String name) {
        return createNamedTask(name);
    }

    public static TaskChain<String, String, String> createWithParam(String name, String value) {
        return createTaskWithValue(name, value);
    }

    public static TaskChain<android.os.Bundle, android.os.Bundle, android.os.Bundle> createWithBundle(String name, android.os.Bundle bundle) {
        return createTaskWithValue(name, bundle);
    }

    /** Stops the running chain and forgets all. */
    public static void clear() {
        cancelAll();
        tasks.clear();
        TaskContext2.current = null;
    }

    public static void cancelAll() {
        TaskContext2.cancelAll();
    }
}
