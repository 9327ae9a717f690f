/*
 * Stand-in for the MISARA CBB history-data answer: reply of GET /rest/misara/svc-history/v1/datas/olap.
 */
package com.misara.cbb.dataquery.history.resp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * History data: total count, paging iterator and the rows (column to value).
 */
public class Response {
    private Long total;

    private String endItr;

    private List<Map<String, Object>> resultSet = new ArrayList<>();

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String getEndItr() {
        return endItr;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    public List<Map<String, Object>> getResultSet() {
        return resultSet;
    }

    public void setResultSet(List<Map<String, Object>> resultSet) {
        this.resultSet = resultSet;
    }
}
