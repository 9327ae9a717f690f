/*
 * Asks the platform message service over REST for its host details and maps the JSON reply into a
 * MessageServerInfo. The call is synchronous. A non-200 status or a ServiceException is logged and
 * yields null, so callers must handle a null result.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import javax.net.ssl.HttpsURLConnection;

public class MessageServer {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(MessageServer.class);

    /**
     * 从消息服务获取服务器信息
     *
     * @return Lb相关信息
     */
    public MessageServerInfo getMsgServerInfo() {
        final String strUrl = "/rest/plat/msglbsrv/v1/hostinfor";
        RestfulParametes restfulParametes = new RestfulParametes();
        MessageServerInfo msgServerInfo = null;
        try {
            RestfulResponse restfulResponse =
                    RestfulFactory.getRestInstance().get("/rest/plat/msglbsrv/v1/hostinfor", restfulParametes);
            // Rest调用失败
            if (restfulResponse.getStatus() != HttpsURLConnection.HTTP_OK) {
                LOGGER.error("get host information error:{}", restfulResponse.getStatus());
                return msgServerInfo;
            }
            String jsonStr = restfulResponse.getResponseContent();
            // This is reached only after an HTTP 200; JsonUtil maps the reply body onto
            // MessageServerInfo.
            msgServerInfo = JsonUtil.fromJson(jsonStr, MessageServerInfo.class);
        } catch (ServiceException e) {
            // The exception is logged and swallowed, leaving msgServerInfo null for the return
            // below.
            LOGGER.error("getMsgServerInfo error {}", e);
        }
        return msgServerInfo;
    }

}
