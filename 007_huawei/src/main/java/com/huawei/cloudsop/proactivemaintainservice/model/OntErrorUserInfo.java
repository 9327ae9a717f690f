/*
 * Holds one trend point of counters as a JSON object: a timeId plus seven long counts, one of
 * error users and six of FEC and BIP figures split into upstream and downstream. Jackson maps each
 * JSON key straight to its field, ignores the getters and setters, and skips keys the class does
 * not declare. Every field is a primitive long, so a key missing from the JSON leaves that value
 * at 0 rather than null, and a caller cannot tell an absent counter from a real zero.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONT误码用户趋势点(按天)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OntErrorUserInfo {
    @JsonProperty("timeId")
    private long timeId;

    /**
     * No check keeps this non-negative, so any long value in the JSON is stored as it is.
     */
    @JsonProperty("ontErrorUserNumber")
    private long ontErrorUserNumber;

    /**
     * The four FEC counters differ only in the corrected/uncorrected and up/down parts of their
     * keys. A misspelled key in the JSON binds to nothing and is silently dropped, because unknown
     * keys are ignored.
     */
    @JsonProperty("correctedUpStreamFecNum")
    private long correctedUpStreamFecNum;

    @JsonProperty("correctedDownStreamFecNum")
    private long correctedDownStreamFecNum;

    @JsonProperty("unCorrectedUpStreamFecNum")
    private long unCorrectedUpStreamFecNum;

    @JsonProperty("unCorrectedDownStreamFecNum")
    private long unCorrectedDownStreamFecNum;

    /**
     * The two BIP counters follow the same up/down naming. Each is a separate value, and nothing
     * in this class sums them or links them to the FEC counts.
     */
    @JsonProperty("upStreamBipNum")
    private long upStreamBipNum;

    @JsonProperty("downStreamBipNum")
    private long downStreamBipNum;

    /**
     * get timeId
     *
     * @return timeId
     */
    public long getTimeId() {
        return timeId;
    }

    /**
     * set timeId
     *
     * @param timeId timeId
     */
    public void setTimeId(long timeId) {
        // The setters only assign. Jackson does not call them during binding, so any logic added
        // here would not run for parsed JSON.
        this.timeId = timeId;
    }

    /**
     * get ontErrorUserNumber
     *
     * @return ontErrorUserNumber
     */
    public long getOntErrorUserNumber() {
        return ontErrorUserNumber;
    }

    /**
     * set ontErrorUserNumber
     *
     * @param ontErrorUserNumber ontErrorUserNumber
     */
    public void setOntErrorUserNumber(long ontErrorUserNumber) {
        this.ontErrorUserNumber = ontErrorUserNumber;
    }

    /**
     * get correctedUpStreamFecNum
     *
     * @return correctedUpStreamFecNum
     */
    public long getCorrectedUpStreamFecNum() {
        return correctedUpStreamFecNum;
    }

    /**
     * set correctedUpStreamFecNum
     *
     * @param correctedUpStreamFecNum correctedUpStreamFecNum
     */
    public void setCorrectedUpStreamFecNum(long correctedUpStreamFecNum) {
        this.correctedUpStreamFecNum = correctedUpStreamFecNum;
    }

    /**
     * get correctedDownStreamFecNum
     *
     * @return correctedDownStreamFecNum
     */
    public long getCorrectedDownStreamFecNum() {
        return correctedDownStreamFecNum;
    }

    /**
     * set correctedDownStreamFecNum
     *
     * @param correctedDownStreamFecNum correctedDownStreamFecNum
     */
    public void setCorrectedDownStreamFecNum(long correctedDownStreamFecNum) {
        this.correctedDownStreamFecNum = correctedDownStreamFecNum;
    }

    /**
     * get unCorrectedUpStreamFecNum
     *
     * @return unCorrectedUpStreamFecNum
     */
    public long getUnCorrectedUpStreamFecNum() {
        return unCorrectedUpStreamFecNum;
    }

    /**
     * set unCorrectedUpStreamFecNum
     *
     * @param unCorrectedUpStreamFecNum unCorrectedUpStreamFecNum
     */
    public void setUnCorrectedUpStreamFecNum(long unCorrectedUpStreamFecNum) {
        this.unCorrectedUpStreamFecNum = unCorrectedUpStreamFecNum;
    }

    /**
     * get unCorrectedDownStreamFecNum
     *
     * @return unCorrectedDownStreamFecNum
     */
    public long getUnCorrectedDownStreamFecNum() {
        return unCorrectedDownStreamFecNum;
    }

    /**
     * set unCorrectedDownStreamFecNum
     *
     * @param unCorrectedDownStreamFecNum unCorrectedDownStreamFecNum
     */
    public void setUnCorrectedDownStreamFecNum(long unCorrectedDownStreamFecNum) {
        this.unCorrectedDownStreamFecNum = unCorrectedDownStreamFecNum;
    }

    /**
     * get upStreamBipNum
     *
     * @return upStreamBipNum
     */
    public long getUpStreamBipNum() {
        return upStreamBipNum;
    }

    /**
     * set upStreamBipNum
     *
     * @param upStreamBipNum upStreamBipNum
     */
    public void setUpStreamBipNum(long upStreamBipNum) {
        this.upStreamBipNum = upStreamBipNum;
    }

    /**
     * get downStreamBipNum
     *
     * @return downStreamBipNum
     */
    public long getDownStreamBipNum() {
        return downStreamBipNum;
    }

    /**
     * set downStreamBipNum
     *
     * @param downStreamBipNum downStreamBipNum
     */
    public void setDownStreamBipNum(long downStreamBipNum) {
        this.downStreamBipNum = downStreamBipNum;
    }
}
