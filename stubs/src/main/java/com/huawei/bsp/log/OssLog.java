/*
 * Stand-in for the CloudSOP BSP OSS log interface; the same calls as Logger.
 */
package com.huawei.bsp.log;

/**
 * OSS run log.
 */
public interface OssLog extends Logger {
}
