/*
 * Maps each comparison operator to its text token: equal gives "=", while like and in give their
 * own names.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public enum OperatorEnum {
    equal("="),
    like("like"),
    in("in");
    private String op;

    OperatorEnum(String op) {
        this.op = op;
    }

    public String getOp() {
        return op;
    }
}
