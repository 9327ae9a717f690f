/*
 * Stand-in for the MISARA CBB inventory query condition: one property test of an inventory query filter
 * (JSON bean of the inventory service's query request).
 */
package com.misara.cbb.data.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition, named by its id in the filter's criteria expression.
 */
public class InvCondition {
    private String id;

    private String resSpecID;

    private String invProperty;

    private String operator;

    private List<String> values = new ArrayList<>();

    private boolean caseSensitive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResSpecID() {
        return resSpecID;
    }

    public void setResSpecID(String resSpecID) {
        this.resSpecID = resSpecID;
    }

    public String getInvProperty() {
        return invProperty;
    }

    public void setInvProperty(String invProperty) {
        this.invProperty = invProperty;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}
