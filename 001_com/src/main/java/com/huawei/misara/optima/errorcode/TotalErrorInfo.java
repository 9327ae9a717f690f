/*
 * Holds one result: a total error code that starts as OPERATION_SUCCESS and a list of detail
 * entries.
 */
package com.huawei.misara.optima.errorcode;

import java.util.ArrayList;
import java.util.List;

public class TotalErrorInfo {
    /**
     * Definition of total error code
     */
    private int totalErrcode = ErrorCode.OPERATION_SUCCESS;

    /**
     * List of detailed error information
     */
    private List<DetailErrorInfo> detailInfoList = new ArrayList<DetailErrorInfo>();

    /**
     * Looks only at the code; details do not make it fail.
     */
    public boolean isSucceed() {
        return totalErrcode == ErrorCode.OPERATION_SUCCESS;
    }

    public int getTotalErrcode() {
        return totalErrcode;
    }

    /**
     * possible null
     */
    public List<DetailErrorInfo> getDetailInfoList() {
        return detailInfoList;
    }

    public void setTotalErrcode(int totalErrcode) {
        this.totalErrcode = totalErrcode;
    }

    /**
     * Stores the list reference as given, which getReturn relies on.
     */
    public void setDetailInfoList(List<DetailErrorInfo> detailInfoList) {
        this.detailInfoList = detailInfoList;
    }
}
