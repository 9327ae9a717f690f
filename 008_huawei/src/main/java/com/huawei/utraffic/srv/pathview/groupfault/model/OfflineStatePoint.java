/*
 * Records one element's online state at one time point; instances sort by timeId alone, while
 * equals and hashCode use ontId, timeId and onlineState together.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

public class OfflineStatePoint  implements Comparable<OfflineStatePoint> {

    private String ontId;

    private long timeId;

    private int onlineState;

    public OfflineStatePoint() {

    }

    /**
     * Orders ascending by timeId; two points at the same time compare as 0 even when their ontId
     * differs, so a sorted set keeps only one of them.
     */
    public int compareTo(OfflineStatePoint offlineState) {
        return Long.compare(this.timeId, offlineState.timeId);
    }

    @Override
    public String toString() {
        return ",timeId:" + this.timeId + "onlineSate:" + this.onlineState + "ontId:" + this.ontId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof OfflineStatePoint)) {
            return false;
        }

        OfflineStatePoint other = (OfflineStatePoint) o;

        if (!other.canEqual(this)) {
            return false;
        }

        Object this$ontId = getOntId();
        Object other$ontId = other.getOntId();
        if (this$ontId == null ? other$ontId != null : !this$ontId.equals(other$ontId)) {
            return false;
        }

        if (getTimeId() != other.getTimeId()) {
            return false;
        }

        if (getOnlineState() != other.getOnlineState()) {
            return false;
        }

        return true;
    }

    /**
     * Lets equals check both sides, so a subclass that overrides this can refuse equality with a
     * plain instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OfflineStatePoint;
    }

    /**
     * A null ontId counts as 43, and the long timeId is folded by XOR of its high and low halves;
     * with ontId null, timeId 1 and onlineState 0 the result is 1*59+43=102, then 102*59+1=6019,
     * then 6019*59+0=355121.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ontId = getOntId();
        result = result * PRIME + ($ontId == null ? 43 : $ontId.hashCode());
        long $timeId = getTimeId();
        result = result * PRIME + (int) ($timeId >>> 32 ^ $timeId);
        result = result * PRIME + getOnlineState();
        return result;
    }

    public String getOntId() {
        return this.ontId;
    }

    public long getTimeId() {
        return this.timeId;
    }

    public int getOnlineState() {
        return this.onlineState;
    }

    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }
}
