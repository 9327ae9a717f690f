/*
 * Exposes license endpoints under /misaRa/svc-sysconfig/v1/license for several jobs: reading and
 * updating checked-domain information, listing resource specifications or fetching one by id, and
 * reading or setting a license resource value. Each method passes its arguments unchanged to the
 * injected MisaRaLicenseDelegate and returns what it returns. All logic, storage and error
 * handling therefore live in the delegate. No state is held here beyond that one delegate
 * reference, and the endpoints need no call order.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.MisaRaLicenseDelegate;
import com.huawei.misara.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.misara.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.misara.utrafficbasicservice.model.Response;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/misaRa/svc-sysconfig/v1/license")
@Target(value = "MisaRaLicense")
@Service
public class MisaRaLicense

{
    @Autowired
    private MisaRaLicenseDelegate delegate;
    
	/**
	 * <p>
	 * 功能描述: 获取解耦域最新资源信息
	 * </p>
	 * 
	 * @param ctx
	 * @param appId
	 * @throws ServiceException
	 */
	@GET
	@Path("/domain/query")
	@Produces({ "application/json" })
	public String getCheckedDomainsInfo(HttpContext ctx,
			@QueryParam("appId") String appId)	throws ServiceException {
		return delegate.getCheckedDomainsInfo(ctx, appId);
	}

	/**
	 * <p>
	 * 功能描述: 更新解耦域最新资源信息
	 * </p>
	 * 
	 * @param ctx
	 * @param oCheckedDomainInfo
	 */
	@POST
	@Path("/domain/update")
	@Consumes({ "application/json" })
	@Produces({ "application/json" })
	public void updateCheckedDomainsInfo(HttpContext ctx,
			@NotNull @Valid CheckedDomainsInfo oCheckedDomainInfo) throws ServiceException {
		// The body is declared @NotNull and @Valid, so CheckedDomainsInfo's own constraints apply
		// before this call when validation is active. The method returns nothing, so success shows
		// only as the absence of a ServiceException.
		delegate.updateCheckedDomainsInfo(ctx, oCheckedDomainInfo);
	}

	/*
	 * 得到资源规格信息
	 *
	 * @param context
	 * 
	 * @param solutionIds
	 */

	@GET
	@Path("/res_spec")
	@Produces({ "application/json" })
	public Response getResourceSpecifications(HttpContext context,
			@QueryParam("solutionIds") String solutionIds) throws ServiceException {
		return delegate.getResourceSpecifications(context, solutionIds);
	}

	/**
	 * <p>
	 * 功能：获取对应的ResourceSpecification<p>
	 * @param context
	 * @param resSpecId
	 * @return ResourceSpecification
	 */

	@GET
	@Path("/res_spec/{res_spec_id}")
	@Produces({ "application/json" })
	public ResourceSpecification getResourceSpec(HttpContext context,
			@NotNull @PathParam("res_spec_id") String resSpecId) throws ServiceException {
		// The id is taken from the last path segment, so .../res_spec/abc passes "abc". The bare
		// /res_spec path belongs to getResourceSpecifications.
		return delegate.getResourceSpec(context, resSpecId);
	}

	/**
	 * <p>
	 * 功能：获取许可证信息<p>
	 * @param context
	 * @param resourceKey
	 * @return String
	 */
	@GET
	@Path("/resource")
	@Produces({ "application/json" })
	public String getResource(HttpContext context,
			@QueryParam("resourceKey") String resourceKey) throws ServiceException {
		return delegate.getResource(context, resourceKey);
	}

	/**
	 * <p>
	 * 功能：设置许可证资源信息<p>
	 * @param context
	 * @param type
	 * @param resourceKey
	 * @param number
	 * @return String
	 */
	@POST
	@Path("/resource")
	@Produces({ "application/json" })
	public String setResourceInfo(HttpContext context,
			@QueryParam("type") String type,
			@QueryParam("resourceKey") String resourceKey,
			@QueryParam("number") int number) throws ServiceException {
		// GET and POST share the /resource path and differ only by HTTP method. Here type,
		// resourceKey and number arrive as query parameters rather than in a body, and number is
		// bound to a primitive int.
		return delegate.setResourceInfo(context, type, resourceKey, number);
	}

}
