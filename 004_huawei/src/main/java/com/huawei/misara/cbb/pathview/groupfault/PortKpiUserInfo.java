/*
 * Pairs a timestamp with a count of poor-quality users and their share; all three are primitives,
 * so unset values read 0, and nothing computes proportion from badNumber or checks that the two
 * agree.
 */
package com.huawei.misara.cbb.pathview.groupfault;

/*
*端口KPI用户KPI对象
*
*/
public class PortKpiUserInfo {
    /**
    *时间
    */
    private long time;

    /**
    *质差用户数
    */
    private int badNumber;

    /**
    *质差用户占比
    */
    private float proportion;

    public long getTime() {
        return time;
    }

    public int getBadNumber() {
        return badNumber;
    }

    public float getProportion() {
        return proportion;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBadNumber(int badNumber) {
        this.badNumber = badNumber;
    }

    /**
     * Stored unchecked; no range such as 0 to 1 or 0 to 100 is enforced.
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }
}
