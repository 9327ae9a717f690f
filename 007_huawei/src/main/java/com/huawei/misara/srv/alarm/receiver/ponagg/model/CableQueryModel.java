/*
 * Mutable holder for a cable ID and a long event time, read and written through plain accessors;
 * eventTime is 0 until it is set.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

public class CableQueryModel
{
    private String cableId;

    private long eventTime;

    public String getCableId()
    {
        return cableId;
    }

    public long getEventTime()
    {
        return eventTime;
    }

    public void setCableId(String cableId)
    {
        this.cableId = cableId;
    }

    public void setEventTime(long eventTime)
    {
        this.eventTime = eventTime;
    }
}
