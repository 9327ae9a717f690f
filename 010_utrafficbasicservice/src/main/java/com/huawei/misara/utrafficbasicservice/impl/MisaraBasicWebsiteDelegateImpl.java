/*
 * Builds a JSON description of the running process for the website. It holds the process name, the
 * address and port looked up for that name through AppVersionUtil, and the language taken from the
 * request context.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.MisaraBasicWebsiteDelegate;
import com.misara.cbb.common.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 网站取服务信息：进程名、地址、端口、语言
 */
@Component
public class MisaraBasicWebsiteDelegateImpl implements MisaraBasicWebsiteDelegate {
    @Override
    public String getServiceInfo(HttpContext context) throws ServiceException {
        String process = AppVersionUtil.getProcessName();
        IpPortPair address = AppVersionUtil.getInstance().getProcessIRAddress(process);
        // A LinkedHashMap keeps the key order serviceName, ip, port, language in the output JSON.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serviceName", process);
        info.put("ip", address.getIp());
        info.put("port", address.getPort());
        info.put("language", CommonI18nResourceDelegateImpl.language(context));
        return JsonUtil.toJson(info);
    }
}
