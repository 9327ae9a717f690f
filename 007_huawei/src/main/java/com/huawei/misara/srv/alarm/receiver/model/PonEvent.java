/*
 * Holds one event as nine plain strings: name, status, network element IP, location, event and
 * cleared times, cause, cause detail and severity. Each has a getter and setter, with no checks or
 * conversion.
 */
package com.huawei.misara.srv.alarm.receiver.model;

public class PonEvent {
    private String name;

    private String status;

    private String neIp;

    private String location;

    /**
     * Times are kept as raw strings and nothing here parses or checks their format, so any
     * comparison or ordering must parse them first.
     */
    private String eventTime;

    private String clearedTime;

    private String cause;

    private String causeInfo;

    /**
     * A free-form string; no set of allowed values is enforced here.
     */
    private String severity;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getNeIp() {
        return neIp;
    }

    public String getLocation() {
        return location;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getClearedTime() {
        return clearedTime;
    }

    public String getCause() {
        return cause;
    }

    public String getCauseInfo() {
        return causeInfo;
    }

    public String getSeverity() {
        return severity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setClearedTime(String clearedTime) {
        this.clearedTime = clearedTime;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCauseInfo(String causeInfo) {
        this.causeInfo = causeInfo;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }
}
