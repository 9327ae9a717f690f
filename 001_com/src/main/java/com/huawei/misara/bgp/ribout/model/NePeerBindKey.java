/*
 * Pairs a local device IP with a peer BGP neighbour IP for use as a lookup key. Lombok @Data
 * generates equals and hashCode from both fields, so two keys holding the same strings match in a
 * hash map. The explicit getters, setters and toString take the place of the versions Lombok would
 * generate.
 */
package com.huawei.misara.bgp.ribout.model;

import lombok.Data;

/**
 * NePeerBind索引Key值
 */
@Data
public class NePeerBindKey {

    private String localNeDeviceKeyIp;  // 设备IP即网元IP

    private String peerNeBgpPeerKeyIp;  // 对端网元BGP邻居IP

    @Override
    public String toString() {
        // The labels printed here are "localNeDeviceIp" and "peerNeBgpPeerIp", not the field
        // names.
        return "NePeerBindKey{" +
                "localNeDeviceIp='" + localNeDeviceKeyIp + '\'' +
                ", peerNeBgpPeerIp='" + peerNeBgpPeerKeyIp + '\'' +
                '}';
    }

    public String getLocalNeDeviceKeyIp() {
        return localNeDeviceKeyIp;
    }

    public String getPeerNeBgpPeerKeyIp() {
        return peerNeBgpPeerKeyIp;
    }

    /**
     * Changing either field of a key already stored in a hash map changes its hashCode, so the
     * entry can no longer be found.
     */
    public void setLocalNeDeviceKeyIp(String localNeDeviceKeyIp) {
        this.localNeDeviceKeyIp = localNeDeviceKeyIp;
    }

    public void setPeerNeBgpPeerKeyIp(String peerNeBgpPeerKeyIp) {
        this.peerNeBgpPeerKeyIp = peerNeBgpPeerKeyIp;
    }
}
