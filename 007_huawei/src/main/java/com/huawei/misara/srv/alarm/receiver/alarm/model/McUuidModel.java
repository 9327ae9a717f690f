/*
 * Holds one access network element's resource record as a mutable Lombok bean with generated
 * getters, setters, equals and hashCode over every field. Because insertTime is stamped at
 * construction, otherwise identical instances built at different milliseconds compare unequal.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * McUuid信息
 * 接入网元UUID
 *
 */
@Getter
@Setter
@EqualsAndHashCode
public class McUuidModel {
    /**
     * 资源位置
     */
    private String resLocation;
    /**
     * MC设备名称（视图）
     */
    private String resTypeName;
    /**
     * 网络资源ID
     */
    private String resUuid;
    /**
     * 接入网元
     */
    private String neUuid;
    /**
     * 业务类型
     * （GPON：GPON； EPON：EPON； SW：交换机； RT：路由器）
     */
    private String seviceType;
    /**
     * 父资源ID
     */
    private String nativeMeDn;
    /**
     * 父资源Parent
     */
    private String nativeMoDn;
    /**
     * 生成时间
     */
    private long insertTime = System.currentTimeMillis();

    /**
     * These four fields have no default, so they stay null until set, yet they still take part in
     * equals and hashCode.
     */
    private String loid;

    private String sn;

    private String pwd;

    /**
     * Two instances whose alias is null on both sides still count as equal on this field.
     */
    private String alias;

}
