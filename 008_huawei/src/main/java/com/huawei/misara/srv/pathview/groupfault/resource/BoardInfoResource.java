/*
 * Serves the group-fault board REST endpoints (PON users, port KPI charts, ONU charts and OLT/LSW
 * port links) and hands each one to the injected IBoardService. Most endpoints turn query strings
 * into service arguments and return the service result as is. The OLT/LSW endpoint does more. It
 * looks up member port ids for each port record returned by the service through TpInvQueryUtil. It
 * then expands each record into one copy per member, or keeps a single copy when no members are
 * found.
 */
package com.huawei.misara.srv.pathview.groupfault.resource;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.misara.cbb.pathview.groupfault.OLTAndLSWPort;
import com.huawei.misara.cbb.pathview.groupfault.PONUserInfo;
import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.utraffic.srv.pathview.groupfault.model.ChartModel;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IBoardService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 批量测试问题定界资源类
 */
@Service
@Path("misara/srv-pathview/v1/groupfault/boardInfo")
@Target("srv_pathview_groupfault")
public class BoardInfoResource
{
    private static final Logger LOGGER = OssLogFactory.getLogger(BoardInfoResource.class);

    /**
     * Service bean injected by Spring; every endpoint delegates its query to it.
     */
    @Autowired
    private IBoardService service;

    /**
     * 获取PON口用户Online信息
     *
     * @param timeId 时间id
     * @param oltId oltId
     * @return PON口用户Online信息
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/xml", "application/json"})
    @Produces({"application/json", "application/xml"})
    @Path("/ponUsers")
    public List<PONUserInfo> queryPonUsersInfo(@QueryParam("timeId") String timeId, @QueryParam("oltId") String oltId)
            throws ServiceException
    {
        // Logged at warn level, so the request parameters appear even when info logging is off.
        LOGGER.warn("[BoardInfoResource] begin to query pon users. timeId :{},oltId:{}", timeId, oltId);
        return service.queryPonUsersInfoFromOlt(timeId, oltId);
    }

    /**
     * 批量测试问题定界板卡接口，查询PM指标信息
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param portType 端口类型
     * @param uuid 端口uuid
     * @param period 采集周期，24hour、minute
     * @return PM指标信息图表元模型
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/xml", "application/json"})
    @Produces({"application/json", "application/xml"})
    @Path("/perfInfo")
    public ChartModel queryPortKpiPerfInfo(@QueryParam("beginTime") String beginTime,
        @QueryParam("endTime") String endTime,
        @QueryParam("portType") String portType,
        @QueryParam("uuid") String uuid,
        @QueryParam("period") String period) throws ServiceException
    {
        // Both time strings must be numeric epoch values. A missing or non-numeric value makes
        // Long.parseLong throw NumberFormatException before the service is reached.
        return service.queryPortKpiPerfInfo(Long.parseLong(beginTime), Long.parseLong(endTime),
            portType, uuid, period);
    }

    /**
     * 批量测试问题定界板卡接口，查询Port下挂的ONU数量信息
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param portType 端口类型
     * @param uuid 端口uuid
     * @return ONU数量信息图表元模型
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/xml", "application/json"})
    @Produces({"application/json", "application/xml"})
    @Path("/onuInfo")
    public ChartModel queryONUPerfInfo(@QueryParam("beginTime") String beginTime,
        @QueryParam("endTime") String endTime,
        @QueryParam("portType") String portType,
        @QueryParam("uuid") String uuid) throws ServiceException
    {
        // Same conversion as the perfInfo endpoint: a missing or non-numeric beginTime or endTime
        // throws NumberFormatException here.
        return service.queryONUPerfInfo(Long.parseLong(beginTime), Long.parseLong(endTime),
            portType, uuid);
    }

    /**
     * 获取该单板上PON口所属OLT及下连的交换机的端口信息
     *
     * @param uuid lsw板uuid
     * @param time PM时间
     * @return 返回结果
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/xml", "application/json"})
    @Produces({"application/json", "application/xml"})
    @Path("/oltAndLswInfo")
    public List<OLTAndLSWPort> queryOltAndLswInfo(@QueryParam("uuid") String uuid, @QueryParam("time") long time)
            throws ServiceException
    {
        // Passes no from-node filter, so the link lookup is keyed only on the given board uuid.
        // The time parameter is not forwarded.
        return getOltAndLswPort(uuid, null);
    }

    /**
     * Flattens the service's OLT/LSW records into one list, one entry per member port of each
     * record's to-node port.
     */
    private List<OLTAndLSWPort> getOltAndLswPort(String toNodeUuid, List<String> fromNodeUuidList)
    {
        // 获取lsw板下连的PON口Uuid和所属OLT所有信息
        List<OLTAndLSWPort> oltAndLSWPortList = service.queryOltAndLswPort(toNodeUuid, fromNodeUuidList);

        List<OLTAndLSWPort> result = new ArrayList<>();

        // BoardServiceImpl returns an empty list rather than null when nothing matches, so with
        // that implementation the loop simply yields an empty result.
        for (OLTAndLSWPort oltAndLSWPort : oltAndLSWPortList)
        {
            String toNodePortUuid = oltAndLSWPort.getToNodePortUuid();

            // 通过tp接口获取eth trunk下成员口的id
            List<String> ifMemberPortIds = getIfMembers(toNodePortUuid);

            result.addAll(getIfMemberOLPorts(ifMemberPortIds, oltAndLSWPort));
        }

        return result;
    }

    /**
     * Example: a record whose port T has members [m1, m2] gives two copies, with port uuids m1 and
     * m2. A record whose lookup gives null or an empty list gives one copy that still carries T.
     */
    private Collection<OLTAndLSWPort> getIfMemberOLPorts(List<String> ifMemberPortIds, OLTAndLSWPort oltAndLSWPort)
    {
        List<OLTAndLSWPort> olPorts = new ArrayList<>();

        if (CollectionUtils.isEmpty(ifMemberPortIds))
        {
            // The singleton list is immutable. That is acceptable because the caller only reads it
            // through addAll.
            olPorts = Collections.singletonList(cloneOltAndLswPort(oltAndLSWPort));
        }
        else
        {
            for (String ifMemberPortId : ifMemberPortIds)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("toNodeID:{}.Trunk PortId:{}.IfMemberPortId:{}.", oltAndLSWPort.getToNodeUUID(),
                            oltAndLSWPort.getToNodePortUuid(), ifMemberPortId);
                }

                // Each member gets its own copy, so changing the port uuid never alters the
                // service's record or a sibling entry.
                OLTAndLSWPort ifMemberOlPort = cloneOltAndLswPort(oltAndLSWPort);

                ifMemberOlPort.setToNodePortUuid(ifMemberPortId);

                olPorts.add(ifMemberOlPort);
            }
        }

        return olPorts;
    }

    /**
     * Builds a new object holding the seven copied properties, which lets callers overwrite
     * toNodePortUuid without touching the source record.
     */
    private OLTAndLSWPort cloneOltAndLswPort(OLTAndLSWPort oltAndLSWPort)
    {
        OLTAndLSWPort var = new OLTAndLSWPort();

        var.setFromNodeRole(oltAndLSWPort.getFromNodeRole());
        var.setFromNodeUUID(oltAndLSWPort.getFromNodeUUID());
        var.setFromPortUUID(oltAndLSWPort.getFromPortUUID());
        var.setToNodePortUuid(oltAndLSWPort.getToNodePortUuid());
        var.setToNodeUUID(oltAndLSWPort.getToNodeUUID());
        var.setTotalUserNumber(oltAndLSWPort.getTotalUserNumber());
        var.setBadUserNumber(oltAndLSWPort.getBadUserNumber());

        return var;
    }

    /**
     * Returns the id list mapped to the given uuid, or null. Null comes back either when the
     * lookup map is empty or when the map has no entry for that uuid; callers treat both like no
     * members.
     */
    private List<String> getIfMembers(String uuid)
    {
        Map<String, List<String>> data = TpInvQueryUtil.getFtpLink(Arrays.asList(uuid), true);

        if (MapUtils.isEmpty(data))
        {
            return null;
        }

        return data.get(uuid);
    }
}
