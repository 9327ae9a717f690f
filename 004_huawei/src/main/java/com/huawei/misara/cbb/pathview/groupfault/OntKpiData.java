/*
 * Carries averaged optical and error metrics for one ONT at one time, identified by ontId, timeId
 * and resInsId. Every metric is held as text, including power, attenuation and temperature.
 * Callers must therefore parse the numbers themselves and handle null or non-numeric values. The
 * fields have package-private access, so classes in this package can read and write them without
 * the accessors.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class OntKpiData {
    // ONT id
    String ontId;

    /**
     * timeId is text, so comparing two values as strings is lexical: "9" sorts after "10".
     */
    String timeId;

    String resInsId;

    /**
     * The power averages are strings, and no unit is recorded with them.
     */
    String rxPowerAverage;

    String txPowerAverage;

    String upstreamAttenuationAverage;

    String downstreamAttenuationAverage;

    String temperatureAverage;

    // 上行BIP误码帧数的平均值
    String upBIPErrorFramesAverage;

    // 下行BIP误码帧数的平均值
    String downBIPErrorFramesAverage;

    // 上行FEC矫正后还存在的错误帧的平均值
    String upFECUncrectedAverage;

    // 上行HEC校验不合格的信元数量的平均值
    String upHECCheckErrorAverage;

    /**
     * The accessors are named OntID while the field is ontId, so bean tooling sees a property
     * named ontID.
     */
    public String getOntID() {
        return ontId;
    }

    public void setOntID(String ontID) {
        this.ontId = ontID;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public String getResInsId() {
        return resInsId;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public String getRxPowerAverage() {
        return rxPowerAverage;
    }

    public void setRxPowerAverage(String rxPowerAverage) {
        this.rxPowerAverage = rxPowerAverage;
    }

    public String getTxPowerAverage() {
        return txPowerAverage;
    }

    public void setTxPowerAverage(String txPowerAverage) {
        this.txPowerAverage = txPowerAverage;
    }

    public String getUpstreamAttenuationAverage() {
        return upstreamAttenuationAverage;
    }

    public void setUpstreamAttenuationAverage(String upstreamAttenuationAverage) {
        this.upstreamAttenuationAverage = upstreamAttenuationAverage;
    }

    public String getDownstreamAttenuationAverage() {
        return downstreamAttenuationAverage;
    }

    public void setDownstreamAttenuationAverage(String downstreamAttenuationAverage) {
        this.downstreamAttenuationAverage = downstreamAttenuationAverage;
    }

    public String getTemperatureAverage() {
        return temperatureAverage;
    }

    public void setTemperatureAverage(String temperatureAverage) {
        this.temperatureAverage = temperatureAverage;
    }

    public String getUpBIPErrorFramesAverage() {
        return upBIPErrorFramesAverage;
    }

    public void setUpBIPErrorFramesAverage(String upBIPErrorFramesAverage) {
        this.upBIPErrorFramesAverage = upBIPErrorFramesAverage;
    }

    public String getDownBIPErrorFramesAverage() {
        return downBIPErrorFramesAverage;
    }

    public void setDownBIPErrorFramesAverage(String downBIPErrorFramesAverage) {
        this.downBIPErrorFramesAverage = downBIPErrorFramesAverage;
    }

    /**
     * The accessors keep the field's spelling Uncrected. Renaming either side changes the bean
     * property name upFECUncrectedAverage.
     */
    public String getUpFECUncrectedAverage() {
        return upFECUncrectedAverage;
    }

    public void setUpFECUncrectedAverage(String upFECUncrectedAverage) {
        this.upFECUncrectedAverage = upFECUncrectedAverage;
    }

    public String getUpHECCheckErrorAverage() {
        return upHECCheckErrorAverage;
    }

    public void setUpHECCheckErrorAverage(String upHECCheckErrorAverage) {
        this.upHECCheckErrorAverage = upHECCheckErrorAverage;
    }
}
