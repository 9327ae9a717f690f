/*
 * Stand-in for the MISARA CBB operation-log results.
 */
package com.misara.cbb.common.log;

/**
 * Result of a logged operation.
 */
public enum LogResult {
    /** the operation succeeded */
    SUCCESSFUL,

    /** the operation failed */
    FAILURE
}
