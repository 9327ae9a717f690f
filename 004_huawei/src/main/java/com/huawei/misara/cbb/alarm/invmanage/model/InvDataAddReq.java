/*
 * Describes a query: resource class, columns to return, filter conditions, one sort column, an
 * iterator for batched fetching and a retry count. getCopy lets a caller derive a new request and
 * change one field without touching the original.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.List;

public class InvDataAddReq {
    // 待查询资源大类
    private ResTypeIdEnum restype;

    // 需要查询资源的属性
    private List<String> retColumns;

    // 查询的筛选条件
    private List<Condition> filter;

    // 排序字段
    private Order order;

    //分批查询属性返回迭代器
    private String endItr;

    //重试次数
    private int retryNum;

    /**
     * Builds a shallow copy. The new object holds the same list and Order references, so calling a
     * setter on the copy leaves this request alone, but editing the shared filter list or the
     * Order object changes both.
     */
    public InvDataAddReq getCopy(){
        InvDataAddReq invDataAddReq=new InvDataAddReq();
        invDataAddReq.setFilter(filter);
        invDataAddReq.setOrder(order);
        invDataAddReq.setRestype(restype);
        invDataAddReq.setRetColumns(retColumns);
        invDataAddReq.setEndItr(endItr);
        // retryNum is a primitive int, so a count set on the copy later stays separate from this
        // one.
        invDataAddReq.setRetryNum(retryNum);
        return invDataAddReq;

    }

    public ResTypeIdEnum getRestype() {
        return restype;
    }

    public List<String> getRetColumns() {
        return retColumns;
    }

    public List<Condition> getFilter() {
        return filter;
    }

    public Order getOrder() {
        return order;
    }

    public String getEndItr() {
        return endItr;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public void setRestype(ResTypeIdEnum restype) {
        this.restype = restype;
    }

    public void setRetColumns(List<String> retColumns) {
        this.retColumns = retColumns;
    }

    public void setFilter(List<Condition> filter) {
        this.filter = filter;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}
