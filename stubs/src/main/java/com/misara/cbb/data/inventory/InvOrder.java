/*
 * Stand-in for the MISARA CBB inventory query sort order: a property and its direction.
 */
package com.misara.cbb.data.inventory;

/**
 * Sort order of an inventory query (the project only names the type; nothing builds one).
 */
public class InvOrder {
}
