/*
 * Stand-in for the CloudSOP ROA REST client interface.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * REST client: calls a path of the platform (through its gateway).
 */
public interface Restful {
    RestfulResponse get(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes params) throws ServiceException;

    void asyncPost(String url, RestfulParametes params, RestfulAsyncCallback callback) throws ServiceException;
}
