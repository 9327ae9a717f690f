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
     * set time
     *
     * @param time time point
     */
    public void setTime(long time) {
        this.time = time;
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
     * set inUsage
     *
     * @param inUsage inbound bandwidth usage
     */
    public void setInUsage(BigDecimal inUsage) {
        this.inUsage = inUsage;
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
     * set inPower
     *
     * @param inPower receive optical power
     */
    public void setInPower(BigDecimal inPower) {
        this.inPower = inPower;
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
     * set out10GPower
     *
     * @param out10GPower 10G transmit optical power
     */
    public void setOut10GPower(BigDecimal out10GPower) {
        this.out10GPower = out10GPower;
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
     * set beLoss
     *
     * @param beLoss BE queue loss
     */
    public void setBeLoss(BigDecimal beLoss) {
        this.beLoss = beLoss;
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
     * set af2Loss
     *
     * @param af2Loss AF2 queue loss
     */
    public void setAf2Loss(BigDecimal af2Loss) {
        this.af2Loss = af2Loss;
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
     * set af4Loss
     *
     * @param af4Loss AF4 queue loss
     */
    public void setAf4Loss(BigDecimal af4Loss) {
        this.af4Loss = af4Loss;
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
     * set cs6Loss
     *
     * @param cs6Loss CS6 queue loss
     */
    public void setCs6Loss(BigDecimal cs6Loss) {
        this.cs6Loss = cs6Loss;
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
     * set ch0Type
     *
     * @param ch0Type channel 0 type
     */
    public void setCh0Type(int ch0Type) {
        this.ch0Type = ch0Type;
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
     * set ch0CrcLoss
     *
     * @param ch0CrcLoss channel 0 CRC error rate
     */
    public void setCh0CrcLoss(BigDecimal ch0CrcLoss) {
        this.ch0CrcLoss = ch0CrcLoss;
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
     * set ch0InUsage
     *
     * @param ch0InUsage channel 0 inbound usage
     */
    public void setCh0InUsage(BigDecimal ch0InUsage) {
        this.ch0InUsage = ch0InUsage;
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
     * set ch0OutUsage
     *
     * @param ch0OutUsage channel 0 outbound usage
     */
    public void setCh0OutUsage(BigDecimal ch0OutUsage) {
        this.ch0OutUsage = ch0OutUsage;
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
     * set ch0Rssi
     *
     * @param ch0Rssi channel 0 RSSI
     */
    public void setCh0Rssi(BigDecimal ch0Rssi) {
        this.ch0Rssi = ch0Rssi;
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
     * set moduleType
     *
     * @param moduleType optical module type
     */
    public void setModuleType(long moduleType) {
        this.moduleType = moduleType;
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
     * set flashBreakTimes
     *
     * @param flashBreakTimes flash break times
     */
    public void setFlashBreakTimes(BigDecimal flashBreakTimes) {
        this.flashBreakTimes = flashBreakTimes;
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
     * set rxPeak
     *
     * @param rxPeak receive peak rate
     */
    public void setRxPeak(BigDecimal rxPeak) {
        this.rxPeak = rxPeak;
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
