/*
 * Serves the same license resource usage query as ResourceInfoForLicenseScene, but under
 * /misara/app/sysconfig/v1/license/scene/resourceinfo and with Bean Validation bounds on its
 * inputs. It forwards to ResourceInfoForLicenseSceneWebDelegate and returns its
 * ResourceForFunction list.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneWebDelegate;
import com.huawei.misara.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/misara/app/sysconfig/v1/license/scene/resourceinfo")
@Target(value = "ResourceInfoForLicenseSceneWeb")
@Service
public class ResourceInfoForLicenseSceneWeb

{
    @Autowired
    private ResourceInfoForLicenseSceneWebDelegate delegate;
    
	/**
	 *<p>功能：Web接口，获取许可证资源使用信息</p>
	 *@return List<ResourceForFunction>
	 *@throws ServiceException
	 */
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	public List<ResourceForFunction> getResourceInfo(HttpContext ctx,
			@Size(min = 0, max = 16384) @NotNull @QueryParam("solution") String solution,
			@Max(2147483647L) @Min(0L) @NotNull @QueryParam("featureid") int featureid) throws ServiceException {
		// solution may be up to 16384 characters long, including empty. featureid is bounded from
		// 0 to 2147483647, which equals Integer.MAX_VALUE, so any non-negative int passes and -1
		// fails.
		return delegate.getResourceInfo(ctx, solution, featureid);
	}

}
