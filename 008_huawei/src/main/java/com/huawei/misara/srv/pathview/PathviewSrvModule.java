/*
 * Sets up the path view service: init installs the process exception handler and then starts the
 * inventory synchronization task on a background thread. destroy and the context-refresh listener
 * only write a warning log line.
 */
package com.huawei.misara.srv.pathview;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.odae.InventorySynchronizer;
import com.misara.cbb.common.util.ProcessExceptionUtil;

import java.util.concurrent.Executors;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * PathviewSrvModule
 *
 */
public class PathviewSrvModule implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger LOGGER = OssLogFactory.getLogger(PathviewSrvModule.class);

    /**
     * The exception handler is installed before the sync task is started, so it is already in
     * place when the task runs.
     */
    protected void init(){
        // 使用自定义异常处理管理器
        ProcessExceptionUtil.initExceptionHandler();
        //下发定时同步全网配置的任务
        handleConfigSyncTask();
    }

    private void handleConfigSyncTask() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                InventorySynchronizer.INSTANCE.initTask();
            }
        };
        // A new single-thread executor runs initTask, so init returns without waiting for the
        // synchronization to finish.
        Executors.newSingleThreadExecutor().submit(runnable);
    }

    protected void destroy(){
        LOGGER.warn("PathviewSrvModule destroy!!!");
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        LOGGER.warn("onApplicationEvent is inited!!!");
    }
}
