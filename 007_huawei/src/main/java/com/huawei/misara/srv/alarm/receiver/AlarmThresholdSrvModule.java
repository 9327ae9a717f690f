/*
 * Starts two background workers for the alarm receiver. init first installs a process-wide
 * exception handler, then hands the threshold synchronizer's initTask and the alarm verify
 * worker's doTask to their own single-thread executors, so the caller and the two tasks do not
 * block one another. The context-refresh listener and destroy only write log entries.
 */
package com.huawei.misara.srv.alarm.receiver;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.alarmverification.AlarmVerifyWorker;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.odae.AlarmThreSyschronizer;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;
import com.misara.cbb.common.util.ProcessExceptionUtil;

import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * <p>Module of AlarmThresholdSrvModule.</p>
 */
public class AlarmThresholdSrvModule implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmThresholdSrvModule.class);
    private static final int WAIT_TIME = 30;
    private static final int SLEEP_TIME = 60;
    private static final String ON_KEY_VALUE = "0";
    private static final String DOWN_KEY_VALUE = "1";
    private static final String OLT_PEAK_THRESHOLD_KEY = "olt_peak_threshold_move_new_threshold";

    /**
     * Alarm threshold dao.
     */
    private final AlarmThreshodDao alarmThreshodDao =
            (AlarmThreshodDao) SpringContextUtils.getBean("alarmThresholdDao");

    /**
     * Key-value configuration manager.
     */
    @Autowired
    private KeyValueDBMgr keyValueDdMgr;

    /**
     * Init
     */
    protected void init() {
        // Runs first, before either worker thread is created.
        ProcessExceptionUtil.initExceptionHandler();
        handleConfigSyncTask();
    }

    /**
     * Start the threshold synchronizer task and the alarm verify task.
     */
    private void handleConfigSyncTask() {
        Runnable runnable = () -> AlarmThreSyschronizer.INSTANCE.initTask();
        try {
            // This catch sees only failures in creating the executor or submitting the task. An
            // exception thrown inside initTask is kept in the returned Future, which is discarded,
            // so it never reaches this block.
            Executors.newSingleThreadExecutor().submit(runnable);
        } catch (Throwable throwable) {
            ExceptionUtils.handleThrowable(throwable);
            LOGGER.error("[AlarmThresholdSrvModule] AlarmThresholdSrvModule start AlarmThreSyschronizer error.{}",
                    throwable);
        }
        // Submitted even when the first submission failed, because the catch above logs the error
        // and carries on.
        Runnable verifyRunnable = () -> AlarmVerifyWorker.getInstance().doTask();
        try {
            Executors.newSingleThreadExecutor().submit(verifyRunnable);
        } catch (Throwable throwable) {
            ExceptionUtils.handleThrowable(throwable);
            LOGGER.error("[AlarmThresholdSrvModule] AlarmThresholdSrvModule start AlarmVerifyWorker error. {}",
                    throwable);
        }
    }

    /**
     * <p>Destroy bean.</p>
     */
    protected void destroy() {
        LOGGER.warn("AlarmThresholdSrvModule destroy!!!");
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        LOGGER.warn("onApplicationEvent is inited!!!");
    }
}
