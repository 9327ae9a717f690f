package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

public interface ResourceInfoForLicenseSceneWebDelegate {
    /**
     * getResourceInfo
     * @param context context
     * @param scene scene
     * @param functionId functionId
     * @return List<ResourceForFunction>
     * @throws ServiceException ServiceException
     */
    List<ResourceForFunction> getResourceInfo(HttpContext context, String scene, int functionId)
        throws ServiceException;

}
