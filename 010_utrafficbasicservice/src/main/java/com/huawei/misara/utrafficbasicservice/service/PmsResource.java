/*
 * Looks up PmsLjInfo records for performance data, either by indicator or by resource type. Both
 * queries use POST, with the criteria carried as a validated JSON list in the request body rather
 * than in the query string. The list each route returns comes straight from the injected
 * PmsResourceDelegate.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.PmsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/utrafficbasicservice/v1/pms")
@Target("PmsResource")
public class PmsResource {
    @Autowired
    private PmsResourceDelegate delegate;

    @POST
    @Path("/indicators")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<PmsLjInfo> queryLjIdByIndicator(HttpContext httpCtx, @Valid @NotNull List<PmsIndicatorInfo> pmsIndicatorInfo) throws ServiceException {
        return this.delegate.queryLjIdByIndicator(httpCtx, pmsIndicatorInfo);
    }

    /**
     * Same shape as queryLjIdByIndicator, except that the non-null list holds PmsResTypeInfo
     * criteria. Both methods return PmsLjInfo lists.
     */
    @POST
    @Path("/restypes")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<PmsLjInfo> queryLjIdByResType(HttpContext httpCtx, @Valid @NotNull List<PmsResTypeInfo> pmsResTypeInfo) throws ServiceException {
        return this.delegate.queryLjIdByResType(httpCtx, pmsResTypeInfo);
    }
}
