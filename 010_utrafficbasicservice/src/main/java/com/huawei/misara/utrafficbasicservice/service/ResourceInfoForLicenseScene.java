/*
 * Returns per-function license resource usage at GET
 * /misara/svc-sysconfig/v1/license/scene/resourceinfo. It forwards the solution and featureid
 * query values to ResourceInfoForLicenseSceneDelegate with no validation of its own.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneDelegate;
import com.huawei.misara.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/misara/svc-sysconfig/v1/license/scene/resourceinfo")
@Target(value = "ResourceInfoForLicenseScene")
@Service
public class ResourceInfoForLicenseScene

{
    @Autowired
    private ResourceInfoForLicenseSceneDelegate delegate;
    

	/**
	 *<p>功能：获取许可证资源使用信息</p>
	 *@return List<ResourceForFunction>
	 *@throws ServiceException
	 */
	@GET
	@Produces("application/json")
	public List<ResourceForFunction> getResourceInfo(HttpContext ctx,
			@QueryParam("solution") String solution,
			@QueryParam("featureid") int featureid) throws ServiceException {
		// featureid is bound to a primitive int and solution carries no constraints, unlike
		// ResourceInfoForLicenseSceneWeb, which bounds both. The delegate receives them exactly as
		// given.
		return delegate.getResourceInfo(ctx, solution, featureid);
	}

}
