/* Stand-in for the collector CBB query model BrasInfAndMacReq. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * Query of the BRAS online users of one user name.
 */
public class BrasInfAndMacReq {
    private String meID;

    private String userName;

    public String getMeID() {
        return meID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
