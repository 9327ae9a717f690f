package com.huawei.utraffic.cbb.alarm.bbcalling;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 端口信息
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class PortInfo {
    /**
     * 端口资源ID
     */
    private String portId;

    /**
     * 端口名称
     */
    private String portName;

    /**
     * 端口类型
     */
    private String portType;

    /**
     * 所属网元资源ID
     */
    private String meId;
}
