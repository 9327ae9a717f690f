package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

public interface ServiceEdgeDeviceResourceDelegate {
    /**
     * 查询边缘服务器类型
     *
     * @param context context
     * @return 边缘服务器类型列表
     * @throws ServiceException ServiceException
     */
    List<String> getEdgeDeviceType(HttpContext context) throws ServiceException;
}
