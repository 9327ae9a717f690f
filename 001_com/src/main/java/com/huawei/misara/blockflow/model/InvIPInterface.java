/*
 * Plain mutable holder for an IP interface record: its id, common id, show name, NE id and IP
 * address, all strings. Each field is read and replaced only through its own getter and setter,
 * with no checks.
 */
package com.huawei.misara.blockflow.model;

public class InvIPInterface
{
    /**
     * Unset fields stay null, unlike InvNe, whose fields start as empty strings.
     */
    private String id = null;

    private String commonId = null;

    private String showName = null;

    private String neId = null;

    private String ip = null;

    public String getId()
    {
        return id;
    }

    public String getCommonId()
    {
        return commonId;
    }

    public String getShowName()
    {
        return showName;
    }

    public String getNeId()
    {
        return neId;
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

    public void setShowName(String showName)
    {
        this.showName = showName;
    }

    public void setNeId(String neId)
    {
        this.neId = neId;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }
}
