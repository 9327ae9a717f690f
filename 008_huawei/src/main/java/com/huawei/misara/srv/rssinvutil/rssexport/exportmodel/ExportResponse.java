package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

/**
 * answer of an export request: the id of the export task
 */
public class ExportResponse {
    private String taskId;

    /**
     * get task id
     *
     * @return task id
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * set task id
     *
     * @param taskId task id
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
