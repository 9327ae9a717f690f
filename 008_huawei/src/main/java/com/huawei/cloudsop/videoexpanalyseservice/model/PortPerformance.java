package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Performance of a port at one time point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PortPerformance {
    /**
     * time point
     */
    @JsonProperty("time")
    private long time;

    /**
     * port status
     */
    @JsonProperty("portStatus")
    private int portStatus;

    /**
     * inbound bandwidth usage
     */
    @JsonProperty("inUsage")
    private BigDecimal inUsage;

    /**
     * outbound bandwidth usage
     */
    @JsonProperty("outUsage")
    private BigDecimal outUsage;

    /**
     * receive optical power
     */
    @JsonProperty("inPower")
    private BigDecimal inPower;

    /**
     * transmit optical power
     */
    @JsonProperty("outPower")
    private BigDecimal outPower;

    /**
     * 10G transmit optical power
     */
    @JsonProperty("out10GPower")
    private BigDecimal out10GPower;

    /**
     * CRC error rate
     */
    @JsonProperty("crcLoss")
    private BigDecimal crcLoss;

    /**
     * BE queue loss
     */
    @JsonProperty("beLoss")
    private BigDecimal beLoss;

    /**
     * AF1 queue loss
     */
    @JsonProperty("af1Loss")
    private BigDecimal af1Loss;

    /**
     * AF2 queue loss
     */
    @JsonProperty("af2Loss")
    private BigDecimal af2Loss;

    /**
     * AF3 queue loss
     */
    @JsonProperty("af3Loss")
    private BigDecimal af3Loss;

    /**
     * AF4 queue loss
     */
    @JsonProperty("af4Loss")
    private BigDecimal af4Loss;

    /**
     * EF queue loss
     */
    @JsonProperty("efLoss")
    private BigDecimal efLoss;

    /**
     * CS6 queue loss
     */
    @JsonProperty("cs6Loss")
    private BigDecimal cs6Loss;

    /**
     * CS7 queue loss
     */
    @JsonProperty("cs7Loss")
    private BigDecimal cs7Loss;

    /**
     * channel 0 type
     */
    @JsonProperty("ch0Type")
    private int ch0Type;

    /**
     * channel 1 type
     */
    @JsonProperty("ch1Type")
    private int ch1Type;

    /**
     * channel 0 CRC error rate
     */
    @JsonProperty("ch0CrcLoss")
    private BigDecimal ch0CrcLoss;

    /**
     * channel 1 CRC error rate
     */
    @JsonProperty("ch1CrcLoss")
    private BigDecimal ch1CrcLoss;

    /**
     * channel 0 inbound usage
     */
    @JsonProperty("ch0InUsage")
    private BigDecimal ch0InUsage;

    /**
     * channel 1 inbound usage
     */
    @JsonProperty("ch1InUsage")
    private BigDecimal ch1InUsage;

    /**
     * channel 0 outbound usage
     */
    @JsonProperty("ch0OutUsage")
    private BigDecimal ch0OutUsage;

    /**
     * channel 1 outbound usage
     */
    @JsonProperty("ch1OutUsage")
    private BigDecimal ch1OutUsage;

    /**
     * channel 0 RSSI
     */
    @JsonProperty("ch0Rssi")
    private BigDecimal ch0Rssi;

    /**
     * channel 1 RSSI
     */
    @JsonProperty("ch1Rssi")
    private BigDecimal ch1Rssi;

    /**
     * optical module type
     */
    @JsonProperty("moduleType")
    private long moduleType;

    /**
     * optical module sub type
     */
    @JsonProperty("moduleSubType")
    private long moduleSubType;

    /**
     * flash break times
     */
    @JsonProperty("flashBreakTimes")
    private BigDecimal flashBreakTimes;

    /**
     * multicast speed
     */
    @JsonProperty("multicastSpeed")
    private BigDecimal multicastSpeed;

    /**
     * receive peak rate
     */
    @JsonProperty("rxPeak")
    private BigDecimal rxPeak;

    /**
     * transmit peak rate
     */
    @JsonProperty("txPeak")
    private BigDecimal txPeak;

    /**
     * get time
     *
     * @return time point
     */
    @JsonProperty("time")
    public long getTime() {
        return time;
    }

    /**
     * set time
     *
     * @param time time point
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * get portStatus
     *
     * @return port status
     */
    @JsonProperty("portStatus")
    public int getPortStatus() {
        return portStatus;
    }

    /**
     * set portStatus
     *
     * @param portStatus port status
     */
    public void setPortStatus(int portStatus) {
        this.portStatus = portStatus;
    }

    /**
     * get inUsage
     *
     * @return inbound bandwidth usage
     */
    @JsonProperty("inUsage")
    public BigDecimal getInUsage() {
        return inUsage;
    }

    /**
     * set inUsage
     *
     * @param inUsage inbound bandwidth usage
     */
    public void setInUsage(BigDecimal inUsage) {
        this.inUsage = inUsage;
    }

    /**
     * get outUsage
     *
     * @return outbound bandwidth usage
     */
    @JsonProperty("outUsage")
    public BigDecimal getOutUsage() {
        return outUsage;
    }

    /**
     * set outUsage
     *
     * @param outUsage outbound bandwidth usage
     */
    public void setOutUsage(BigDecimal outUsage) {
        this.outUsage = outUsage;
    }

    /**
     * get inPower
     *
     * @return receive optical power
     */
    @JsonProperty("inPower")
    public BigDecimal getInPower() {
        return inPower;
    }

    /**
     * set inPower
     *
     * @param inPower receive optical power
     */
    public void setInPower(BigDecimal inPower) {
        this.inPower = inPower;
    }

    /**
     * get outPower
     *
     * @return transmit optical power
     */
    @JsonProperty("outPower")
    public BigDecimal getOutPower() {
        return outPower;
    }

    /**
     * set outPower
     *
     * @param outPower transmit optical power
     */
    public void setOutPower(BigDecimal outPower) {
        this.outPower = outPower;
    }

    /**
     * get out10GPower
     *
     * @return 10G transmit optical power
     */
    @JsonProperty("out10GPower")
    public BigDecimal getOut10GPower() {
        return out10GPower;
    }

    /**
     * set out10GPower
     *
     * @param out10GPower 10G transmit optical power
     */
    public void setOut10GPower(BigDecimal out10GPower) {
        this.out10GPower = out10GPower;
    }

    /**
     * get crcLoss
     *
     * @return CRC error rate
     */
    @JsonProperty("crcLoss")
    public BigDecimal getCrcLoss() {
        return crcLoss;
    }

    /**
     * set crcLoss
     *
     * @param crcLoss CRC error rate
     */
    public void setCrcLoss(BigDecimal crcLoss) {
        this.crcLoss = crcLoss;
    }

    /**
     * get beLoss
     *
     * @return BE queue loss
     */
    @JsonProperty("beLoss")
    public BigDecimal getBeLoss() {
        return beLoss;
    }

    /**
     * set beLoss
     *
     * @param beLoss BE queue loss
     */
    public void setBeLoss(BigDecimal beLoss) {
        this.beLoss = beLoss;
    }

    /**
     * get af1Loss
     *
     * @return AF1 queue loss
     */
    @JsonProperty("af1Loss")
    public BigDecimal getAf1Loss() {
        return af1Loss;
    }

    /**
     * set af1Loss
     *
     * @param af1Loss AF1 queue loss
     */
    public void setAf1Loss(BigDecimal af1Loss) {
        this.af1Loss = af1Loss;
    }

    /**
     * get af2Loss
     *
     * @return AF2 queue loss
     */
    @JsonProperty("af2Loss")
    public BigDecimal getAf2Loss() {
        return af2Loss;
    }

    /**
     * set af2Loss
     *
     * @param af2Loss AF2 queue loss
     */
    public void setAf2Loss(BigDecimal af2Loss) {
        this.af2Loss = af2Loss;
    }

    /**
     * get af3Loss
     *
     * @return AF3 queue loss
     */
    @JsonProperty("af3Loss")
    public BigDecimal getAf3Loss() {
        return af3Loss;
    }

    /**
     * set af3Loss
     *
     * @param af3Loss AF3 queue loss
     */
    public void setAf3Loss(BigDecimal af3Loss) {
        this.af3Loss = af3Loss;
    }

    /**
     * get af4Loss
     *
     * @return AF4 queue loss
     */
    @JsonProperty("af4Loss")
    public BigDecimal getAf4Loss() {
        return af4Loss;
    }

    /**
     * set af4Loss
     *
     * @param af4Loss AF4 queue loss
     */
    public void setAf4Loss(BigDecimal af4Loss) {
        this.af4Loss = af4Loss;
    }

    /**
     * get efLoss
     *
     * @return EF queue loss
     */
    @JsonProperty("efLoss")
    public BigDecimal getEfLoss() {
        return efLoss;
    }

    /**
     * set efLoss
     *
     * @param efLoss EF queue loss
     */
    public void setEfLoss(BigDecimal efLoss) {
        this.efLoss = efLoss;
    }

    /**
     * get cs6Loss
     *
     * @return CS6 queue loss
     */
    @JsonProperty("cs6Loss")
    public BigDecimal getCs6Loss() {
        return cs6Loss;
    }

    /**
     * set cs6Loss
     *
     * @param cs6Loss CS6 queue loss
     */
    public void setCs6Loss(BigDecimal cs6Loss) {
        this.cs6Loss = cs6Loss;
    }

    /**
     * get cs7Loss
     *
     * @return CS7 queue loss
     */
    @JsonProperty("cs7Loss")
    public BigDecimal getCs7Loss() {
        return cs7Loss;
    }

    /**
     * set cs7Loss
     *
     * @param cs7Loss CS7 queue loss
     */
    public void setCs7Loss(BigDecimal cs7Loss) {
        this.cs7Loss = cs7Loss;
    }

    /**
     * get ch0Type
     *
     * @return channel 0 type
     */
    @JsonProperty("ch0Type")
    public int getCh0Type() {
        return ch0Type;
    }

    /**
     * set ch0Type
     *
     * @param ch0Type channel 0 type
     */
    public void setCh0Type(int ch0Type) {
        this.ch0Type = ch0Type;
    }

    /**
     * get ch1Type
     *
     * @return channel 1 type
     */
    @JsonProperty("ch1Type")
    public int getCh1Type() {
        return ch1Type;
    }

    /**
     * set ch1Type
     *
     * @param ch1Type channel 1 type
     */
    public void setCh1Type(int ch1Type) {
        this.ch1Type = ch1Type;
    }

    /**
     * get ch0CrcLoss
     *
     * @return channel 0 CRC error rate
     */
    @JsonProperty("ch0CrcLoss")
    public BigDecimal getCh0CrcLoss() {
        return ch0CrcLoss;
    }

    /**
     * set ch0CrcLoss
     *
     * @param ch0CrcLoss channel 0 CRC error rate
     */
    public void setCh0CrcLoss(BigDecimal ch0CrcLoss) {
        this.ch0CrcLoss = ch0CrcLoss;
    }

    /**
     * get ch1CrcLoss
     *
     * @return channel 1 CRC error rate
     */
    @JsonProperty("ch1CrcLoss")
    public BigDecimal getCh1CrcLoss() {
        return ch1CrcLoss;
    }

    /**
     * set ch1CrcLoss
     *
     * @param ch1CrcLoss channel 1 CRC error rate
     */
    public void setCh1CrcLoss(BigDecimal ch1CrcLoss) {
        this.ch1CrcLoss = ch1CrcLoss;
    }

    /**
     * get ch0InUsage
     *
     * @return channel 0 inbound usage
     */
    @JsonProperty("ch0InUsage")
    public BigDecimal getCh0InUsage() {
        return ch0InUsage;
    }

    /**
     * set ch0InUsage
     *
     * @param ch0InUsage channel 0 inbound usage
     */
    public void setCh0InUsage(BigDecimal ch0InUsage) {
        this.ch0InUsage = ch0InUsage;
    }

    /**
     * get ch1InUsage
     *
     * @return channel 1 inbound usage
     */
    @JsonProperty("ch1InUsage")
    public BigDecimal getCh1InUsage() {
        return ch1InUsage;
    }

    /**
     * set ch1InUsage
     *
     * @param ch1InUsage channel 1 inbound usage
     */
    public void setCh1InUsage(BigDecimal ch1InUsage) {
        this.ch1InUsage = ch1InUsage;
    }

    /**
     * get ch0OutUsage
     *
     * @return channel 0 outbound usage
     */
    @JsonProperty("ch0OutUsage")
    public BigDecimal getCh0OutUsage() {
        return ch0OutUsage;
    }

    /**
     * set ch0OutUsage
     *
     * @param ch0OutUsage channel 0 outbound usage
     */
    public void setCh0OutUsage(BigDecimal ch0OutUsage) {
        this.ch0OutUsage = ch0OutUsage;
    }

    /**
     * get ch1OutUsage
     *
     * @return channel 1 outbound usage
     */
    @JsonProperty("ch1OutUsage")
    public BigDecimal getCh1OutUsage() {
        return ch1OutUsage;
    }

    /**
     * set ch1OutUsage
     *
     * @param ch1OutUsage channel 1 outbound usage
     */
    public void setCh1OutUsage(BigDecimal ch1OutUsage) {
        this.ch1OutUsage = ch1OutUsage;
    }

    /**
     * get ch0Rssi
     *
     * @return channel 0 RSSI
     */
    @JsonProperty("ch0Rssi")
    public BigDecimal getCh0Rssi() {
        return ch0Rssi;
    }

    /**
     * set ch0Rssi
     *
     * @param ch0Rssi channel 0 RSSI
     */
    public void setCh0Rssi(BigDecimal ch0Rssi) {
        this.ch0Rssi = ch0Rssi;
    }

    /**
     * get ch1Rssi
     *
     * @return channel 1 RSSI
     */
    @JsonProperty("ch1Rssi")
    public BigDecimal getCh1Rssi() {
        return ch1Rssi;
    }

    /**
     * set ch1Rssi
     *
     * @param ch1Rssi channel 1 RSSI
     */
    public void setCh1Rssi(BigDecimal ch1Rssi) {
        this.ch1Rssi = ch1Rssi;
    }

    /**
     * get moduleType
     *
     * @return optical module type
     */
    @JsonProperty("moduleType")
    public long getModuleType() {
        return moduleType;
    }

    /**
     * set moduleType
     *
     * @param moduleType optical module type
     */
    public void setModuleType(long moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * get moduleSubType
     *
     * @return optical module sub type
     */
    @JsonProperty("moduleSubType")
    public long getModuleSubType() {
        return moduleSubType;
    }

    /**
     * set moduleSubType
     *
     * @param moduleSubType optical module sub type
     */
    public void setModuleSubType(long moduleSubType) {
        this.moduleSubType = moduleSubType;
    }

    /**
     * get flashBreakTimes
     *
     * @return flash break times
     */
    @JsonProperty("flashBreakTimes")
    public BigDecimal getFlashBreakTimes() {
        return flashBreakTimes;
    }

    /**
     * set flashBreakTimes
     *
     * @param flashBreakTimes flash break times
     */
    public void setFlashBreakTimes(BigDecimal flashBreakTimes) {
        this.flashBreakTimes = flashBreakTimes;
    }

    /**
     * get multicastSpeed
     *
     * @return multicast speed
     */
    @JsonProperty("multicastSpeed")
    public BigDecimal getMulticastSpeed() {
        return multicastSpeed;
    }

    /**
     * set multicastSpeed
     *
     * @param multicastSpeed multicast speed
     */
    public void setMulticastSpeed(BigDecimal multicastSpeed) {
        this.multicastSpeed = multicastSpeed;
    }

    /**
     * get rxPeak
     *
     * @return receive peak rate
     */
    @JsonProperty("rxPeak")
    public BigDecimal getRxPeak() {
        return rxPeak;
    }

    /**
     * set rxPeak
     *
     * @param rxPeak receive peak rate
     */
    public void setRxPeak(BigDecimal rxPeak) {
        this.rxPeak = rxPeak;
    }

    /**
     * get txPeak
     *
     * @return transmit peak rate
     */
    @JsonProperty("txPeak")
    public BigDecimal getTxPeak() {
        return txPeak;
    }

    /**
     * set txPeak
     *
     * @param txPeak transmit peak rate
     */
    public void setTxPeak(BigDecimal txPeak) {
        this.txPeak = txPeak;
    }
}
