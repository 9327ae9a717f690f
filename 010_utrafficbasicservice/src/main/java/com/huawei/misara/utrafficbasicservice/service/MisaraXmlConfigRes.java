/*
 * Looks up XML configuration records by a key value at GET
 * /misaRa/svc-sysconfig/v1/xmlconfiginfo/value. It passes the query value straight to
 * MisaraXmlConfigResDelegate and returns the delegate's list of XmlConfigInfo for serialization as
 * JSON. The class keeps no state besides the injected delegate.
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
import com.huawei.misara.utrafficbasicservice.delegate.MisaraXmlConfigResDelegate;
import com.huawei.misara.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/misaRa/svc-sysconfig/v1/xmlconfiginfo/value")
@Target(value = "MisaraXmlConfigRes")
@Service
public class MisaraXmlConfigRes

{
    @Autowired
    private MisaraXmlConfigResDelegate delegate;
    

	/**
	* <p>
	* 功能描述: 通过value获得xmlconfiginfo信息
	* </p>
	*
	* @param context
	* 上下文
	* @param value
	* xmlconfiginfo关键字段
	* @return xmlconfiginfo列表
	* @throws ServiceException
	 */
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context,
			@NotNull @QueryParam("value") String value) throws ServiceException {
		// value is declared @NotNull, so a request without it is meant to fail validation before
		// reaching the delegate. An empty string is not excluded by that constraint and passes
		// through.
		return delegate.getXmlConfigInfoByValue(context, value);
	}

}
