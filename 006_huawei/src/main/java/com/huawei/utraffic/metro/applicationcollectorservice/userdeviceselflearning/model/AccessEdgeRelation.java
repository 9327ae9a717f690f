/*
 * Holds one link between an A end and a Z end as plain strings: each end carries a device UUID and
 * a port UUID, and only the A end also carries a name and an IP. It has no logic, and every getter
 * returns what its setter last stored, or null if it was never set.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.io.Serializable;

public class AccessEdgeRelation implements Serializable {
    /**
     * Fixed so that serialized instances can still be read after recompiling, as long as the set
     * of fields stays compatible.
     */
    private static final long serialVersionUID = -3337883758444486732L;
    private String aEndNeUuid;
    private String aEndPortUuid;
    private String aEndNeName;
    private String aEndIp;
    private String zEndNeUuid;
    private String zEndPortUuid;

    public String getaEndNeUuid() {
        return aEndNeUuid;
    }

    public void setaEndNeUuid(String aEndNeUuid) {
        this.aEndNeUuid = aEndNeUuid;
    }

    public String getaEndPortUuid() {
        return aEndPortUuid;
    }

    public void setaEndPortUuid(String aEndPortUuid) {
        this.aEndPortUuid = aEndPortUuid;
    }

    public String getzEndNeUuid() {
        return zEndNeUuid;
    }

    public void setzEndNeUuid(String zEndNeUuid) {
        this.zEndNeUuid = zEndNeUuid;
    }

    public String getzEndPortUuid() {
        return zEndPortUuid;
    }

    public void setzEndPortUuid(String zEndPortUuid) {
        this.zEndPortUuid = zEndPortUuid;
    }

    public String getaEndIp() {
        return aEndIp;
    }

    public void setaEndIp(String aEndIp) {
        this.aEndIp = aEndIp;
    }

    public String getaEndNeName() {
        return aEndNeName;
    }

    public void setaEndNeName(String aEndNeName) {
        this.aEndNeName = aEndNeName;
    }
}
