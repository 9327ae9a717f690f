/*
 * Key made of a local device IP and a peer BGP IP. Lombok generates equals and hashCode over both
 * fields, so keys with the same pair match in hash-based maps.
 */
package com.huawei.misara.bgp.ribout.model;

import lombok.EqualsAndHashCode;

/**
 *  Ribout数据中间模型索引Key值
 */
@EqualsAndHashCode
public class RiboutDataKeyModel {
    private String localNeDeviceIP;

    private String peerNeBgpPeerIP;

    public String getLocalNeDeviceIP() {
        return localNeDeviceIP;
    }

    public String getPeerNeBgpPeerIP() {
        return peerNeBgpPeerIP;
    }

    public void setLocalNeDeviceIP(String localNeDeviceIP) {
        this.localNeDeviceIP = localNeDeviceIP;
    }

    public void setPeerNeBgpPeerIP(String peerNeBgpPeerIP) {
        this.peerNeBgpPeerIP = peerNeBgpPeerIP;
    }

    /**
     * Either IP may be null; the generated equals treats two nulls in the same field as equal.
     */
    public RiboutDataKeyModel(String localNeDeviceIP, String peerNeBgpPeerIP) {
        this.localNeDeviceIP = localNeDeviceIP;
        this.peerNeBgpPeerIP = peerNeBgpPeerIP;
    }
}
