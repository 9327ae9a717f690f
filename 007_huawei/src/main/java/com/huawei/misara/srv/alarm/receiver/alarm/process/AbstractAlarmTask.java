/*
 * Wraps the subclass's doTask between start and end log lines that carry the task name and an
 * identity string.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.process;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模板
 *
 */
public abstract class AbstractAlarmTask implements Runnable{
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAlarmTask.class);

    @Override
    public void run() {
        String taskName = getTaskName();
        // Calls Object.toString, so the tag shows class name and hash code even if a subclass
        // overrides toString.
        String toStr = super.toString();
        LOGGER.warn("doTask begin : taskName ={},hashCode ={} ", taskName,toStr);

        doTask();

        // Reached only when doTask returns normally, because a thrown exception skips it.
        LOGGER.info("doTask end : taskName ={},hashCode ={} ", taskName,toStr);
    }

    public abstract void doTask();
    public abstract String getTaskName();
}
