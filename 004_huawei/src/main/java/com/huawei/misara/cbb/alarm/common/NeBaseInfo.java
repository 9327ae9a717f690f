/*
 * Holds basic network element fields with Lombok getters and setters and a no-argument
 * constructor.
 */
package com.huawei.misara.cbb.alarm.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 网元基础信息
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class NeBaseInfo {
    /**
     * 网元资源ID
     */
    private String uuid;

    /**
     * 网元集中式划归ID
     */
    private String commonUuid;

    /**
     * 网元名称
     */
    private String showName;

    /**
     * 网元IP
     */
    private String ip;

    /**
     * 网元角色
     */
    private String role;

    /**
     * 设备类型名称
     */
    private String deviceTypeName;

    /**
     * 设备名称，即网元名称
     *
     * @return 网元名称
     */
    @JsonIgnore
    public String getDeviceName() {
        // An alias for showName, marked @JsonIgnore so serialization does not emit a separate
        // deviceName key.
        return showName;
    }
}
