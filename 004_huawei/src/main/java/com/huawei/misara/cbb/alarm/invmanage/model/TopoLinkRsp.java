/*
 * Holds one page of link query results: total count, page size, total page count, current page,
 * and the rows, each row a string-to-string map.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.List;
import java.util.Map;

public class TopoLinkRsp {
    private int total;
    private int pageSize;
    private int totalPageNum;
    private int currentPage;
    private List<Map<String,String>> objects;

    public void setTotal(int total) {
        this.total = total;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setObjects(List<Map<String,String>> objects) {
        this.objects = objects;
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Nothing here derives totalPageNum from total and pageSize; whoever fills the response sets
     * each value separately.
     */
    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * objects has no default, so this returns null until setObjects is called.
     */
    public List<Map<String, String>> getObjects() {
        return objects;
    }
}
