/*
 * Serializable value holder linking two network elements by UUID at its A and Z ends, with an
 * integer relation type. Fields start as null and 0 and are never validated.
 */
package com.huawei.misara.cbb.alarm.common;

import java.io.Serializable;

/**
 * ne关联关系，a/z端都是neUuid
 */
public class NeRelation implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 4180322532758869057L;

    /** ne的uuid **/
    private String aEndNeUuid;

    /** ne的uuid **/
    private String zEndNeUuid;

    /** 关联类型 **/
    private int relationType;

    public String getaEndNeUuid() {
        return aEndNeUuid;
    }

    public void setaEndNeUuid(String aEndNeUuid) {
        this.aEndNeUuid = aEndNeUuid;
    }

    public String getzEndNeUuid() {
        return zEndNeUuid;
    }

    public void setzEndNeUuid(String zEndNeUuid) {
        this.zEndNeUuid = zEndNeUuid;
    }

    @Override
    public String toString() {
        // Built from the getters, so null UUIDs print as the text "null".
        return "NeRelation(" + "aEndNeUuid=" + getaEndNeUuid() + ", zEndNeUuid=" + getzEndNeUuid() + ", relationType=" + getRelationType() + ")";
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }
}
