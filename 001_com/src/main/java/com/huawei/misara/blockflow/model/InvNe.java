/*
 * Plain mutable holder for an NE record's id, common id and IP address. Each starts as an empty
 * string, so an unset field reads as empty rather than null.
 */
package com.huawei.misara.blockflow.model;

public class InvNe
{
    private String id = "";

    private String commonId = "";

    private String ip = "";

    public String getId()
    {
        return id;
    }

    public String getCommonId()
    {
        return commonId;
    }

    public String getIp()
    {
        return ip;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setCommonId(String commonId)
    {
        this.commonId = commonId;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }
}
