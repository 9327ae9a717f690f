/*
 * Gives the website the same scene resource lookup by forwarding every argument to the
 * service-side delegate and returning its list. Checks and errors are therefore those of that
 * delegate.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneDelegate;
import com.huawei.misara.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneWebDelegate;
import com.huawei.misara.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网站侧的场景资源查询，与服务侧查询相同
 */
@Component
public class ResourceInfoForLicenseSceneWebDelegateImpl implements ResourceInfoForLicenseSceneWebDelegate {
    @Autowired
    private ResourceInfoForLicenseSceneDelegate sceneDelegate;

    @Override
    public List<ResourceForFunction> getResourceInfo(HttpContext context, String scene, int functionId)
        throws ServiceException {
        // The delegate, not this method, rejects a blank scene with 400.
        return sceneDelegate.getResourceInfo(context, scene, functionId);
    }
}
