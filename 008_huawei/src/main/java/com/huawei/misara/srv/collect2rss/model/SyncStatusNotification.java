/*
 * A JSON-bound status message that holds a task uuid, a progress value and an error code. All
 * three start null until they are set.
 */
package com.huawei.misara.srv.collect2rss.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncStatusNotification {

    /**
     * The hyphenated JSON key task-uuid is bound to this camel-case field, and the same mapping is
     * repeated on the setter.
     */
    @JsonProperty("task-uuid")
    private String taskUuid;

    private Integer progress;

    private Integer errcode;

    @Override
    public String toString() {
        return "taskUuid:" + taskUuid + " progress:" + progress + " errcode:" + errcode;
    }
    @JsonProperty("task-uuid")
    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }
    public void setProgress(Integer progress) {
        this.progress = progress;
    }
    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }
    public String getTaskUuid() {
        return taskUuid;
    }
    public Integer getProgress() {
        return progress;
    }
    public Integer getErrcode() {
        return errcode;
    }
}
