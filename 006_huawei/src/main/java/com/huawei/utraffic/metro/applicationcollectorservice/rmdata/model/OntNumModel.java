/*
 * Plain holder for an OLT NE IP, a PON name and an ONT count, set and read through its accessors.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

/**
 * 统计pon口下ONT个数
 */
public class OntNumModel
{
    String oltNeIp;

    String ponName;

    /**
     * Reads 0 until setOntNums is called.
     */
    int ontNums;

    public String getOltNeIp()
    {
        return oltNeIp;
    }

    public String getPonName()
    {
        return ponName;
    }

    public int getOntNums()
    {
        return ontNums;
    }

    public void setOltNeIp(String oltNeIp)
    {
        this.oltNeIp = oltNeIp;
    }

    public void setPonName(String ponName)
    {
        this.ponName = ponName;
    }

    public void setOntNums(int ontNums)
    {
        this.ontNums = ontNums;
    }
}
