/*
 * Holds the SNMP connection and credential settings for one device address, filled from an
 * SnmpProtocolPara in the constructor. The constructor turns the enum-based protocol choices into
 * integer codes and sets fixed poll interval and repeat count values. The other fields copy the
 * parameter's values. Every field has a plain getter and setter, so anything the constructor sets
 * can be replaced afterwards.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import com.huawei.sqm.network.inventory.SnmpProtocolPara;

public class MibIndexRequestInfo {

    private String ipAddress;

    private int snmpVersion;

    private int portNum;

    private String getCommunity = "";

    private String setCommunity = "";

    private int confPollInterval;

    private int maxRepeatCnt;

    private int authProtocol;

    private String authPswd = "";

    private String contextName = "";

    private String engID = "";

    private int privProtocl;

    private String privPswd = "";

    private String userName = "";

    /**
     * para must be non-null because its getters are called without a check. The string fields take
     * whatever para returns, so a null from it replaces the empty-string initializers.
     */
    public MibIndexRequestInfo(String ip, SnmpProtocolPara para){
        ipAddress = ip;
        portNum = para.getPort();
        // Encodes the version enum by position: ordinal 0 gives 1, ordinal 1 gives 3 and ordinal 2
        // gives 5. Reordering the enum's constants changes these codes.
        snmpVersion = para.getVersionID().ordinal() * 2 + 1;
        getCommunity = para.getGetCommunity();
        setCommunity = para.getSetCommunity();
        // Fixed values that are not read from para; callers can change them through the setters.
        confPollInterval = 1800;
        maxRepeatCnt = 30;
        engID = "";
        // A null auth protocol maps to 0; otherwise the enum ordinal is used, so the code depends
        // on the order in which the constants are declared.
        authProtocol = (para.getAuthProtocal() == null) ? 0 : para.getAuthProtocal().ordinal();
        authPswd = para.getAuthPassword();
        contextName = para.getContextName();
        // Null encryption maps to 0, which keeps it apart from NONE, which maps to 1.
        if (para.getEncryptProtocal() == null){
            privProtocl = 0;
        }else{
            // These codes do not follow the ordinals: DES56 maps to 2, DES3 to 3, and the AES
            // variants to 4, 20 and 21.
            switch (para.getEncryptProtocal()){
                case NONE:
                    privProtocl = 1;
                    break;
                case DES3:
                    privProtocl = 3;
                    break;
                case DES56:
                    privProtocl = 2;
                    break;
                case AES128:
                    privProtocl = 4;
                    break;
                case AES192:
                    privProtocl = 20;
                    break;
                case AES256:
                    privProtocl = 21;
                    break;
                // Reached only by encryption constants not listed above, and each of them gets -1.
                default:
                    privProtocl = -1;
                    break;
            }
        }

        privPswd = para.getEncryptPassword();
        userName = para.getSecureUserName();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getSnmpVersion() {
        return snmpVersion;
    }

    public int getPortNum() {
        return portNum;
    }

    public String getGetCommunity() {
        return getCommunity;
    }

    public String getSetCommunity() {
        return setCommunity;
    }

    public int getConfPollInterval() {
        return confPollInterval;
    }

    public int getMaxRepeatCnt() {
        return maxRepeatCnt;
    }

    public int getAuthProtocol() {
        return authProtocol;
    }

    public String getAuthPswd() {
        return authPswd;
    }

    public String getContextName() {
        return contextName;
    }

    public String getEngID() {
        return engID;
    }

    public int getPrivProtocl() {
        return privProtocl;
    }

    public String getPrivPswd() {
        return privPswd;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store values as given. Calling setSnmpVersion or setPrivProtocl skips the
     * constructor's encoding, so callers must pass values that are already encoded.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public void setPortNum(int portNum) {
        this.portNum = portNum;
    }

    public void setGetCommunity(String getCommunity) {
        this.getCommunity = getCommunity;
    }

    public void setSetCommunity(String setCommunity) {
        this.setCommunity = setCommunity;
    }

    public void setConfPollInterval(int confPollInterval) {
        this.confPollInterval = confPollInterval;
    }

    public void setMaxRepeatCnt(int maxRepeatCnt) {
        this.maxRepeatCnt = maxRepeatCnt;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public void setAuthPswd(String authPswd) {
        this.authPswd = authPswd;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public void setEngID(String engID) {
        this.engID = engID;
    }

    public void setPrivProtocl(int privProtocl) {
        this.privProtocl = privProtocl;
    }

    public void setPrivPswd(String privPswd) {
        this.privPswd = privPswd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
