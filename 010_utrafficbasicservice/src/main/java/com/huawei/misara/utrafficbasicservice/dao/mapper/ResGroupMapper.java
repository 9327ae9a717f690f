package com.huawei.misara.utrafficbasicservice.dao.mapper;

import com.huawei.misara.utrafficbasicservice.model.ResGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 资源组表和资源组对象表的数据库操作
 */
public interface ResGroupMapper {
    /**
     * @param groupId 组ID
     * @return 组（不含对象），不存在时为null
     */
    ResGroup getGroup(@Param("groupId") String groupId);

    /**
     * @param groupName 组名
     * @return 组（不含对象），不存在时为null
     */
    ResGroup getGroupByName(@Param("groupName") String groupName);

    /**
     * @param domain 域，为空时查询全部
     * @return 组（不含对象）
     */
    List<ResGroup> getGroups(@Param("domain") String domain);

    /**
     * @param groupId 组ID
     * @return 组内对象
     */
    List<String> getObjects(@Param("groupId") String groupId);

    /**
     * 新增或更新组
     *
     * @param group 组
     * @return 行数
     */
    int saveGroup(ResGroup group);

    /**
     * @param groupId 组ID
     * @return 删除的行数
     */
    int deleteObjects(@Param("groupId") String groupId);

    /**
     * @param groupId 组ID
     * @param objects 对象
     * @return 行数
     */
    int insertObjects(@Param("groupId") String groupId, @Param("objects") Collection<String> objects);

    /**
     * @param groupId 组ID
     * @return 删除的行数
     */
    int deleteGroup(@Param("groupId") String groupId);

    /**
     * @param groupIds 组ID
     * @return 这些组的对象（去重）
     */
    List<String> distinctObjects(@Param("groupIds") Collection<String> groupIds);

    /**
     * @param groupIds 组ID
     * @return 每组一行：groupID、groupName、count
     */
    List<Map<String, Object>> countObjects(@Param("groupIds") Collection<String> groupIds);
}
