/*
 * Provides paged read, add, update and delete of SNMP configuration at
 * /utrafficbasicservice/v1/snmpconfig. The HTTP method (GET, POST, PUT or DEL) on this one path
 * chooses the operation. Each method forwards to SNMPConfigResourceDelegate and returns its
 * SNMPRsp. The three write methods share the same validated SNMPList body type, so one payload
 * shape serves add, update and delete.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.DefaultValue;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.SNMPConfigResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.SNMPList;
import com.huawei.misara.utrafficbasicservice.model.SNMPRsp;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path("/utrafficbasicservice/v1/snmpconfig")
@Target(value = "SNMPConfigResource")
@Service
public class SNMPConfigResource

{
    @Autowired
    private SNMPConfigResourceDelegate delegate;
    

	/**
	 *<p>功能：获取SNMP配置信息</p>
	 */
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public SNMPRsp getSNMPConfig(HttpContext ctx, @Max(65535L) @Min(1L) @QueryParam("pageNumber") @DefaultValue("1") int pageNumber,
			@Max(65535L) @Min(1L) @QueryParam("pageCapacity") @DefaultValue("10") int pageCapacity,
	            
			@Size(max=512,min=0) @QueryParam("filterMap") @DefaultValue("{}") String filterMap, 
			@Size(max=255,min=0) @QueryParam("sortMap") @DefaultValue("{\"ip\":\"DESC\"}") String sortMap)
			throws ServiceException {
		// Omitted parameters take defaults: page 1 with 10 entries, no filter ("{}") and a sort by
		// ip descending. A bare GET therefore reaches the delegate as (1, 10, "{}",
		// {"ip":"DESC"}). Both page values must lie within 1 to 65535. The default sortMap is 13
		// characters, inside its 255 limit, while filterMap may be up to 512.
		return delegate.getSNMPConfig(ctx, pageNumber, pageCapacity, filterMap, sortMap);
	}

	/**
	 *<p>功能：更新SNMP配置信息</p>
	 */
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public SNMPRsp updateSNMPConfig(HttpContext ctx,
			@NotNull @Valid SNMPList sNMPConfig) throws ServiceException {
		return delegate.updateSNMPConfig(ctx, sNMPConfig);
	}

	/**
	 *<p>功能：添加SNMP配置信息</p>
	 */
	@POST
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public SNMPRsp addSNMPConfig(HttpContext ctx, @NotNull @Valid SNMPList sNMPConfig)
			throws ServiceException {
		return delegate.addSNMPConfig(ctx, sNMPConfig);
	}

	@DEL
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public SNMPRsp delSNMPConfig(HttpContext ctx, @NotNull @Valid SNMPList sNMPConfig)
			throws ServiceException {
		// The entries to delete travel in the request body of a DEL and are validated the same way
		// as for add and update.
		return delegate.delSNMPConfig(ctx, sNMPConfig);
	}

}
