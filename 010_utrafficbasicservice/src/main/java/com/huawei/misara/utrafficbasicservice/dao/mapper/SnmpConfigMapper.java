package com.huawei.misara.utrafficbasicservice.dao.mapper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * SNMP配置表的数据库操作（每个IP一行，config为SNMPConfig的JSON）
 */
public interface SnmpConfigMapper {
    /**
     * @param ip IP包含的文本，为空时不过滤
     * @param neName 网元名包含的文本，为空时不过滤
     * @return 匹配的配置数
     */
    int count(@Param("ip") String ip, @Param("neName") String neName);

    /**
     * 分页查询
     *
     * @param ip IP包含的文本，为空时不过滤
     * @param neName 网元名包含的文本，为空时不过滤
     * @param column 排序列（已校验的列名）
     * @param order ASC或DESC
     * @param limit 每页条数
     * @param offset 跳过的条数
     * @return 每个配置一行：uuid、ip、config
     */
    List<Map<String, Object>> page(@Param("ip") String ip, @Param("neName") String neName,
        @Param("column") String column, @Param("order") String order, @Param("limit") int limit,
        @Param("offset") int offset);

    /**
     * @param uuids 配置ID
     * @return 每个配置一行：uuid、ip、config
     */
    List<Map<String, Object>> getByUuids(@Param("uuids") Collection<String> uuids);

    /**
     * @param ips IP
     * @return 其中已配置的IP
     */
    List<String> existingIps(@Param("ips") Collection<String> ips);

    /**
     * 新增配置
     *
     * @param uuid 配置ID
     * @param ip IP
     * @param neName 网元名
     * @param version SNMP版本
     * @param port 端口
     * @param config SNMPConfig的JSON（密码已加密）
     * @return 行数
     */
    int insert(@Param("uuid") String uuid, @Param("ip") String ip, @Param("neName") String neName,
        @Param("version") String version, @Param("port") int port, @Param("config") String config);

    /**
     * 更新配置（IP不变）
     *
     * @param uuid 配置ID
     * @param neName 网元名
     * @param version SNMP版本
     * @param port 端口
     * @param config SNMPConfig的JSON（密码已加密）
     * @return 行数
     */
    int update(@Param("uuid") String uuid, @Param("neName") String neName, @Param("version") String version,
        @Param("port") int port, @Param("config") String config);

    /**
     * @param uuids 配置ID
     * @return 删除的行数
     */
    int delete(@Param("uuids") Collection<String> uuids);
}
