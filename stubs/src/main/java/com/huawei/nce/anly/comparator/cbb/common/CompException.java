/*
 * Stand-in for the NCE analyzer comparator CBB exception.
 */
package com.huawei.nce.anly.comparator.cbb.common;

/**
 * A comparison that could not be done.
 */
public class CompException extends Exception {
    private static final long serialVersionUID = 1L;

    public CompException(String message) {
        super(message);
    }
}
