package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

import java.util.List;

/**
 * task status
 */
public class TaskStatus {
    List<String> fileNameList;
    private String taskId;
    private String status;
    private long taskCreateTime;
    private long taskCompleteTime;
    private String retCode;

    /**
     * get fileNameList
     *
     * @return fileNameList
     */
    public List<String> getFileNameList() {
        return fileNameList;
    }

    /**
     * get task id
     *
     * @return task id
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * get task status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * get task create time
     *
     * @return time
     */
    public long getTaskCreateTime() {
        return taskCreateTime;
    }

    /**
     * get task complete time
     *
     * @return time
     */
    public long getTaskCompleteTime() {
        return taskCompleteTime;
    }

    /**
     * get task return ret code
     *
     * @return status
     */
    public String getRetCode() {
        return retCode;
    }

    /**
     * set fileNameList
     *
     * @param fileNameList fileNameList
     */
    public void setFileNameList(List<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    /**
     * set task id
     *
     * @param taskId task id
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * set task create time
     *
     * @param taskCreateTime task create time
     */
    public void setTaskCreateTime(long taskCreateTime) {
        this.taskCreateTime = taskCreateTime;
    }

    /**
     * set task complete time
     *
     * @param taskCompleteTime task complete time
     */
    public void setTaskCompleteTime(long taskCompleteTime) {
        this.taskCompleteTime = taskCompleteTime;
    }

    /**
     * set ret code
     *
     * @param retCode ret code
     */
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
}
