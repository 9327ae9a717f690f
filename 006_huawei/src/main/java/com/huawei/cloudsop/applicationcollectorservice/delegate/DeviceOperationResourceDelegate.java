package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.model.CommandFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.ConditionFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;

import java.util.List;

public interface DeviceOperationResourceDelegate {
    /**
     * 在设备上执行命令行
     *
     * @param httpContext context
     * @param condition 网元、命令及网元类型
     * @return 命令回显
     * @throws ServiceException ServiceException
     */
    String executeCommand(HttpContext httpContext, CommandFilter condition) throws ServiceException;

    /**
     * 查询命令白名单
     *
     * @param httpContext context
     * @param type 网元类型
     * @param hide 是否隐藏
     * @return 命令列表
     * @throws ServiceException ServiceException
     */
    List<String> queryCommandWhiteList(HttpContext httpContext, String type, String hide) throws ServiceException;

    /**
     * 查询用户或网元信息
     *
     * @param httpContext context
     * @param condition 查询条件
     * @return List<UserAndNeInfo>
     * @throws ServiceException ServiceException
     */
    List<UserAndNeInfo> getData(HttpContext httpContext, ConditionFilter condition) throws ServiceException;
}
