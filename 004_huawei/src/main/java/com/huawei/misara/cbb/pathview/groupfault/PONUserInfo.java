/*
 * Records, for one port name, how many users are bad out of a total. Both counts are independent
 * ints that start at 0, so nothing keeps badNumber at or below totalNumber. A share such as 5 of
 * 20 = 25% needs a non-zero total.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class PONUserInfo {
    private String portName;
    private int badNumber;
    private int totalNumber;

    public String getPortName() {
        return this.portName;
    }

    public int getBadNumber() {
        return this.badNumber;
    }

    public int getTotalNumber() {
        return this.totalNumber;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setBadNumber(int badNumber) {
        this.badNumber = badNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
