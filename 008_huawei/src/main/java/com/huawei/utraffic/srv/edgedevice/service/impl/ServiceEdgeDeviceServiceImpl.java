/*
 * Reads the edge device role setting stored under a fixed key in the key-value store and turns it
 * into a list of upper-cased role names. The stored value is one comma-separated string, and a
 * missing entry or an empty value yields an empty list rather than null.
 */
package com.huawei.utraffic.srv.edgedevice.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.utraffic.srv.edgedevice.service.inf.IServiceEdgeDeviceService;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 视频调阅服务端侧设备业务类
 */
@Component
public class ServiceEdgeDeviceServiceImpl implements IServiceEdgeDeviceService
{
    /**
     * 边缘设备角色关键字
     */
    public final static String SERVICE_EDGE_DEVICE_ROLE_KEY = "ServiceEdgeNeRole";

    /**
     * 边缘设备角色分割符
     */
    public final static String SERVICE_EDGE_DEVICE_SEPRATE_SYMBOL = ",";

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ServiceEdgeDeviceServiceImpl.class);

    @Autowired
    private VideoKeyValueDBMgr keyValueDBMgr;

    /**
     * 功能描述：获取边缘设备类型
     *
     * @return 返回边缘设备类型集合
     */
    @Override
    public List<String> getEdgeDeviceType()
    {
        VideoKeyValueEntry keyValue = keyValueDBMgr.getKeyValue(SERVICE_EDGE_DEVICE_ROLE_KEY);
        // Checked before splitting so that a missing row never reaches getAttrValue().
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue()))
        {
            RUNLOGGER.error("[ServiceEdgeDeviceServiceImpl.[getEdgeDeviceType]] edge device type is empty!");
            return new ArrayList<>();
        }

        // String.split drops trailing empty pieces and does no trimming, so "cdn,ec," gives two
        // items and a space before a name is kept.
        String[] arrayStr = keyValue.getAttrValue().split(SERVICE_EDGE_DEVICE_SEPRATE_SYMBOL);
        List<String> edgeDeviceTypeList = new ArrayList<>(arrayStr.length);
        for (String role : arrayStr)
        {
            // Upper-casing uses the JVM default locale; "cdn,ec" becomes CDN and EC, in stored
            // order.
            edgeDeviceTypeList.add(role.toUpperCase(Locale.getDefault()));
        }

        return edgeDeviceTypeList;
    }

    /**
     * 监听器接口
     */
    private interface Watcher
    {
        /**
         * 通知
         */
        void notifyWatcher();
    }
}
