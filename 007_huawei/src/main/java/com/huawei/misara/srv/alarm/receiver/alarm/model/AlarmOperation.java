package com.huawei.misara.srv.alarm.receiver.alarm.model;

import java.util.List;

/**
 * 告警操作
 */
public class AlarmOperation {
    private List<Long> csns;

    private String rootCsn;
    private int identifier;
    private String corrGroupId;

    /**
     * 获取csns
     *
     * @return csns
     */
    public List<Long> getCsns() {
        return csns;
    }

    /**
     * 获取rootCsn
     *
     * @return rootCsn
     */
    public String getRootCsn() {
        return rootCsn;
    }

    /**
     * 获取Identifier
     *
     * @return Identifier
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * 获取corrGroupId
     *
     * @return corrGroupId
     */
    public String getCorrGroupId() {
        return corrGroupId;
    }

    /**
     * 设置csns
     *
     * @param csns csns
     */
    public void setCsns(List<Long> csns) {
        this.csns = csns;
    }

    /**
     * 设置rootCsn
     *
     * @param rootCsn rootCsn
     */
    public void setRootCsn(String rootCsn) {
        this.rootCsn = rootCsn;
    }

    /**
     * 设置Identifier
     *
     * @param identifier Identifier
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * 设置corrGroupId
     *
     * @param corrGroupId corrGroupId
     */
    public void setCorrGroupId(String corrGroupId) {
        this.corrGroupId = corrGroupId;
    }
}
