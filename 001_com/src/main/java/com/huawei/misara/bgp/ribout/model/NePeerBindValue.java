/*
 * Holds the value stored under an NePeerBindKey: a set of local interface indexes and the peer
 * device IP.
 */
package com.huawei.misara.bgp.ribout.model;

import java.util.HashSet;
import java.util.Set;

/**
* NePeerBind索引value值
*/
public class NePeerBindValue {

    /**
     * The set can only grow through addLocalIfIndexs, and adding the same index twice leaves a
     * single entry.
     */
    private final Set<Integer> localIfIndexs = new HashSet<>();

    private String peerNeDeviceIp;  // 设备IP即网元IP

    public void addLocalIfIndexs(Integer localIfIndex) {
        localIfIndexs.add(localIfIndex);
    }

    public Set<Integer> getLocalIfIndexs() {
        return localIfIndexs;
    }

    public String getPeerNeDeviceIp() {
        return peerNeDeviceIp;
    }

    public void setPeerNeDeviceIp(String peerNeDeviceIp) {
        this.peerNeDeviceIp = peerNeDeviceIp;
    }
}
