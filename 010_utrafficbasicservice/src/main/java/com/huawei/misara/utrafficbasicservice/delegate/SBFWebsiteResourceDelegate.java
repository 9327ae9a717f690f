package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.Map;

public interface SBFWebsiteResourceDelegate {

    /**
     * 根据权限Key查询用户有权限的权限点
     *
     * @param context Context
     * @param operKey String
     * @return Map<String,Boolean>
     * @throws ServiceException ServiceException
     */
    Map<String, Boolean> getOperationKeyPermission(HttpContext context, String operKey) throws ServiceException;

}
