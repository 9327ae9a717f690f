/*
 * A mutable bean for one change event. It carries an action, a change time, a class name, a task
 * id and the list of affected object maps. Every field starts null, and each setter stores exactly
 * what it is given.
 */
package com.huawei.misara.srv.collect2rss.model;

import java.util.List;
import java.util.Map;

public class Notification {
    private String action;
    private Long changeTime;
    private String className;
    private String taskId;
    private List<Map<String, Object>> objList;

    @Override
    public String toString() {
        // Only action, class name and change time are printed, so the task id and the object list
        // never show up in log text.
        return "action:" + this.action + " className:" + className + " changeTime:" + changeTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChangeTime(Long changeTime) {
        this.changeTime = changeTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getClassName() {
        return className;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<Map<String, Object>> getObjList() {
        return objList;
    }
}
