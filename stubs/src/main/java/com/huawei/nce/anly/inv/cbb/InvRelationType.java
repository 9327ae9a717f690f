/*
 * Stand-in for the NCE analyzer inventory CBB relation type, handed to resource change handlers.
 */
package com.huawei.nce.anly.inv.cbb;

/**
 * Type of an inventory relation (the project's handlers only pass it through).
 */
public class InvRelationType {
}
