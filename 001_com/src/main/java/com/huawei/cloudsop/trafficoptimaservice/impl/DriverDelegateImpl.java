/*
 * Serves driver requests in three ways: it returns a product parameter model read from a JSON file
 * under the system etc path, probes a device's connection through RestProxy, and reports driver
 * status. Both a successful probe and a status check return what genSuccessRsp builds: status 0
 * with a success code and message.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.huawei.cloudsop.trafficoptimaservice.delegate.DriverDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.ResponseInfo;
import com.huawei.cloudsop.trafficoptimaservice.model.StatusInfo;
import com.huawei.misara.driver.RestProxy;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Component;

@Component
public class DriverDelegateImpl implements DriverDelegate {
    private static final MisaRaLogger LOG =
            MisaRaLoggerFactory.getQuantityLogger(DriverDelegateImpl.class);

    // http服务器返回状态码
    private static final int STATUS_OK = 200;

    /**
     * The path is resolved once, at class load, from SysEnvironment.getEtcPath().
     */
    private static final String PRODUCT_COMMPARAM_MODEL_FILE =
            SysEnvironment.getEtcPath() + File.separator + "productcommparammodel.json";

    @Override
    public String getProductCommparamModel(HttpContext context, String nativeId) {
        try {
            return FileUtils.readFileToString(new File(PRODUCT_COMMPARAM_MODEL_FILE), Charset.defaultCharset());
        } catch (IOException e) {
            LOG.error("getProductCommparamModel error");
            return null;
        }
    }

    @Override
    public ResponseInfo getConnectionStatus(HttpContext context, String nativeId) throws ServiceException {
        // Only HTTP 200 counts as connected; any other status, such as 404, is thrown as a
        // ServiceException that carries that status.
        int status = RestProxy.testConnection(nativeId);
        if (status == STATUS_OK) {
            return genSuccessRsp();
        }
        throw new ServiceException("getConnectionStatus error", status);
    }

    @Override
    public ResponseInfo checkDriverStatus(HttpContext context, String nativeId) {
        return genSuccessRsp();
    }

    /**
     * Builds new objects on each call, so one caller changing its response does not affect
     * another's.
     */
    private ResponseInfo genSuccessRsp() {
        ResponseInfo responseContent = new ResponseInfo();
        StatusInfo data = new StatusInfo();
        data.setStatus(0);
        responseContent.setData(data);
        responseContent.setRetCode("00000000");
        responseContent.setErrorMsg("Success!");
        return responseContent;
    }
}
