/*
 * Stand-in for the MISARA CBB operation-log levels.
 */
package com.misara.cbb.common.log;

/**
 * Level of an operation log.
 */
public enum LogLevel {
    /** the operation changes or exposes network data */
    WARNING
}
