/*
 * Stand-in for the MISARA SDK common utility: REST reply checks.
 */
package com.misara.cbb.sdk.util;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.RestRspUtil;

/**
 * Common helpers.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /**
     * @param response REST reply
     * @return whether there is a reply with a 2xx status
     */
    public static boolean isResponseOK(RestfulResponse response) {
        return RestRspUtil.isGoodRsp(response);
    }
}
