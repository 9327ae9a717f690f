/*
 * Stand-in for the MISARA SDK common utility: REST reply checks.
 */
package com.misara.cbb.sdk.util;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;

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
        return response != null && response.getStatus() / 100 == 2;
    }
}
