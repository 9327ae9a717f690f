/* Stand-in for the collector CBB query model OltInterfaceMacInfoRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of an OLT interface MAC query: error code and the MACs.
 */
public class OltInterfaceMacInfoRsp {
    private int errCode;

    private List<OltInterfaceMacInfoBean> oltInterfaceMacInfos = new ArrayList<>();

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<OltInterfaceMacInfoBean> getOltInterfaceMacInfos() {
        return oltInterfaceMacInfos;
    }
}
