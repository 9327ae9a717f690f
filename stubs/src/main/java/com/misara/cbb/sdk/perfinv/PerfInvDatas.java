/*
 * Stand-in for the MISARA SDK inventory data page: reply of
 * GET /rest/perfinvolapanlyservice/v1/invdata/solutiontype/{solutionType}/resspec/{resType}.
 */
package com.misara.cbb.sdk.perfinv;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Inventory data: error code, total number of matching resources and the resources of this page
 * (resource id to property to value); on the wire the same page as 004's InvDataRestRsp ("data", "totalRecords").
 */
public class PerfInvDatas {
    private int errorCode;

    @JsonProperty("totalRecords")
    private long totalCount;

    @JsonProperty("data")
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Map<String, Object>> datas) {
        this.datas = datas == null ? new LinkedHashMap<>() : datas;
    }
}
