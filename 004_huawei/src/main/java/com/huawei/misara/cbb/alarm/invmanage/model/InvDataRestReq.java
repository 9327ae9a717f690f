/*
 * Describes a paged inventory query: resource class, properties to return, page number and size,
 * sort properties with a single direction, a fuzzy-match flag and a filter map. copy builds a new
 * request that shares the same references, so a caller can change, for example, the page number on
 * the copy alone.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvDataRestReq {
    private ResTypeIdEnum resSpecName;
    private List<String> propertyList;
    private int pageNumber;
    private int sizePerPage;
    private List<String> orderByProps;
    /**
     * A single direction value is held for the whole orderByProps list.
     */
    private OrderDirectEnum order;
    /**
     * True by default, so fuzzy matching stays on unless setFuzzyQuery(false) is called.
     */
    private boolean fuzzyQuery=true;
    /**
     * Starts as an empty HashMap, so getFilterMap can be filled in place without a null check.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    /**
     * Shallow copy. Calling setPageNumber(2) on the copy leaves this request on its own page, but
     * putting a key into the copy's filter map also changes this request, because both hold the
     * same map.
     */
    public InvDataRestReq copy() {
        InvDataRestReq invDataRestReq = new InvDataRestReq();
        invDataRestReq.setFilterMap(filterMap);
        invDataRestReq.setOrder(order);
        invDataRestReq.setOrderByProps(orderByProps);
        invDataRestReq.setPageNumber(pageNumber);
        invDataRestReq.setPropertyList(propertyList);
        invDataRestReq.setResSpecName(resSpecName);
        invDataRestReq.setSizePerPage(sizePerPage);
        invDataRestReq.setFuzzyQuery(fuzzyQuery);
        return invDataRestReq;
    }

    public ResTypeIdEnum getResSpecName() {
        return resSpecName;
    }

    public List<String> getPropertyList() {
        return propertyList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getSizePerPage() {
        return sizePerPage;
    }

    public List<String> getOrderByProps() {
        return orderByProps;
    }

    public OrderDirectEnum getOrder() {
        return order;
    }

    public boolean isFuzzyQuery() {
         return fuzzyQuery;
    }
    public Map<String, Object> getFilterMap() {
        return filterMap;
    }

    public void setResSpecName(ResTypeIdEnum resSpecName) {
        this.resSpecName = resSpecName;
    }

    public void setPropertyList(List<String> propertyList) {
        this.propertyList = propertyList;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSizePerPage(int sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setOrderByProps(List<String> orderByProps) {
        this.orderByProps = orderByProps;
    }

    public void setOrder(OrderDirectEnum order) {
        this.order = order;
    }

    public void setFuzzyQuery(boolean fuzzyQuery) {
        this.fuzzyQuery = fuzzyQuery;
    }


    public void setFilterMap(Map<String, Object> filterMap) {
        this.filterMap = filterMap;
    }
}
