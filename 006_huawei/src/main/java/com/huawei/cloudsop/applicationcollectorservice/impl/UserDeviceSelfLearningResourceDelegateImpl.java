/*
 * Forwards user-to-access-device relation queries from the REST layer to SelfLearningService
 * without changing the arguments or the results. None of the three methods reads the HttpContext,
 * and none adds validation or exception handling, so any ServiceException from the service reaches
 * the caller unchanged.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.UserDeviceSelfLearningResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.OntInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OntRelationUserFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.SelfLearningService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserDeviceSelfLearningResourceDelegateImpl implements UserDeviceSelfLearningResourceDelegate {

    /**
     * Injected by Spring; every method in this class delegates to it.
     */
    @Autowired
    private SelfLearningService userDevicSelfLearningService;

    @Override
    public List<UserDeviceRelation> getUseAccessDeviceRelation(HttpContext context, String qCondition) throws ServiceException {
        // The qCondition string is passed unparsed, together with a fixed false flag.
        return userDevicSelfLearningService.getUserAccessDeviceRelation(qCondition, false);
    }

    @Override
    public List<UserDeviceRelation> getOntUseAccessDeviceRelation(HttpContext context, OntRelationUserFilter condition) throws ServiceException {
        return userDevicSelfLearningService.getOntUseAccessDeviceRelation(condition);
    }

    @Override
    public List<OntInfo> getUseAccountAndOntMacByOnts(HttpContext context, String oltIp, String ponName, String ontIds) throws ServiceException {
        // The OLT IP, PON name and ONT id list are forwarded as raw strings.
        return userDevicSelfLearningService.getUseAccountAndOntMacByOnts(oltIp, ponName, ontIds);
    }
}
