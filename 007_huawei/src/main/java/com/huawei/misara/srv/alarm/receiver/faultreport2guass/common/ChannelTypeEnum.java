/*
 * Enumerates four channel configurations. Each one carries a fixed integer code from 0 to 3, which
 * getChannelType returns.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.common;

public enum ChannelTypeEnum {

    DOUBLE_GPON_AND_10GPON(0),

    DOUBLE_GPON(1),

    DOUBLE_10GPON(2),

    SINGLE_CHANNLE(3),

    ;

    private int channelType;

    private ChannelTypeEnum(int cType) {
        this.channelType = cType;
    }

    public int getChannelType() {
        return channelType;
    }
}
