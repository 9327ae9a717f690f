/*
 * Creates daemon threads and thread pools for the alarm framework and runs batches of tasks on a
 * pool. Pools made by createExecutorWithUnBoundQueue use a thread factory that names daemon
 * threads after the caller's simple class name. submit sends every Job to the pool first, then
 * waits on each result in turn. Job turns a runtime exception into a handleException call, so its
 * future completes normally instead of failing.
 */
package com.huawei.misara.cbb.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 告警框架创建线程工具类，线程都应该通过本类创建，方便使用统一线程管理方式
 */
public abstract class AlarmSchedulerFactory {
    /**
     * 任务提交给线程池后，获取结果的超时时间（秒）
     */
    public static final int DEFAULT_THREAD_TMEOUT = 60;

    /**
     * 默认线程生存时间（秒）
     */
    private static final int DEFAULT_THREAD_KEEPALIVE_TIME = 60;

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmSchedulerFactory.class);

    /**
     * 创建固定大小的线程池，超出线程数的任务在无界队列中排队
     * 
     * @param user 线程池使用者
     * @param threadSize 线程池大小
     * @return 线程池
     */
    public static ExecutorService createExecutorWithUnBoundQueue(final Class<?> user, final int threadSize) {
        // Core and maximum size are both threadSize, so the pool never grows past it; extra tasks
        // wait in the unbounded queue instead of being rejected.
        return new ThreadPoolExecutor(threadSize, threadSize, DEFAULT_THREAD_KEEPALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                      new AlarmDefaultThreadFactory(user.getSimpleName()));
    }

    /**
     * 创建一个守护线程，并启动
     * 
     * @param user 线程使用者
     * @param runnable 线程体
     */
    public static void createDaemonThread(final Class<?> user, final Runnable runnable) {
        final Thread thread = new Thread(runnable, user.getSimpleName());
        thread.setDaemon(true);
        // A throwable that escapes the runnable reaches the handler below rather than the default
        // handler.
        thread.setUncaughtExceptionHandler(new DaemonThreadExceptionHandler());
        thread.start();
    }

    /**
     * 线程池提交任务，并等待所有任务完成
     * 
     * @param es 线程池
     * @param callables 待提交的任务
     * @param timeout 每个任务获取结果的超时时间
     * @param unit 超时时间单位
     * @throws InterruptedException 等待时被中断
     * @throws ExecutionException 任务执行异常
     * @throws TimeoutException 获取结果超时
     */
    public static void submit(final ExecutorService es, final Collection<Job> callables, final long timeout,
                              final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // A null or empty collection returns at once without using the executor.
        if (CollectionUtils.isEmpty(callables)) {
            return;
        }

        // Every job is submitted before any wait, so the jobs can run in parallel.
        List<Future<Void>> futures = new ArrayList<>(callables.size());
        for (Job callable : callables) {
            futures.add(es.submit(callable));
        }

        for (Future<Void> future : futures) {
            // The timeout applies to each future separately: with three jobs and 60 seconds the
            // total wait can reach about 180 seconds. The first failing get throws and the later
            // futures are not awaited.
            future.get(timeout, unit);
        }
    }

    /**
     * 提交到线程池的任务的封装，子类实现execute方法执行任务，handleException方法用于异常处理
     */
    public abstract static class Job implements Callable<Void> {
        @Override
        public final Void call() {
            try {
                execute();
            } catch (RuntimeException e) {
                handleException(e);
            }

            return null;
        }

        protected abstract void execute();

        protected abstract void handleException(Throwable e);
    }

    /**
     * 自定义线程工厂，便于指定线程名
     * 
     */
    private static class AlarmDefaultThreadFactory implements ThreadFactory {
        private final ThreadGroup group;

        private final AtomicInteger threadNumberr;

        private final String namePrefixx;

        AlarmDefaultThreadFactory(final String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Names come out as, for example, pool-AlarmTask-thread-1, then thread-2, with the
            // counter starting at 1.
            namePrefixx = "pool-" + name + "-thread-";
            threadNumberr = new AtomicInteger(1);
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread runThread = new Thread(group, r, namePrefixx + threadNumberr.getAndIncrement(), 0);
            // Pool threads are daemons, so idle pools do not keep the JVM from exiting.
            runThread.setDaemon(true);
            if (runThread.getPriority() != Thread.NORM_PRIORITY) {
                runThread.setPriority(Thread.NORM_PRIORITY);
            }
            return runThread;
        }
    }

    private static class DaemonThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(final Thread t, final Throwable e) {
            // Logs one fixed message for any daemon thread that dies from an uncaught throwable.
            LOGGER.error("Daemon Thread uncaughtException.");
        }
    }
}
