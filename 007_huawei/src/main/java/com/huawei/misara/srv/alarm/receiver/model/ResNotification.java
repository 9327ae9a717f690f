/*
 * Describes a resource change notification: an action, a resource type, a change time, and a list
 * of objects, each a map of field names to values.
 */
package com.huawei.misara.srv.alarm.receiver.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class ResNotification {

    private String action = "";

    private Long changeTime;

    private String resType = "";

    private List<Map<String, Object>> objList = new ArrayList<>();

    /**
     * Builds a one-line summary that shows the list's size instead of its contents. It prints 0
     * when the list is null or empty, since setObjList can replace the default empty list with
     * null. A changeTime that was never set prints as null.
     */
    @Override
    public String toString() {
        return "action:" + this.action + " resType:" + this.resType + " changeTime:" + this.changeTime
            + " objListSize:" + (CollectionUtils.isEmpty(this.objList) ? 0 : this.objList.size());
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChangeTime(Long changeTime) {
        this.changeTime = changeTime;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setObjList(List<Map<String, Object>> objList) {
        this.objList = objList;
    }

    public String getAction() {
        return action;
    }

    public Long getChangeTime() {
        return changeTime;
    }

    public String getResType() {
        return resType;
    }

    public List<Map<String, Object>> getObjList() {
        return objList;
    }
}
