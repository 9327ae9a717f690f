package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTrend;
import com.huawei.cloudsop.proactivemaintainservice.model.ManualClearFaultList;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.SummaryInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.TopoTypeCondition;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerFilter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 故障管理
 */
@Service
@Path("/proactivemaintainservice/v1/fault")
@Target("FaultService")
public class FaultService {
    @Autowired
    private FaultServiceDelegate delegate;

    /**
     * 根据事件csn查询根因
     *
     * @param context context
     * @param incidentCsnList 事件csn列表
     * @return List<PonFaultDetail>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/rootcause/csn")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<PonFaultDetail> getRootCauseByCsn(HttpContext context, List<String> incidentCsnList)
        throws ServiceException {
        return delegate.getRootCauseByCsn(context, incidentCsnList);
    }

    /**
     * 查询故障总数
     *
     * @param context context
     * @param condition 查询条件
     * @return Integer
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/count")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Integer getAllFaultCount(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getAllFaultCount(context, condition);
    }

    /**
     * 查询PON故障总数
     *
     * @param context context
     * @param condition 查询条件
     * @return Integer
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/pon/count")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Integer getAllPonFaultCount(HttpContext context, PonFaultFilter condition) throws ServiceException {
        return delegate.getAllPonFaultCount(context, condition);
    }

    /**
     * 查询不稳定故障数
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return Integer
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/unstable/count")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Integer getUnstableCount(HttpContext context, @QueryParam("startTime") long startTime,
        @QueryParam("endTime") long endTime) throws ServiceException {
        return delegate.getUnstableCount(context, startTime, endTime);
    }

    /**
     * 查询故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/details")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetailRet getDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getDetails(context, condition);
    }

    /**
     * 查询导出的故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/export")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetailRet getExportFaultdetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getExportFaultdetails(context, condition);
    }

    /**
     * 查询故障频次详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/frequency")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetailRet getFrequencyDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getFrequencyDetails(context, condition);
    }

    /**
     * 手工恢复故障
     *
     * @param context context
     * @param faultList 待恢复的故障
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    @PUT
    @Path("/recovery")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetailRet recoveryFault(HttpContext context, ManualClearFaultList faultList) throws ServiceException {
        return delegate.recoveryFault(context, faultList);
    }

    /**
     * 查询PON口故障根因
     *
     * @param context context
     * @param condition 查询条件
     * @return List<OdnFaultDetail>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/pon/cause")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<OdnFaultDetail> getPonDetailCause(HttpContext context, PMSFaultFilter condition)
        throws ServiceException {
        return delegate.getPonDetailCause(context, condition);
    }

    /**
     * 查询PON故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return PonFaultDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/pon/details")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public PonFaultDetailRet getPonDetails(HttpContext context, PonFaultFilter condition) throws ServiceException {
        return delegate.getPonDetails(context, condition);
    }

    /**
     * 查询故障汇总
     *
     * @param context context
     * @param condition 查询条件
     * @return List<SummaryInfo>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/summary")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<SummaryInfo> getSummary(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getSummary(context, condition);
    }

    /**
     * 查询故障趋势
     *
     * @param context context
     * @param condition 查询条件
     * @return List<FaultTrend>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/trend")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<FaultTrend> getTrend(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getTrend(context, condition);
    }

    /**
     * 查询不稳定故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return List<FaultDetail>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/unstable/details")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<FaultDetail> getUnstableDetails(HttpContext context, PonFaultFilter condition) throws ServiceException {
        return delegate.getUnstableDetails(context, condition);
    }

    /**
     * 根据告警流水号查询故障
     *
     * @param context context
     * @param faultAlarmSn 告警流水号
     * @return FaultDetail
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/alarmsn")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultDetail getDetailByAlarmSn(HttpContext context, @QueryParam("faultAlarmSn") long faultAlarmSn)
        throws ServiceException {
        return delegate.getDetailByAlarmSn(context, faultAlarmSn);
    }

    /**
     * 查询弱光详情
     *
     * @param context context
     * @param condition 查询条件
     * @return WeakPowerDetailRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/weakpower/details")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public WeakPowerDetailRet getWeakPowerDetails(HttpContext context, WeakPowerFilter condition)
        throws ServiceException {
        return delegate.getWeakPowerDetails(context, condition);
    }

    /**
     * 查询拓扑类型
     *
     * @param context context
     * @param req 查询条件
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/topotype")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getTopoType(HttpContext context, TopoTypeCondition req) throws ServiceException {
        return delegate.getTopoType(context, req);
    }

    /**
     * 查询ODN故障
     *
     * @param context context
     * @param condition 查询条件
     * @return List<OdnFaultDetail>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/odn")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<OdnFaultDetail> getOdnFault(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return delegate.getOdnFault(context, condition);
    }
}
