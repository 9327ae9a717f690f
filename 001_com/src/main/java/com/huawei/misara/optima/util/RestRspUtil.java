/*
 * Static helpers that decide whether a RestfulResponse succeeded and convert its body into a typed
 * object. getContent rejects a missing response or body, then checks the status with isGoodRsp,
 * and then either returns the body as a String or parses it as JSON into the requested class,
 * turning every failure into a ServiceException.
 */
package com.huawei.misara.optima.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;

/**
 * RestRspUtil
 */
public final class RestRspUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RestRspUtil.class);
    private static final int MULTIPLE = 100;
    private static final int SUB_NUM = 2;

    private RestRspUtil() {
    }

    /**
     * 判断RestRsponse响应码， 根据restful规范，响应码2xx表示成功，其他值都表示失败
     *
     * @param rsp restful响应
     * @return true表示response响应正常
     */
    public static boolean isGoodRsp(RestfulResponse rsp) {
        // Integer division keeps only the hundreds digit of the status, so 200 and 204 give 2 and
        // pass, while 199 gives 1 and 302 gives 3 and fail.
        if (rsp != null && rsp.getStatus() / MULTIPLE == SUB_NUM) {
            return true;
        }
        return false;
    }

    /**
     * 从RestRsponse中转换出响应体
     *
     * @param rsp restful响应
     * @param clz 响应体类型
     * @param <T> 类型
     * @return 响应体
     * @throws ServiceException ServiceException
     */
    public static <T> T getContent(RestfulResponse rsp, Class<T> clz) throws ServiceException {
        // Checked before the status, so the failure message below always has a non-null body to
        // include.
        if (rsp == null || rsp.getResponseContent() == null) {
            LOGGER.error("[ServiceException]: getContent response is null.");
            throw new ServiceException("getContent response is null.");
        }
        if (!isGoodRsp(rsp)) {
            LOGGER.error("[ServiceException]: getContent response failed! {}", rsp.getResponseContent());
            throw new ServiceException("getContent response failed! " + rsp.getResponseContent());
        }
        try {
            // A String target gets the raw body back unparsed, so plain-text responses never reach
            // the JSON parser.
            if (clz == String.class) {
                return clz.cast(rsp.getResponseContent());
            }
            return (T) JsonUtil.fromJson(rsp.getResponseContent(), clz);
        } catch (IllegalArgumentException | ClassCastException e) {
            LOGGER.error("[ServiceException]: getContent catch a exception {}", e.getMessage());
            throw new ServiceException("getContent convert response failed!", e);
        }
    }
}
