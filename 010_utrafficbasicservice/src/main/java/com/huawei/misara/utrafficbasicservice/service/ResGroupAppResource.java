/*
 * Exposes resource-group operations under /misara/app/sysconfig/resgroup using typed JSON. It
 * builds tree and aggregate views from a GroupRequest body, looks groups up by id, by name plus
 * resource id, or all at once, and handles save-or-update, delete and export of queried data.
 * Every method forwards its arguments unchanged to ResGroupAppResourceDelegate and returns the
 * result as JSON. Input rules are declared here with Bean Validation annotations (@NotNull,
 * @Valid, @Size), while all behaviour lives in the delegate.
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
import com.huawei.misara.utrafficbasicservice.delegate.ResGroupAppResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.misara.utrafficbasicservice.model.GroupRequest;
import com.huawei.misara.utrafficbasicservice.model.GroupResponse;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/misara/app/sysconfig/resgroup")
@Target(value = "ResGroupAppResource")
@Service
public class ResGroupAppResource

{
    /**
     * Spring-injected delegate shared by all eight endpoints; the resource holds no other state.
     */
    @Autowired
    private ResGroupAppResourceDelegate delegate;
    
    
	/**
	 * 获取分组后左侧以树列表形式展示的数据列表
	 *
	 * @param httpContext
	 *            context
	 * @param groupRequest
	 *            请求
	 * @return GroupResponse
	 * @throws ServiceException 
	 */
	@Path("/getTreeObjectList")
	@POST
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public GroupResponse getTreeObjectList(HttpContext httpContext,
			@NotNull @Valid GroupRequest groupRequest) throws ServiceException {
		// The GroupRequest body is declared @NotNull and @Valid, so it must be present and pass
		// its own field constraints before the delegate builds the tree list.
		return delegate.getTreeObjectList(httpContext, groupRequest);
	}

	/**
	 * 获取展示数据列表
	 *
	 * @param httpContext
	 *            context
	 * @param groupRequest
	 *            请求
	 * @return GroupResponse
	 * @throws ServiceException 
	 */
	@Path("/getAggregateDate")
	@POST
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public GroupResponse getAggregateDate(HttpContext httpContext,
			@NotNull @Valid GroupRequest groupRequest) throws ServiceException {
		return delegate.getAggregateDate(httpContext, groupRequest);
	}

	/**
	 * 根据groupID获取对应的group
	 * 
	 * @param httpContext
	 * @param groupID
	 * @return ResGroup
	 * @throws ServiceException 
	 */
	@Path("/getResGroup")
	@GET
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public ResGroup getResGroup(HttpContext httpContext,
			@Size(min = 0, max = 1024) @NotNull @QueryParam("groupID") String groupID) throws ServiceException {
		// @Size(min = 0, max = 1024) admits an empty groupID, so "?groupID=" passes the size
		// check. @NotNull still rejects a request that has no groupID at all.
		return delegate.getResGroup(httpContext, groupID);
	}

	/**
	 * 根据groupName获取对应的group
	 * 
	 * @param httpContext
	 * @return ResGroup
	 * @throws ServiceException 
	 */
	@Path("/getResGroupByName")
	@GET
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public ResGroup getResGroupByName(HttpContext httpContext,
	    @Size(min = 1, max = 256) @NotNull @QueryParam("groupName") String groupName,@Size(min = 0, max = 1024) @NotNull @QueryParam("resID") String resID) throws ServiceException {
		// Unlike groupID, groupName has min = 1, so an empty name fails validation; a
		// 256-character name passes and 257 fails. resID follows the same 0 to 1024 rule as
		// groupID.
		return delegate.getResGroupByName(httpContext, groupName, resID);
	}

	/**
	 * 获取所有group
	 * 
	 * @param httpContext
	 * @return List<ResGroup>
	 * @throws ServiceException
	 * 
	 */
	@Path("/getAllGroup")
	@GET
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public List<ResGroup> getAllGroup(HttpContext httpContext) throws ServiceException {
		return delegate.getAllGroup(httpContext);
	}

	/**
	 * 保存或更新分组
	 *
	 * @param httpContext context
	 * @param resGroup    组的具体内容
	 * @return GroupResponse
	 * @throws ServiceException 
	 */
	@Path("/saveOrUpdateResGroup")
	@POST
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public GroupResponse saveOrUpdateResGroup(HttpContext httpContext,
	    @NotNull @Valid ResGroup resGroup) throws ServiceException {
		return delegate.saveOrUpdateResGroup(httpContext, resGroup);
	}

	/**
	 * 根据groupID删除组
	 * 
	 * @param httpContext
	 * @param groupID
	 * @return GroupResponse
	 * @throws ServiceException
	 * 
	 */
	@Path("/deleteResGroup")
	@POST
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public GroupResponse deleteResGroup(HttpContext httpContext,
	    @Size(min = 0, max = 1024) @NotNull @QueryParam("groupID") String groupID) throws ServiceException {
		// Deletion uses POST with the id in the query string rather than DEL. It returns the
		// delegate's GroupResponse instead of void.
		return delegate.deleteResGroup(httpContext, groupID);
	}

	/*
	 * 导出查询出来的数据
	 */
	@Path("/exportQueryData")
	@POST
	@Produces ({"application/json"})
	@Consumes ({"application/json"})
	public String exportQueryData(HttpContext httpContext,
			@NotNull @Valid ExportQueryDataReq exportQueryDataReq) throws ServiceException {
		// The export result comes back from the delegate as a String, unlike the other endpoints
		// here, which return typed objects.
		return delegate.exportQueryData(httpContext, exportQueryDataReq);
	}

}
