package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * ONT optical power thresholds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OntThreshold {
    /**
     * max receive power
     */
    @JsonProperty("rxPowerMax")
    private BigDecimal rxPowerMax;

    /**
     * min receive power
     */
    @JsonProperty("rxPowerMin")
    private BigDecimal rxPowerMin;

    /**
     * max transmit power
     */
    @JsonProperty("txPowerMax")
    private BigDecimal txPowerMax;

    /**
     * min transmit power
     */
    @JsonProperty("txPowerMin")
    private BigDecimal txPowerMin;

    /**
     * get rxPowerMax
     *
     * @return max receive power
     */
    @JsonProperty("rxPowerMax")
    public BigDecimal getRxPowerMax() {
        return rxPowerMax;
    }

    /**
     * set rxPowerMax
     *
     * @param rxPowerMax max receive power
     */
    public void setRxPowerMax(BigDecimal rxPowerMax) {
        this.rxPowerMax = rxPowerMax;
    }

    /**
     * get rxPowerMin
     *
     * @return min receive power
     */
    @JsonProperty("rxPowerMin")
    public BigDecimal getRxPowerMin() {
        return rxPowerMin;
    }

    /**
     * set rxPowerMin
     *
     * @param rxPowerMin min receive power
     */
    public void setRxPowerMin(BigDecimal rxPowerMin) {
        this.rxPowerMin = rxPowerMin;
    }

    /**
     * get txPowerMax
     *
     * @return max transmit power
     */
    @JsonProperty("txPowerMax")
    public BigDecimal getTxPowerMax() {
        return txPowerMax;
    }

    /**
     * set txPowerMax
     *
     * @param txPowerMax max transmit power
     */
    public void setTxPowerMax(BigDecimal txPowerMax) {
        this.txPowerMax = txPowerMax;
    }

    /**
     * get txPowerMin
     *
     * @return min transmit power
     */
    @JsonProperty("txPowerMin")
    public BigDecimal getTxPowerMin() {
        return txPowerMin;
    }

    /**
     * set txPowerMin
     *
     * @param txPowerMin min transmit power
     */
    public void setTxPowerMin(BigDecimal txPowerMin) {
        this.txPowerMin = txPowerMin;
    }
}
