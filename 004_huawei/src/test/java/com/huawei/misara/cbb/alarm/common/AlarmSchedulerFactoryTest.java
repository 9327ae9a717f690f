/*
 * Checks that an alarm executor with one thread and an unbounded queue runs two submitted jobs one
 * after another on the same daemon thread, whose name carries the calling class. The assertions
 * rely on submit returning only once the jobs have run, within its 10-second limit.
 */
package com.huawei.misara.cbb.alarm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AlarmSchedulerFactoryTest {
    @Test
    void theExecutorRunsOnNamedDaemonThreadsAndQueuesWhenAllAreBusy() throws Exception {
        ExecutorService executor = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(getClass(), 1);
        List<Thread> threads = new ArrayList<>();
        try {
            // more jobs than threads: the second waits for the one thread
            AlarmSchedulerFactory.submit(executor, Arrays.asList(job(threads), job(threads)), 10, TimeUnit.SECONDS);
            assertEquals(2, threads.size());
            // Both jobs ran on the single pool thread, so the second entry has that thread's name.
            assertEquals("pool-AlarmSchedulerFactoryTest-thread-1", threads.get(1).getName());
            assertTrue(threads.get(0).isDaemon());
        } finally {
            // Stops the pool even when an assertion fails.
            executor.shutdownNow();
        }
    }

    /**
     * Records the running thread, then holds it for 100 ms so the second job waits in the queue;
     * handleException ignores errors.
     */
    private static AlarmSchedulerFactory.Job job(List<Thread> threads) {
        return new AlarmSchedulerFactory.Job() {
            @Override
            protected void execute() {
                threads.add(Thread.currentThread());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so shutdownNow can still stop the thread.
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            protected void handleException(Throwable e) {
            }
        };
    }
}
