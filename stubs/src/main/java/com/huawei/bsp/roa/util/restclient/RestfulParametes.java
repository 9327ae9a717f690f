/*
 * Stand-in for the CloudSOP ROA REST client parameters: query parameters, request headers and the raw body.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one REST client call.
 */
public class RestfulParametes {
    private Map<String, String> paramMap = new HashMap<>();

    private Map<String, String> headerMap = new HashMap<>();

    private String rawData;

    /**
     * Adds a query parameter.
     *
     * @param key name
     * @param value value
     * @return the previous value
     */
    public String put(String key, String value) {
        return paramMap.put(key, value);
    }

    public String get(String key) {
        return paramMap.get(key);
    }

    /**
     * Adds a request header.
     *
     * @param key header name
     * @param value header value
     * @return the previous value
     */
    public String putHttpContextHeader(String key, String value) {
        return headerMap.put(key, value);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
