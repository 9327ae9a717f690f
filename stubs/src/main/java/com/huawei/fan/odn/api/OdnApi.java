/*
 * Stand-in for the FAN ODN (optical distribution network) API: ODN topology type of OLT PON ports, asked over
 * REST through the platform gateway: POST /rest/fan/odn/v1/odntype with {"time": ms, "ports": ["oltIp/ponId"]},
 * answer {"oltIp/ponId": "P2MP" | "P2P" | "CO OUT P2P" | "1" | "2" | "3"}.
 */
package com.huawei.fan.odn.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ODN queries.
 */
public final class OdnApi {
    private static final Logger LOGGER = LoggerFactory.getLogger(OdnApi.class);

    private static final String URL = "/rest/fan/odn/v1/odntype";

    private OdnApi() {
    }

    /**
     * ODN type of PON ports.
     *
     * @param time time of interest (ms)
     * @param ports "oltIp/ponId" keys
     * @return port key to ODN type; empty when the ODN service can not be asked
     */
    public static Map<String, String> getOdnType(Long time, List<String> ports) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("time", time);
        body.put("ports", ports);
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json");
            params.setRawData(JsonUtil.getMapper().writeValueAsString(body));
            RestfulResponse response = RestfulFactory.getRestInstance().post(URL, params);
            if (response.getStatus() != 200) {
                LOGGER.error("ODN type query answered {}", response.getStatus());
                return Collections.emptyMap();
            }
            return JsonUtil.getMapper().readValue(response.getResponseContent(),
                new TypeReference<Map<String, String>>() { });
        } catch (ServiceException | JsonProcessingException e) {
            LOGGER.error("ODN type query failed: {}", e.getMessage());
            return Collections.emptyMap();
        }
    }
}
