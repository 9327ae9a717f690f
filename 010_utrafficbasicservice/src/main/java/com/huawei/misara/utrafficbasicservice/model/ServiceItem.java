/*
 * Holds one service entry for JSON exchange: an EMS ID and type, an IP list kept as a single
 * string, a port, a service ID, an auth type, and a user and password. Jackson binds the fields
 * directly and ignores unknown keys. No field carries a range or size constraint, so a validator
 * accepts any int or string value here.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

/*
    Service item information.
 */
public class ServiceItem {
    @JsonProperty("emsID")
    @Valid
    private int emsID = 0;
    /**
     * String fields default to null, so a JSON object missing these keys leaves them null, not
     * empty.
     */
    @JsonProperty("emsType")
    @Valid
    private String emsType = null;
    /**
     * The IP list is held as one string rather than a JSON array; this class does no splitting
     * into separate addresses.
     */
    @JsonProperty("emsIPList")
    @Valid
    private String emsIPList = null;
    /**
     * Defaults to 0 when JSON omits it, unlike the 161 default in SNMPConfig, and no range check
     * applies.
     */
    @JsonProperty("port")
    @Valid
    private int port = 0;
    @JsonProperty("srvId")
    @Valid
    private int srvId = 0;
    @JsonProperty("authtype")
    @Valid
    private String authtype = null;
    @JsonProperty("user")
    @Valid
    private String user = null;
    /**
     * The password is kept as a plain string and is written back out under the key pwd whenever
     * this object is serialized.
     */
    @JsonProperty("pwd")
    @Valid
    private String pwd = null;

    @JsonProperty("emsID")
    public int getEmsID() {
        return emsID;
    }
    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    @JsonProperty("emsType")
    public String getEmsType() {
        return emsType;
    }
    public void setEmsType(String emsType) {
        this.emsType = emsType;
    }

    @JsonProperty("emsIPList")
    public String getEmsIPList() {
        return emsIPList;
    }
    public void setEmsIPList(String emsIPList) {
        this.emsIPList = emsIPList;
    }

    @JsonProperty("port")
    public int getPort() {
        return port;
    }
    public void setPort(int port) {
        this.port = port;
    }

    @JsonProperty("srvId")
    public int getSrvId() {
        return srvId;
    }
    public void setSrvId(int srvId) {
        this.srvId = srvId;
    }

    @JsonProperty("authtype")
    public String getAuthtype() {
        return authtype;
    }
    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    @JsonProperty("user")
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }
    @JsonProperty("pwd")
    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
