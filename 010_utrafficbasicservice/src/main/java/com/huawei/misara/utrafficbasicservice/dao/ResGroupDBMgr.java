/*
 * Reads and writes resource groups and their member objects through a ResGroupMapper taken from
 * the injected MapperManager for one fixed data source. Every read passes the group through
 * withObjects, which runs a second query to attach the group's objects. saveGroup replaces a
 * group's objects by deleting them and inserting the new ones. setMapper must be called before any
 * other method, because group() dereferences the mapper field.
 */
package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.ResGroupMapper;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 资源组数据库操作manager类
 */
public class ResGroupDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    /**
     * A fresh mapper lookup runs on every call, and nothing is cached in this class.
     */
    private ResGroupMapper group() {
        return mapper.getMapper(ResGroupMapper.class, DATASOURCE);
    }

    /**
     * @param groupId 组ID
     * @return 组及其对象，不存在时为null
     */
    public ResGroup getGroup(String groupId) {
        return withObjects(group().getGroup(groupId));
    }

    /**
     * @param groupName 组名
     * @return 组及其对象，不存在时为null
     */
    public ResGroup getGroupByName(String groupName) {
        return withObjects(group().getGroupByName(groupName));
    }

    /**
     * @param domain 域，为空时查询全部
     * @return 组及其对象
     */
    public List<ResGroup> getGroups(String domain) {
        List<ResGroup> groups = group().getGroups(domain);
        // withObjects sets the objects on the same instance, so its return value can be ignored
        // here. This costs one extra query per group, for example 11 queries for 10 groups.
        groups.forEach(this::withObjects);
        return groups;
    }

    /**
     * A null group passes through unchanged, so getGroup and getGroupByName return null for a
     * missing group without checking for it themselves.
     */
    private ResGroup withObjects(ResGroup resGroup) {
        if (resGroup != null) {
            resGroup.setObjects(group().getObjects(resGroup.getGroupID()));
        }
        return resGroup;
    }

    /**
     * 保存组及其对象（覆盖原有对象）
     *
     * @param resGroup 组
     */
    public void saveGroup(ResGroup resGroup) {
        ResGroupMapper groupMapper = group();
        groupMapper.saveGroup(resGroup);
        // The delete always runs, so a group saved with null or empty objects ends with none. For
        // example, saving objects [a,b] over stored [b,c] leaves exactly [a,b].
        groupMapper.deleteObjects(resGroup.getGroupID());
        // The insert is skipped for a null or empty list, so the mapper is never called with zero
        // rows.
        if (resGroup.getObjects() != null && !resGroup.getObjects().isEmpty()) {
            groupMapper.insertObjects(resGroup.getGroupID(), resGroup.getObjects());
        }
    }

    /**
     * @param groupId 组ID
     * @return 是否删除了组
     */
    public boolean deleteGroup(String groupId) {
        // Returns true when at least one row was deleted. An unknown ID gives false rather than an
        // exception.
        return group().deleteGroup(groupId) > 0;
    }

    /**
     * @param groupIds 组ID
     * @return 这些组的对象（去重）
     */
    public List<String> distinctObjects(Collection<String> groupIds) {
        return group().distinctObjects(groupIds);
    }

    /**
     * @param groupIds 组ID
     * @return 每组一行：groupID、groupName、count
     */
    public List<Map<String, Object>> countObjects(Collection<String> groupIds) {
        return group().countObjects(groupIds);
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
