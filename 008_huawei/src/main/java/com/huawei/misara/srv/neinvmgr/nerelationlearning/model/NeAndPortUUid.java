/*
 * Holds an A-end pair, a Z-end pair and a uuid, with hand-written accessors. Lombok's equals and
 * hashCode compare all three fields, and the nested NEAndPort values are compared by content.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.model;

import lombok.EqualsAndHashCode;

/**
 * A端、Z端网元及端口与uuid
 */
@EqualsAndHashCode
public class NeAndPortUUid {
    private NEAndPort aNeAndPort;
    private NEAndPort zNeAndPort;
    private String uuid;

    public NEAndPort getaNeAndPort() {
        return aNeAndPort;
    }

    public void setaNeAndPort(NEAndPort aNeAndPort) {
        this.aNeAndPort = aNeAndPort;
    }

    public NEAndPort getzNeAndPort() {
        return zNeAndPort;
    }

    public void setzNeAndPort(NEAndPort zNeAndPort) {
        this.zNeAndPort = zNeAndPort;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
