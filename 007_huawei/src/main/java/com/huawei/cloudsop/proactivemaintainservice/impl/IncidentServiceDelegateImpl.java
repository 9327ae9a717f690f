/*
 * Looks up an incident from a JSON condition string by reading its "csn" field, converting it to a
 * long and asking IncidentServiceImpl for the data. The method returns null when the field is
 * missing or its text is empty.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.IncidentServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentResult;
import com.huawei.misara.srv.alarm.receiver.incident.service.IncidentServiceImpl;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * IncidentServiceDelegateImpl
 */
@Component
public class IncidentServiceDelegateImpl implements IncidentServiceDelegate {
    @Autowired
    IncidentServiceImpl incidentService;

    @Override
    public IncidentResult getIncident(HttpContext context, String condition) throws ServiceException {
        // The raw Map type leaves the "csn" value as whatever type the JSON parser produced, so it
        // is read through its text form.
        Map<String, Object> queryParmas = JsonUtil.fromJson(condition, Map.class);
        Object csnObj = queryParmas.get("csn");
        if (csnObj == null) {
            return null;
        }
        String csnStr = String.valueOf(queryParmas.get("csn"));
        // Catches a present but blank value such as {"csn":""}, which would otherwise fail to
        // parse.
        if (StringUtils.isEmpty(csnStr)) {
            return null;
        }
        // Text that is not a whole number, such as "abc", makes parseLong throw
        // NumberFormatException. That exception is unchecked, not a ServiceException.
        long csn = Long.parseLong(queryParmas.get("csn").toString());
        return incidentService.getIncidentData(csn);
    }
}
