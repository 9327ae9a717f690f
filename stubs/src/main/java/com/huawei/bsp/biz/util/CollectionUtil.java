/* Stand-in for the CloudSOP BSP business collection helper. */
package com.huawei.bsp.biz.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * @param collection a collection or null
     * @return whether it is null or has no element
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
