package com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf;

import com.huawei.misara.cbb.alarm.common.NeBaseInfo;

import java.util.Map;

/**
 * 故障拓扑信息接口
 * 
 */
public interface IFaultTopoService {

    /**
     * 根据IP地址获取网元主键
     * @param ip
     * @return
     */
    String getNeMcIdByIp(String ip);

    /**
     * 根据IP地址获取网元名称
     * @param ip
     * @return
     */
    String getNenameByIp(String ip);

    /**
     * 根据IP地址获取网元类型名称
     * @param ip
     * @return
     */
    String getNeTypeNameByIp(String ip);

    /**
     * 根据IP地址获取网元ID
     * @param ip
     * @return
     */
    String getNeIdByIp(String ip);

    /**
     * 根据IP地址获取网元UUID
     * @param ip
     * @return
     */
    String getNeUuidByIp(String ip);

    /**
     * 新增缓存
     *
     * @param neBaseInfoPair 新增和删除的网元信息
     */
    void addNeCache(Map<String, NeBaseInfo> neBaseInfoPair);
}
