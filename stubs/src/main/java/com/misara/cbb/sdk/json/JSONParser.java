/*
 * Stand-in for the MISARA SDK JSON parser: JSON text to an object, through Jackson (unknown properties ignored).
 */
package com.misara.cbb.sdk.json;

import com.misara.cbb.common.util.JsonUtil;

/**
 * JSON parsing.
 */
public final class JSONParser {
    private JSONParser() {
    }

    /**
     * @param json JSON text
     * @param clazz target type
     * @param <T> target type
     * @return the object, or null if the text is null or not JSON of that type
     */
    public static <T> T parseObjectClass(String json, Class<T> clazz) {
        try {
            return JsonUtil.fromJson(json, clazz);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
