/*
 * Stand-in for the SQM SNMP access parameters of a network element (v1/v2c communities, v3 user and keys).
 * A fresh object holds the defaults; equal values make equal objects.
 */
package com.huawei.sqm.network.inventory;

import java.util.Objects;

/**
 * SNMP parameters of a network element.
 */
public class SnmpProtocolPara {
    /** SNMP versions. */
    public enum SnmpVersion {
        V1, V2C, V3
    }

    /** SNMPv3 authentication protocols. */
    public enum AuthProtocol {
        NONE, MD5, SHA
    }

    /** SNMPv3 privacy (encryption) protocols. */
    public enum EncryptProtocol {
        NONE, DES56, DES3, AES128, AES192, AES256
    }

    private int port = 161;

    private SnmpVersion versionID = SnmpVersion.V2C;

    private String getCommunity = "";

    private String setCommunity = "";

    private AuthProtocol authProtocal;

    private String authPassword = "";

    private String contextName = "";

    private EncryptProtocol encryptProtocal;

    private String encryptPassword = "";

    private String secureUserName = "";

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public SnmpVersion getVersionID() {
        return versionID;
    }

    public void setVersionID(SnmpVersion versionID) {
        this.versionID = versionID;
    }

    public String getGetCommunity() {
        return getCommunity;
    }

    public void setGetCommunity(String getCommunity) {
        this.getCommunity = getCommunity;
    }

    public String getSetCommunity() {
        return setCommunity;
    }

    public void setSetCommunity(String setCommunity) {
        this.setCommunity = setCommunity;
    }

    public AuthProtocol getAuthProtocal() {
        return authProtocal;
    }

    public void setAuthProtocal(AuthProtocol authProtocal) {
        this.authProtocal = authProtocal;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public EncryptProtocol getEncryptProtocal() {
        return encryptProtocal;
    }

    public void setEncryptProtocal(EncryptProtocol encryptProtocal) {
        this.encryptProtocal = encryptProtocal;
    }

    public String getEncryptPassword() {
        return encryptPassword;
    }

    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    public String getSecureUserName() {
        return secureUserName;
    }

    public void setSecureUserName(String secureUserName) {
        this.secureUserName = secureUserName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnmpProtocolPara)) {
            return false;
        }
        SnmpProtocolPara other = (SnmpProtocolPara) obj;
        return port == other.port && versionID == other.versionID && authProtocal == other.authProtocal
            && encryptProtocal == other.encryptProtocal && Objects.equals(getCommunity, other.getCommunity)
            && Objects.equals(setCommunity, other.setCommunity) && Objects.equals(authPassword, other.authPassword)
            && Objects.equals(contextName, other.contextName)
            && Objects.equals(encryptPassword, other.encryptPassword)
            && Objects.equals(secureUserName, other.secureUserName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(port, versionID, getCommunity, setCommunity, authProtocal, authPassword, contextName,
            encryptProtocal, encryptPassword, secureUserName);
    }
}
