package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;

/**
 * 变更订阅回调
 */
public interface ChangeCallbackServiceDelegate {
    /**
     * 接收订阅的变更
     *
     * @param context context
     * @param subscribedChange 变更记录
     * @throws ServiceException ServiceException
     */
    void postChangeDetail(HttpContext context, ChangeRecord subscribedChange) throws ServiceException;
}
