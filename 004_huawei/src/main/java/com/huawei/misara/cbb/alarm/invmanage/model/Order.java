/*
 * Pairs a sort column with a direction that defaults to ascending.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public class Order {
    String column;
    OrderDirectEnum direct=OrderDirectEnum.ASC;

    /**
     * Sets only the column; direct keeps its ASC default.
     */
    public  Order(String column){
        this.column=column;
    }
    /**
     * Leaves column null and direct at ASC.
     */
    public Order(){}

    public String getColumn() {
        return column;
    }

    public OrderDirectEnum getDirect() {
        return direct;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setDirect(OrderDirectEnum direct) {
        this.direct = direct;
    }
}
