package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.Map;

public interface CommonI18nWebResourceDelegate {
    /**
     * getResources
     * @param context context
     * @return Map<String, String>
     * @throws ServiceException ServiceException
     */
    Map<String, String> getResources(HttpContext context) throws ServiceException;

    /**
     * getResouceKey
     * @param context HttpContext
     * @return code
     * @throws ServiceException ServiceException
     */

    String getResouceKey(HttpContext context) throws ServiceException;
}
