/*
 * Wraps one FaultNotificationModel with an envelope-level event ID and event time. These are kept
 * separately from the body's own uuid and time fields.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

public class MessageBody {

    private String eventID;

    private String eventTime;

    private FaultNotificationModel body;

    public String getEventID() {
        return eventID;
    }

    public String getEventTime() {
        return eventTime;
    }

    public FaultNotificationModel getBody() {
        return body;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setBody(FaultNotificationModel body) {
        this.body = body;
    }

}
