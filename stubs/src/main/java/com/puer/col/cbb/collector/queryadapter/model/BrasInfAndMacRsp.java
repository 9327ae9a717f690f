/* Stand-in for the collector CBB query model BrasInfAndMacRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a BRAS user name query: error code and the online users.
 */
public class BrasInfAndMacRsp {
    private int errCode;

    private List<BrasInfAndMacBean> brasInfAndMacInfo = new ArrayList<>();

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<BrasInfAndMacBean> getBrasInfAndMacInfo() {
        return brasInfAndMacInfo;
    }
}
