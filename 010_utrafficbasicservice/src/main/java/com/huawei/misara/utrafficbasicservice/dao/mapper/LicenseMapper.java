package com.huawei.misara.utrafficbasicservice.dao.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * License相关表（勾选域、方案域、资源规格、功能资源、资源使用量）的数据库操作
 */
public interface LicenseMapper {
    /**
     * @param appId 应用ID
     * @return 逗号分隔的勾选域，无记录时为null
     */
    String getCheckedDomains(@Param("appId") String appId);

    /**
     * 保存应用的勾选域
     *
     * @param appId 应用ID
     * @param domains 逗号分隔的勾选域
     * @return 行数
     */
    int saveCheckedDomains(@Param("appId") String appId, @Param("domains") String domains);

    /**
     * @param solutionId 方案
     * @param selectedOnly 是否只查选中的域
     * @return 方案的域
     */
    List<String> getDomains(@Param("solutionId") String solutionId, @Param("selectedOnly") boolean selectedOnly);

    /**
     * 新增或更新方案的域
     *
     * @param solutionId 方案
     * @param domain 域
     * @param selected 是否选中
     * @return 行数
     */
    int saveDomain(@Param("solutionId") String solutionId, @Param("domain") String domain,
        @Param("selected") boolean selected);

    /**
     * @param solutionIds 方案ID，为空时查询全部
     * @return 资源规格（JSON）
     */
    List<String> getResSpecs(@Param("solutionIds") List<Integer> solutionIds);

    /**
     * @param id 资源规格ID
     * @return 资源规格（JSON），不存在时为null
     */
    String getResSpec(@Param("id") int id);

    /**
     * @param solution 方案（场景）
     * @param functionId 功能ID，0表示全部功能
     * @return 每个资源一行：resourceID、licenses、spec（资源规格JSON，可能为null）
     */
    List<Map<String, Object>> getFunctionResources(@Param("solution") String solution,
        @Param("functionId") int functionId);

    /**
     * @return 功能资源所需的License项（逗号分隔）
     */
    List<String> getFunctionLicenses();

    /**
     * @param domainId 域
     * @param resourceKey 资源
     * @return 使用量，无记录时为null
     */
    Long getUsage(@Param("domainId") String domainId, @Param("resourceKey") String resourceKey);

    /**
     * @param resourceKey 资源
     * @return 所有域的使用量之和
     */
    long getTotalUsage(@Param("resourceKey") String resourceKey);

    /**
     * 保存使用量
     *
     * @param domainId 域
     * @param resourceKey 资源
     * @param used 使用量
     * @return 行数
     */
    int saveUsage(@Param("domainId") String domainId, @Param("resourceKey") String resourceKey,
        @Param("used") long used);
}
