package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;

public interface ResGroupSrvResourceDelegate {

    /**
     * 创建/修改资源组
     * @param context HttpContext
     * @param resGroup ResGroup
     * @throws ServiceException 服务级别异常
     */
    void saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException;

    /**
     * 查询资源组内的资源
     * @param context HttpContext
     * @param groupId String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String getTreeObjectList(HttpContext context, String groupId) throws ServiceException;

    /**
     * 删除资源组
     * @param context HttpContext
     * @param groupId String
     * @throws ServiceException 服务级别异常
     */
    void deleteResGroup(HttpContext context, String groupId) throws ServiceException;

    /**
     * 查询所有资源组
     * @param context HttpContext
     * @param domain String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String getAllGroup(HttpContext context, String domain) throws ServiceException;

    /**
     * 聚合被查组资源对象
     * @param context HttpContext
     * @param resGroupObjects String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String getAggregateDate(HttpContext context, String resGroupObjects) throws ServiceException;

    /**
     * 查询资源组下资源
     * @param context HttpContext
     * @param groupId String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String getResGroup(HttpContext context, String groupId) throws ServiceException;

    /**
     * 按名称查查询资源组内的资源
     * @param context HttpContext
     * @param groupName String
     * @param domain String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String getResGroupByName(HttpContext context, String groupName, String domain) throws ServiceException;
}
