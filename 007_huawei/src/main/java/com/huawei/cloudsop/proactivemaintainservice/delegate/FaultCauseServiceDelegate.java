package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCauseMark;

import java.util.List;

/**
 * 故障根因
 */
public interface FaultCauseServiceDelegate {
    /**
     * 根据条件查询根因
     *
     * @param context context
     * @param condition 查询条件
     * @return CauseDetailRet
     * @throws ServiceException ServiceException
     */
    CauseDetailRet getCauseDetails(HttpContext context, FaultCauseFilter condition) throws ServiceException;

    /**
     * 根据根因频次条件查询故障
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    FaultDetailRet getFaultDetailsByCauseFrequency(HttpContext context, CauseFrequencyFiter condition)
        throws ServiceException;

    /**
     * 根据故障uuid、faultId和原因类型ID查询原因
     *
     * @param context context
     * @param causeTypeId 原因类型ID
     * @param faultUuid 故障uuid
     * @param faultId 故障ID
     * @return List<CauseDetail>
     * @throws ServiceException ServiceException
     */
    List<CauseDetail> getDetailsByFaultUuid(HttpContext context, int causeTypeId, long faultUuid, int faultId)
        throws ServiceException;

    /**
     * 根据标签类型查询标签
     *
     * @param context context
     * @param labelType 标签类型
     * @param status 状态标志
     * @return LabelResponse
     * @throws ServiceException ServiceException
     */
    LabelResponse queryLabel(HttpContext context, int labelType, boolean status) throws ServiceException;

    /**
     * 根据关联类型和上级id查询标签
     *
     * @param context context
     * @param linkType 关联类型
     * @param upperId 上级id
     * @param status 状态标志
     * @return LabelResponse
     * @throws ServiceException ServiceException
     */
    LabelResponse queryLabelLink(HttpContext context, int linkType, long upperId, boolean status)
        throws ServiceException;

    /**
     * 标记故障根因
     *
     * @param context context
     * @param condition 标记条件
     * @return LabelResponse
     * @throws ServiceException ServiceException
     */
    LabelResponse markRootCause(HttpContext context, RootCauseMark condition) throws ServiceException;
}
