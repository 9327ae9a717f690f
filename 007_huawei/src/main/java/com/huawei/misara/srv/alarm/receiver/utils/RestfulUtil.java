/*
 * Posts a JSON string through RestfulProxy and turns a missing response or a non-2xx status into a
 * ServiceException. The typed overload reuses the string post and deserialises the body with
 * JsonUtil, returning null for a blank body.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * REST调用工具: JSON请求体POST到平台
 */
public final class RestfulUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RestfulUtil.class);

    private RestfulUtil() {
    }

    /**
     * POST JSON请求体
     *
     * @param url 路径
     * @param body JSON请求体
     * @return 响应内容
     * @throws ServiceException 无响应或状态码不是2xx
     */
    public static String post(String url, String body) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        // Every request declares JSON with UTF-8, and the body string is sent as raw data without
        // being serialised again.
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        params.setRawData(body);
        RestfulResponse response = RestfulProxy.post(url, params);
        if (response == null) {
            LOGGER.error("[RestfulUtil] post {} got no response.", url);
            throw new ServiceException("no response from " + url);
        }
        // Integer division groups statuses by hundreds, so 200 and 204 pass while 199, 301 and 500
        // fail.
        if (response.getStatus() / 100 != 2) {
            LOGGER.error("[RestfulUtil] post {} failed, status {}.", url, response.getStatus());
            // The response content and status go into the exception, so callers can see the
            // server's error body.
            throw new ServiceException("post " + url + " failed: " + response.getResponseContent(),
                response.getStatus());
        }
        return response.getResponseContent();
    }

    /**
     * POST JSON请求体, 响应按JSON转为对象
     *
     * @param url 路径
     * @param body JSON请求体
     * @param clazz 响应类型
     * @param <T> 响应类型
     * @return 响应对象, 响应为空时返回null
     * @throws ServiceException 无响应或状态码不是2xx
     */
    public static <T> T post(String url, String body, Class<T> clazz) throws ServiceException {
        String content = post(url, body);
        // Blank covers null, empty and whitespace-only content; such a response yields null rather
        // than a parse attempt, so callers must check for null.
        if (StringUtils.isBlank(content)) {
            return null;
        }
        return JsonUtil.fromJson(content, clazz);
    }
}
