/*
 * Answers queries about self-learned relations between users and access devices, and about the
 * accounts and aliases of ONTs. Each of the three handlers passes the request context with its
 * query strings or JSON-mapped filter to the injected delegate and returns the delegate's list
 * unchanged. The resource holds no state of its own and does no validation.
 */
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
import com.huawei.cloudsop.applicationcollectorservice.delegate.UserDeviceSelfLearningResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.OntInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OntRelationUserFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 用户与设备关系自学习
 */
@Service
@Path("/applicationcollectorservice/v1/selflearning")
@Target("UserDeviceSelfLearningResource")
public class UserDeviceSelfLearningResource {
    /**
     * Populated by Spring field injection; outside the container it is null and each handler
     * fails.
     */
    @Autowired
    private UserDeviceSelfLearningResourceDelegate delegate;

    /**
     * 查询用户与接入设备的关系
     *
     * @param context context
     * @param qCondition qCondition
     * @return List<UserDeviceRelation>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/userdeviceinfo")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<UserDeviceRelation> getUseAccessDeviceRelation(HttpContext context,
        @QueryParam("qCondition") String qCondition) throws ServiceException {
        // The whole condition arrives as one query-string value, so the delegate interprets its
        // format, not this handler.
        return this.delegate.getUseAccessDeviceRelation(context, qCondition);
    }

    /**
     * 查询ONT旁挂用户与接入设备的关系
     *
     * @param context context
     * @param condition condition
     * @return List<UserDeviceRelation>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/ontrelation/actions/query")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<UserDeviceRelation> getOntUseAccessDeviceRelation(HttpContext context, OntRelationUserFilter condition)
        throws ServiceException {
        // Unlike the other two handlers, which read query strings, this one takes a JSON body
        // mapped to OntRelationUserFilter.
        return this.delegate.getOntUseAccessDeviceRelation(context, condition);
    }

    /**
     * 查询ONT的宽带账号和别名
     *
     * @param context context
     * @param oltIp oltIp
     * @param ponName ponName
     * @param ontIds ontIds
     * @return List<OntInfo>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/getUseAccountAndOntMacByOnts")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<OntInfo> getUseAccountAndOntMacByOnts(HttpContext context,
        @QueryParam("oltIp") String oltIp,
        @QueryParam("ponName") String ponName,
        @QueryParam("ontIds") String ontIds)
        throws ServiceException {
        // OLT IP, PON name and ONT IDs come as three separate query strings; ontIds is a single
        // string, so splitting it into individual IDs is left to the delegate.
        return this.delegate.getUseAccountAndOntMacByOnts(context, oltIp, ponName, ontIds);
    }
}
