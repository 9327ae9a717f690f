package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.AlarmThreResourceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 告警门限配置
 */
@Service
@Path("/proactivemaintainservice/v1/alarmthreshold")
@Target("AlarmThreResource")
public class AlarmThreResource {
    @Autowired
    private AlarmThreResourceDelegate delegate;

    /**
     * 查询告警门限
     *
     * @param context context
     * @param desc 故障类型ID, all为全部
     * @return List<ThresholdModel>
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<ThresholdModel> getAlrmThreshold(HttpContext context, @QueryParam("type") String desc)
        throws ServiceException {
        return delegate.getAlrmThreshold(context, desc);
    }

    /**
     * 更新告警门限
     *
     * @param context context
     * @param module 门限列表
     * @return String
     * @throws ServiceException ServiceException
     */
    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String updateAlarThreshold(HttpContext context, List<ThresholdModel> module) throws ServiceException {
        return delegate.updateAlarThreshold(context, module);
    }

    /**
     * 告警门限恢复默认值
     *
     * @param context context
     * @param desc JSON: type(故障类型ID), indicatorEnum(子类型, 可空)
     * @return String
     * @throws ServiceException ServiceException
     */
    @PUT
    @Path("/reset")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String resetThresholdsToDefaultVal(HttpContext context, String desc) throws ServiceException {
        return delegate.resetThresholdsToDefaultVal(context, desc);
    }
}
