/*
 * Stand-in for the CloudSOP ROA REST client response: HTTP status, body and headers.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of one REST client call.
 */
public class RestfulResponse {
    private int status;

    private String responseContent;

    private Map<String, String> respHeaderMap = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public Map<String, String> getRespHeaderMap() {
        return respHeaderMap;
    }

    public String getRespHeaderStr(String key) {
        return respHeaderMap.get(key);
    }
}
