/*
 * Holds one resource change notification: an action, a resource type, a nullable change timestamp
 * and a list of key-value resource maps, with plain accessors and a one-line summary string.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class ResNotification
{
    // 操作标志
    private String action = "";

    // 资源类型
    private String resType = "";

    // 最近一次变化时间戳
    private Long changeTime;

    // 资源集合，list的每一个元素是一个map<key,value>
    private List<Map<String, Object>> objList = new ArrayList<>();

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // An unset changeTime prints as "null"; the maps themselves are never printed, only their
        // count.
        sb.append("action:").append(this.action).append(" resType:").append(this.resType).append(" changeTime:").append(this.changeTime).append(" objListSize:");
        // isEmpty also treats null as empty, so a list set to null reports 0 instead of throwing.
        if (CollectionUtils.isEmpty(this.objList))
        {
            sb.append(0);
        }
        else
        {
            sb.append(this.objList.size());
        }
        return sb.toString();
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setChangeTime(Long changeTime)
    {
        this.changeTime = changeTime;
    }

    public void setResType(String resType)
    {
        this.resType = resType;
    }

    public void setObjList(List<Map<String, Object>> objList)
    {
        // Stored by reference, not copied; null is accepted.
        this.objList = objList;
    }

    public String getAction()
    {
        return this.action;
    }

    public Long getChangeTime()
    {
        return this.changeTime;
    }

    public String getResType()
    {
        return this.resType;
    }

    public List<Map<String, Object>> getObjList()
    {
        return this.objList;
    }
}
