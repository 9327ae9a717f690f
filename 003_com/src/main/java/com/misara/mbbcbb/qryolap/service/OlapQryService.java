/*
 * Sends OLAP queries to a remote REST service and parses the replies into model objects. The
 * new-model query posts the request as a JSON body. The legacy query, reached through qryOlap,
 * sends the request as a JSON string in a "request" parameter of a GET with a long timeout. The
 * latest-time lookup fills the resource type and period into a URL template. Each path rejects bad
 * input with ServiceException before any call, logs request and reply at info level, and leaves
 * parsing of the reply to RestRspUtil.
 */
package com.misara.mbbcbb.qryolap.service;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.misara.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.misara.mbbcbb.qryolap.model.Request;
import com.huawei.misara.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryolap.setting.UrlDefine;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询OLAP服务
 */
public final class OlapQryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OlapQryService.class);

    /**
     * Timeout given to setRestTimeout for the legacy query and the latest-time lookup; the
     * new-model post sets no options.
     */
    private static final int QRY_OLAP_TIME_OUT = 180000;

    private OlapQryService() {
        super();
    }

    /**
     * 使用新模式查询OLAP服务。
     *
     * @param request 请求数据。
     * @return OLAP数据响应。
     * @throws ServiceException 操作失败时抛出ServiceException。
     */
    public static NewModelResponse qryOlapWithNewModel(NewModelRequest request) throws ServiceException {
        // A null request fails with ServiceException before any remote call is made.
        if (request == null) {
            LOGGER.error("qryOlapWithNewModel invalid request.");
            throw new ServiceException("invalid request.");
        }

        // Checking the level first avoids serializing the whole request to JSON when info logging
        // is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryOlapWithNewModel request {}", JsonUtil.toJson(request));
        }

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        // Here the request travels as the raw body of a POST, unlike the legacy path, which puts
        // it in a parameter.
        restfulParametes.setRawData(JsonUtil.toJson(request));

        //查询服务
        RestfulResponse response = SecurityRestfulProxy.post(UrlDefine.QRY_OLAP_NEW_MODEL, restfulParametes);

        // Reading the reply into NewModelResponse, including any error handling, is left to
        // RestRspUtil.
        NewModelResponse newModelResponse = RestRspUtil.getContent(response, NewModelResponse.class);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryOlapWithNewModel response {}", JSON.toJSONString(newModelResponse));
        }

        //返回服务
        return newModelResponse;
    }

    /**
     * 查询OLAP服务。
     *
     * @param request 请求数据。
     * @return OLAP数据响应。
     * @throws ServiceException 操作失败时抛出ServiceException。
     */
    public static Response qryOlap(Request request) throws ServiceException {
        //使用旧方法查询OLAP服务
        return qryOldOlap(request);
    }

    /**
     * 查询OLAP服务。
     *
     * @param request 请求数据。
     * @return OLAP数据响应。
     * @throws ServiceException 操作失败时抛出ServiceException。
     */
    private static Response qryOldOlap(Object request) throws ServiceException {

        // The parameter is typed Object, so only null is rejected here; any non-null value is
        // serialized as it is.
        if (request == null) {
            LOGGER.error("qryOlap invalid request.");
            throw new ServiceException("invalid request.");
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryOlap request {}", JsonUtil.toJson(request));
        }

        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(QRY_OLAP_TIME_OUT);

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        // Since this call is a GET, the whole request goes as one JSON string in a parameter named
        // request.
        restfulParametes.put("request", JsonUtil.toJson(request));

        //查询服务
        RestfulResponse response = SecurityRestfulProxy.get(UrlDefine.QRY_OLAP, restfulParametes, options);

        Response result = RestRspUtil.getContent(response, Response.class);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryOlap response {}", JSON.toJSONString(result));
        }

        //返回服务
        return result;
    }

    /**
     * 获取最新时间ID。
     *
     * @param resType    资源对象。
     * @param periodName 粒度。
     * @return 最新时间ID。
     * @throws ServiceException 请求有误或者服务内部出错时抛出异常。
     */
    public static Long qryLastestTime(String resType, String periodName) throws ServiceException {
        // Both values are spliced into the URL template, so null, empty or whitespace-only input
        // is refused first.
        if (StringUtils.isBlank(resType) || StringUtils.isBlank(periodName)) {
            LOGGER.error("qryOlap invalid request.");
            throw new ServiceException("invalid request.");
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryLastestTime resType {} ,periodName {}", resType, periodName);
        }

        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(QRY_OLAP_TIME_OUT);

        RestfulParametes restfulParametes = new RestfulParametes();
        //设置连接URL

        String url = String.format(Locale.ENGLISH, UrlDefine.QRY_LATEST_TIME, resType, periodName);

        //查询服务
        RestAdapter rest = new RestAdapter(RestfulBackendProxy.getRestful());
        // This lookup goes through RestAdapter over the backend proxy rather than
        // SecurityRestfulProxy, with no extra parameters.
        RestfulResponse response = rest.get(url, restfulParametes, options);

        // The reply body is read as a single Long time ID.
        Long timeId = RestRspUtil.getContent(response, Long.class);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("qryLastestTime response {}", JsonUtil.toJson(timeId));
        }

        return timeId;
    }

}
