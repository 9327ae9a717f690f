/*
 * Holds the reply a connector returns for a posted Request: a response code and a response string.
 */
package com.huawei.misara.driver;

public class Response {
    /**
     * Kept as text; testConnection parses it as an integer HTTP status.
     */
    private String responseCode;
    private String responseString;

    public Response() {
    }

    public String getResponse() {
        return responseString;
    }

    public void setResponse(String response) {
        this.responseString = response;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
