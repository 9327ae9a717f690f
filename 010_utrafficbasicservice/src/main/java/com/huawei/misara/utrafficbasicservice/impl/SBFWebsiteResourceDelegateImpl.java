/*
 * Answers which operation keys the current user may use by asking the platform permission service
 * at PERMISSION_URL. Requested keys are parsed into a map preset to false. They are sent as one
 * comma-joined ids parameter, with the caller's X-Auth-Token when present. A key is set to true
 * only where the reply maps it to Boolean true. A non-200 status or a failed call leaves every key
 * false.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.utrafficbasicservice.delegate.SBFWebsiteResourceDelegate;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 操作权限点查询：向平台的用户权限服务查询当前用户（X-Auth-Token）的权限，平台未授权或不可达的权限点为false
 */
@Component
public class SBFWebsiteResourceDelegateImpl implements SBFWebsiteResourceDelegate {
    /**
     * 平台的操作权限查询路径，返回 {"权限点": true|false}
     */
    private static final String PERMISSION_URL = "/rest/plat/smapp/v1/permission/opkey";

    private static final OssLog LOGGER = OssLogFactory.getLogger(SBFWebsiteResourceDelegateImpl.class);

    private static final String TOKEN_HEADER = "X-Auth-Token";

    @Override
    public Map<String, Boolean> getOperationKeyPermission(HttpContext context, String operKey)
        throws ServiceException {
        Map<String, Boolean> result = new LinkedHashMap<>();
        // Keys are trimmed and de-duplicated in order, so "a, b,a" becomes {a=false, b=false};
        // input with no usable key gives 400.
        for (String key : StringUtils.split(StringUtils.defaultString(operKey), ',')) {
            if (StringUtils.isNotBlank(key)) {
                result.put(key.trim(), Boolean.FALSE);
            }
        }
        if (result.isEmpty()) {
            throw ImplUtil.error(400, "no operation key given");
        }
        RestfulParametes params = new RestfulParametes();
        params.put("ids", String.join(",", result.keySet()));
        // Without a context, a request or the header, the query is sent without a token.
        String token = context == null || context.getHttpServletRequest() == null ? null
            : context.getHttpServletRequest().getHeader(TOKEN_HEADER);
        if (token != null) {
            params.putHttpContextHeader(TOKEN_HEADER, token);
        }
        try {
            RestfulResponse response = RestfulProxy.get(PERMISSION_URL, params);
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                LOGGER.warn("permission query refused, status {}", response.getStatus());
                return result;
            }
            Map<?, ?> granted = ImplUtil.fromJson(response.getResponseContent(), Map.class);
            // Only a JSON true counts; a missing key, false or the string "true" stays false.
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                entry.setValue(Boolean.TRUE.equals(granted.get(entry.getKey())));
            }
        } catch (ServiceException e) {
            LOGGER.error("permission query failed: {}", e.getMessage());
        }
        return result;
    }
}
