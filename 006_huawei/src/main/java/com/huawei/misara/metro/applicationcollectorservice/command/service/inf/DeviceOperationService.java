package com.huawei.misara.metro.applicationcollectorservice.command.service.inf;

import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;

import java.util.List;

/**
 * 对设备操作接口
 */
public interface DeviceOperationService
{
    /**
     * 查询命令白名单
     * @param neType 网元类型
     * @param commandCodes 命令符
     * @return 返回所有包含命令符的命令的list
     */
    List<String> queryCommandWhiteList (String neType, String commandCodes);

    /**
     * 根据命令符执行相应命令
     * @param neUuid 网元uuid
     * @param commandCOde 命令符
     * @param userName 登录用户名
     * @return 命令执行结果
     */
    String executeCommand(String neUuid, String commandCOde, String userName);

    /**
     * 获取数据
     * @param neUuid 网元uuid
     * @param tableName 表名
     * @param name ip或ont名称
     * @param type 类型
     * @return 设备信息
     */
    List<UserAndNeInfo> getData(String neUuid, String tableName, String name, String type);
}
