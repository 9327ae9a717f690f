/*
 * Holds one incident record as a mutable bean, where Lombok generates a getter and setter for each
 * field and bases equals and hashCode on all fields.
 */
package com.huawei.misara.srv.alarm.receiver.incident.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class IncidentModel {

    private long csn;

    private int incidentId;

    private long eventTime;

    /**
     * Left unset, this and the other numeric fields read as 0.
     */
    private long clearTime;

    private int status;

    private String devIp;

    private String faultObjectUuid;

    private String faultObject;

    private String faultPointUuid;

    private String faultPoint;

    private String moc;

    private String detail;

    private String rootCauses;

    private int priority;

    private int impact;

    private int urgency;

    private String changeId;

    private String odnType;

    private String orderNumber;

    private String forwardAction;

    private int affectOnuFlag;

    private String updateList;

    private String affectedOnus;

    private String addAffectOnus;

    private long insertTime;

    private String userData;

}
