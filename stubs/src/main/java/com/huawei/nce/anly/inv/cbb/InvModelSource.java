/*
 * Stand-in for the NCE analyzer inventory CBB model source: which inventory model a resource type belongs to.
 */
package com.huawei.nce.anly.inv.cbb;

/**
 * Owner (model source) of an inventory resource type.
 */
public enum InvModelSource {
    /** the analyzer's own inventory model */
    ANLY
}
