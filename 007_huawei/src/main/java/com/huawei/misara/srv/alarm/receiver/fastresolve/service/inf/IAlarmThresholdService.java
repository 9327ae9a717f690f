package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;

import java.util.List;

/**
 * 阈值查询和修改接口
 *
 */
public interface IAlarmThresholdService {
    /**
     * 阈值查询接口
     * @param ctx
     * @param scopedId
     * @return
     * @throws ServiceException
     */
    List<ThresholdModel> getThreshold(HttpContext ctx, String scopedId) throws ServiceException;

    /**
     * 阈值修改接口
     * @param ctx
     * @param thresholdModelList
     * @return
     * @throws ServiceException
     */
    String updateThreshold(HttpContext ctx, List<ThresholdModel> thresholdModelList) throws ServiceException;
    /**
     * 告警阈值恢复默认值接口
     *
     * @param ctx
     * @param  scopeId
     * @return
     * @throws ServiceException
     */
    String resetThresholdsToDefaultVal(HttpContext ctx ,String scopeId) throws ServiceException;
}
