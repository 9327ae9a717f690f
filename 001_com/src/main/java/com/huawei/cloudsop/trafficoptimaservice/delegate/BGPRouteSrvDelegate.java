package com.huawei.cloudsop.trafficoptimaservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.model.CountResponse;

public interface BGPRouteSrvDelegate {
    /**
     * 查询BGP路由数据是否存在
     *
     * @param context context
     * @param direction direction, OUT: local rib, other: rib out
     * @return CountResponse 1 when data present, else 0
     * @throws ServiceException ServiceException
     */
    CountResponse count(HttpContext context, String direction) throws ServiceException;
}
