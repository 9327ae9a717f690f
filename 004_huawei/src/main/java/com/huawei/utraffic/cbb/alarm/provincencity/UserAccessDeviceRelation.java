package com.huawei.utraffic.cbb.alarm.provincencity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 用户与接入设备（OLT、PON口、ONT）的对应关系
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class UserAccessDeviceRelation {
    /**
     * 接入设备资源ID
     */
    private String neUuid;

    /**
     * 接入设备名称
     */
    private String neName;

    /**
     * 接入设备IP
     */
    private String neIp;

    /**
     * 接入端口名称
     */
    private String accessPort;

    /**
     * PON口资源ID
     */
    private String ponUuid;

    /**
     * ONT编号
     */
    private String ontID;

    /**
     * ONT资源ID
     */
    private String ontUuid;

    /**
     * ONT名称
     */
    private String ontName;
}
