/*
 * Stand-in for the MISARA CBB inventory query request: body of POST /rest/perfinvolapanlyservice/v1/inventory.
 */
package com.misara.cbb.data.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Inventory query: resource spec, wanted properties, filter and paging.
 */
public class InvQueryRequest {
    private String resSpecType;

    private List<String> inventoryFields = new ArrayList<>();

    private int attrType;

    private InvFilter filter;

    private int pageSize;

    private String pageToken;

    public String getResSpecType() {
        return resSpecType;
    }

    public void setResSpecType(String resSpecType) {
        this.resSpecType = resSpecType;
    }

    public List<String> getInventoryFields() {
        return inventoryFields;
    }

    public void setInventoryFields(List<String> inventoryFields) {
        this.inventoryFields = inventoryFields;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public InvFilter getFilter() {
        return filter;
    }

    public void setFilter(InvFilter filter) {
        this.filter = filter;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}
