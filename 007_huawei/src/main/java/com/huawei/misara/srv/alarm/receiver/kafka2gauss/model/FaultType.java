/*
 * Two fixed constants; declaration order sets their ordinal values.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

public enum FaultType {
    //故障来源为KQI的数据
    KQI,
    //故障来源为U2000的数据
    U2000;
}
