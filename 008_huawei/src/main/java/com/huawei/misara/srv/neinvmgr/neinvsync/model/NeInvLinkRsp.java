/*
 * Holds one inventory link between two network elements: its ends, the element ids at each end
 * (aendme, zendme, used as node ids when building P-device paths), type, naming, direction and
 * timing data.
 */
package com.huawei.misara.srv.neinvmgr.neinvsync.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Equality and hash code cover every field, so a set of links drops entries with all values equal.
 * Changing a field after insertion into a hash set changes its hash.
 */
@Getter
@Setter
@EqualsAndHashCode
public class NeInvLinkRsp {

    private String uuid;
    private String aend;
    private String aendme;
    private String zend;
    private String zendme;
    // accessed through getLinkType/setLinkType below
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String linktype;
    private String source;
    private String showName;
    private String endType;
    private String speed;
    private String direction;
    private String owner;
    private String startNodeId;
    private int invType;
    private int serviceType;

    private int  backupType;
    private long createTime;
    public String getLinkType() {
        return linktype;
    }


    public void setLinkType(String linktype) {
        this.linktype = linktype;
    }
}
