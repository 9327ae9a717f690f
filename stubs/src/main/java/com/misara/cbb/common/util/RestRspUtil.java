/*
 * Stand-in for the MISARA CBB REST response helper: checks the status of a REST reply and reads its JSON body.
 */
package com.misara.cbb.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.List;

/**
 * REST response helpers.
 */
public final class RestRspUtil {
    private RestRspUtil() {
    }

    /**
     * @param rsp REST reply
     * @return whether the status is 2xx
     */
    public static boolean isGoodRsp(RestfulResponse rsp) {
        return rsp != null && rsp.getStatus() / 100 == 2;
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
        String content = checkedContent(rsp);
        if (clazz == String.class) {
            return clazz.cast(content);
        }
        try {
            return JsonUtil.getMapper().readValue(content, clazz);
        } catch (JsonProcessingException e) {
            throw new ServiceException("bad response body for " + clazz.getSimpleName(), e);
        }
    }

    /**
     * Reads the JSON array body of a good reply.
     *
     * @param rsp REST reply
     * @param clazz element type
     * @param <T> element type
     * @return the elements
     * @throws ServiceException if the reply is missing, not 2xx, or its body is not such an array
     */
    public static <T> List<T> getContentList(RestfulResponse rsp, Class<T> clazz) throws ServiceException {
        String content = checkedContent(rsp);
        try {
            return JsonUtil.getMapper().readValue(content,
                JsonUtil.getMapper().getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (JsonProcessingException e) {
            throw new ServiceException("bad response body for list of " + clazz.getSimpleName(), e);
        }
    }

    private static String checkedContent(RestfulResponse rsp) throws ServiceException {
        if (rsp == null || rsp.getResponseContent() == null) {
            throw new ServiceException("response is empty");
        }
        if (!isGoodRsp(rsp)) {
            throw new ServiceException("response failed, status " + rsp.getStatus() + ": "
                + rsp.getResponseContent());
        }
        return rsp.getResponseContent();
    }
}
