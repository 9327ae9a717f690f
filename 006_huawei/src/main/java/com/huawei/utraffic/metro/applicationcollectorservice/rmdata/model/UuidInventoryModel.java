/*
 * Holds a uuid, a long id, an object id, a resource type and an event time, with a setter and a
 * getter for each and no other behavior.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

/**
 * 根据uuid查询
 */
public class UuidInventoryModel
{
    /**
     * No equals or hashCode is defined, so two instances with equal fields still count as
     * different keys in sets or maps.
     */
    String uuid;
    
    String longId;
    
    String objectId;
    
    String resourcetype;
    
    /**
     * A primitive long, so it reads 0 rather than null until setEventtime is called.
     */
    long eventtime;
    
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    
    public void setLongId(String longId)
    {
        this.longId = longId;
    }
    
    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }
    
    public void setResourcetype(String resourcetype)
    {
        this.resourcetype = resourcetype;
    }
    
    public void setEventtime(long eventtime)
    {
        this.eventtime = eventtime;
    }
    
    public String getUuid()
    {
        return uuid;
    }
    
    public String getLongId()
    {
        return longId;
    }
    
    public String getObjectId()
    {
        return objectId;
    }
    
    public String getResourcetype()
    {
        return resourcetype;
    }
    
    public long getEventtime()
    {
        return eventtime;
    }
}
