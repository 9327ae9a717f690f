/*
 * Stand-in for the MBB CBB REST response helper: reads the JSON body of a good REST reply (same rules as the
 * MISARA CBB helper).
 */
package com.misara.mbbcbb.common.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * REST response helpers.
 */
public final class RestRspUtil {
    private RestRspUtil() {
    }

    /**
     * Reads the body of a good reply.
     *
     * @param rsp REST reply
     * @param clazz body type (String gives the raw text)
     * @param <T> body type
     * @return the body
     * @throws ServiceException if the reply is missing, not 2xx, or its body is not of that type
     */
    public static <T> T getContent(RestfulResponse rsp, Class<T> clazz) throws ServiceException {
        return com.misara.cbb.common.util.RestRspUtil.getContent(rsp, clazz);
    }
}
