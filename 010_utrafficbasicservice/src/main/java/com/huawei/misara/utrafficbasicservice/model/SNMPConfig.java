/*
 * Describes how to reach a network element over SNMP: its name and IP address, the protocol
 * version, the UDP port, timeout and retry counts, community strings, and the user, security
 * level, authentication and privacy settings with their passwords. Jackson binds the fields
 * directly, ignores unknown keys, and maps the four nested enums by constant name. Port, timeout
 * and retry count have defaults that remain when JSON omits them; every other field stays null
 * until it is set.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

/**
 * The SNMP configuration.
 */
public class SNMPConfig {


    @JsonProperty("neName")
    @Size(min=0, max=255)
    @Valid
    private String neName = null;

    @JsonProperty("ip")
    @Size(min=0, max=255)
    @Valid
    private String ip = null;

    /**
     * The SNMP version.
     */
    public enum VersionEnum {
        /**
         * The constant names are the JSON values Jackson reads and writes; the string
         * SNMP_VERSION_V2C maps to the second constant, and renaming a constant changes the wire
         * format.
         */
        SNMP_VERSION_V1,
        SNMP_VERSION_V2C,
        SNMP_VERSION_V2STERN,
        SNMP_VERSION_V3,
    }
    /**
     * Has no default, so a config read without a version key leaves this null.
     */
    @JsonProperty("version")
    private VersionEnum version = null;

    /**
     * Defaults to 161 and must lie in 1 to 65535 when validated; if the key is absent from the
     * input, 161 remains.
     */
    @JsonProperty("port")
    @Min(1)
    @Max(65535)
    @Valid
    private int port = 161;

    /**
     * Bounded 1 to 10 when validated; it stays 5 when JSON omits it.
     */
    @JsonProperty("overTime")
    @Min(1)
    @Max(10)
    @Valid
    private int overTime = 5;

    /**
     * Bounded 1 to 10 when validated; it stays 3 when JSON omits it.
     */
    @JsonProperty("repeatTime")
    @Min(1)
    @Max(10)
    @Valid
    private int repeatTime = 3;

    @JsonProperty("communityWR")
    @Size(min=0, max=255)
    @Valid
    private String communityWR = null;

    @JsonProperty("communityRD")
    @Size(min=0, max=255)
    @Valid
    private String communityRD = null;

    @JsonProperty("userName")
    @Size(min=0, max=255)
    @Valid
    private String userName = null;

    /**
     * The security level.
     */
    public enum SecurityLevelEnum {
        NO_AUTH_NO_PRIV,
        AUTH_NO_PRIV,
        AUTH_PRIV,
    }
    /**
     * The class does not tie this level to the auth and priv protocol fields, so any combination
     * of the three can be stored.
     */
    @JsonProperty("securityLevel")
    private SecurityLevelEnum securityLevel = null;

    /**
     * The authentication protocol.
     */
    public enum AuthProtocolEnum {
        /**
         * NA and NONE are separate constants, so the JSON strings NA and NONE deserialize to
         * different values.
         */
        NA,
        NONE,
        HMAC_MD5,
        HMAC_SHA,
        SHA2_256,
        SHA2_384,
        SHA2_512
    }
    @JsonProperty("authProtocol")
    private AuthProtocolEnum authProtocol = null;

    @JsonProperty("authPswd")
    @Size(min=0, max=255)
    @Valid
    private String authPswd = null;

    /**
     * The privacy protocol.
     */
    public enum PrivProtocolEnum {
        /**
         * As with AuthProtocolEnum, NA and NONE stay distinct values on the wire.
         */
        NA,
        NONE,
        DES3,
        AES128,
        AES192,
        AES256,
        DES56
    }
    @JsonProperty("privProtocol")
    private PrivProtocolEnum privProtocol = null;

    @JsonProperty("privPswd")
    @Size(min=0, max=255)
    @Valid
    private String privPswd = null;

    /**
     * The ne name.
     * @return neName
     */
    @JsonProperty("neName")
    public String getNeName() { return neName; }

    public void setNeName(String neName) { this.neName = neName; }

    /**
     * The IP address.
     * @return ip
     **/
    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }


    /**
     * Get version.
     * @return version
     **/
    @JsonProperty("version")
    public VersionEnum getVersion() {
        return version;
    }

    public void setVersion(VersionEnum version) {
        this.version = version;
    }


    /**
     * The UDP port number. The default value is 161.
     * @return port
     **/
    @JsonProperty("port")
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }


    /**
     * The retransmission timeout. The default value is 5.
     * @return overTime
     **/
    @JsonProperty("overTime")
    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }


    /**
     * The maximum number of retransmissions. The default value is 3.
     * @return repeatTime
     **/
    @JsonProperty("repeatTime")
    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }


    /**
     * Write community name.
     * @return communityWR
     **/
    @JsonProperty("communityWR")
    public String getCommunityWR() {
        return communityWR;
    }

    public void setCommunityWR(String communityWR) {
        this.communityWR = communityWR;
    }


    /**
     * Read-only community name.
     * @return communityRD
     **/
    @JsonProperty("communityRD")
    public String getCommunityRD() {
        return communityRD;
    }

    public void setCommunityRD(String communityRD) {
        this.communityRD = communityRD;
    }


    /**
     * The user name.
     * @return userName
     **/
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * The security level.
     * @return securityLevel
     **/
    @JsonProperty("securityLevel")
    public SecurityLevelEnum getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevelEnum securityLevel) {
        this.securityLevel = securityLevel;
    }


    /**
     * The authentication protocol.
     * @return authProtocol
     **/
    @JsonProperty("authProtocol")
    public AuthProtocolEnum getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(AuthProtocolEnum authProtocol) {
        this.authProtocol = authProtocol;
    }

    /**
     * The authentication password.
     * @return authPswd
     **/
    @JsonProperty("authPswd")
    public String getAuthPswd() {
        return authPswd;
    }

    public void setAuthPswd(String authPswd) {
        this.authPswd = authPswd;
    }


    /**
     * The privacy protocol.
     * @return privProtocol
     **/
    @JsonProperty("privProtocol")
    public PrivProtocolEnum getPrivProtocol() {
        return privProtocol;
    }

    public void setPrivProtocol(PrivProtocolEnum privProtocol) {
        this.privProtocol = privProtocol;
    }


    /**
     * The privacy password.
     * @return privPswd
     **/
    @JsonProperty("privPswd")
    public String getPrivPswd() {
        return privPswd;
    }

    public void setPrivPswd(String privPswd) {
        this.privPswd = privPswd;
    }


}
