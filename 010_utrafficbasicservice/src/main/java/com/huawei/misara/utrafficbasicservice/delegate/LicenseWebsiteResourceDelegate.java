package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

public interface LicenseWebsiteResourceDelegate {
    /**
     * getResources
     * @param context context
     * @return List<String>
     * @throws ServiceException ServiceException
     */
    List<String> getResources(HttpContext context) throws ServiceException;

}
