/* Stand-in for the CloudSOP ROA client SDK JSON helper, over Jackson. */
package com.huawei.bsp.roa.util.clientsdk;

import java.io.IOException;

/**
 * JSON helpers of the ROA client SDK.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /**
     * Writes an object as JSON.
     *
     * @param object the object
     * @return JSON text
     * @throws IOException if it cannot be written
     */
    public static String marshal(Object object) throws IOException {
        return com.huawei.bsp.biz.util.JsonUtil.marshal(object);
    }
}
