package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.LicenseMapper;

import java.util.List;
import java.util.Map;

/**
 * License相关数据的数据库操作manager类
 */
public class LicenseDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    private LicenseMapper license() {
        return mapper.getMapper(LicenseMapper.class, DATASOURCE);
    }

    /**
     * @param appId 应用ID
     * @return 逗号分隔的勾选域，无记录时为null
     */
    public String getCheckedDomains(String appId) {
        return license().getCheckedDomains(appId);
    }

    /**
     * @param appId 应用ID
     * @param domains 逗号分隔的勾选域
     */
    public void saveCheckedDomains(String appId, String domains) {
        license().saveCheckedDomains(appId, domains);
    }

    /**
     * @param solutionId 方案
     * @param selectedOnly 是否只查选中的域
     * @return 方案的域
     */
    public List<String> getDomains(String solutionId, boolean selectedOnly) {
        return license().getDomains(solutionId, selectedOnly);
    }

    /**
     * @param solutionId 方案
     * @param domain 域
     * @param selected 是否选中
     */
    public void saveDomain(String solutionId, String domain, boolean selected) {
        license().saveDomain(solutionId, domain, selected);
    }

    /**
     * @param solutionIds 方案ID，为空时查询全部
     * @return 资源规格（JSON）
     */
    public List<String> getResSpecs(List<Integer> solutionIds) {
        return license().getResSpecs(solutionIds);
    }

    /**
     * @param id 资源规格ID
     * @return 资源规格（JSON），不存在时为null
     */
    public String getResSpec(int id) {
        return license().getResSpec(id);
    }

    /**
     * @param solution 方案（场景）
     * @param functionId 功能ID，0表示全部功能
     * @return 每个资源一行：resourceID、licenses、spec
     */
    public List<Map<String, Object>> getFunctionResources(String solution, int functionId) {
        return license().getFunctionResources(solution, functionId);
    }

    /**
     * @return 功能资源所需的License项（逗号分隔）
     */
    public List<String> getFunctionLicenses() {
        return license().getFunctionLicenses();
    }

    /**
     * @param domainId 域
     * @param resourceKey 资源
     * @return 使用量，无记录时为0
     */
    public long getUsage(String domainId, String resourceKey) {
        Long used = license().getUsage(domainId, resourceKey);
        return used == null ? 0 : used;
    }

    /**
     * @param resourceKey 资源
     * @return 所有域的使用量之和
     */
    public long getTotalUsage(String resourceKey) {
        return license().getTotalUsage(resourceKey);
    }

    /**
     * @param domainId 域
     * @param resourceKey 资源
     * @param used 使用量
     */
    public void saveUsage(String domainId, String resourceKey, long used) {
        license().saveUsage(domainId, resourceKey, used);
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
