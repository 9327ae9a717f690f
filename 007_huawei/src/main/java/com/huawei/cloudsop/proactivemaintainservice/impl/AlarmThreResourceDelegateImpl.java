/*
 * Passes alarm threshold query, update and reset-to-default requests straight to
 * IAlarmThresholdService. The HTTP context and the arguments go through unchanged, and the
 * service's result or ServiceException is returned as is.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.AlarmThreResourceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IAlarmThresholdService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmThreResourceDelegateImpl implements AlarmThreResourceDelegate {
    @Autowired
    IAlarmThresholdService alarmThresholdService;

    @Override
    public List<ThresholdModel> getAlrmThreshold(HttpContext context, String desc) throws ServiceException {
        return alarmThresholdService.getThreshold(context, desc);
    }

    @Override
    public String updateAlarThreshold(HttpContext context, List<ThresholdModel> module) throws ServiceException {
        return alarmThresholdService.updateThreshold(context, module);
    }

    @Override
    public String resetThresholdsToDefaultVal(HttpContext context, String desc) throws ServiceException {
        return alarmThresholdService.resetThresholdsToDefaultVal(context, desc);
    }
}
