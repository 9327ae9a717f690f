/*
 * Holds three strings about a located fault: its position, its root cause and a suggestion.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

/**
 * 故障定位实体
 *
 */
public class RootCausePositionModel {
    private String position;
    private String rootCause;
    /**
     * No field is checked or given a default, so any of the three may be null and callers must
     * handle that.
     */
    private String suggestion;

    public String getPosition() {
        return position;
    }

    public String getRootCause() {
        return rootCause;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
