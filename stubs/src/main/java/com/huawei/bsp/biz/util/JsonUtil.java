/* Stand-in for the CloudSOP BSP business JSON helper, over Jackson. */
package com.huawei.bsp.biz.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON helpers.
 */
public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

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
        return MAPPER.writeValueAsString(object);
    }
}
