/*
 * Sends a Request through the connector the driver router returns for the request's protocol.
 * postReq first makes sure the request has an instance id, picking one via getNativeId when
 * absent, then looks up the connector URL and posts the request to it. With several instances,
 * getNativeId probes each through testConnection, which itself goes through postReq with the id
 * already set, so the lookup does not recurse.
 */
package com.huawei.misara.driver;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.text.MessageFormat;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public final class RestProxy {
    private static final MisaRaLogger LOG = MisaRaLoggerFactory.getQuantityLogger(RestProxy.class);

    private static final int STATUS_OK = 200;

    private RestProxy() {
    }

    /**
     * 通过连接器地址发送请求，未指定实例id时先查询可用实例
     *
     * @param request 请求
     * @return 统一定义的Response
     * @throws ServiceException 发送请求异常
     */
    public static Response postReq(Request request) throws ServiceException {
        // An id set by the caller skips the instance lookup entirely; an empty or null id triggers
        // it, and failing to find one aborts before any connector call.
        if (StringUtils.isEmpty(request.getNativeId())) {
            String nativeId = getNativeId();
            if (StringUtils.isEmpty(nativeId)) {
                throw new ServiceException("getNativeId error");
            }
            request.setNativeId(nativeId);
        }

        // With the default protocol this gives
        // /rest/ies/driverrouter/v1/connector/url?protocol=HTTPS&serviceUrl=/v1/message.
        String driverrouterUrl = MessageFormat.format(Constant.IESUrlConstant.GET_CONNECTOR_URL,
                request.getProtocol(), Constant.IESUrlConstant.MESSAGE_URL_POSTFIX);

        LOG.warn("driverrouterUrl:{}", driverrouterUrl);
        ConnectorRsp rsp = RestSender.get(driverrouterUrl, null, ConnectorRsp.class);
        // A null reply, null data or null url all end as null and raise the same ServiceException.
        String connectorUrl = Optional.ofNullable(rsp)
                .map(ConnectorRsp::getData)
                .map(ConnectorRspData::getUrl)
                .orElse(null);
        if (connectorUrl == null) {
            throw new ServiceException("get connectorUrl error");
        }
        LOG.warn("connectorUrl:{}", connectorUrl);

        return RestSender.postParamWithBody(connectorUrl, request, Response.class);
    }

    private static String getNativeId() throws ServiceException {
        InstanceRsp[] rsps = RestSender.get(Constant.IESUrlConstant.SYSTEM_INSTANCE_URL,
                null, InstanceRsp[].class);
        if (rsps == null || rsps.length == 0) {
            return "";
        }
        // A lone instance is returned without a connectivity test.
        if (rsps.length == 1) {
            return rsps[0].nativeId;
        }
        // Instances are tried in the order returned; the first that answers 200 wins, and a
        // ServiceException from one only moves on to the next.
        for (InstanceRsp rsp : rsps) {
            try {
                LOG.warn("start testConnection {}", rsp.nativeId);
                if (STATUS_OK != testConnection(rsp.nativeId)) {
                    continue;
                }
                return rsp.nativeId;
            } catch (ServiceException e) {
                LOG.warn("testConnection error", e);
            }
        }
        // Empty when no instance answered 200; postReq turns that into a ServiceException.
        return "";
    }

    /**
     * 测试ncei实例连通性
     *
     * @param nativeId 实例id
     * @return 响应状态码
     * @throws ServiceException 发送请求异常
     */
    public static int testConnection(String nativeId) throws ServiceException {
        Request request = new Request();
        request.setNativeId(nativeId);
        request.setMethod("GET");
        request.setUrl("/rest/routedataservice/v1/bgp/event/stream/connect-test");
        request.setInvokeMode("sync");
        request.setProtocol("REST");
        request.setTimeout("300000");
        request.setHeaders("{\"content-Type\":\"application/json\",\"accept\":\"application/json\"}");

        Response rsp = RestProxy.postReq(request);
        LOG.error("testconnection response is: {}", JsonUtil.toJson(rsp));
        // A null or non-numeric code makes parseInt throw NumberFormatException, which is not a
        // ServiceException and so passes through the catch in getNativeId.
        return Integer.parseInt(rsp.getResponseCode());
    }

    /**
     * Mirrors a router reply shaped like {"data":{"url":...}}; only data.url is read.
     */
    private static class ConnectorRsp {
        private ConnectorRspData data;

        public ConnectorRspData getData() {
            return data;
        }

        public void setData(ConnectorRspData data) {
            this.data = data;
        }
    }

    private static class ConnectorRspData {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private static class InstanceRsp {
        private String nativeId;

        public String getNativeId() {
            return nativeId;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }
    }
}
