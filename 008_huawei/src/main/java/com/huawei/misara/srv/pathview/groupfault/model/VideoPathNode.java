/*
 * Plain data holder; Lombok generates getters, setters, equals, hashCode and toString.
 */
package com.huawei.misara.srv.pathview.groupfault.model;

import lombok.Data;
import lombok.ToString;

/**
 * 电视墙相关网元
 */
@Data
@ToString
public class VideoPathNode {
    private String uuid;
    private String neRole;
    private String deviceName;
    private String neName;
    private String neIp;
    private String source;
    /**
     * Primitive fields such as this one default to 0 when unset, unlike the String fields, which
     * default to null.
     */
    private int status;
    private int commonNE;
    private String manufacturer;
    private String type;
    private String productName;
    private String logicid;
    private int invType;
    private int serviceType;
    private long createTime;
    private String commonuuid;

}
