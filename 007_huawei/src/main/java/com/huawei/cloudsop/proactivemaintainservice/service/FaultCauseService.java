package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultCauseServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCauseMark;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 故障根因
 */
@Service
@Path("/proactivemaintainservice/v1/faultcause")
@Target("FaultCauseService")
public class FaultCauseService {
    @Autowired
    private FaultCauseServiceDelegate delegate;

    /**
     * 根据条件查询根因
     *
     * @param context context
     * @param condition 查询条件
     * @return CauseDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/details")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public CauseDetailRet getCauseDetails(HttpContext context, FaultCauseFilter condition) throws ServiceException {
        return delegate.getCauseDetails(context, condition);
    }

    /**
     * 根据根因频次条件查询故障
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/frequency/faults")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetailRet getFaultDetailsByCauseFrequency(HttpContext context, CauseFrequencyFiter condition)
        throws ServiceException {
        return delegate.getFaultDetailsByCauseFrequency(context, condition);
    }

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
    @GET
    @Path("/faultuuid")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<CauseDetail> getDetailsByFaultUuid(HttpContext context, @QueryParam("causeTypeId") int causeTypeId,
        @QueryParam("faultUuid") long faultUuid, @QueryParam("faultId") int faultId) throws ServiceException {
        return delegate.getDetailsByFaultUuid(context, causeTypeId, faultUuid, faultId);
    }

    /**
     * 根据标签类型查询标签
     *
     * @param context context
     * @param labelType 标签类型
     * @param status 状态标志
     * @return LabelResponse
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/label")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public LabelResponse queryLabel(HttpContext context, @QueryParam("labelType") int labelType,
        @QueryParam("status") boolean status) throws ServiceException {
        return delegate.queryLabel(context, labelType, status);
    }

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
    @GET
    @Path("/labellink")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public LabelResponse queryLabelLink(HttpContext context, @QueryParam("linkType") int linkType,
        @QueryParam("upperId") long upperId, @QueryParam("status") boolean status) throws ServiceException {
        return delegate.queryLabelLink(context, linkType, upperId, status);
    }

    /**
     * 标记故障根因
     *
     * @param context context
     * @param condition 标记条件
     * @return LabelResponse
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/mark")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public LabelResponse markRootCause(HttpContext context, RootCauseMark condition) throws ServiceException {
        return delegate.markRootCause(context, condition);
    }
}
