/*
 * Jackson-mapped record holding a time, a device id and IP, an interface id and common id, a
 * protocol, source and destination ports, and source and destination addresses as IPv4 text and
 * IPv6 text. JsonProperty on both each field and its setter binds every JSON property to the field
 * of the same name. Properties missing from the input keep their defaults: -1 for numbers and an
 * empty string for text.
 */
package com.huawei.misara.blockflow.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TopicTraceBlockFlow
{
    @JsonProperty("time")
    private long time = -1L;

    /**
     * devId and ifId are numeric here, while InvNe and InvIPInterface carry their ids as strings,
     * so matching them needs a conversion on one side.
     */
    @JsonProperty("devId")
    private long devId = -1L;

    @JsonProperty("devIp")
    private String devIp = "";

    @JsonProperty("ifId")
    private long ifId = -1L;

    @JsonProperty("ifCommonId")
    private String ifCommonId = "";

    @JsonProperty("protocol")
    private int protocol = -1;

    @JsonProperty("srcPort")
    private int srcPort = -1;

    @JsonProperty("dstPort")
    private int dstPort = -1;

    /**
     * Addresses stay as text here, while QueryCondition holds IPv4 criteria as longs. Comparing
     * the two means converting one side, for example through QueryCondition.getLongIP, which gives
     * -1 for text without a dot.
     */
    @JsonProperty("srcIp")
    private String srcIp = "";

    @JsonProperty("dstIp")
    private String dstIp = "";

    @JsonProperty("srcIpv6")
    private String srcIpv6 = "";

    @JsonProperty("dstIpv6")
    private String dstIpv6 = "";

    /**
     * Getters carry no annotation, but Jackson's default getX naming yields the same property
     * names, such as time and devId, so output keys match the input keys.
     */
    public long getTime()
    {
        return time;
    }

    public long getDevId()
    {
        return devId;
    }

    public String getDevIp()
    {
        return devIp;
    }

    public long getIfId()
    {
        return ifId;
    }

    public String getIfCommonId()
    {
        return ifCommonId;
    }

    public int getProtocol()
    {
        return protocol;
    }

    public int getSrcPort()
    {
        return srcPort;
    }

    public int getDstPort()
    {
        return dstPort;
    }

    public String getSrcIp()
    {
        return srcIp;
    }

    public String getDstIp()
    {
        return dstIp;
    }

    public String getSrcIpv6()
    {
        return srcIpv6;
    }

    public String getDstIpv6()
    {
        return dstIpv6;
    }

    /**
     * Setters store values as given with no checks; a JSON null for a text property replaces its
     * empty-string default with null.
     */
    @JsonProperty("time")
    public void setTime(long time)
    {
        this.time = time;
    }

    @JsonProperty("devId")
    public void setDevId(long devId)
    {
        this.devId = devId;
    }

    @JsonProperty("devIp")
    public void setDevIp(String devIp)
    {
        this.devIp = devIp;
    }

    @JsonProperty("ifId")
    public void setIfId(long ifId)
    {
        this.ifId = ifId;
    }

    @JsonProperty("ifCommonId")
    public void setIfCommonId(String ifCommonId)
    {
        this.ifCommonId = ifCommonId;
    }

    @JsonProperty("protocol")
    public void setProtocol(int protocol)
    {
        this.protocol = protocol;
    }

    @JsonProperty("srcPort")
    public void setSrcPort(int srcPort)
    {
        this.srcPort = srcPort;
    }

    @JsonProperty("dstPort")
    public void setDstPort(int dstPort)
    {
        this.dstPort = dstPort;
    }

    @JsonProperty("srcIp")
    public void setSrcIp(String srcIp)
    {
        this.srcIp = srcIp;
    }

    @JsonProperty("dstIp")
    public void setDstIp(String dstIp)
    {
        this.dstIp = dstIp;
    }

    @JsonProperty("srcIpv6")
    public void setSrcIpv6(String srcIpv6)
    {
        this.srcIpv6 = srcIpv6;
    }

    @JsonProperty("dstIpv6")
    public void setDstIpv6(String dstIpv6)
    {
        this.dstIpv6 = dstIpv6;
    }
}
