package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 告警门限配置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ThresholdModel {
    @JsonProperty("faultId")
    private int faultId;

    @JsonProperty("indicatorEnum")
    private int indicatorEnum;

    @JsonProperty("isOn")
    private int isOn;

    @JsonProperty("produceConditionEnum")
    private int produceConditionEnum;

    @JsonProperty("produceValue")
    private double produceValue;

    @JsonProperty("recoveredValue")
    private double recoveredValue;

    @JsonProperty("hisProduceValue")
    private double hisProduceValue;

    @JsonProperty("lowProduceValue")
    private double lowProduceValue;

    @JsonProperty("lowRecoveredValue")
    private double lowRecoveredValue;

    @JsonProperty("producePeriod")
    private int producePeriod;

    @JsonProperty("recoverPeriod")
    private int recoverPeriod;

    @JsonProperty("effectEnum")
    private int effectEnum;

    @JsonProperty("effectLow")
    private int effectLow;

    @JsonProperty("effectMedium")
    private int effectMedium;

    @JsonProperty("effectHigh")
    private int effectHigh;

    @JsonProperty("effectVeryHigh")
    private int effectVeryHigh;

    @JsonProperty("emergencyLow")
    private double emergencyLow;

    @JsonProperty("emergencyMedium")
    private double emergencyMedium;

    @JsonProperty("emergencyHigh")
    private double emergencyHigh;

    @JsonProperty("emergencyVeryHigh")
    private double emergencyVeryHigh;

    @JsonProperty("updatetime")
    private long updatetime;

    /**
     * get faultId
     *
     * @return faultId
     */
    public int getFaultId() {
        return faultId;
    }

    /**
     * set faultId
     *
     * @param faultId faultId
     */
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    /**
     * get indicatorEnum
     *
     * @return indicatorEnum
     */
    public int getIndicatorEnum() {
        return indicatorEnum;
    }

    /**
     * set indicatorEnum
     *
     * @param indicatorEnum indicatorEnum
     */
    public void setIndicatorEnum(int indicatorEnum) {
        this.indicatorEnum = indicatorEnum;
    }

    /**
     * get isOn
     *
     * @return isOn
     */
    public int getIsOn() {
        return isOn;
    }

    /**
     * set isOn
     *
     * @param isOn isOn
     */
    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    /**
     * get produceConditionEnum
     *
     * @return produceConditionEnum
     */
    public int getProduceConditionEnum() {
        return produceConditionEnum;
    }

    /**
     * set produceConditionEnum
     *
     * @param produceConditionEnum produceConditionEnum
     */
    public void setProduceConditionEnum(int produceConditionEnum) {
        this.produceConditionEnum = produceConditionEnum;
    }

    /**
     * get produceValue
     *
     * @return produceValue
     */
    public double getProduceValue() {
        return produceValue;
    }

    /**
     * set produceValue
     *
     * @param produceValue produceValue
     */
    public void setProduceValue(double produceValue) {
        this.produceValue = produceValue;
    }

    /**
     * get recoveredValue
     *
     * @return recoveredValue
     */
    public double getRecoveredValue() {
        return recoveredValue;
    }

    /**
     * set recoveredValue
     *
     * @param recoveredValue recoveredValue
     */
    public void setRecoveredValue(double recoveredValue) {
        this.recoveredValue = recoveredValue;
    }

    /**
     * get hisProduceValue
     *
     * @return hisProduceValue
     */
    public double getHisProduceValue() {
        return hisProduceValue;
    }

    /**
     * set hisProduceValue
     *
     * @param hisProduceValue hisProduceValue
     */
    public void setHisProduceValue(double hisProduceValue) {
        this.hisProduceValue = hisProduceValue;
    }

    /**
     * get lowProduceValue
     *
     * @return lowProduceValue
     */
    public double getLowProduceValue() {
        return lowProduceValue;
    }

    /**
     * set lowProduceValue
     *
     * @param lowProduceValue lowProduceValue
     */
    public void setLowProduceValue(double lowProduceValue) {
        this.lowProduceValue = lowProduceValue;
    }

    /**
     * get lowRecoveredValue
     *
     * @return lowRecoveredValue
     */
    public double getLowRecoveredValue() {
        return lowRecoveredValue;
    }

    /**
     * set lowRecoveredValue
     *
     * @param lowRecoveredValue lowRecoveredValue
     */
    public void setLowRecoveredValue(double lowRecoveredValue) {
        this.lowRecoveredValue = lowRecoveredValue;
    }

    /**
     * get producePeriod
     *
     * @return producePeriod
     */
    public int getProducePeriod() {
        return producePeriod;
    }

    /**
     * set producePeriod
     *
     * @param producePeriod producePeriod
     */
    public void setProducePeriod(int producePeriod) {
        this.producePeriod = producePeriod;
    }

    /**
     * get recoverPeriod
     *
     * @return recoverPeriod
     */
    public int getRecoverPeriod() {
        return recoverPeriod;
    }

    /**
     * set recoverPeriod
     *
     * @param recoverPeriod recoverPeriod
     */
    public void setRecoverPeriod(int recoverPeriod) {
        this.recoverPeriod = recoverPeriod;
    }

    /**
     * get effectEnum
     *
     * @return effectEnum
     */
    public int getEffectEnum() {
        return effectEnum;
    }

    /**
     * set effectEnum
     *
     * @param effectEnum effectEnum
     */
    public void setEffectEnum(int effectEnum) {
        this.effectEnum = effectEnum;
    }

    /**
     * get effectLow
     *
     * @return effectLow
     */
    public int getEffectLow() {
        return effectLow;
    }

    /**
     * set effectLow
     *
     * @param effectLow effectLow
     */
    public void setEffectLow(int effectLow) {
        this.effectLow = effectLow;
    }

    /**
     * get effectMedium
     *
     * @return effectMedium
     */
    public int getEffectMedium() {
        return effectMedium;
    }

    /**
     * set effectMedium
     *
     * @param effectMedium effectMedium
     */
    public void setEffectMedium(int effectMedium) {
        this.effectMedium = effectMedium;
    }

    /**
     * get effectHigh
     *
     * @return effectHigh
     */
    public int getEffectHigh() {
        return effectHigh;
    }

    /**
     * set effectHigh
     *
     * @param effectHigh effectHigh
     */
    public void setEffectHigh(int effectHigh) {
        this.effectHigh = effectHigh;
    }

    /**
     * get effectVeryHigh
     *
     * @return effectVeryHigh
     */
    public int getEffectVeryHigh() {
        return effectVeryHigh;
    }

    /**
     * set effectVeryHigh
     *
     * @param effectVeryHigh effectVeryHigh
     */
    public void setEffectVeryHigh(int effectVeryHigh) {
        this.effectVeryHigh = effectVeryHigh;
    }

    /**
     * get emergencyLow
     *
     * @return emergencyLow
     */
    public double getEmergencyLow() {
        return emergencyLow;
    }

    /**
     * set emergencyLow
     *
     * @param emergencyLow emergencyLow
     */
    public void setEmergencyLow(double emergencyLow) {
        this.emergencyLow = emergencyLow;
    }

    /**
     * get emergencyMedium
     *
     * @return emergencyMedium
     */
    public double getEmergencyMedium() {
        return emergencyMedium;
    }

    /**
     * set emergencyMedium
     *
     * @param emergencyMedium emergencyMedium
     */
    public void setEmergencyMedium(double emergencyMedium) {
        this.emergencyMedium = emergencyMedium;
    }

    /**
     * get emergencyHigh
     *
     * @return emergencyHigh
     */
    public double getEmergencyHigh() {
        return emergencyHigh;
    }

    /**
     * set emergencyHigh
     *
     * @param emergencyHigh emergencyHigh
     */
    public void setEmergencyHigh(double emergencyHigh) {
        this.emergencyHigh = emergencyHigh;
    }

    /**
     * get emergencyVeryHigh
     *
     * @return emergencyVeryHigh
     */
    public double getEmergencyVeryHigh() {
        return emergencyVeryHigh;
    }

    /**
     * set emergencyVeryHigh
     *
     * @param emergencyVeryHigh emergencyVeryHigh
     */
    public void setEmergencyVeryHigh(double emergencyVeryHigh) {
        this.emergencyVeryHigh = emergencyVeryHigh;
    }

    /**
     * get updatetime
     *
     * @return updatetime
     */
    public long getUpdatetime() {
        return updatetime;
    }

    /**
     * set updatetime
     *
     * @param updatetime updatetime
     */
    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
