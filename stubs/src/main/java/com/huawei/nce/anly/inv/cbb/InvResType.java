/*
 * Stand-in for the NCE analyzer inventory CBB resource type: owner model plus resource type name.
 */
package com.huawei.nce.anly.inv.cbb;

/**
 * An inventory resource type of one model source.
 */
public class InvResType {
    private final InvModelSource owner;

    private final String resType;

    /**
     * Resource type of the analyzer model.
     *
     * @param resType resource type name
     */
    public InvResType(String resType) {
        this(InvModelSource.ANLY, resType);
    }

    public InvResType(String owner, String resType) {
        this(InvModelSource.valueOf(owner), resType);
    }

    public InvResType(InvModelSource owner, String resType) {
        this.owner = owner;
        this.resType = resType;
    }

    public InvModelSource getOwner() {
        return owner;
    }

    public String getResType() {
        return resType;
    }

    @Override
    public String toString() {
        return owner + "." + resType;
    }
}
