/* Stand-in for the collector CBB query model BrasInfUserInfoBean. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * One BRAS access user.
 */
public class BrasInfUserInfoBean {
    private String userName;

    private String userMac;

    private String interfaceName;

    private String accessType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }
}
