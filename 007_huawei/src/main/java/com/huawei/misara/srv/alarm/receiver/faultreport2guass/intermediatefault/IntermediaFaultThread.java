/*
 * Starts a one-time background recovery of abnormal faults once the Spring context has refreshed.
 * onApplicationEvent checks a static flag under a static lock, so recoverFault runs once per
 * loaded class even if several refresh events arrive. recoverFault hands a task to a new
 * single-thread executor; the task waits 300 seconds and then calls the injected service's
 * recoverAbnormalFault. The event thread returns at once and does not wait out the delay.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.LoggerExceptionHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class IntermediaFaultThread implements ApplicationListener<ContextRefreshedEvent> {
    private static final OssLog LOGGER = OssLogFactory.getLogger(IntermediaFaultThread.class);
    private static final Object LOCK = new Object();
    private static AtomicBoolean isStart = new AtomicBoolean(false);
    @Autowired
    private IntermediaFaultServiceImpl intermediaFaultService;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        // The lock makes the check and the set one step, so two events arriving together cannot
        // both start recovery.
        synchronized (LOCK) {
            if (!isStart.get()) {
                LOGGER.warn("[IntermediaFaultThread] start to recover abnormal fault thread.");
                recoverFault();
                // The flag is set after the task is only submitted, so recovery counts as started
                // even if it later throws.
                isStart.set(true);
            }
        }
    }

    /**
     * recover abnormal fault
     */
    private void recoverFault() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // wait five minutes before recovering abnormal faults
                    TimeUnit.SECONDS.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the task then goes straight on to
                    // recovery.
                    LOGGER.warn("[recoverFault]sleep error.{}", e);
                }
                LOGGER.warn("start recover abnormal fault.");
                intermediaFaultService.recoverAbnormalFault();
            }
        };
        // This sets the handler for every thread in the JVM, not only the executor's.
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();
        try {
            es.execute(runnable);
            // shutdown still lets the submitted task run but accepts no more, so the worker thread
            // ends once recovery finishes.
            es.shutdown();
        } catch (Exception e) {
            LOGGER.warn("recover Fault fail.e:{}", e);
        }
    }
}
