/*
 * Holds one fault record as a mutable bean: the faulty object and point, its reason, event and
 * clear times, statuses, and location and device identifiers. Lombok's @Data generates the
 * accessors, equals, hashCode and toString over every instance field.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class FaultDetail {

    /**
     * HashMap rounds this capacity of 10 up to a 16-slot table.
     */
    private static final int CAPACTIY_TEN = 10;
    private long id;

    private String faultObject;

    private String faultPoint;

    private String faultReason;

    private String currentValue;

    private long eventTime;

    /**
     * Like the other primitive fields, this reads 0 rather than null when never set.
     */
    private long clearedTime;

    private long existTime;

    private int status;

    private int severity;

    /**
     * 故障告警类型
     */
    private int type;

    private int subType;

    private int faultId;

    private String userData;

    private String alarmSN;

    private int rootAnalyse;

    private int selfSupport;

    private String resourceName;

    private int kqiStatus;

    private long kqiEventTime;

    private long kqiClearedTime;

    private int u2000Status;

    private long u2000EventTime;

    private long u2000ClearedTime;

    //数据来源，默认1
    private int category = 1;

    private String faultObjectId;

    private String faultPointId;

    private String oldCsns;

    private String csns;

    private String faultCauseKey;

    private String csn;

    private String updateList;

    private String faultAlarmSN;

    private String alarmCsnList;

    private long insertTime;

    private int alarmStatus;

    private int emergency;

    private int impact;

    private String resUuid;

    private String devID;

    private String area1;

    private String area2;

    private String area3;

    private String loid;

    private String alias;

    private String password;

    private String sn;

    private String pppoe;

    private String cableBrokenOnu;

    /**
     * Starts empty rather than null, so entries can be put without a null check, though its setter
     * can still replace it.
     */
    private Map<String, Object> extendMap = new HashMap<>(CAPACTIY_TEN);

    private String faultIndicator;
}
