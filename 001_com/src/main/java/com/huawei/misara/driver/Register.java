/*
 * Registers this driver with a remote service at startup: it reads a JSON body from the etc
 * directory, fills in this process's IP and port, and posts it on a background thread until the
 * reply carries the success code. Response is the shape the reply is mapped into.
 */
package com.huawei.misara.driver;

import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class Register {
    /**
     * Seconds waited after every post attempt, whether it failed, threw or succeeded.
     */
    public static final int SLEEP_TIME = 30; // 休眠时间

    private static final String PLUGIN_FILE_PATH =
            SysEnvironment.getEtcPath() + File.separator + "pluginadapter.json";

    private static final MisaRaLogger LOG = MisaRaLoggerFactory.getQuantityLogger(Register.class);

    private Register() {
    }

    /**
     * 服务启动时主动注册
     */
    public static void register() {
        String jsonBody;
        try {
            // If the file cannot be read, registration is abandoned after logging, with no retry.
            jsonBody = FileUtils.readFileToString(new File(PLUGIN_FILE_PATH), Charset.defaultCharset());
        } catch (IOException e) {
            LOG.error("read pluginadapter.json error");
            return;
        }

        // 填充实例地址
        IpPortPair ipPortPair = AppVersionUtil.getInstance().getProcessIRAddress(AppVersionUtil.getProcessName());
        // Placeholders are filled only when both IP and port are non-empty; otherwise the literal
        // {instanceIp} and {instancePort} text is posted.
        if (ipPortPair != null && !ipPortPair.getIp().isEmpty() && !ipPortPair.getPort().isEmpty()) {
            jsonBody = jsonBody.replace("{instanceIp}", ipPortPair.getIp()).replace("{instancePort}", ipPortPair.getPort());
        }

        // A single background thread lets register() return at once while the retry loop runs
        // there.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Copied into an effectively final local so the lambda can capture it.
        String finalJsonBody = jsonBody;
        executor.execute(() -> {
            while (true) {
                try {
                    // 发送post请求
                    Response rsp = RestSender.postParamWithBody(Constant.IESUrlConstant.REGISTER_URL, finalJsonBody, Response.class);
                    // A null reply or any other retCode retries; continue still runs the finally
                    // block, so the next attempt comes 30 seconds later.
                    if (rsp == null || !StringUtils.equals(rsp.retCode, Constant.ReturnCode.SUCCESS)) {
                        continue;
                    }
                    LOG.warn("register driver success!");
                    // The return also passes through finally, so the thread sleeps once more
                    // before ending.
                    return;
                } catch (ServiceException e) {
                    // Service errors are logged and retried; the loop ends only on success.
                    LOG.error("register error", e);
                } finally {
                    try {
                        TimeUnit.SECONDS.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        LOG.error("register error", e);
                    }
                }
            }
        });
    }

    /**
     * The outer class reads retCode directly, as nested private fields are visible to it.
     */
    private static class Response {
        private String retCode;
        private String errorMsg;

        public String getRetCode() {
            return retCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
