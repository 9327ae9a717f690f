/* Stand-in for the collector CBB query model BrasInfUserInfoRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a BRAS interface user query: error code and the users.
 */
public class BrasInfUserInfoRsp {
    private int errCode;

    private List<BrasInfUserInfoBean> brasInfUserInfo = new ArrayList<>();

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<BrasInfUserInfoBean> getBrasInfUserInfo() {
        return brasInfUserInfo;
    }
}
