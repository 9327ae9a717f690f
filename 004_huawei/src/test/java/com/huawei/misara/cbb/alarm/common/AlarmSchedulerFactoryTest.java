/*
 * Checks the executor that AlarmSchedulerFactory builds with one thread. A task parked on a latch
 * holds that thread, so a second submission must be rejected instead of waiting in a queue. Once
 * the latch opens, the parked task returns its own thread, so the test can check the thread's name
 * and daemon flag.
 */
package com.huawei.misara.cbb.alarm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AlarmSchedulerFactoryTest {
    @Test
    void theExecutorRunsOnNamedDaemonThreadsAndRefusesWhenAllAreBusy() throws Exception {
        ExecutorService executor = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(getClass(), 1);
        CountDownLatch release = new CountDownLatch(1);
        try {
            Future<Thread> busy = executor.submit(() -> {
                release.await(10, TimeUnit.SECONDS);
                return Thread.currentThread();
            });
            // the one thread is busy and tasks are handed over, not queued
            assertThrows(RejectedExecutionException.class, () -> executor.submit(() -> { }));
            // The latch opens only after the rejection check, which keeps the single thread busy
            // during that check; the ten-second await caps the wait if the latch were never
            // opened.
            release.countDown();
            Thread thread = busy.get(10, TimeUnit.SECONDS);
            assertEquals("pool-AlarmSchedulerFactoryTest-thread-1", thread.getName());
            assertTrue(thread.isDaemon());
        } finally {
            executor.shutdownNow();
        }
    }
}
