/*
 * Holds one network element's role, with its solution and common identifier, as a Lombok data
 * bean.
 */
package com.huawei.misara.srv.neinvmgr.neinvsync.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class NeInvRoleRsp {

    private String uuid;
    private String neRole;

    private String solution;

    private String commonuuid;
}
