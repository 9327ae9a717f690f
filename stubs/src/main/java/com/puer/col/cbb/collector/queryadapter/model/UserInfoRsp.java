/* Stand-in for the collector CBB query model UserInfoRsp. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * Answer of a BRAS user query: error code and the user found.
 */
public class UserInfoRsp {
    private int errCode;

    private String userName;

    private String userAccessInterface;

    private String accessType;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccessInterface() {
        return userAccessInterface;
    }

    public void setUserAccessInterface(String userAccessInterface) {
        this.userAccessInterface = userAccessInterface;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }
}
