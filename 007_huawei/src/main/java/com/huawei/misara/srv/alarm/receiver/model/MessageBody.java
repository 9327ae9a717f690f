/*
 * Carries one incoming event: its identifier and time as plain strings, and a body holding the
 * fault data as an InvRecoverFaultModel, all set and read through plain accessors.
 */
package com.huawei.misara.srv.alarm.receiver.model;

import com.huawei.misara.srv.alarm.receiver.fastresolve.model.InvRecoverFaultModel;

public class MessageBody {

    private String eventID;

    private String eventTime;

    /**
     * Null until setBody is called.
     */
    private InvRecoverFaultModel body;

    public String getEventID() {
        return eventID;
    }

    public String getEventTime() {
        return eventTime;
    }

    public InvRecoverFaultModel getBody() {
        return body;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setBody(InvRecoverFaultModel body) {
        this.body = body;
    }
}
