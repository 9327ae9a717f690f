/* Stand-in for the collector CBB query model BrasInterfaceTableRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a BRAS interface table query: error code and the user-side interface names.
 */
public class BrasInterfaceTableRsp {
    private int errCode;

    private List<String> interfaceNameTable = new ArrayList<>();

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<String> getInterfaceNameTable() {
        return interfaceNameTable;
    }
}
