package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface MisaraBasicWebsiteDelegate {
    /**
     * getServiceInfo
     * @param context HttpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String getServiceInfo(HttpContext context) throws ServiceException;
}
