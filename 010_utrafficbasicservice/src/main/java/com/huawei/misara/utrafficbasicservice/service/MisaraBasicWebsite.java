/*
 * Answers GET /utrafficbasicwebsite/v1 with service information as a JSON string, produced
 * entirely by MisaraBasicWebsiteDelegate from the request context.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.MisaraBasicWebsiteDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/utrafficbasicwebsite/v1")
@Target(value = "MisaraBasicWebsite")
@Service
public class MisaraBasicWebsite

{
    @Autowired
    private MisaraBasicWebsiteDelegate delegate;
    

	/*
	 * 获取服务信息
	 *
	 * @param context
	 */
	@GET
	@Produces({ "application/json" })
	public String getServiceInfo(HttpContext context) throws ServiceException {
		// The delegate's String is returned as is, so it must already be serialized JSON to match
		// the declared application/json type.
		return delegate.getServiceInfo(context);
	}

}
