package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 标记ONT数据定时任务
 */
public interface MarkedOntDataTimerServiceDelegate {
    /**
     * 执行标记数据定时任务
     *
     * @param context context
     * @param taskType 任务类型
     * @throws ServiceException ServiceException
     */
    void doNaieDataTimerTask(HttpContext context, String taskType) throws ServiceException;
}
