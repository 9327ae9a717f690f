/*
 * HTTP status values that transToException attaches to the ServiceException it builds.
 */
package com.huawei.misara.optima.errorcode;

/**
 * Custom Http error code
 */
public final class HttpCode {
    public static final int ERR_FAILED = 500;
    public static final int ERR_PARAMETER = 400;

    private HttpCode() {

    }
}
