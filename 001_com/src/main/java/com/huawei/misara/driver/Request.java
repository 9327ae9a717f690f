/*
 * Mutable request bean that RestProxy posts to a connector URL as the body; every field is a
 * string, and the defaults below apply unless a setter replaces them.
 */
package com.huawei.misara.driver;

public class Request {
    /**
     * When empty, postReq fills it with a probed instance id before sending.
     */
    private String nativeId;
    /**
     * Defaults give a synchronous POST in json format over HTTPS with an empty callback URL;
     * testConnection overrides method, mode and protocol.
     */
    private String method = "POST";
    private String url;
    private String invokeMode = "sync";
    private String callbackPostUrl = "";
    private String format = "json";
    /**
     * The protocol is also substituted into the connector lookup URL, so it chooses which
     * connector postReq asks the router for.
     */
    private String protocol = "HTTPS";
    private String payload;
    /**
     * Kept as a string, like every field here; testConnection replaces this default with "300000".
     */
    private String timeout = "30";
    /**
     * Carried as one JSON object string, as testConnection shows, not as a map.
     */
    private String headers;

    @Override
    public String toString() {
        // Payload is left out of the text, so logging a request never prints its body.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("Request:[nativeId:").append(nativeId)
                .append(",method:").append(method)
                .append(",url:").append(url)
                .append(",invokeMode:").append(invokeMode)
                .append(",callbackPostUrl:").append(callbackPostUrl)
                .append(",format:").append(format)
                .append(",protocol:").append(protocol)
                .append(",timeout:").append(timeout)
                .append(",headers:").append(headers)
                .append(']');
        return sBuilder.toString();
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getInvokeMode() {
        return invokeMode;
    }

    public String getCallbackPostUrl() {
        return callbackPostUrl;
    }

    public String getFormat() {
        return format;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPayload() {
        return payload;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getHeaders() {
        return headers;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInvokeMode(String invokeMode) {
        this.invokeMode = invokeMode;
    }

    public void setCallbackPostUrl(String callbackPostUrl) {
        this.callbackPostUrl = callbackPostUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }
}
