package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.SnmpConfigMapper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SNMP配置数据库操作manager类
 */
public class SnmpConfigDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    private SnmpConfigMapper snmp() {
        return mapper.getMapper(SnmpConfigMapper.class, DATASOURCE);
    }

    /**
     * @param ip IP包含的文本
     * @param neName 网元名包含的文本
     * @return 匹配的配置数
     */
    public int count(String ip, String neName) {
        return snmp().count(ip, neName);
    }

    /**
     * 分页查询
     *
     * @param ip IP包含的文本
     * @param neName 网元名包含的文本
     * @param column 排序列（已校验的列名）
     * @param order ASC或DESC
     * @param limit 每页条数
     * @param offset 跳过的条数
     * @return 每个配置一行：uuid、ip、config
     */
    public List<Map<String, Object>> page(String ip, String neName, String column, String order, int limit,
        int offset) {
        return snmp().page(ip, neName, column, order, limit, offset);
    }

    /**
     * @param uuids 配置ID
     * @return 每个配置一行：uuid、ip、config
     */
    public List<Map<String, Object>> getByUuids(Collection<String> uuids) {
        return uuids.isEmpty() ? Collections.emptyList() : snmp().getByUuids(uuids);
    }

    /**
     * @param ips IP
     * @return 其中已配置的IP
     */
    public List<String> existingIps(Collection<String> ips) {
        return snmp().existingIps(ips);
    }

    /**
     * 新增配置
     *
     * @param uuid 配置ID
     * @param ip IP
     * @param neName 网元名
     * @param version SNMP版本
     * @param port 端口
     * @param config SNMPConfig的JSON
     */
    public void insert(String uuid, String ip, String neName, String version, int port, String config) {
        snmp().insert(uuid, ip, neName, version, port, config);
    }

    /**
     * 更新配置
     *
     * @param uuid 配置ID
     * @param neName 网元名
     * @param version SNMP版本
     * @param port 端口
     * @param config SNMPConfig的JSON
     */
    public void update(String uuid, String neName, String version, int port, String config) {
        snmp().update(uuid, neName, version, port, config);
    }

    /**
     * @param uuids 配置ID
     * @return 删除的行数
     */
    public int delete(Collection<String> uuids) {
        return snmp().delete(uuids);
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
