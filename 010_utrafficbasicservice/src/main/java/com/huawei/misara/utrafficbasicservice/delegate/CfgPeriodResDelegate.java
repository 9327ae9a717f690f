package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.Result;

public interface CfgPeriodResDelegate {
    /**
     * 根据请求参数进行同步
     *
     * @param context 请求上下文对象HttpContext
     * @param periodJson 待同步配置数据
     * @return Result
     * @throws ServiceException
     */
    Result doSync(HttpContext context, String periodJson) throws ServiceException;

    /**
     * 查询全部或者根据参数值查询
     *
     * @param context 请求上下文对象HttpContext
     * @param periodId 非必填，按id查询或查询全部
     * @return String
     * @throws ServiceException 接口异常会抛出serviceException
     */
    String doGetPeriod(HttpContext context, String periodId) throws ServiceException;

    /**
     * update config_period
     *
     * @param context HttpContext
     * @param code 参数分组code
     * @param key 字段key
     * @param prevailingState 字段prevailingState
     * @return update 结果
     * @throws ServiceException 接口异常会抛出serviceException
     */
    Result updatePeriod(HttpContext context, String code, String key, String prevailingState)
        throws ServiceException;
}
