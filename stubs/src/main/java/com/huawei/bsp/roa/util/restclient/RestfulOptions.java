/*
 * Stand-in for the CloudSOP ROA REST client options: call timeout and body size limit.
 */
package com.huawei.bsp.roa.util.restclient;

/**
 * Options of one REST client call.
 */
public class RestfulOptions {
    private int restTimeout;

    public int getRestTimeout() {
        return restTimeout;
    }

    /**
     * Sets the call timeout.
     *
     * @param restTimeout timeout in milliseconds (0: the default)
     */
    public void setRestTimeout(int restTimeout) {
        this.restTimeout = restTimeout;
    }

    public void setBodySize(int bodySize) {
        // the stand-in client reads every body whole
    }
}
