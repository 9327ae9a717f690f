/*
 * Runnable base that wraps the subclass's doTask with begin and end info logs, tagged by
 * getTaskName and the object's identity string.
 */
package com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义线程任务模型
 * 包装业务开始和结束标记,以及任务标识
 */
public abstract class Task implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Task.class);

    public abstract void doTask();

    public abstract String getTaskName();

    @Override
    public void run() {
        String taskName = getTaskName();
        // Calls Object.toString directly, giving the class name and identity hash even when a
        // subclass overrides toString.
        String toStr = super.toString();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("doTask begin : taskName = {} hashCode = {}", taskName, toStr);
        }

        doTask();

        // Logged only if doTask returns normally.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("doTask end : taskName ={} hashCode = {}", taskName, toStr);
        }
    }
}
