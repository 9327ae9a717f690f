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
     * set rxPowerMax
     *
     * @param rxPowerMax max receive power
     */
    public void setRxPowerMax(BigDecimal rxPowerMax) {
        this.rxPowerMax = rxPowerMax;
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
     * set txPowerMax
     *
     * @param txPowerMax max transmit power
     */
    public void setTxPowerMax(BigDecimal txPowerMax) {
        this.txPowerMax = txPowerMax;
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
