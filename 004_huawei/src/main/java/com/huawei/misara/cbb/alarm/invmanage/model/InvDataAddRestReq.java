/*
 * Models a paged REST query body: resource type, fields to return, last sync time, target ids, an
 * attribute-type flag, an InvFilter, sort orders, page size and a page token.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list fields start empty rather than null, so callers can add to them directly; filter has no
 * default and is null until set.
 */
public class InvDataAddRestReq {
    // 待查询资源大类
    private String resSpecType;

    // 需要查询资源的属性集合
    private List<String> inventoryFields = new ArrayList<String>();
    /**
     * 上次同步最新时间
     */
    private long lastSynchTime;
    // 需要新增和修改数据的资源id
    private List<String> dstIDList = new ArrayList<String>();

    //标记查询新增资源或者查询新增修改并其他的属性
    private int attrType;

    // 查询的筛选条件
    private InvFilter filter;
    
    // 排序字段
    private List<InvOrder> order = new ArrayList<InvOrder>();

    //每页个数
    private int pageSize;
    
    //分批查询属性返回迭代器
    @JsonProperty("pageToken")
    private String endItr;

    public String getResSpecType() {
        return resSpecType;
    }

    public List<String> getInventoryFields() {
        return inventoryFields;
    }
    
    /**
     * Returns 0 when never set, because lastSynchTime is a primitive long.
     */
    public long getLastSynchTime() {
        return lastSynchTime;
    }
    
    public List<String> getDstIDList() {
        return dstIDList;
    }

    public int getAttrType() {
        return attrType;
    }

    public InvFilter getFilter() {
        return filter;
    }

    public List<InvOrder> getOrder() {
        return order;
    }

    /**
     * Returns 0 when never set, because pageSize is a primitive int.
     */
    public int getPageSize() {
        return pageSize;
    }

    public String getEndItr() {
        return endItr;
    }

    public void setResSpecType(String resSpecType) {
        this.resSpecType = resSpecType;
    }

    public void setInventoryFields(List<String> inventoryFields) {
        this.inventoryFields = inventoryFields;
    }
    
    public void setLastSynchTime(long lastSynchTime) {
        this.lastSynchTime = lastSynchTime;
    }
    
    public void setDstIDList(List<String> dstIDList) {
        this.dstIDList = dstIDList;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public void setFilter(InvFilter filter) {
        this.filter = filter;
    }

    public void setOrder(List<InvOrder> order) {
        this.order = order;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    /**
     * Jackson treats the field, getter and setter of endItr as one property, so the pageToken name
     * applies both when reading JSON into endItr and when writing it out.
     */
    @JsonProperty("pageToken")
    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }
}
