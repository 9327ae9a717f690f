/*
 * Stand-in for the MISARA CBB inventory query filter: conditions and the expression that joins them
 * (e.g. "res_ins_id and status").
 */
package com.misara.cbb.data.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of an inventory query.
 */
public class InvFilter {
    private String criteria;

    private List<InvCondition> propCondList = new ArrayList<>();

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public List<InvCondition> getPropCondList() {
        return propCondList;
    }

    public void setPropCondList(List<InvCondition> propCondList) {
        this.propCondList = propCondList;
    }
}
