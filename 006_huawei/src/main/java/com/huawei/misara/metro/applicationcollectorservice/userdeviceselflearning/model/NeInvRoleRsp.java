/*
 * Holds an inventory network element's UUID and role as two plain strings with no checks; unset
 * fields stay null.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.model;

/**
 * 库存中网元的UUID和角色
 */
public class NeInvRoleRsp {
    private String uuid;

    private String neRole;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNeRole() {
        return neRole;
    }

    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }
}
