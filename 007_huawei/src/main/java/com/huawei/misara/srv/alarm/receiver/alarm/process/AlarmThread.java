/*
 * Submits AlarmTask once per JVM to a single-thread pool when the Spring bean is initialised. The
 * static lock and flag stop a second init from submitting it again.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.process;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * AlarmThread线程
 */
@Component
public class AlarmThread {
	private static final OssLog LOGGER = OssLogFactory.getLogger(AlarmThread.class);
    private static final Object LOCK = new Object();

    private static AtomicBoolean isStart = new AtomicBoolean(false);

    /**
     * A single worker thread, which AlarmTask's endless loop keeps busy.
     */
    private static final ExecutorService EXECUTORSERVICE = Executors.newFixedThreadPool(1);

    @Autowired
    private AlarmTask alarmTask;

    @PostConstruct
    public void init() {
        synchronized (LOCK) {
            if (!isStart.get()) {
                LOGGER.warn("[AlarmThread] start to alarm thread.");
                submitAllListenerTask();
                isStart.set(true);
            }
        }
    }

    private void submitAllListenerTask() {
    	List<AbstractAlarmTask> taskList = Arrays.asList(alarmTask);

        for (AbstractAlarmTask task : taskList) {
            EXECUTORSERVICE.execute(task);
        }
        // shutdown lets the running task carry on but rejects later submissions, so this pool
        // starts no other task.
        EXECUTORSERVICE.shutdown();
    }
}
