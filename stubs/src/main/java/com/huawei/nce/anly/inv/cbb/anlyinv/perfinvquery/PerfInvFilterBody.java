/*
 * Stand-in for the NCE analyzer inventory CBB query filter: one condition "property operator value", named by
 * an id that the where expression of the query refers to (e.g. "devIP and showName").
 */
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.List;

/**
 * One condition of an inventory query.
 */
public class PerfInvFilterBody {
    private final String id;

    private final String property;

    private final String operator;

    private final Object value;

    /**
     * Condition on one value.
     *
     * @param id name of the condition in the where expression
     * @param property resource property
     * @param operator =, like, in, ...
     * @param value the value
     */
    public PerfInvFilterBody(String id, String property, String operator, String value) {
        this.id = id;
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    /**
     * Condition on a list of values (operator "in").
     *
     * @param id name of the condition in the where expression
     * @param property resource property
     * @param operator in, ...
     * @param values the values
     */
    public PerfInvFilterBody(String id, String property, String operator, List<String> values) {
        this.id = id;
        this.property = property;
        this.operator = operator;
        this.value = values;
    }

    public String getId() {
        return id;
    }

    public String getProperty() {
        return property;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
