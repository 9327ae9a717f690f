/*
 * Stand-in for the MISARA CBB history-data OLAP request: the "request" parameter of
 * GET /rest/misara/svc-history/v1/datas/olap.
 */
package com.misara.cbb.dataquery.history.req;

import java.util.ArrayList;
import java.util.List;

/**
 * OLAP query of history data: resource type, period, time range and wanted columns.
 */
public class RequestWithOlap {
    private String resType;

    private String periodName;

    private long beginTime;

    private long endTime;

    private List<String> columns = new ArrayList<>();

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
