/*
 * Exposes fault root-cause queries, label lookups and root-cause marking by delegating to
 * IFaultCauseService. Query methods return the service result directly. The label methods wrap the
 * service data in a LabelResponse with result code 0 and message "success". markRootCause also
 * localizes each returned label's text. It turns a ServiceException into an error response instead
 * of throwing.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultCauseServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCauseMark;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCauseService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障根因Api接口业务逻辑实现层
 */
@Component
public class FaultCauseServiceDelegateImpl implements FaultCauseServiceDelegate {
    /**
     * Message put into every LabelResponse built here when the call succeeds.
     */
    private static final String SUCCESS = "success";

    @Autowired
    private IFaultCauseService faultCauseService;

    /**
     * 根据条件查询根因
     *
     * @param context 请求头中的内容
     * @param condition 故障根因查询条件
     * @return 根因详情
     * @throws ServiceException 业务异常类
     */
    @Override
    public CauseDetailRet getCauseDetails(HttpContext context, FaultCauseFilter condition)
            throws ServiceException {
        return faultCauseService.getCauseDetails(condition);
    }

    /**
     * 根据给定时间段和根因原因类型列表查询故障
     *
     * @param context HTTP上下文信息
     * @param condition 查询故障的原因类型ID列表和时间范围
     * @return 故障详情列表
     * @throws ServiceException 服务执行中出现的异常
     */
    @Override
    public FaultDetailRet getFaultDetailsByCauseFrequency(HttpContext context, CauseFrequencyFiter condition)
            throws ServiceException {
        return faultCauseService.getFaultDetailsByCauseFrequency(condition);
    }

    /**
     * 根据故障uuid、faultId和原因类型ID查询原因
     *
     * @param context 请求头中的内容
     * @param causeTypeId 根因原因类型
     * @param faultUuid 故障Uuid
     * @param faultId 故障id
     * @return 根因详情列表
     * @throws ServiceException 业务异常类
     */
    @Override
    public List<CauseDetail> getDetailsByFaultUuid(HttpContext context, int causeTypeId, long faultUuid,
        int faultId) throws ServiceException {
        // The service takes the arguments in a different order (faultUuid, faultId, causeTypeId)
        // from this method's parameters. Reordering either side would swap values silently where
        // the types match.
        return faultCauseService.getDetailsByFaultUuid(faultUuid, faultId, causeTypeId);
    }

    /**
     * 根据标签类型查询标签
     *
     * @param context 请求头中的内容
     * @param labelType 标签类型
     * @param status 状态标志
     * @return 标签信息列表
     * @throws ServiceException 业务异常类
     */
    @Override
    public LabelResponse queryLabel(HttpContext context, int labelType, boolean status) throws ServiceException {
        // The boolean status is sent to the service as an int flag, true as 1 and false as 0.
        List<LabelDetail> labelDetails = faultCauseService.queryLabelByType(labelType, status ? 1 : 0);
        LabelResponse labelResponse = new LabelResponse();
        labelResponse.setMessage(SUCCESS);
        labelResponse.setResultCode(0);
        labelResponse.setData(labelDetails);
        return labelResponse;
    }

    /**
     * 根据关联类型和上级id查询标签
     *
     * @param context 请求头中的内容
     * @param linkType 关联类型
     * @param upperId 上级id
     * @param status 状态标志
     * @return 标签信息列表
     * @throws ServiceException 业务异常类
     */
    @Override
    public LabelResponse queryLabelLink(HttpContext context, int linkType, long upperId, boolean status)
        throws ServiceException {
        // Same status mapping as queryLabel: true becomes 1 and false becomes 0.
        List<LabelDetail> labelDetails = faultCauseService.queryLabelByLinkTypeAndUpperId(linkType, upperId,
                status ? 1 : 0);
        LabelResponse labelResponse = new LabelResponse();
        labelResponse.setMessage(SUCCESS);
        labelResponse.setResultCode(0);
        labelResponse.setData(labelDetails);
        return labelResponse;
    }

    /**
     * 标记故障根因
     *
     * @param context 请求头中的内容
     * @param condition 根因标记条件
     * @return 标记结果
     * @throws ServiceException 业务异常类
     */
    @Override
    public LabelResponse markRootCause(HttpContext context, RootCauseMark condition)
            throws ServiceException {
        // Starts as a success response; the catch below overwrites the code and message on
        // failure.
        LabelResponse labelResponse = new LabelResponse();
        labelResponse.setMessage(SUCCESS);
        labelResponse.setResultCode(0);
        try {
            Map<Long, LabelDetail> labelDetails = faultCauseService.addFaultMark(condition);
            // The map keys are not used. Only the label values are returned, in the map's
            // iteration order.
            Collection<LabelDetail> labels = labelDetails.values();
            labels.forEach(label -> {
                // The stored labelI18n value is used as a resource key and replaced with the
                // localized message. The map's LabelDetail objects are changed in place before
                // being copied into the list.
                label.setLabelI18n(ResourceUtil.getMessage(label.getLabelI18n()));
            });
            labelResponse.setData(new ArrayList<LabelDetail>(labels));
        } catch (ServiceException ex) {
            // A ServiceException becomes result code -1 with the exception's message, so the
            // caller gets a normal response and no exception. Other exception types still
            // propagate.
            labelResponse.setResultCode(-1);
            labelResponse.setMessage(ex.getMessage());
        }
        return labelResponse;
    }
}
