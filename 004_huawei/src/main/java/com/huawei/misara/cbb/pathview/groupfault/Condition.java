/*
 * Carries four strings as a plain mutable bean: neId, neName, neRole and neIp. Each starts null
 * and changes only through its setter.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class Condition {
    private String neId;
    private String neName;
    /**
     * No check ties neRole to the role constants in GroupFaultConstant, so any string, including
     * null, is stored as given.
     */
    private String neRole;
    private String neIp;

    public String getNeId() {
        return this.neId;
    }

    public String getNeName() {
        return this.neName;
    }

    public String getNeRole() {
        return this.neRole;
    }

    public String getNeIp() {
        return this.neIp;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }
}
