/* Stand-in for the collector CBB SNMP get message. */
package com.puer.col.cbb.collector.queryadapter.sendmsg.impl;

/**
 * One SNMP get: the device, the object id (request) and the instance index (param).
 */
public class SnmpMsg {
    private String meid;

    private String param;

    private String request;

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
