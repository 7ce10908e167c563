/*
 * Runs work on a shared cached thread pool or on the Android main thread, and lets callers bundle
 * that work into keyed groups that can be cancelled together. The main-thread executor stores each
 * task under an integer id, sends a message carrying that id to a Handler on the main looper, and
 * looks the task up again when the message is handled. Groups reach both executors through one
 * lazily created instance and keep the Futures and queued Runnables they create. cancelAll uses
 * those records to cancel futures and remove pending callbacks.
 */
package com.yj.mcsdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 */
public class ThreadManager {
    /** 缓存线程池 */
    private ExecutorService cachedPool = Executors.newCachedThreadPool();
    /** 主线程执行器 */
    private MainThreadExecutor mainExecutor = new MainThreadExecutor();
    /** 任务组映射 */
    private Map<Object, TaskGroup> groups = new WeakHashMap<>();

    /** 任务组 :用于简化并集中管理任务 */
    public static class TaskGroup {
        /** 任务列表 */
        private List<Future<?>> futures = Collections.synchronizedList(new ArrayList<Future<?>>());
        /** 线程操作列表 */
        private List<Runnable> runnables = Collections.synchronizedList(new ArrayList<Runnable>());

        private TaskGroup() {
        }

        /**
         * 向主线程发送任务
         */
        public void post(Runnable r) { postToMain(r); }
        public synchronized void notifyUpdate() { notifyAll(); }

        public synchronized void postToMain(Runnable r) {
            // On the main thread the task runs at once and is not recorded, so cancelAll cannot
            // affect it.
            if (ThreadManager.isMainThread()) r.run();
            else {
                runnables.add(r);
                // Posted as a plain Runnable, so the Handler runs it directly rather than through
                // handleMessage.
                ThreadManager.getInstance().mainExecutor.handler.post(r);
            }
        }

        /**
         * 向主线程发送延时任务
         */
        public synchronized void postToMainDelayed(long delay, Runnable r) {
            // Unlike postToMain, this always queues, even on the main thread, so the delay holds
            // and cancelAll can remove it before it fires.
            runnables.add(r);
            ThreadManager.getInstance().mainExecutor.handler.postDelayed(r, delay);
        }

        /**
         * 执行主线程任务
         */
        public synchronized Future<?> submitToMain(Runnable r) {
            // submit wraps the task in a FutureTask and passes it to execute, so it joins the id
            // map; the Future is kept for cancelAll.
            Future<?> future = ThreadManager.getInstance().mainExecutor.submit(r);
            futures.add(future);
            return future;
        }

        /**
         * 执行缓存线程池任务
         */
        public synchronized Future<?> submitToPool(Runnable r) {
            Future<?> future = ThreadManager.getInstance().cachedPool.submit(r);
            futures.add(future);
            return future;
        }

        /**
         * 取消对此组中线程池队列的所有操作
         */
        public synchronized void cancelAll() {
            // removeCallbacks drops only posts that have not run yet; the runnables list itself is
            // kept, so later calls remove the same entries again.
            if (!runnables.isEmpty()) for (Runnable r : runnables)
                ThreadManager.getInstance().mainExecutor.handler.removeCallbacks(r);
            for (Future<?> f : futures) if (!f.isDone() || !f.isCancelled()) f.cancel(true);
            futures.clear();
        }
    }

    /** 主线程执行器 */
    private static class MainThreadExecutor extends AbstractExecutorService implements Handler.Callback {
        private static final int MSG_RUN = 1;
        private static final int MSG_SHUTDOWN = 2;
        /** 主线程执行器 */
        private Handler handler;
        /** 任务组 */
        private final ConcurrentHashMap<Integer, Runnable> tasks;
        /** 任务编码 */
        private final AtomicInteger idCounter;
        /** 终止 */
        private final TerminationFuture termination;
        /** 是否关闭 */
        private volatile boolean shutdownFlag = false;

        private MainThreadExecutor() {
            // Passing this as the callback routes every message that has no Runnable of its own to
            // handleMessage on the main thread.
            handler = new Handler(Looper.getMainLooper(), this);
            tasks = new ConcurrentHashMap<>();
            idCounter = new AtomicInteger();
            termination = new TerminationFuture();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN:
                    // Removing by id runs each task at most once; after shutdownNow has cleared
                    // the map, the lookup gives null and the message is ignored.
                    Runnable r = tasks.remove(msg.arg1);
                    if (r != null) r.run();
                    // After shutdown, termination completes once a queued task has run and the map
                    // is empty.
                    if (shutdownFlag && tasks.isEmpty()) release();
                    break;
                case MSG_SHUTDOWN:
                    release();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Drops this executor's pending messages (the main looper itself may not quit), then marks
         * termination done so awaitTermination returns true.
         */
        private void release() {
            handler.removeMessages(MSG_RUN);
            termination.set(null);
        }

        @Override
        public void shutdown() {
            shutdownFlag = true;
        }

        @Override
        public List<Runnable> shutdownNow() {
            shutdownFlag = true;
            // Snapshot of the tasks not yet run, taken before the map is cleared so the caller
            // gets them back.
            List<Runnable> rs = Collections.unmodifiableList(new ArrayList<>(tasks.values()));
            tasks.clear();
            handler.getLooper().getThread().interrupt();
            // Handled on the main thread after the messages already queued ahead of it; release
            // then completes termination.
            handler.sendEmptyMessage(MSG_SHUTDOWN);
            return rs;
        }

        @Override
        public boolean isShutdown() {
            return shutdownFlag;
        }

        @Override
        public boolean isTerminated() {
            return termination.isDone();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            try {
                // Blocks until release sets the result; a timeout returns false instead of
                // throwing.
                termination.get(timeout, unit);
                return true;
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            } catch (TimeoutException e) {
                return false;
            }
        }

        @Override
        public void execute(Runnable r) {
            if (shutdownFlag) throw new RejectedExecutionException();
            // Ids start at 0, so three calls store tasks under 0, 1 and 2 and send one MSG_RUN for
            // each.
            int id = idCounter.getAndIncrement();
            tasks.put(id, r);
            handler.sendMessage(handler.obtainMessage(MSG_RUN, id, 0));
        }
    }

    /** 终止 */
    private static class TerminationFuture extends FutureTask<Object> {
        private TerminationFuture() {
            super(new Callable<Object>() {
                @Override
                public Object call() {
                    return null;
                }
            });
        }

        /**
         * Widened to public so the executor can complete this future; the wrapped callable is
         * never run.
         */
        @Override
        public void set(Object value) {
            super.set(value);
        }
    }

    private ThreadManager() {
    }

    /** 关闭所有「缓存池」和「主线程」 */
    public static void shutdownAll() {
        // Only flags both executors: the pool accepts no new work, and the main executor rejects
        // further execute calls.
        getCachedPool().shutdown();
        getMainExecutor().shutdown();
    }

    private static ThreadManager getInstance() {
        // The holder class is initialized on first call, so the instance and its pool are created
        // once and lazily.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static ThreadManager INSTANCE = new ThreadManager();
    }

    /**
     * 当前是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 获取缓存线程池
     */
    public static ExecutorService getCachedPool() {
        return getInstance().cachedPool;
    }

    /**
     * 获取一个主线程执行器
     */
    public static ExecutorService getMainExecutor() {
        return getInstance().mainExecutor;
    }

    /**
     * 任务组
     *
     * @param key 标识该组的唯一key
     */
    public synchronized static TaskGroup getGroup(Object key) {
        return getInstance().obtainGroup(key);
    }

    /**
     * 是否存在对应的组
     */
    public static boolean hasGroup(Object key) {
        // Reads the map without a lock; WeakHashMap drops an entry once its key is no longer
        // strongly reachable, so a group can disappear.
        return getInstance().groups.containsKey(key);
    }

    /** 获得一个组 */
    private synchronized TaskGroup obtainGroup(Object key) {
        // Creates a group on the first request for a key, so later calls with an equal key return
        // the same group.
        if (groups.get(key) == null) groups.put(key, new TaskGroup());
        return groups.get(key);
    }
}
