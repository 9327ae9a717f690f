/*
 * Pairs an A-end uuid and a Z-end uuid with a set of service types; Lombok's equality covers all
 * three fields.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.model;

import com.huawei.misara.cbb.pathview.groupfault.EnumServiceType;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class Uuid2Uuid {
    private String aendUuid;
    private String zendUuid;
    private Set<EnumServiceType> relationType;

    public Uuid2Uuid(String aUuid,String zUuid)
    {
        // relationType starts empty and mutable so types can be added after construction; each
        // addition changes equals and hashCode.
        this.relationType = new HashSet<>();
        this.aendUuid = aUuid;
        this.zendUuid = zUuid;
    }
}
