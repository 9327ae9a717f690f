/*
 * Stand-in for the MISARA CBB system configuration parameter: one entry of the reply of
 * GET /rest/misara/svc-sysconfig/v1/paraconfig.
 */
package com.misara.cbb.pubbean.para;

/**
 * One configuration parameter: function group, name and value.
 */
public class SysCfgPara {
    private String fun;

    private String name;

    private String value;

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
