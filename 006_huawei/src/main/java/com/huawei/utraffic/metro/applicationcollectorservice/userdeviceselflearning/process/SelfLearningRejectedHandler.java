/*
 * Handles tasks the thread pool rejects by logging, then blocking the submitting thread until the
 * pool's queue has room, so callers are slowed down rather than given an exception.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class SelfLearningRejectedHandler implements RejectedExecutionHandler {
    /**
     * 日志对象
     **/
    private static final Logger RUN_LOGGER =
            MisaraLogFactory.getRunLogger(SelfLearningRejectedHandler.class);

    @Override
    public void rejectedExecution(Runnable runExecutor, ThreadPoolExecutor executor) {
        // 日志记录, 并把任务重新放入队列
        RUN_LOGGER.info("[handleSigData]Reach max QueueSize, wait...");
        try {
            // put waits for free space and adds the task straight to the queue.
            executor.getQueue().put(runExecutor);
        } catch (InterruptedException e) {
            // If the wait is interrupted, the task is never queued and only this error is logged.
            RUN_LOGGER.error("[rejectedExecution] Reach max QueueSize");
        }
    }
}
