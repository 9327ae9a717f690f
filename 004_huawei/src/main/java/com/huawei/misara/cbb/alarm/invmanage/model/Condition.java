/*
 * Holds one filter term: the field id to query, an operator, the values to compare against, and
 * the logical link to the following term.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.List;

public class Condition {
    // 待查询字段
    private String id;
    // 运算符
    private OperatorEnum operator;
    // 字段取值
    private List<String> value;
    // 下一条件所属逻辑关系
    private CondRelatEnum nextCondRelation;


    public String getId() {
        return id;
    }

    public OperatorEnum getOperator() {
        return operator;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this condition.
     */
    public List<String> getValue() {
        return value;
    }

    public CondRelatEnum getNextCondRelation() {
        return nextCondRelation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(OperatorEnum operator) {
        this.operator = operator;
    }

    /**
     * Keeps the caller's list as given, not a copy, so later edits to that list change this
     * condition.
     */
    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setNextCondRelation(CondRelatEnum nextCondRelation) {
        this.nextCondRelation = nextCondRelation;
    }
}
