package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;

import java.util.List;

/**
 * 告警门限配置
 */
public interface AlarmThreResourceDelegate {
    /**
     * 查询告警门限
     *
     * @param context context
     * @param desc 故障类型ID, all为全部
     * @return List<ThresholdModel>
     * @throws ServiceException ServiceException
     */
    List<ThresholdModel> getAlrmThreshold(HttpContext context, String desc) throws ServiceException;

    /**
     * 更新告警门限
     *
     * @param context context
     * @param module 门限列表
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateAlarThreshold(HttpContext context, List<ThresholdModel> module) throws ServiceException;

    /**
     * 告警门限恢复默认值
     *
     * @param context context
     * @param desc JSON: type(故障类型ID), indicatorEnum(子类型, 可空)
     * @return String
     * @throws ServiceException ServiceException
     */
    String resetThresholdsToDefaultVal(HttpContext context, String desc) throws ServiceException;
}
