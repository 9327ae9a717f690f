/* Stand-in for the collector CBB communication parameters of one device. */
package com.puer.col.cbb.collector.queryadapter.sendmsg.model;

import java.util.EnumMap;
import java.util.Map;

/**
 * Communication parameters of a device: its id and one parameter object per protocol.
 */
public class CommParam {
    private String uuid;

    private final Map<ProtocolType, Object> protocolMap = new EnumMap<>(ProtocolType.class);

    public String getUUid() {
        return uuid;
    }

    public void setUUid(String uuid) {
        this.uuid = uuid;
    }

    public Map<ProtocolType, Object> getProtocolMap() {
        return protocolMap;
    }
}
