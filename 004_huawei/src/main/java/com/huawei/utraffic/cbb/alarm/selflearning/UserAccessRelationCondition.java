/*
 * Carries the filters for a device query on a user: a user name, lists of user IDs and OLT IPs,
 * and one access port. CommonUtils.getUserDeviceInfo sends a whole instance as JSON.
 */
package com.huawei.utraffic.cbb.alarm.selflearning;

import java.util.List;

/**
 * 查询用户的设备数据查询条件
 */
public class UserAccessRelationCondition {
    // 跟踪用户名
    private String userName;

    // 跟踪的用户ID
    private List<String> userIDList;

    // OLT的IP
    private List<String> oltIPList;

    // OLT端口
    private String accessPort;

    public String getUserName() {
        return userName;
    }

    public List<String> getUserIDList() {
        return userIDList;
    }

    public List<String> getOltIPList() {
        return oltIPList;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through in this
     * condition.
     */
    public void setUserIDList(List<String> userIDList) {
        this.userIDList = userIDList;
    }

    public void setOltIPList(List<String> oltIPList) {
        this.oltIPList = oltIPList;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }
}
