/*
 * Stand-in for the NCE analyzer inventory CBB relation record, handed to resource change handlers.
 */
package com.huawei.nce.anly.inv.cbb;

/**
 * One inventory relation (the project's handlers only pass it through).
 */
public class InvRelationModel {
}
