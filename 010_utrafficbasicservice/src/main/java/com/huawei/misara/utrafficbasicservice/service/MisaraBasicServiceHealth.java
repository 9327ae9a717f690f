/*
 * Serves a bodiless GET health check at /utrafficbasicservice/v1/healthcheck by forwarding the
 * request context to MisaraBasicServiceHealthDelegate.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.MisaraBasicServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/utrafficbasicservice/v1/healthcheck")
@Target(value = "MisaraBasicServiceHealth")
@Service
public class MisaraBasicServiceHealth

{
    @Autowired
    private MisaraBasicServiceHealthDelegate delegate;
    

	/*
	 * 健康检查
	 *
	 * @param context
	 */
	@GET
	public void healthCheck(HttpContext context) throws ServiceException {
		// The method returns void, so a healthy result is simply the call completing. Any failure
		// surfaces only as a ServiceException from the delegate.
		delegate.healthCheck(context);
	}

}
