/*
 * Holds a device UUID and a show name as plain strings with a getter and setter each and no other
 * logic.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

/**
 * 查询ONT信息模型
 */
public class QueryOntModel
{
    String devUuid;

    String showName;

    public String getDevUuid()
    {
        return devUuid;
    }

    public String getShowName()
    {
        return showName;
    }

    public void setDevUuid(String devUuid)
    {
        this.devUuid = devUuid;
    }

    public void setShowName(String showName)
    {
        this.showName = showName;
    }
}
