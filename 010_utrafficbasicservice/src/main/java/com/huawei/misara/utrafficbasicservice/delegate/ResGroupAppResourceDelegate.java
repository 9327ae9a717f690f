package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.misara.utrafficbasicservice.model.GroupRequest;
import com.huawei.misara.utrafficbasicservice.model.GroupResponse;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;

import java.util.List;

public interface ResGroupAppResourceDelegate {

    /**
     * 创建/修改资源组
     *
     * @param context HttpContext
     * @param resGroup ResGroup
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    GroupResponse saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException;

    /**
     * 查询资源组内的资源
     *
     * @param context HttpContext
     * @param groupRequest GroupRequest
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    GroupResponse getTreeObjectList(HttpContext context, GroupRequest groupRequest) throws ServiceException;

    /**
     * 删除资源组
     *
     * @param context HttpContext
     * @param resGroupId groupId
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    GroupResponse deleteResGroup(HttpContext context, String resGroupId) throws ServiceException;

    /**
     * 查询所有资源组
     *
     * @param context HttpContext
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    List<ResGroup> getAllGroup(HttpContext context) throws ServiceException;

    /**
     * 聚合被查组资源对象
     *
     * @param context HttpContext
     * @param groupRequest GroupRequest
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    GroupResponse getAggregateDate(HttpContext context, GroupRequest groupRequest) throws ServiceException;

    /**
     * 查询资源组下资源
     *
     * @param context HttpContext
     * @param groupId String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    ResGroup getResGroup(HttpContext context, String groupId) throws ServiceException;

    /**
     * 按名称查查询资源组内的资源
     *
     * @param context HttpContext
     * @param groupName String
     * @param groupType String
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    ResGroup getResGroupByName(HttpContext context, String groupName, String groupType) throws ServiceException;

    /**
     * 导出前根据数据条数进行二次聚合查询
     *
     * @param context HttpContext
     * @param exportQueryDataReq ExportQueryDataReq
     * @return 结果
     * @throws ServiceException 服务级别异常
     */
    String exportQueryData(HttpContext context, ExportQueryDataReq exportQueryDataReq) throws ServiceException;

}
