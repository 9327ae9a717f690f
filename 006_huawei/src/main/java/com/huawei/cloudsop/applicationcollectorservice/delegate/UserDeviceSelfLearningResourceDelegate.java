package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.model.OntInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OntRelationUserFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;

import java.util.List;

public interface UserDeviceSelfLearningResourceDelegate {
    /**
     * 查询用户与接入设备的关系
     *
     * @param context context
     * @param qCondition 查询条件(JSON)
     * @return List<UserDeviceRelation>
     * @throws ServiceException ServiceException
     */
    List<UserDeviceRelation> getUseAccessDeviceRelation(HttpContext context, String qCondition)
        throws ServiceException;

    /**
     * 查询ONT旁挂用户与接入设备的关系
     *
     * @param context context
     * @param condition 查询条件
     * @return List<UserDeviceRelation>
     * @throws ServiceException ServiceException
     */
    List<UserDeviceRelation> getOntUseAccessDeviceRelation(HttpContext context, OntRelationUserFilter condition)
        throws ServiceException;

    /**
     * 查询ONT的宽带账号和别名
     *
     * @param context context
     * @param oltIp OLT IP
     * @param ponName PON口名称
     * @param ontIds 下划线分隔的ONT ID
     * @return List<OntInfo>
     * @throws ServiceException ServiceException
     */
    List<OntInfo> getUseAccountAndOntMacByOnts(HttpContext context, String oltIp, String ponName, String ontIds)
        throws ServiceException;
}
