/*
 * Stand-in for the MISARA CBB inventory query answer: reply of POST /rest/perfinvolapanlyservice/v1/inventory.
 */
package com.misara.cbb.data.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory query answer: error code and the found resources (resource id to property id to values).
 */
public class InvQueryData {
    private int errorCode;

    private String errorMsg;

    private Map<String, Map<String, List<String>>> invAddedData = new HashMap<>();

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Map<String, Map<String, List<String>>> getInvAddedData() {
        return invAddedData;
    }

    public void setInvAddedData(Map<String, Map<String, List<String>>> invAddedData) {
        this.invAddedData = invAddedData == null ? new HashMap<>() : invAddedData;
    }
}
