/* Stand-in for the CloudSOP BSP encryption CBB key types. */
package com.huawei.bsp.encrypt.cbb;

/**
 * Kinds of keys.
 */
public enum KeyType {
    /** key shared between services */
    SHARE
}
