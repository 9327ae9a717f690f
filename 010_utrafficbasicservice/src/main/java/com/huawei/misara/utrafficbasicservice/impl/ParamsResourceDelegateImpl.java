/*
 * Exposes the same parameter queries and updates to the website by forwarding to the injected
 * parameter delegate. It adds JSON encoding of the function name list and a fixed success body
 * after an update.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ParaResourceDelegate;
import com.huawei.misara.utrafficbasicservice.delegate.ParamsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网站侧的系统参数读写，与服务侧的参数查询和更新相同
 */
@Component
public class ParamsResourceDelegateImpl implements ParamsResourceDelegate {
    @Autowired
    private ParaResourceDelegate paraDelegate;

    @Override
    public String getAllFunName(HttpContext context) throws ServiceException {
        // Serialises the plain name list into a JSON array.
        return JsonUtil.toJson(paraDelegate.queryAllFunName(context));
    }

    @Override
    public List<SysCfgPara> getParams(HttpContext context, String ngisId, String funId) throws ServiceException {
        return paraDelegate.querySysConfig(context, ngisId, funId);
    }

    @Override
    public String setParams(HttpContext context, List<SysCfgPara> sysCfgPara) throws ServiceException {
        paraDelegate.updateSysConfig(context, sysCfgPara);
        // The success body is returned only when the update did not throw. Failures reach the
        // caller as the delegate's ServiceException.
        return "{\"result\":\"success\"}";
    }
}
