/*
 * Runs a scheduled task chosen by its type name. Only "uploadKeyValue" is recognised, and it runs
 * the inventory synchronizer singleton's sync on the calling thread. Any other type name is logged
 * and ignored without raising an error.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.TimerResourceDelegate;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.odae.InventorySynchronizer;

import org.springframework.stereotype.Component;

/**
 * 定时任务业务实现层，同步
 * 
 */
@Component
public class TimerResourceDelegateImpl implements TimerResourceDelegate {

    
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(TimerResourceDelegateImpl.class);
   
    /**
     * 上传KeyValue定时任务
     */
    private static final String TIMER_TASK_KEYVALUE_UPLOAD ="uploadKeyValue";
    
    
    

    @Override
    public void doTimerTask(HttpContext context, String tasktype) throws ServiceException {
        LOGGER.error("start doTimerTask !tasktype:{} ",tasktype);
        // The constant is on the left of equals, so a null task type goes to the else branch
        // instead of throwing.
        if (TIMER_TASK_KEYVALUE_UPLOAD.equals(tasktype)) {
            //上传KeyValue
            InventorySynchronizer.INSTANCE.sync();
        }else{
            // Unknown task types return normally, so the scheduler sees no failure.
            LOGGER.error("no such cron task !");
        }

    }

}
