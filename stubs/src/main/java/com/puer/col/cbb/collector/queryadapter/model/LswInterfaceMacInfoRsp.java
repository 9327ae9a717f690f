/* Stand-in for the collector CBB query model LswInterfaceMacInfoRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of an LSW interface MAC query: error code and the MACs.
 */
public class LswInterfaceMacInfoRsp {
    private int errCode;

    private List<LswInterfaceMacInfoBean> lswInterfaceMacInfos = new ArrayList<>();

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<LswInterfaceMacInfoBean> getLswInterfaceMacInfos() {
        return lswInterfaceMacInfos;
    }
}
