/*
 * Stand-in for the CloudSOP token-helper response utility: the body of a successful answer.
 */
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Reads REST answers.
 */
public final class ResponseUtils {
    private ResponseUtils() {
    }

    /**
     * Returns the body of a 2xx answer.
     *
     * @param response the answer
     * @return its body
     * @throws ServiceException when the call failed
     */
    public static String transferResponse(RestfulResponse response) throws ServiceException {
        if (response == null || response.getStatus() < 200 || response.getStatus() >= 300) {
            int status = response == null ? 500 : response.getStatus();
            throw new ServiceException("rest call failed with status " + status, status);
        }
        return response.getResponseContent();
    }
}
