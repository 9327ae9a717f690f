/*
 * Stand-in for the MISARA CBB inventory query sort order: a property and its direction.
 */
package com.misara.cbb.data.inventory;

/**
 * Sort order of an inventory query.
 */
public class InvOrder {
    private String invProperty;

    private String order;

    public String getInvProperty() {
        return invProperty;
    }

    public void setInvProperty(String invProperty) {
        this.invProperty = invProperty;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
