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
    private String id;

    private String property;

    private String operator;

    private Object value;

    public PerfInvFilterBody() {
    }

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

    public void setId(String id) {
        this.id = id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
