/*
 * Bean carrying an OLT IP, a PON name and an ONU id as strings, with accessors and a toString that
 * prints all three.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

/**
 * 获取RM时的给定参数
 */
public class QueryCondition
{
    String oltIp;

    String ponName;

    String onuId;

    @Override
    public String toString()
    {
        // Reads through the getters, so unset fields print as "null" instead of throwing.
        return "QueryCondition(oltIp=" + this.getOltIp() + ", ponName=" + this.getPonName() + ", onuId=" + this.getOnuId() + ")";
    }

    public String getOltIp()
    {
        return this.oltIp;
    }

    public String getPonName()
    {
        return this.ponName;
    }

    public String getOnuId()
    {
        return this.onuId;
    }

    public void setOltIp(String oltIp)
    {
        this.oltIp = oltIp;
    }

    public void setPonName(String ponName)
    {
        this.ponName = ponName;
    }

    public void setOnuId(String onuId)
    {
        this.onuId = onuId;
    }
}
