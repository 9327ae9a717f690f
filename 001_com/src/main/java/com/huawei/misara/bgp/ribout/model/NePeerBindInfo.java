/*
 * Holds one binding between a local network element's interface and a peer, in the shape read and
 * written as JSON through Jackson. The JSON keys are fixed by @JsonProperty, so they can differ
 * from the Java names: the field peerNeDeviceIp maps to "peerNeDeviceIP". The string fields start
 * as "", so a value that was never set prints as empty rather than null. Together with
 * NePeerBindsInfos, each instance forms one entry of the list under "localNeAndPeerNeBinds".
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 国标数据模型实体
 */
public class NePeerBindInfo {

    /**
     * The same JSON key is repeated on each field and its setter, so a rename has to change both
     * to keep reading and writing in step.
     */
    @JsonProperty("localNeDeviceIp")
    private String localNeDeviceIp = "";

    @JsonProperty("localIfIndex")
    private int localIfIndex;

    @JsonProperty("peerNeDeviceIP")
    private String peerNeDeviceIp = "";

    @JsonProperty("peerNeBgpPeerIP")
    private String peerNeBgpPeerIp = "";

    /**
     * This field has no annotation, so Jackson takes its JSON name from the getter and setter
     * names, giving "localNeClientIps".
     */
    private Set<String> localNeClientIps = new HashSet<>();

    @Override
    public String toString() {
        return "localNeDeviceIp=" + localNeDeviceIp + "," +
                "localIfIndex=" + localIfIndex + "," +
                "peerNeDeviceIP=" + peerNeDeviceIp + "," +
                "peerNeBgpPeerIP =" + peerNeBgpPeerIp + "," +
                "localNeClientIps=" + Arrays.toString(localNeClientIps.toArray());

    }

    public String getLocalNeDeviceIp() {
        return localNeDeviceIp;
    }

    public int getLocalIfIndex() {
        return localIfIndex;
    }

    public String getPeerNeDeviceIp() {
        return peerNeDeviceIp;
    }

    public String getPeerNeBgpPeerIp() {
        return peerNeBgpPeerIp;
    }

    /**
     * Returns the live set, so changes a caller makes also change this object.
     */
    public Set<String> getLocalNeClientIps() {
        return localNeClientIps;
    }

    @JsonProperty("localNeDeviceIp")
    public void setLocalNeDeviceIp(String localNeDeviceIp) {
        this.localNeDeviceIp = localNeDeviceIp;
    }

    @JsonProperty("localIfIndex")
    public void setLocalIfIndex(int localIfIndex) {
        this.localIfIndex = localIfIndex;
    }

    @JsonProperty("peerNeDeviceIP")
    public void setPeerNeDeviceIp(String peerNeDeviceIp) {
        this.peerNeDeviceIp = peerNeDeviceIp;
    }

    @JsonProperty("peerNeBgpPeerIP")
    public void setPeerNeBgpPeerIp(String peerNeBgpPeerIp) {
        this.peerNeBgpPeerIp = peerNeBgpPeerIp;
    }

    /**
     * Keeps the reference it is given, replacing the empty set created with the object.
     */
    public void setLocalNeClientIps(Set<String> localNeClientIps) {
        this.localNeClientIps = localNeClientIps;
    }
}
