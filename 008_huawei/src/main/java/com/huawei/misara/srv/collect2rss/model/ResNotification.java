/*
 * A mutable bean for one resource event. It holds an event name, an event id, a change time and
 * the list of affected object maps, each stored by its setter exactly as given.
 */
package com.huawei.misara.srv.collect2rss.model;

import java.util.List;
import java.util.Map;

public class ResNotification {
    private String eventName;
    private String eventId;
    private Long changeTime;
    private List<Map<String, Object>> objList;

    @Override
    public String toString() {
        // The log text covers the event name, id and change time but leaves out the object list,
        // which may be large.
        return "eventName:" + this.eventName + " eventId:" + eventId + " changeTime:" + changeTime;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    public void setChangeTime(Long changeTime) {
        this.changeTime = changeTime;
    }
    public void setObjList(List<Map<String, Object>> objList) {
        this.objList = objList;
    }
    public String getEventName() {
        return eventName;
    }
    public String getEventId() {
        return eventId;
    }
    public Long getChangeTime() {
        return changeTime;
    }
    public List<Map<String, Object>> getObjList() {
        return objList;
    }
}
