package com.huawei.utraffic.srv.edgedevice.service.inf;

import java.util.List;

/**
 * 视频调阅服务端侧设备业务接口
 */
public interface IServiceEdgeDeviceService
{
    /**
     * 功能描述：获取边缘设备类型
     *
     * @return 返回边缘设备类型集合
     */
    List<String> getEdgeDeviceType();
}
