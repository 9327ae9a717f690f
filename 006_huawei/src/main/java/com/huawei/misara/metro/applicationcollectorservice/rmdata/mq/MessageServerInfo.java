/*
 * Carries the lbFloatIp address and port that MessageServer.getMsgServerInfo fills from the
 * host-info JSON reply.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

public class MessageServerInfo {
    public String lbFloatIp;

    public int port;

    public void setLbFloatIp(String lbFloatIp) {
        this.lbFloatIp = lbFloatIp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLbFloatIp() {
        return lbFloatIp;
    }

    public int getPort() {
        return port;
    }
}
