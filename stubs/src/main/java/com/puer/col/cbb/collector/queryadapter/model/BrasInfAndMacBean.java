/* Stand-in for the collector CBB query model BrasInfAndMacBean. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * One BRAS online user.
 */
public class BrasInfAndMacBean {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
