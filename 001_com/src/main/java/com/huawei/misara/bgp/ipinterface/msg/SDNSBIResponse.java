/*
 * Returns an error code together with per-NE resource results, with one NEResourceInfo for each
 * NE.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SDNSBIResponse {

    /**
     * Defaults to 0 when it is never set.
     */
    private int errorcode;

    /**
     * Starts empty and the getter returns the live list, so results can be added through it.
     */
    private List<NEResourceInfo> lstne = new ArrayList<>();

    public int getErrorcode() {
        return errorcode;
    }

    public List<NEResourceInfo> getLstne() {
        return lstne;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setLstne(List<NEResourceInfo> lstne) {
        this.lstne = lstne;
    }
}
