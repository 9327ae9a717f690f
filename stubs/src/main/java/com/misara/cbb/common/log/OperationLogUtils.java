/*
 * Stand-in for the MISARA CBB operation-log helper: one operation log, POSTed as JSON to the platform's audit-log
 * path through the REST proxy.
 */
package com.misara.cbb.common.log;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes operation logs.
 */
public final class OperationLogUtils {
    private static final String AUDIT_LOG_URL = "/rest/plat/audit/v1/logs";

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(OperationLogUtils.class);

    private OperationLogUtils() {
    }

    /**
     * Writes one operation log; a failure to write is only logged.
     *
     * @param request the REST request that caused the operation (user and terminal), may be null
     * @param level log level
     * @param target object operated on
     * @param source where the operation came from
     * @param operation operation name
     * @param detail details
     * @param result result of the operation
     */
    public static void writeLogString(HttpServletRequest request, LogLevel level, String target, String source,
        String operation, String detail, LogResult result) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("userName", request == null ? null : request.getRemoteUser());
        log.put("terminal", request == null ? null : request.getRemoteAddr());
        log.put("level", level == null ? null : level.name());
        log.put("targetObj", target);
        log.put("source", source);
        log.put("operation", operation);
        log.put("detail", detail);
        log.put("result", result == null ? null : result.name());
        log.put("dateTime", System.currentTimeMillis());

        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json");
        params.setRawData(JsonUtil.toJson(Collections.singletonList(log)));
        try {
            RestfulResponse response = RestfulProxy.post(AUDIT_LOG_URL, params);
            if (response.getStatus() / 100 != 2) {
                LOGGER.error("write operation log failed, status {}", response.getStatus());
            }
        } catch (ServiceException e) {
            LOGGER.error("write operation log failed: {}", e.getMessage());
        }
    }
}
