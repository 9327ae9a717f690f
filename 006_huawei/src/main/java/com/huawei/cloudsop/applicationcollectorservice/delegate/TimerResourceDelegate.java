package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface TimerResourceDelegate {
    /**
     * 执行定时任务
     *
     * @param context context
     * @param tasktype 任务类型: rmatasyncfromkafka, 10min, selflearning, rmlearning, uploadrm
     * @throws ServiceException ServiceException
     */
    void doTimerTask(HttpContext context, String tasktype) throws ServiceException;
}
