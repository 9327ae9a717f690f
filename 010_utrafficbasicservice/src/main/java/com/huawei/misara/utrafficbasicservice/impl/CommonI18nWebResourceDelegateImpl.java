/*
 * Serves the website's translation bundle by reusing the service's language resolution and
 * resource loading with only the bundle name changed. As a result, both bundles resolve to the
 * same language for a given request.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.CommonI18nWebResourceDelegate;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 网站的国际化资源（i18n/utrafficbasicwebsite_&lt;语言&gt;.properties）
 */
@Component
public class CommonI18nWebResourceDelegateImpl implements CommonI18nWebResourceDelegate {
    private static final String BUNDLE = "utrafficbasicwebsite";

    @Override
    public Map<String, String> getResources(HttpContext context) throws ServiceException {
        return CommonI18nResourceDelegateImpl.resources(BUNDLE, CommonI18nResourceDelegateImpl.language(context));
    }

    @Override
    public String getResouceKey(HttpContext context) throws ServiceException {
        return CommonI18nResourceDelegateImpl.language(context);
    }
}
