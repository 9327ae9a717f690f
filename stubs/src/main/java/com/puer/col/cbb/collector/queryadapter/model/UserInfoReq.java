/* Stand-in for the collector CBB query model UserInfoReq. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * Query of the BRAS access user of one MAC address.
 */
public class UserInfoReq {
    private String meID;

    private String userMac;

    public String getMeID() {
        return meID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }
}
