/*
 * Static guard methods that throw ServiceException when a collection, map, array or object
 * reference is empty or null, or when a boolean is false, and return normally otherwise. Callers
 * run them before using an input, so a failed check stops the caller at that point. The
 * id-and-arguments overloads build the exception with a null third constructor argument and log
 * nothing. The message-only overloads for collection, array, object and boolean log a fixed error
 * line before throwing, while the map overload throws without logging.
 */
package com.huawei.misara.cbb.alarm.validate;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Collection;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

public final class Validater {

    private static final Logger LOGGER = OssLogFactory.getLogger(Validater.class);

    /**
     * The private constructor blocks instantiation because every member is static.
     */
    private Validater() {
    }

    public static void notEmpty(Collection<?> collection, String id, String message,
        Object ... args)
        throws ServiceException {
        // CollectionUtils.isEmpty is true for null as well as for size zero, so a null collection
        // fails this check too.
        if (CollectionUtils.isEmpty(collection)) {
            throw new ServiceException(id, message, null, args);
        }
    }

    public static void notEmpty(Map<?, ?> map, String message) throws ServiceException {
        // A null map counts as empty here, just like a map with no entries.
        if (CollectionUtils.isEmpty(map)) {
            ServiceException exception = new ServiceException(message);
            throw exception;
        }
    }

    public static void notEmpty(Collection<?> collection, String message)
        throws ServiceException {
        if (CollectionUtils.isEmpty(collection)) {
            final ServiceException exception = new ServiceException(message);
            // The logged line holds no caller detail; the caller's message travels only inside the
            // exception.
            LOGGER.error("collection is empty.");
            throw exception;
        }
    }

    public static void notEmpty(Object[] array, String message) throws ServiceException {
        // ObjectUtils.isEmpty treats null and a zero-length array alike; an array of length one
        // holding a null element passes.
        if (ObjectUtils.isEmpty(array)) {
            final ServiceException exception = new ServiceException(message);
            LOGGER.error("array is empty.");
            throw exception;
        }
    }

    public static void notNull(Object object, String id, String message, Object ... args)
        throws ServiceException {
        if (object == null) {
            throw new ServiceException(id, message, null, args);
        }
    }

    public static void notNull(Object object, String message) throws ServiceException {
        if (object == null) {
            final ServiceException exception = new ServiceException(message);
            LOGGER.error("object is null.");
            throw exception;
        }
    }

    /**
     * For example, isTrue(count > 0, msg) with count 0 logs and throws, while count 3 returns
     * normally.
     */
    public static void isTrue(boolean expression, String message) throws ServiceException {
        if (!expression) {
            final ServiceException exception = new ServiceException(message);
            LOGGER.error("expression is not true.");
            throw exception;
        }
    }

}
