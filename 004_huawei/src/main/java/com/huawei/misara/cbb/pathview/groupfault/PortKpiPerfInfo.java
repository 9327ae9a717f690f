/*
 * Holds the port KPI values for one timestamp and is filled and read only through plain getters
 * and setters, with no checks or derived values. Most metrics are boxed Double, so an unset metric
 * reads back as null rather than 0, and unboxing it into a double throws NullPointerException.
 * time, ontOfflineNum and portStatus are primitives and read 0 when never set. Nothing overrides
 * equals, hashCode or toString, so two instances with the same values are still different objects.
 */
package com.huawei.misara.cbb.pathview.groupfault;

/*
*端口KPI性能指标对象
*
*/
public class PortKpiPerfInfo {
    /**
    *时间
    */
    private long time;

    /**
    *光功率（上行,单位：W）
    */
    private Double inPower;

    /**
    *光功率（下行，单位：W）
    */
    private Double outPower;

    /**
    *带宽（入）
    */
    private Double inUsage;

    /**
    *带宽（出）
    */
    private Double outUsage;

    /**
    *CRC丢包（上行）
    */
    private Double crcLoss;

    /**
    *BE丢包（下行）
    */
    private Double beLoss;

    /**
    *AF1丢包（下行）
    */
    private Double af1Loss;

    /**
    *AF2丢包（下行）
    */
    private Double af2Loss;

    /**
    *AF3丢包（下行）
    */
    private Double af3Loss;

    /**
    *AF4丢包（下行）
    */
    private Double af4Loss;

    /**
    *EF丢包（下行）
    */
    private Double efLoss;

    /**
    *CS6丢包（下行）
    */
    private Double cs6Loss;

    /**
    *CS7丢包（下行）
    */
    private Double cs7Loss;

    /**
     * A primitive int, so a value that was never set cannot be told apart from a real 0, unlike
     * the Double metrics.
     */
    private int ontOfflineNum;

    /**
     * A boxed Double like the loss fields, so it stays null until setFlashBreakTimes is called
     * with a value.
     */
    private Double flashBreakTimes;

    /**
     * Starts at 0; this class defines no constants or checks for which status values are valid.
     */
    private int portStatus;


    /**
     * A record whose time was never set returns 0 here.
     */
    public long getTime() {
        return time;
    }

    public Double getInPower() {
        return inPower;
    }

    public Double getOutPower() {
        return outPower;
    }

    public Double getInUsage() {
        return inUsage;
    }

    public Double getOutUsage() {
        return outUsage;
    }

    /**
     * Returns the stored Double as is, possibly null; for example double d = info.getCrcLoss()
     * throws NullPointerException when crcLoss was never set.
     */
    public Double getCrcLoss() {
        return crcLoss;
    }

    public Double getBeLoss() {
        return beLoss;
    }

    public Double getAf1Loss() {
        return af1Loss;
    }

    public Double getAf2Loss() {
        return af2Loss;
    }

    public Double getAf3Loss() {
        return af3Loss;
    }

    public Double getAf4Loss() {
        return af4Loss;
    }

    public Double getEfLoss() {
        return efLoss;
    }

    public Double getCs6Loss() {
        return cs6Loss;
    }

    public Double getCs7Loss() {
        return cs7Loss;
    }

    public int getOntOfflineNum() {
        return ontOfflineNum;
    }

    public Double getFlashBreakTimes() {
        return flashBreakTimes;
    }

    public int getPortStatus() {
        return portStatus;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setInPower(Double inPower) {
        this.inPower = inPower;
    }

    public void setOutPower(Double outPower) {
        this.outPower = outPower;
    }

    public void setInUsage(Double inUsage) {
        this.inUsage = inUsage;
    }

    public void setOutUsage(Double outUsage) {
        this.outUsage = outUsage;
    }

    public void setCrcLoss(Double crcLoss) {
        this.crcLoss = crcLoss;
    }

    public void setBeLoss(Double beLoss) {
        this.beLoss = beLoss;
    }

    public void setAf1Loss(Double af1Loss) {
        this.af1Loss = af1Loss;
    }

    public void setAf2Loss(Double af2Loss) {
        this.af2Loss = af2Loss;
    }

    public void setAf3Loss(Double af3Loss) {
        this.af3Loss = af3Loss;
    }

    public void setAf4Loss(Double af4Loss) {
        this.af4Loss = af4Loss;
    }

    public void setEfLoss(Double efLoss) {
        this.efLoss = efLoss;
    }

    public void setCs6Loss(Double cs6Loss) {
        this.cs6Loss = cs6Loss;
    }

    public void setCs7Loss(Double cs7Loss) {
        this.cs7Loss = cs7Loss;
    }

    public void setOntOfflineNum(int ontOfflineNum) {
        this.ontOfflineNum = ontOfflineNum;
    }

    /**
     * Passing null puts the field back to its unset state.
     */
    public void setFlashBreakTimes(Double flashBreakTimes) {
        this.flashBreakTimes = flashBreakTimes;
    }

    /**
     * Any int is stored unchanged, with no range check.
     */
    public void setPortStatus(int portStatus) {
        this.portStatus = portStatus;
    }
}
