package com.huawei.cloudsop.trafficoptimaservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.model.ResponseInfo;

public interface DriverDelegate {
    /**
     * 查询产品公共参数模型
     *
     * @param context context
     * @param nativeId nativeId
     * @return String model json
     * @throws ServiceException ServiceException
     */
    String getProductCommparamModel(HttpContext context, String nativeId) throws ServiceException;

    /**
     * 查询连接状态
     *
     * @param context context
     * @param nativeId nativeId
     * @return ResponseInfo
     * @throws ServiceException ServiceException
     */
    ResponseInfo getConnectionStatus(HttpContext context, String nativeId) throws ServiceException;

    /**
     * 检查驱动状态
     *
     * @param context context
     * @param nativeId nativeId
     * @return ResponseInfo
     * @throws ServiceException ServiceException
     */
    ResponseInfo checkDriverStatus(HttpContext context, String nativeId) throws ServiceException;
}
