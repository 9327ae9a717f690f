package com.huawei.utraffic.cbb.alarm.rmdata;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 用户开户数据（RM数据）：宽带账号与其接入的ONT、OLT、PON口及BRAS的对应关系
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class RMDataBean {
    /**
     * 用户ID
     */
    private String userUuid;

    /**
     * 宽带账号
     */
    private String bandAccount;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 接入方式（端口类型）
     */
    private String portType;

    /**
     * OLT名称
     */
    private String olt;

    /**
     * OLT IP
     */
    private String oltNeIP;

    /**
     * OLT资源ID
     */
    private String oltUuid;

    /**
     * OLT上联端口
     */
    private String oltport;

    /**
     * PON口名称
     */
    private String ponPort;

    /**
     * PON口编号
     */
    private String ponPortNo;

    /**
     * ONT编号
     */
    private String ontID;

    /**
     * ONT资源ID
     */
    private String ontUuid;

    /**
     * ONT MAC
     */
    private String ontMac;

    /**
     * ONT SN
     */
    private String sn;

    /**
     * ONT LOID
     */
    private String loID;

    /**
     * ONT别名
     */
    private String ontalias;

    /**
     * BRAS端口
     */
    private String brasport;

    /**
     * BRAS资源ID，逗号分隔
     */
    private String brasUuids;

    /**
     * BRAS名称，逗号分隔
     */
    private String brasNames;

    /**
     * BRAS IP，逗号分隔
     */
    private String brasIps;

    /**
     * DHCP服务器IP
     */
    private String dhcpserverIP;

    /**
     * 认证域
     */
    private String domainName;

    /**
     * 在线状态
     */
    private int status;

    /**
     * 状态更新时间
     */
    private long statusUpdateTime;

    /**
     * 城市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 片区
     */
    private String zone;

    /**
     * 数据来源
     */
    private int dataSource;

    /**
     * 导入时间
     */
    private long importTime;

    /**
     * 更新时间
     */
    private long updatetime;
}
