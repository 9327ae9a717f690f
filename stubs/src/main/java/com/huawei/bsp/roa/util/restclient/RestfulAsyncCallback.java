/*
 * Stand-in for the CloudSOP ROA REST client callback of an asynchronous call.
 */
package com.huawei.bsp.roa.util.restclient;

/**
 * Receives the answer of an asynchronous call.
 */
public interface RestfulAsyncCallback {
    void callback(RestfulResponse response);

    void handleExcepion(Throwable e);
}
