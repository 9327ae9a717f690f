/*
 * Stand-in for the CloudSOP ROA HTTP context that the service container hands to resource methods:
 * the servlet request and response of the call.
 */
package com.huawei.bsp.roa.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request/response of one REST call.
 */
public class HttpContext {
    private final HttpServletRequest httpServletRequest;

    private final HttpServletResponse httpServletResponse;

    public HttpContext(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        this.httpServletRequest = httpServletRequest;
        this.httpServletResponse = httpServletResponse;
    }

    public HttpServletRequest getHttpServletRequest() {
        return httpServletRequest;
    }

    /**
     * Sets a header of the reply.
     *
     * @param name header name
     * @param value header value
     */
    public void setResponseHeader(String name, String value) {
        httpServletResponse.setHeader(name, value);
    }
}
