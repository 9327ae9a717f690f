/*
 * Answers a count request with 1 or 0, depending on whether a BGP route cache holds data; the
 * direction string picks which cache is read.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.BGPRouteSrvDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.CountResponse;
import com.huawei.misara.bgp.localrib.LocalRibCache;
import com.huawei.misara.bgp.ribout.RiboutCache;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * BGPRouteSrvDelegate实现
 */
@Component
public class BGPRouteSrvDelegateImpl implements BGPRouteSrvDelegate {
    @Override
    public CountResponse count(HttpContext context, String direction) throws ServiceException {
        CountResponse rsp = new CountResponse();
        // The comparison is case-sensitive and null-safe: only exactly "OUT" reads LocalRibCache,
        // while null, "out" or any other value reads RiboutCache.
        if (StringUtils.equals("OUT", direction)) {
            rsp.setCount(LocalRibCache.INSTANCE.hasData() ? 1 : 0);
        } else {
            rsp.setCount(RiboutCache.INSTANCE.hasData() ? 1 : 0);
        }
        return rsp;
    }
}
