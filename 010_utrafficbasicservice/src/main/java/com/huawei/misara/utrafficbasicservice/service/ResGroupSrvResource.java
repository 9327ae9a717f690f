/*
 * Offers resource-group operations as a string-based API under /utrafficbasicservice/v1/group. It
 * covers tree and aggregate data, lookups by id or by name and resource id, listing all groups,
 * save-or-update and delete. Most inputs arrive as raw query strings such as requeststring, and
 * every read returns the delegate's String unchanged, so parsing and JSON building happen in
 * ResGroupSrvResourceDelegate. Only saveOrUpdateResGroup takes a typed, validated ResGroup body;
 * no other parameter carries a validation annotation.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ResGroupSrvResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/utrafficbasicservice/v1/group")
@Target(value = "ResGroupSrvResource")
@Service
public class ResGroupSrvResource

{
    /**
     * Injected by Spring; this is the only state of the resource and the target of every endpoint.
     */
    @Autowired
    private ResGroupSrvResourceDelegate delegate;
    
    
	/**
	 * 获取分组后左侧以树列表形式展示的数据列表
	 *
	 * @param httpContext
	 *            context
	 * @param requeststring
	 *            请求
	 * @return String
	 * @throws ServiceException 
	 */
	@Path("/getTreeObjectList")
	@POST
	@Produces ({"application/json"})
	public String getTreeObjectList(HttpContext httpContext,
			@QueryParam("requeststring") String requeststring) throws ServiceException {
		// The request travels as a query-string value, not a body, and has no @NotNull. Handling a
		// missing or malformed value is left to the delegate.
		return delegate.getTreeObjectList(httpContext, requeststring);
	}

	/**
	 * 获取展示数据列表
	 *
	 * @param httpContext
	 *            context
	 * @param requeststring
	 *            请求
	 * @return String
	 * @throws ServiceException 
	 */
	@Path("/getAggregateDate")
	@POST
	@Produces ({"application/json"})
	public String getAggregateDate(HttpContext httpContext,
			@QueryParam("requeststring") String requeststring) throws ServiceException {
		return delegate.getAggregateDate(httpContext, requeststring);
	}

	/**
	 * 根据groupID获取对应的group
	 * 
	 * @param httpContext
	 * @param groupID
	 * @return String
	 * @throws ServiceException 
	 */
	@Path("/getResGroup")
	@GET
	@Produces ({"application/json"})
	public String getResGroup(HttpContext httpContext,
			@QueryParam("groupID") String groupID) throws ServiceException {
		return delegate.getResGroup(httpContext, groupID);
	}

	/**
	 * 根据groupName获取对应的group
	 * 
	 * @param httpContext
	 * @param groupName
	 * @param resID
	 * @return String
	 * @throws ServiceException 
	 */
	@Path("/getResGroupByName")
	@GET
	@Produces ({"application/json"})
	public String getResGroupByName(HttpContext httpContext,
			@QueryParam("groupName") String groupName,
			@QueryParam("resID") String resID) throws ServiceException {
		return delegate.getResGroupByName(httpContext, groupName, resID);
	}

	/**
	 * 获取所有group
	 * 
	 * @param httpContext
	 * @param requeststring
	 * @return String
	 * @throws ServiceException
	 * 
	 */
	@Path("/getAllGroup")
	@POST
	@Produces ({"application/json"})
	public String getAllGroup(HttpContext httpContext,
			@QueryParam("requeststring") String requeststring) throws ServiceException {
		// Listing all groups is a POST here that carries requeststring, whereas the typed API
		// lists groups with a parameterless GET.
		return delegate.getAllGroup(httpContext, requeststring);
	}

	/**
	 * 保存或更新分组
	 *
	 * @param httpContext context
	 * @param resGroup    组的具体内容
	 * @throws ServiceException 
	 */
	@Path("/saveOrUpdateResGroup")
	@POST
	@Consumes ({"application/json"})
	@Produces ({"application/json"})
	public void saveOrUpdateResGroup(HttpContext httpContext,
	    @NotNull @Valid ResGroup resGroup) throws ServiceException {
		// This is the only endpoint here with @Consumes and a validated body. It returns void, so
		// callers learn of failure only through ServiceException.
		delegate.saveOrUpdateResGroup(httpContext, resGroup);
	}

	/**
	 * 根据groupID删除组
	 * 
	 * @param httpContext
	 * @param groupID
	 * 
	 */
	@Path("/deleteResGroup")
	@POST
	@Produces ({"application/json"})
	public void deleteResGroup(HttpContext httpContext,
			@QueryParam("groupID") String groupID) throws ServiceException {
		// Returns void after forwarding the unvalidated groupID, so the caller sees no outcome
		// other than an exception.
		delegate.deleteResGroup(httpContext, groupID);
	}

}
