/*
 * Exposes device operations, such as running a command on a network element, listing allowed
 * commands and querying user and element data, by forwarding each call to the injected
 * DeviceOperationService. Each method unpacks the request fields and returns the service's result
 * unchanged, adding no logic of its own.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.DeviceOperationResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.CommandFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.ConditionFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;
import com.huawei.misara.metro.applicationcollectorservice.command.service.inf.DeviceOperationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceOperationResourceDelegateImpl implements DeviceOperationResourceDelegate {

    /**
     * Supplied by Spring, and used by every method in this class.
     */
    @Autowired
    DeviceOperationService deviceOperationService;

    @Override
    public String executeCommand(HttpContext httpContext,CommandFilter condition) throws ServiceException {
        // The condition must be non-null, because its getters are called directly; the target
        // element id, command text and type go to the service as given.
        return deviceOperationService.executeCommand(condition.getNeUuid(),condition.getCmd(),condition.getType());
    }

    @Override
    public List<String> queryCommandWhiteList(HttpContext httpContext,String type, String hide) throws ServiceException {
        return deviceOperationService.queryCommandWhiteList(type,hide);
    }

    @Override
    public List<UserAndNeInfo> getData(HttpContext httpContext,ConditionFilter condition) throws ServiceException {
        // Passes the four filter fields in the order the service expects: element id, condition,
        // type and user id.
        return deviceOperationService.getData(condition.getNeUuid(),condition.getCondition(),condition.getType(),condition.getUserUuid());
    }
}
