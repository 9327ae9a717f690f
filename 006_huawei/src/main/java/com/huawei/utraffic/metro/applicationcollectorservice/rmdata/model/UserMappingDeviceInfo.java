/*
 * Mutable bean for one ONT record: band account, PON port, OLT IP, LOID, ONT id, SN, alias and a
 * user UUID, all strings with one getter and one setter each.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model;

// ont信息
public class UserMappingDeviceInfo
{
    /**
     * Fields are package-private, so classes in the same package can read or set them without the
     * accessors.
     */
    String bandAccount;

    String ponPort;

    String oltIp;

    String loId;

    String ontId;

    String sn;

    String ontAlias;

    String userUuid;

    @Override
    public String toString()
    {
        // userUuid is not printed, so two records differing only there give the same text; unset
        // fields appear as "null".
        return "UserMappingDeviceInfo(bandAccount=" + this.getBandAccount() + ", ponPort=" + this.getPonPort()
            + ", oltIp=" + this.getOltIp() + ", loId=" + this.getLoId() + ", ontId=" + this.getOntId() + ", sn="
            + this.getSn() + ", ontAlias=" + this.getOntAlias() + ")";
    }

    public String getBandAccount()
    {
        return this.bandAccount;
    }

    public String getPonPort()
    {
        return this.ponPort;
    }

    public String getOltIp()
    {
        return this.oltIp;
    }

    public String getLoId()
    {
        return this.loId;
    }

    public String getOntId()
    {
        return this.ontId;
    }

    public String getSn()
    {
        return this.sn;
    }

    public String getOntAlias()
    {
        return this.ontAlias;
    }

    public String getUserUuid()
    {
        return this.userUuid;
    }

    public void setBandAccount(String bandAccount)
    {
        this.bandAccount = bandAccount;
    }

    public void setPonPort(String ponPort)
    {
        this.ponPort = ponPort;
    }

    public void setOltIp(String oltIp)
    {
        this.oltIp = oltIp;
    }

    public void setLoId(String loId)
    {
        this.loId = loId;
    }

    public void setOntId(String ontId)
    {
        this.ontId = ontId;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public void setOntAlias(String ontAlias)
    {
        this.ontAlias = ontAlias;
    }

    public void setUserUuid(String userUuid)
    {
        this.userUuid = userUuid;
    }
}
