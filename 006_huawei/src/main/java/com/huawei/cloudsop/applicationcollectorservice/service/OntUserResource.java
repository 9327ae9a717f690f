package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.OntUserResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.OfflineInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.PPPoeStatus;
import com.huawei.cloudsop.applicationcollectorservice.model.PonIndicatorsinfo;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryMibFilter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: ONT与用户诊断
 */
@Service
@Path("/applicationcollectorservice/v1")
@Target("OntUserResource")
public class OntUserResource {
    @Autowired
    private OntUserResourceDelegate delegate;

    /**
     * 按宽带账号查询ONT名称
     *
     * @param context context
     * @param pppoeName pppoeName
     * @return String
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/queryOntByPppoeName")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryOntByPppoeName(HttpContext context, @QueryParam("pppoeName") String pppoeName)
        throws ServiceException {
        return this.delegate.queryOntByPppoeName(context, pppoeName);
    }

    /**
     * 查询PON口下ONT的MIB指标
     *
     * @param context context
     * @param condition condition
     * @return PonIndicatorsinfo
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryPonIndicatorInfo")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public PonIndicatorsinfo queryPonIndicatorInfo(HttpContext context, QueryMibFilter condition)
        throws ServiceException {
        return this.delegate.queryPonIndicatorInfo(context, condition);
    }

    /**
     * 批量按宽带账号查询ONT名称
     *
     * @param context context
     * @param pppoeNames pppoeNames
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryOntByPppoeNameList")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryOntByPppoeNameList(HttpContext context, List<String> pppoeNames) throws ServiceException {
        return this.delegate.queryOntByPppoeNameList(context, pppoeNames);
    }

    /**
     * 按ONT名称查询宽带账号
     *
     * @param context context
     * @param onts onts
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryUsersByOntList")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryUsersByOntList(HttpContext context, List<String> onts) throws ServiceException {
        return this.delegate.queryUsersByOntList(context, onts);
    }

    /**
     * 按ONT标识查询用户与设备信息
     *
     * @param context context
     * @param ontIDs ontIDs
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryInfosByOntIDs")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryInfosByOntIDs(HttpContext context, List<String> ontIDs) throws ServiceException {
        return this.delegate.queryInfosByOntIDs(context, ontIDs);
    }

    /**
     * 按条件查询宽带账号
     *
     * @param context context
     * @param conditions conditions
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryBandAccount")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryBandAccount(HttpContext context, List<QueryFilter> conditions) throws ServiceException {
        return this.delegate.queryBandAccount(context, conditions);
    }

    /**
     * 查询PPPoE拨号失败原因
     *
     * @param context context
     * @param userUuid userUuid
     * @return String
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/queryPppoeFailReason")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryPppoeFailReason(HttpContext context, @QueryParam("userUuid") String userUuid)
        throws ServiceException {
        return this.delegate.queryPppoeFailReason(context, userUuid);
    }

    /**
     * 查询PPPoE离线原因
     *
     * @param context context
     * @param userUuid userUuid
     * @return String
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/getPppoeOfflineReason")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getPppoeOfflineReason(HttpContext context, @QueryParam("userUuid") String userUuid)
        throws ServiceException {
        return this.delegate.getPppoeOfflineReason(context, userUuid);
    }

    /**
     * 查询PPPoE拨号状态
     *
     * @param context context
     * @param userUuid userUuid
     * @param queryTime queryTime
     * @return PPPoeStatus
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/getPppoeStatus")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public PPPoeStatus getPppoeStatus(HttpContext context,
        @QueryParam("userUuid") String userUuid, @QueryParam("queryTime") long queryTime) throws ServiceException {
        return this.delegate.getPppoeStatus(context, userUuid, queryTime);
    }

    /**
     * 查询ONT离线信息
     *
     * @param context context
     * @param oltUuid oltUuid
     * @param condition condition
     * @return OfflineInfo
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/queryOntOfflineInfo")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public OfflineInfo queryOntOfflineInfo(HttpContext context,
        @QueryParam("oltUuid") String oltUuid, @QueryParam("condition") String condition) throws ServiceException {
        return this.delegate.queryOntOfflineInfo(context, oltUuid, condition);
    }

    /**
     * 查询ONU光功率
     *
     * @param context context
     * @param condition condition
     * @return OnuPowerInfo
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryOnuPowerInfo")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public OnuPowerInfo queryOnuPowerInfo(HttpContext context, OnuPowerFilter condition) throws ServiceException {
        return this.delegate.queryOnuPowerInfo(context, condition);
    }

    /**
     * 查询ONT上线时间
     *
     * @param context context
     * @param oltUuid oltUuid
     * @param onuIndex onuIndex
     * @return String
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/ontuser/queryOntOnlineTime")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryOntOnlineTime(HttpContext context,
        @QueryParam("oltUuid") String oltUuid, @QueryParam("onuIndex") String onuIndex) throws ServiceException {
        return this.delegate.queryOntOnlineTime(context, oltUuid, onuIndex);
    }

    /**
     * 从库存查询ONT信息
     *
     * @param context context
     * @param conditions conditions
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontuser/queryInvOntInfo")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryInvOntInfo(HttpContext context, List<QueryFilter> conditions) throws ServiceException {
        return this.delegate.queryInvOntInfo(context, conditions);
    }

    /**
     * 按故障对象统计受影响用户数
     *
     * @param context context
     * @param faultKeys faultKeys
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/fastresolve/numbersWithFaultKeys")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryNumbersWithFaultKeys(HttpContext context, List<String> faultKeys) throws ServiceException {
        return this.delegate.queryNumbersWithFaultKeys(context, faultKeys);
    }
}
