/*
 * Holds one raw route record as parsed from JSON, with the reporting router, peer, prefix and
 * mask, receive time, withdraw or update flag, community text and origin AS.
 * @JsonIgnoreProperties(ignoreUnknown = true) lets input with extra keys parse without error.
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Ribout数据原始数据模型
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RiboutOriginalDataModel {

    private String routerIP; // 上报数据的网元IP地址（网元即设备）

    private String peerAddress; // 上报数据的对端IP(对端即邻居的IP地址)

    private String prefixIP;  // 网段

    private int mask; // 掩码

    /**
     * A boxed Long, so it stays null when the input leaves it out, while the primitive fields
     * default to 0.
     */
    private Long recvTimestamp; //接收Ribout数据时间 uinix时间戳，毫秒为单位

    /**
     * Two getter and setter pairs share this field: getIsWithdraw and setIsWithdraw, and
     * getWithdrawOrUpdate and setWithdrawOrUpdate. By Jackson's bean naming that gives the JSON
     * names "isWithdraw" and "withdrawOrUpdate", and either one writes the same value.
     */
    private int withdrawOrUpdate;  //撤销或宣告标志


    /**
     * Kept as the single string that was received and not split into separate values here.
     */
    private String communityList; //community属性；

    private long originAs; //OriginAS:as号

    public int getIsWithdraw() {
        return withdrawOrUpdate;
    }

    public void setIsWithdraw(int withdrawOrUpdate) {
        this.withdrawOrUpdate = withdrawOrUpdate;
    }

    public String getRouterIP() {
        return routerIP;
    }

    public String getPeerAddress() {
        return peerAddress;
    }

    public String getPrefixIP() {
        return prefixIP;
    }

    public int getMask() {
        return mask;
    }

    public Long getRecvTimestamp() {
        return recvTimestamp;
    }

    public int getWithdrawOrUpdate() {
        return withdrawOrUpdate;
    }

    public String getCommunityList() {
        return communityList;
    }

    public long getOriginAs() {
        return originAs;
    }

    public void setRouterIP(String routerIP) {
        this.routerIP = routerIP;
    }

    public void setPeerAddress(String peerAddress) {
        this.peerAddress = peerAddress;
    }

    public void setPrefixIP(String prefixIP) {
        this.prefixIP = prefixIP;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setRecvTimestamp(Long recvTimestamp) {
        this.recvTimestamp = recvTimestamp;
    }

    public void setWithdrawOrUpdate(int withdrawOrUpdate) {
        this.withdrawOrUpdate = withdrawOrUpdate;
    }

    public void setCommunityList(String communityList) {
        this.communityList = communityList;
    }

    public void setOriginAs(long originAs) {
        this.originAs = originAs;
    }
}
