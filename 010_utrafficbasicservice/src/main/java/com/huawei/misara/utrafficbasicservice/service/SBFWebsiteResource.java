/*
 * Answers GET /puer/app/sbf/permission/opkey with a map from operation key to a Boolean permission
 * flag. SBFWebsiteResourceDelegate computes the map from the request context and the ids query
 * value.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.SBFWebsiteResourceDelegate;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/puer/app/sbf/permission/opkey")
@Target(value = "SBFWebsiteResource")
@Service
public class SBFWebsiteResource

{
    @Autowired
    private SBFWebsiteResourceDelegate delegate;
    
	/**
	 * <p>
	 * 功能描述: 获取操作权限
	 * </p>
	 * 
	 * @param ctx
	 * @param ids
	 * @return Map<String, Boolean>
	 * @throws ServiceException
	 */
	@GET
	@Produces("application/json")
	public Map<String, Boolean> getOperationKeyPermission(HttpContext ctx,
			@Size(min = 1, max = 8192) @NotNull @QueryParam("ids") String ids) throws ServiceException {
		// ids must be present and 1 to 8192 characters long, so an empty ids string fails
		// validation. How the string is split into individual keys is left to the delegate.
		return delegate.getOperationKeyPermission(ctx, ids);
	}

}
