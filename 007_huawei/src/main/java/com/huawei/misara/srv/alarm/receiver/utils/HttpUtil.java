/*
 * Sends GET and POST requests through RestfulProxy and returns the response body as a string,
 * using one lazily created shared instance. Both request methods build a RestfulParametes with a
 * JSON content-type header and send the request. They turn any status other than 200 into a
 * ServiceException that carries the response body, which is logged and rethrown. GET sends the map
 * entries as request parameters, while POST sends a raw JSON string and returns null when no
 * response object comes back.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p/>
 * <p>Http request util.</p>
 */
public final class HttpUtil {
    private static final Logger LOG = OssLogFactory.getLogger(HttpUtil.class);

    /**
     * Holds the single instance, which is created by the first getInstance call and reused for
     * every later call.
     */
    private static volatile HttpUtil instance;

    private HttpUtil() {
    }

    /**
     * get instance.
     *
     * @return HttpUtil instance
     */
    public static synchronized HttpUtil getInstance() {
        // The method is already synchronized on the class, so the inner block re-enters the same
        // lock. The first caller creates the instance, and later callers get the same object.
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * excute get http.
     *
     * @param context Services Context.
     * @param path skeleton agreement
     * @param parameter parameter
     * @return body
     * @throws ServiceException ServiceException
     */
    public String excuteGet(HttpContext context, String path, Map<String, String> parameter)
            throws ServiceException {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String result = null;
        // Each map entry becomes one request parameter. A null map throws NullPointerException
        // here, before any request is sent.
        for (Entry<String, String> entry : parameter.entrySet()) {
            restParametes.put(entry.getKey(), entry.getValue());
        }
        try {
            RestfulOptions options = new RestfulOptions();
            RestfulOptionsUtil.setRestfulOption(options);
            RestfulResponse res = RestfulProxy.get(path, restParametes, options);
            // Only 200 counts as success. For example, a 404 logs the status and throws with the
            // response body as the message. The catch below then logs "query failed." as well and
            // rethrows the exception to the caller.
            if (res.getStatus() != HttpURLConnection.HTTP_OK) {
                LOG.error("http get method with response status: {}", res.getStatus());
                throw new ServiceException(res.getResponseContent());
            }
            result = res.getResponseContent();
        } catch (ServiceException e) {
            LOG.error("query failed.");
            throw e;
        }
        return result;
    }

    /**
     * excute post http.
     *
     * @param context Services Context.
     * @param path skeleton agreement
     * @param paramJson params json
     * @return body
     * @throws ServiceException ServiceException
     */
    public String excutePost(HttpContext context, String path, String paramJson)
            throws ServiceException {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String result = null;
        // The JSON string goes out as the raw request body rather than as key-value parameters.
        restParametes.setRawData(paramJson);
        try {
            RestfulOptions options = new RestfulOptions();
            // Sets the body size option to 4 * 1024 * 1024 = 4194304.
            options.setBodySize(4 * 1024 * 1024);
            RestfulResponse res = RestfulProxy.post(path, restParametes, options);

            // A missing response is logged and returned as null rather than thrown. Callers
            // therefore have to handle a null result as well as the exception.
            if (null == res) {
                LOG.error("http post response  is null.");
                return null;
            }
            if (res.getStatus() != HttpURLConnection.HTTP_OK) {
                LOG.error("http post  status with response status: {}", res.getStatus());
                throw new ServiceException(res.getResponseContent());
            }
            result = res.getResponseContent();
        } catch (ServiceException e) {
            LOG.error("query failed.");
            throw e;
        }
        return result;
    }
}
