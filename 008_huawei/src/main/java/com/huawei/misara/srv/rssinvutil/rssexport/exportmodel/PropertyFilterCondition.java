package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

/**
 * simple row filter of an export query: {"name", "operator", "value"}
 */
public class PropertyFilterCondition {
    private String name;

    private String operator;

    private Object value;

    /**
     * constructor
     */
    public PropertyFilterCondition() {
    }

    /**
     * constructor
     *
     * @param name attribute name
     * @param operator operator, e.g. equal, in
     * @param value value, a list for "in"
     */
    public PropertyFilterCondition(String name, String operator, Object value) {
        this.name = name;
        this.operator = operator;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
