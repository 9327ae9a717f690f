package com.huawei.misara.optima.exception;

/**
 * 错误消息码
 */
public enum ErrMsg {
    OK,                                 // 成功
    COMM_ABMORMAL,                      // 通信异常
    FAILED,                             // 失败
    TIMEOUT,                            // 超时
    PARAM_ERR,                          // 参数错误
    AUTHENTICATION_ERR,                 // 认证有问题
    REFUSE,                             // 拒绝连接
    OBJECT_NULL,                        // 对象未定义
    OPRATOR_EXCEPTION,                  // 操作类异常
    /* COMMON */
    RESOURCE_FILE_MISS,                 // 资源文件缺失
    SCHEMA_FILE_MISS,                   // 系统配置文件缺失

    /* DATABASE */
    DB_ABNORMAL,                        // 数据库访问异常
    NETWORL_DATA_ABNORMAL,              // 网络数据异常
    DB_CREATE_FAILED,                   // 数据库新建或保存数据操作失败
    DB_UPDATE_FAILED,                   // 数据库更新操作失败
    DB_DELETE_FAILED,                   // 数据库删除操作失败
    DB_SELECT_FAILED,                   // 数据库查询操作失败

    /* network function */
    SNC_DATA_MISMATCH,                  // SNC网络数据不匹配
    /* 资源存在性校验错误码 */
    RESOURCE_PORT_INEXISTENCE,          // 端口不存在
    RESOURCE_NE_INEXISTENCE,            // 网元对象不存在
    RESOURCE_LINE_INEXISTENCE,          // 线路不存在
    RESOURCE_NETWORK_INEXISTENCE,       // 网络不存在
    RESOURCE_INEXISTENCE_ERROR,		// 	资源不存在
    RESTCONF_BODY_INVALID,              //restConf请求的body非法
    SYSTEM_IS_STARTING,                 //服务启动中
    LSP_AZ_CONFLICT_HOPS,               // hops与PathZoneIdList冲突
    LSP_HOPS_NOT_COUPLE,                // hops需要两个相邻站点在同一条链接上
    LSP_HOPS_NOT_EXIST,                 // hops跳下的端口不存在
    LSP_HOPS_IS_CIRCLE,                 // hops中有环路
}
