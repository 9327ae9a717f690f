/*
 * Binds one JSON record of performance data to Java through Jackson. Every field except resInsId
 * carries a @JsonProperty key on both the field and its setter, so input is read by labels such as
 * "GENERATION TIME" or "ONU ID" rather than by the Java names. resInsId falls back to its own
 * name. All values stay as String with no parsing or checking, and any key missing from the input
 * leaves its field null, so callers must convert and null-check before use.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * mark表的性能相关数据封装类
 */
public class MarkedPerformanceData {
    /**
     * The key contains a space, and Jackson by default matches it by exact, case-sensitive name,
     * so a record with a different spelling leaves time null. No date format is enforced; the text
     * is kept as received.
     */
    @JsonProperty("GENERATION TIME")
    private String time;
    /**
     * Without an annotation, Jackson derives the key "resInsId" from the field and its getter and
     * setter, so renaming them changes the expected input key.
     */
    private String resInsId;
    /**
     * The Java name and the JSON key share no text, so the annotation is the only link between
     * them. Removing it would make Jackson expect the key "r8017P1063" instead.
     */
    @JsonProperty("Optical Module Subtype")
    private String r8017P1063;
    @JsonProperty("PON Port Name")
    private String r8017P1030;
    @JsonProperty("Optical Module Type")
    private String r8017P1062;
    /**
     * The address arrives as plain text and is not checked for form.
     */
    @JsonProperty("NE IP Address")
    private String r8017P1216;
    @JsonProperty("MC Show Name")
    private String r8017P1238;
    /**
     * Kept as a string, so an identifier with leading zeros such as "007" is not shortened to a
     * number.
     */
    @JsonProperty("ONU ID")
    private String r8017P1039;
    @JsonProperty("ONU Model")
    private String r8017P1017;
    @JsonProperty("OLT Name")
    private String r8017P1236;
    /**
     * The short key "SN" must match exactly; "sn" would not bind by default.
     */
    @JsonProperty("SN")
    private String r8017P1214;
    @JsonProperty("Alias")
    private String r8017P1026;
    /**
     * Field order has no effect on binding: "Region 3" and "Region 2" are matched by key wherever
     * they appear in the input.
     */
    @JsonProperty("Region 3")
    private String r8017P1102;
    @JsonProperty("Region 2")
    private String r8017P1101;
    @JsonProperty("ONU Name")
    private String r8017P1002;
    @JsonProperty("ONU Version")
    private String r8017P1023;
    /**
     * This key is a code-style name, unlike its neighbours, and is held apart from resInsId; both
     * can be present with different values.
     */
    @JsonProperty("dsrcResID")
    private String r8017P1001;
    /**
     * The unit in parentheses is part of the key, so the key must include "(dB)" exactly to bind,
     * and the value holds only the reported text.
     */
    @JsonProperty("Difference Value Between Upstream and Downstream Optical Attenuation(dB)")
    private String r8017I10075;
    /**
     * From here on the r8017I fields hold readings whose units appear only in their keys. A value
     * such as "-21.5" stays text, and a blank or non-numeric value passes through unchanged.
     */
    @JsonProperty("Rx Optical Power(dBm)")
    private String r8017I10006;
    @JsonProperty("Upstream ONU Tx Optical Power(dBm)")
    private String r8017I10008;
    @JsonProperty("Upstream OLT Rx Optical Power(dBm)")
    private String r8017I10005;
    /**
     * Unlike the readings around it, this key names no unit.
     */
    @JsonProperty("Temperature")
    private String r8017I10023;
    @JsonProperty("Bias Current(mA)")
    private String r8017I10001;
    @JsonProperty("Voltage(V)")
    private String r8017I10024;
    /**
     * Peak and average rates use separate keys; nothing here checks that an average stays below
     * its peak.
     */
    @JsonProperty("Upstream Peak Rate(Mbps)")
    private String r8017I10014;
    @JsonProperty("Upstream Average Rate(Mbps)")
    private String r8017I10013;
    @JsonProperty("Busy Average Receive Rate(Mbps)")
    private String r8017I10061;
    @JsonProperty("Downstream Peak Rate(Mbps)")
    private String r8017I10011;
    @JsonProperty("Downstream Average Rate(Mbps)")
    private String r8017I10010;
    @JsonProperty("Busy Average Transmit Rate(Mbps)")
    private String r8017I10060;
    /**
     * Error block counters are held as text, so a count too large for int or long stays intact
     * until a caller parses it.
     */
    @JsonProperty("Upstream FEC Corrected Errored Blocks(Blocks)")
    private String r8017I10071;
    @JsonProperty("Upstream FEC Uncorrected Errored Blocks(Blocks)")
    private String r8017I10042;
    @JsonProperty("Downstream FEC Corrected Errored Blocks(Blocks)")
    private String r8017I10073;
    @JsonProperty("Downstream FEC Uncorrected Errored Blocks(Blocks)")
    private String r8017I10072;
    @JsonProperty("Upstream BIP Errors(Count)")
    private String r8017I10044;
    @JsonProperty("Downstream BIP Errors(Count)")
    private String r8017I10045;
    @JsonProperty("Upstream HEC Errors(Count)")
    private String r8017I10043;
    @JsonProperty("Upstream Attenuation(dB)")
    private String r8017I10009;
    @JsonProperty("Downstream Attenuation(dB)")
    private String r8017I10004;
    /**
     * Distance is read from a key ending in "(m)"; no range or sign check applies.
     */
    @JsonProperty("Distance(m)")
    private String r8017I10002;
    @JsonProperty("ONU Interruption Times(Count)")
    private String r8017I10050;
    @JsonProperty("ONU Interruption Duration(Mins)")
    private String r8017I10051;
    /**
     * Status and offline cause accept any string; there is no mapping onto a fixed set of values.
     */
    @JsonProperty("ONU Status")
    private String r8017I10070;
    @JsonProperty("Last Offline Cause")
    private String r8017I10068;
    /**
     * The percent sign belongs to the key, so the input must spell "NNI Rx PER(%)" with it to fill
     * this field.
     */
    @JsonProperty("NNI Rx PER(%)")
    private String r8017I10076;
    @JsonProperty("Upstream Frame Delimitation Failures(Count)")
    private String r8017I10077;

    /**
     * Getters carry no annotation and return the stored string unchanged, or null when the key was
     * absent from the input.
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns whatever was bound under "resInsId"; it is unrelated to the "dsrcResID" value
     * returned by getR8017P1001.
     */
    public String getResInsId() {
        return resInsId;
    }

    public String getR8017P1063() {
        return r8017P1063;
    }

    public String getR8017P1030() {
        return r8017P1030;
    }

    public String getR8017P1062() {
        return r8017P1062;
    }

    public String getR8017P1216() {
        return r8017P1216;
    }

    public String getR8017P1238() {
        return r8017P1238;
    }

    public String getR8017P1039() {
        return r8017P1039;
    }

    public String getR8017P1017() {
        return r8017P1017;
    }

    public String getR8017P1236() {
        return r8017P1236;
    }

    public String getR8017P1214() {
        return r8017P1214;
    }

    public String getR8017P1026() {
        return r8017P1026;
    }

    public String getR8017P1102() {
        return r8017P1102;
    }

    public String getR8017P1101() {
        return r8017P1101;
    }

    public String getR8017P1002() {
        return r8017P1002;
    }

    public String getR8017P1023() {
        return r8017P1023;
    }

    /**
     * Returns the value bound from "dsrcResID".
     */
    public String getR8017P1001() {
        return r8017P1001;
    }

    /**
     * The reading getters below return raw text; parse only after checking for null and blank.
     */
    public String getR8017I10075() {
        return r8017I10075;
    }

    public String getR8017I10006() {
        return r8017I10006;
    }

    public String getR8017I10008() {
        return r8017I10008;
    }

    public String getR8017I10005() {
        return r8017I10005;
    }

    public String getR8017I10023() {
        return r8017I10023;
    }

    public String getR8017I10001() {
        return r8017I10001;
    }

    public String getR8017I10024() {
        return r8017I10024;
    }

    public String getR8017I10014() {
        return r8017I10014;
    }

    public String getR8017I10013() {
        return r8017I10013;
    }

    public String getR8017I10061() {
        return r8017I10061;
    }

    public String getR8017I10011() {
        return r8017I10011;
    }

    public String getR8017I10010() {
        return r8017I10010;
    }

    public String getR8017I10060() {
        return r8017I10060;
    }

    public String getR8017I10071() {
        return r8017I10071;
    }

    public String getR8017I10042() {
        return r8017I10042;
    }

    public String getR8017I10073() {
        return r8017I10073;
    }

    public String getR8017I10072() {
        return r8017I10072;
    }

    public String getR8017I10044() {
        return r8017I10044;
    }

    public String getR8017I10045() {
        return r8017I10045;
    }

    public String getR8017I10043() {
        return r8017I10043;
    }

    public String getR8017I10009() {
        return r8017I10009;
    }

    public String getR8017I10004() {
        return r8017I10004;
    }

    public String getR8017I10002() {
        return r8017I10002;
    }

    public String getR8017I10050() {
        return r8017I10050;
    }

    public String getR8017I10051() {
        return r8017I10051;
    }

    public String getR8017I10070() {
        return r8017I10070;
    }

    public String getR8017I10068() {
        return r8017I10068;
    }

    public String getR8017I10076() {
        return r8017I10076;
    }

    public String getR8017I10077() {
        return r8017I10077;
    }

    /**
     * Each setter repeats the key from its field, so the two annotations must be edited together
     * to name the same key.
     */
    @JsonProperty("GENERATION TIME")
    public void setTime(final String time) {
        this.time = time;
    }

    /**
     * Like the field, this setter has no key annotation, so it binds under "resInsId".
     */
    public void setResInsId(final String resInsId) {
        this.resInsId = resInsId;
    }

    @JsonProperty("Optical Module Subtype")
    public void setR8017P1063(final String r8017P1063) {
        this.r8017P1063 = r8017P1063;
    }

    @JsonProperty("PON Port Name")
    public void setR8017P1030(final String r8017P1030) {
        this.r8017P1030 = r8017P1030;
    }

    @JsonProperty("Optical Module Type")
    public void setR8017P1062(final String r8017P1062) {
        this.r8017P1062 = r8017P1062;
    }

    /**
     * Stores the address text exactly as received.
     */
    @JsonProperty("NE IP Address")
    public void setR8017P1216(final String r8017P1216) {
        this.r8017P1216 = r8017P1216;
    }

    @JsonProperty("MC Show Name")
    public void setR8017P1238(final String r8017P1238) {
        this.r8017P1238 = r8017P1238;
    }

    @JsonProperty("ONU ID")
    public void setR8017P1039(final String r8017P1039) {
        this.r8017P1039 = r8017P1039;
    }

    @JsonProperty("ONU Model")
    public void setR8017P1017(final String r8017P1017) {
        this.r8017P1017 = r8017P1017;
    }

    @JsonProperty("OLT Name")
    public void setR8017P1236(final String r8017P1236) {
        this.r8017P1236 = r8017P1236;
    }

    /**
     * Binds "SN"; keep this annotation identical to the one on r8017P1214.
     */
    @JsonProperty("SN")
    public void setR8017P1214(final String r8017P1214) {
        this.r8017P1214 = r8017P1214;
    }

    @JsonProperty("Alias")
    public void setR8017P1026(final String r8017P1026) {
        this.r8017P1026 = r8017P1026;
    }

    @JsonProperty("Region 3")
    public void setR8017P1102(final String r8017P1102) {
        this.r8017P1102 = r8017P1102;
    }

    @JsonProperty("Region 2")
    public void setR8017P1101(final String r8017P1101) {
        this.r8017P1101 = r8017P1101;
    }

    @JsonProperty("ONU Name")
    public void setR8017P1002(final String r8017P1002) {
        this.r8017P1002 = r8017P1002;
    }

    @JsonProperty("ONU Version")
    public void setR8017P1023(final String r8017P1023) {
        this.r8017P1023 = r8017P1023;
    }
    /**
     * Binds "dsrcResID" into r8017P1001; the setter's key decides where that input lands.
     */
    @JsonProperty("dsrcResID")
    public void setR8017P1001(final String r8017P1001) {
        this.r8017P1001 = r8017P1001;
    }
    /**
     * The long key must be copied character for character, including its spaces and "(dB)".
     */
    @JsonProperty("Difference Value Between Upstream and Downstream Optical Attenuation(dB)")
    public void setR8017I10075(final String r8017I10075) {
        this.r8017I10075 = r8017I10075;
    }
    @JsonProperty("Rx Optical Power(dBm)")
    public void setR8017I10006(final String r8017I10006) {
        this.r8017I10006 = r8017I10006;
    }
    @JsonProperty("Upstream ONU Tx Optical Power(dBm)")
    public void setR8017I10008(final String r8017I10008) {
        this.r8017I10008 = r8017I10008;
    }
    @JsonProperty("Upstream OLT Rx Optical Power(dBm)")
    public void setR8017I10005(final String r8017I10005) {
        this.r8017I10005 = r8017I10005;
    }

    /**
     * Binds "Temperature", whose key has no unit suffix.
     */
    @JsonProperty("Temperature")
    public void setR8017I10023(final String r8017I10023) {
        this.r8017I10023 = r8017I10023;
    }

    @JsonProperty("Bias Current(mA)")
    public void setR8017I10001(final String r8017I10001) {
        this.r8017I10001 = r8017I10001;
    }

    @JsonProperty("Voltage(V)")
    public void setR8017I10024(final String r8017I10024) {
        this.r8017I10024 = r8017I10024;
    }

    @JsonProperty("Upstream Peak Rate(Mbps)")
    public void setR8017I10014(final String r8017I10014) {
        this.r8017I10014 = r8017I10014;
    }

    @JsonProperty("Upstream Average Rate(Mbps)")
    public void setR8017I10013(final String r8017I10013) {
        this.r8017I10013 = r8017I10013;
    }

    @JsonProperty("Busy Average Receive Rate(Mbps)")
    public void setR8017I10061(final String r8017I10061) {
        this.r8017I10061 = r8017I10061;
    }

    @JsonProperty("Downstream Peak Rate(Mbps)")
    public void setR8017I10011(final String r8017I10011) {
        this.r8017I10011 = r8017I10011;
    }

    @JsonProperty("Downstream Average Rate(Mbps)")
    public void setR8017I10010(final String r8017I10010) {
        this.r8017I10010 = r8017I10010;
    }

    @JsonProperty("Busy Average Transmit Rate(Mbps)")
    public void setR8017I10060(final String r8017I10060) {
        this.r8017I10060 = r8017I10060;
    }

    /**
     * Corrected and uncorrected counters for each direction bind to separate fields, so a record
     * carrying only one leaves the other null.
     */
    @JsonProperty("Upstream FEC Corrected Errored Blocks(Blocks)")
    public void setR8017I10071(final String r8017I10071) {
        this.r8017I10071 = r8017I10071;
    }

    @JsonProperty("Upstream FEC Uncorrected Errored Blocks(Blocks)")
    public void setR8017I10042(final String r8017I10042) {
        this.r8017I10042 = r8017I10042;
    }

    @JsonProperty("Downstream FEC Corrected Errored Blocks(Blocks)")
    public void setR8017I10073(final String r8017I10073) {
        this.r8017I10073 = r8017I10073;
    }

    @JsonProperty("Downstream FEC Uncorrected Errored Blocks(Blocks)")
    public void setR8017I10072(final String r8017I10072) {
        this.r8017I10072 = r8017I10072;
    }

    @JsonProperty("Upstream BIP Errors(Count)")
    public void setR8017I10044(final String r8017I10044) {
        this.r8017I10044 = r8017I10044;
    }

    @JsonProperty("Downstream BIP Errors(Count)")
    public void setR8017I10045(final String r8017I10045) {
        this.r8017I10045 = r8017I10045;
    }

    @JsonProperty("Upstream HEC Errors(Count)")
    public void setR8017I10043(final String r8017I10043) {
        this.r8017I10043 = r8017I10043;
    }

    @JsonProperty("Upstream Attenuation(dB)")
    public void setR8017I10009(final String r8017I10009) {
        this.r8017I10009 = r8017I10009;
    }

    @JsonProperty("Downstream Attenuation(dB)")
    public void setR8017I10004(final String r8017I10004) {
        this.r8017I10004 = r8017I10004;
    }

    /**
     * Stores the text for "Distance(m)" without conversion.
     */
    @JsonProperty("Distance(m)")
    public void setR8017I10002(final String r8017I10002) {
        this.r8017I10002 = r8017I10002;
    }

    @JsonProperty("ONU Interruption Times(Count)")
    public void setR8017I10050(final String r8017I10050) {
        this.r8017I10050 = r8017I10050;
    }

    @JsonProperty("ONU Interruption Duration(Mins)")
    public void setR8017I10051(final String r8017I10051) {
        this.r8017I10051 = r8017I10051;
    }

    /**
     * Any status text is accepted, including an empty string.
     */
    @JsonProperty("ONU Status")
    public void setR8017I10070(final String r8017I10070) {
        this.r8017I10070 = r8017I10070;
    }

    @JsonProperty("Last Offline Cause")
    public void setR8017I10068(final String r8017I10068) {
        this.r8017I10068 = r8017I10068;
    }

    /**
     * The key includes "(%)"; the value is stored as given.
     */
    @JsonProperty("NNI Rx PER(%)")
    public void setR8017I10076(final String r8017I10076) {
        this.r8017I10076 = r8017I10076;
    }

    /**
     * This is the last binding in the class. A new reading needs a field, a getter and a setter,
     * with matching keys on the field and the setter.
     */
    @JsonProperty("Upstream Frame Delimitation Failures(Count)")
    public void setR8017I10077(final String r8017I10077) {
        this.r8017I10077 = r8017I10077;
    }
}
