/*
 * Holds one flat record of fault data as a mutable bean that Jackson fills from a JSON object
 * whose snake_case keys are mapped by the @JsonProperty annotations placed on both each field and
 * its setter. A second group of fields has no such key and is reached through plain setters or
 * Jackson's default accessor-based names. equals and hashCode cover most fields but leave out
 * updateList, insertTime, faultPointJson, powerDecayInfo, cableBrokenOnu and importTime. Records
 * that differ only in those fields count as duplicates in sets and map keys. toString prints every
 * field except updateList.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Not final and compared through getters, so a subclass that overrides a getter changes what
 * equals, hashCode and toString see. Every field has a setter, so an instance used as a hash key
 * must not be changed afterwards, or lookups stop finding it.
 */
public class PonOpticalModel {
    /**
     * The JSON key is "fault_object", not "olt_name", so a payload carrying "olt_name" leaves this
     * field null.
     */
    @JsonProperty(value = "fault_object")
    private String oltName;

    @JsonProperty(value = "olt_ip")
    private String oltIp;

    @JsonProperty(value = "olt_id")
    private String oltId;

    @JsonProperty(value = "pon_name")
    private String ponName;

    @JsonProperty(value = "fault_point")
    private String faultPoint;

    /**
     * The long, int and float fields are primitives. When their key is missing from the JSON, they
     * keep the default 0, so an absent value and an explicit 0 cannot be told apart.
     */
    @JsonProperty(value = "event_time")
    private long eventTime;

    @JsonProperty(value = "cleared_time")
    private long clearedTime;

    @JsonProperty(value = "exist_time")
    private long existTime;

    @JsonProperty(value = "current_value")
    private String currentValue;

    @JsonProperty(value = "status")
    private int status;

    @JsonProperty(value = "fault_level")
    private int faultLevel;

    @JsonProperty(value = "fault_reason")
    private String faultReason;

    @JsonProperty(value = "detailed_information")
    private String detailedInformation;

    @JsonProperty(value = "fault_source")
    private int faultSource;

    @JsonProperty(value = "root_cause")
    private String rootCause;

    @JsonProperty(value = "root_cause_proposes")
    private String rootCauseProposes;

    /**
     * Bound to the key "associated_data_set", even though the Java name says
     * associatedIncidentCsn.
     */
    @JsonProperty(value = "associated_data_set")
    private String associatedIncidentCsn;

    @JsonProperty(value = "csn")
    private String csn;

    @JsonProperty(value = "pon_type")
    private String ponType;

    /**
     * The JSON key says bit_error while the Java name says BipError. Both refer to this one field.
     */
    @JsonProperty(value = "exist_bit_error")
    private int existBipError;

    @JsonProperty(value = "full_onu_list")
    private String fullOnuList;

    @JsonProperty(value = "onu_id")
    private String onuId;

    @JsonProperty(value = "broken_onu")
    private String brokenOnu;

    /**
     * updateList is the only field that is left out of equals, hashCode and toString alike, so it
     * never affects equality and never shows in logs.
     */
    @JsonProperty(value = "update_list")
    private String updateList;

    @JsonProperty(value = "online_onus")
    private String onlineOnus;

    @JsonProperty(value = "append_info")
    private String appendInfo;

    @JsonProperty(value = "recovery_onus")
    private String recoveryOnus;

    @JsonProperty(value = "recovery_detail")
    private String recoveryDetail;

    /**
     * Bound to the camel-case key "subCsn", unlike the snake_case keys around it. The Java name
     * rootCsns does not match the key.
     */
    @JsonProperty(value = "subCsn")
    private String rootCsns;

    @JsonProperty(value = "weak_optical_flag")
    private int weakOpticalFlag;

    private int relationStatus;

    private int faultAgeStatus;

    /**
     * insertTime is printed by toString but is not part of equals or hashCode.
     */
    private long insertTime;

    private String area1;

    private String area2;

    private String area3;

    private String devID;

    /**
     * A float that equals compares by boxing it to Float. Two NaN values therefore count as equal,
     * while 0.0f and -0.0f do not. The boxed hash in hashCode follows the same rule, so the two
     * methods stay consistent.
     */
    @JsonProperty(value = "severity_indicator")
    private float severityIndicator;

    private String resId;

    /**
     * faultPointJson, powerDecayInfo, cableBrokenOnu and importTime are printed by toString but
     * play no part in equality or hashing.
     */
    private String faultPointJson;

    @JsonProperty(value = "power_decay_info")
    private String powerDecayInfo;

    private String cableBrokenOnu;

    @JsonProperty(value = "import_time")
    private long importTime;

    /**
     * Compares 37 fields. Primitive fields use ==, while String fields and the float use
     * Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a getClass check, so a subclass instance can equal a plain
        // instance when all the compared getters agree. A null argument also fails here and
        // returns false.
        if (!(o instanceof PonOpticalModel)) {
            return false;
        }
        PonOpticalModel that = (PonOpticalModel) o;
        // The && chain stops at the first mismatch, and the cheap primitive comparisons come
        // first. rootCauseProposes is compared here but is not hashed in hashCode. That is
        // allowed, because equal objects still produce equal hashes. Any field added to hashCode,
        // however, must also be compared here.
        return getEventTime() == that.getEventTime() && getClearedTime() == that.getClearedTime()
                && getExistTime() == that.getExistTime() && getStatus() == that.getStatus()
                && getFaultLevel() == that.getFaultLevel() && getFaultSource() == that.getFaultSource()
                && getExistBipError() == that.getExistBipError() && Objects.equals(getOltName(), that.getOltName())
                && Objects.equals(getOltIp(), that.getOltIp()) && Objects.equals(getOltId(), that.getOltId())
                && Objects.equals(getPonName(), that.getPonName())
                && Objects.equals(getFaultPoint(), that.getFaultPoint())
                && Objects.equals(getCurrentValue(), that.getCurrentValue())
                && Objects.equals(getFaultReason(), that.getFaultReason())
                && Objects.equals(getDetailedInformation(), that.getDetailedInformation())
                && Objects.equals(getRootCause(), that.getRootCause())
                && Objects.equals(getRootCauseProposes(), that.getRootCauseProposes())
                && Objects.equals(getDevID(), that.getDevID()) && Objects.equals(getCsn(), that.getCsn())
                && Objects.equals(getPonType(), that.getPonType())
                && Objects.equals(getFullOnuList(), that.getFullOnuList())
                && Objects.equals(getOnuId(), that.getOnuId()) && Objects.equals(getBrokenOnu(), that.getBrokenOnu())
                && Objects.equals(getOnlineOnus(), that.getOnlineOnus())
                && Objects.equals(getAppendInfo(), that.getAppendInfo())
                && Objects.equals(getRecoveryOnus(), that.getRecoveryOnus())
                && Objects.equals(getRecoveryDetail(), that.getRecoveryDetail())
                && Objects.equals(getRootCsns(), that.getRootCsns())
                && getWeakOpticalFlag() == that.getWeakOpticalFlag()
                && getRelationStatus() == that.getRelationStatus()
                && getFaultAgeStatus() == that.getFaultAgeStatus()
                && Objects.equals(getArea1(), that.getArea1())
                && Objects.equals(getArea2(), that.getArea2())
                && Objects.equals(getArea3(), that.getArea3())
                && Objects.equals(getResId(), that.getResId())
                && Objects.equals(getSeverityIndicator(), that.getSeverityIndicator())
                && Objects.equals(getAssociatedIncidentCsn(), that.getAssociatedIncidentCsn());
    }

    /**
     * Hashes 36 values, which are the fields equals compares minus rootCauseProposes. Two records
     * that differ only in that field share a hash but are still unequal.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives into an Object array on every call. A null String
        // contributes 0 to the hash instead of throwing.
        return Objects.hash(getOltName(), getOltIp(), getOltId(), getPonName(), getFaultPoint(),
                getEventTime(), getClearedTime(), getExistTime(), getCurrentValue(), getStatus(),
                getFaultLevel(), getFaultReason(), getDetailedInformation(), getFaultSource(),
                getRootCause(), getCsn(), getPonType(), getExistBipError(), getFullOnuList(), getOnuId(),
                getBrokenOnu(), getOnlineOnus(), getAppendInfo(), getRecoveryOnus(), getRecoveryDetail(),
                getRootCsns(),
                getWeakOpticalFlag(),
                getRelationStatus(),
                getFaultAgeStatus(),
                getArea1(),
                getArea2(),
                getArea3(),
                getDevID(),
                getSeverityIndicator(),
                getResId(),
                getAssociatedIncidentCsn());
    }

    /**
     * The setter repeats the field's key so that Jackson maps "fault_object" when it writes
     * through the setter. If the field annotation and the setter annotation ever disagree, Jackson
     * sees two names for one property.
     */
    @JsonProperty(value = "fault_object")
    public void setOltName(String oltName) {
        this.oltName = oltName;
    }

    @JsonProperty(value = "olt_ip")
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    @JsonProperty(value = "olt_id")
    public void setOltId(String oltId) {
        this.oltId = oltId;
    }

    @JsonProperty(value = "pon_name")
    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    @JsonProperty(value = "fault_point")
    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    @JsonProperty(value = "event_time")
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @JsonProperty(value = "cleared_time")
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    @JsonProperty(value = "exist_time")
    public void setExistTime(long existTime) {
        this.existTime = existTime;
    }

    @JsonProperty(value = "current_value")
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    @JsonProperty(value = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonProperty(value = "fault_level")
    public void setFaultLevel(int faultLevel) {
        this.faultLevel = faultLevel;
    }

    @JsonProperty(value = "fault_reason")
    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    @JsonProperty(value = "detailed_information")
    public void setDetailedInformation(String detailedInformation) {
        this.detailedInformation = detailedInformation;
    }

    @JsonProperty(value = "fault_source")
    public void setFaultSource(int faultSource) {
        this.faultSource = faultSource;
    }

    @JsonProperty(value = "root_cause")
    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    @JsonProperty(value = "root_cause_proposes")
    public void setRootCauseProposes(String rootCauseProposes) {
        this.rootCauseProposes = rootCauseProposes;
    }

    /**
     * Must stay on "associated_data_set" to match the field. Renaming only one of the two
     * annotations splits the property.
     */
    @JsonProperty(value = "associated_data_set")
    public void setAssociatedIncidentCsn(String associatedIncidentCsn) {
        this.associatedIncidentCsn = associatedIncidentCsn;
    }

    @JsonProperty(value = "csn")
    public void setCsn(String csn) {
        this.csn = csn;
    }

    @JsonProperty(value = "pon_type")
    public void setPonType(String ponType) {
        this.ponType = ponType;
    }

    /**
     * Repeats the "exist_bit_error" key of existBipError so that the setter and the field are
     * treated as one property.
     */
    @JsonProperty(value = "exist_bit_error")
    public void setExistBipError(int existBipError) {
        this.existBipError = existBipError;
    }

    @JsonProperty(value = "full_onu_list")
    public void setFullOnuList(String fullOnuList) {
        this.fullOnuList = fullOnuList;
    }

    @JsonProperty(value = "onu_id")
    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    @JsonProperty(value = "broken_onu")
    public void setBrokenOnu(String brokenOnu) {
        this.brokenOnu = brokenOnu;
    }

    @JsonProperty(value = "update_list")
    public void setUpdateList(String updateList) {
        this.updateList = updateList;
    }

    @JsonProperty(value = "online_onus")
    public void setOnlineOnus(String onlineOnus) {
        this.onlineOnus = onlineOnus;
    }

    @JsonProperty(value = "append_info")
    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    @JsonProperty(value = "recovery_onus")
    public void setRecoveryOnus(String recoveryOnus) {
        this.recoveryOnus = recoveryOnus;
    }

    @JsonProperty(value = "recovery_detail")
    public void setRecoveryDetail(String recoveryDetail) {
        this.recoveryDetail = recoveryDetail;
    }

    /**
     * Keeps the camel-case "subCsn" key of the field. Changing the key in only one place would
     * split the property in two.
     */
    @JsonProperty(value = "subCsn")
    public void setRootCsns(String rootCsns) {
        this.rootCsns = rootCsns;
    }

    @JsonProperty(value = "weak_optical_flag")
    public void setWeakOpticalFlag(int weakOpticalFlag) {
        this.weakOpticalFlag = weakOpticalFlag;
    }

    /**
     * relationStatus is unannotated like its field. It takes part in equals and hashCode, so
     * setting it on an instance that is already stored as a hash key loses that entry.
     */
    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    /**
     * faultAgeStatus also takes part in equals and hashCode, so the same caution applies as for
     * relationStatus.
     */
    public void setFaultAgeStatus(int faultAgeStatus) {
        this.faultAgeStatus = faultAgeStatus;
    }

    /**
     * insertTime is outside equals and hashCode, so it can be changed on a stored key without
     * affecting lookups.
     */
    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * area1, area2 and area3 are all compared in equals and hashed in hashCode.
     */
    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public void setArea3(String area3) {
        this.area3 = area3;
    }

    /**
     * The setter name keeps the capitalised "ID" of its field. devID is included in both equals
     * and hashCode.
     */
    public void setDevID(String devID) {
        this.devID = devID;
    }

    /**
     * Unlike the unannotated setters near it, this one carries the "severity_indicator" key of its
     * field.
     */
    @JsonProperty(value = "severity_indicator")
    public void setSeverityIndicator(float severityIndicator) {
        this.severityIndicator = severityIndicator;
    }

    /**
     * resId takes part in equality, even though the neighbouring faultPointJson does not.
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setFaultPointJson(String faultPointJson) {
        this.faultPointJson = faultPointJson;
    }

    /**
     * powerDecayInfo is read from "power_decay_info" but excluded from equality, so records that
     * differ only in decay info still compare equal.
     */
    @JsonProperty(value = "power_decay_info")
    public void setPowerDecayInfo(String powerDecayInfo) {
        this.powerDecayInfo = powerDecayInfo;
    }

    /**
     * cableBrokenOnu is also outside equality, while the similar brokenOnu is compared.
     */
    public void setCableBrokenOnu(String cableBrokenOnu) {
        this.cableBrokenOnu = cableBrokenOnu;
    }

    /**
     * importTime is bound to "import_time" but is left out of equals and hashCode.
     */
    @JsonProperty(value = "import_time")
    public void setImportTime(long importTime) {
        this.importTime = importTime;
    }

    /**
     * The getters carry no annotation. Jackson groups each getter with the field and setter that
     * share its implicit name, so the explicit key on the field also applies to the getter.
     */
    public String getOltName() {
        return oltName;
    }

    public String getOltIp() {
        return oltIp;
    }

    public String getOltId() {
        return oltId;
    }

    public String getPonName() {
        return ponName;
    }

    public String getFaultPoint() {
        return faultPoint;
    }

    public long getEventTime() {
        return eventTime;
    }

    public long getClearedTime() {
        return clearedTime;
    }

    public long getExistTime() {
        return existTime;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public int getStatus() {
        return status;
    }

    public int getFaultLevel() {
        return faultLevel;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public String getDetailedInformation() {
        return detailedInformation;
    }

    public int getFaultSource() {
        return faultSource;
    }

    public String getRootCause() {
        return rootCause;
    }

    public String getRootCauseProposes() {
        return rootCauseProposes;
    }

    /**
     * Returns the value read from "associated_data_set".
     */
    public String getAssociatedIncidentCsn() {
        return associatedIncidentCsn;
    }

    public String getCsn() {
        return csn;
    }

    public String getPonType() {
        return ponType;
    }

    /**
     * Returns the value read from "exist_bit_error".
     */
    public int getExistBipError() {
        return existBipError;
    }

    public String getFullOnuList() {
        return fullOnuList;
    }

    public String getOnuId() {
        return onuId;
    }

    public String getBrokenOnu() {
        return brokenOnu;
    }

    public String getUpdateList() {
        return updateList;
    }

    public String getOnlineOnus() {
        return onlineOnus;
    }

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getRecoveryOnus() {
        return recoveryOnus;
    }

    public String getRecoveryDetail() {
        return recoveryDetail;
    }

    /**
     * Returns the value read from the "subCsn" key.
     */
    public String getRootCsns() {
        return rootCsns;
    }

    public int getWeakOpticalFlag() {
        return weakOpticalFlag;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public int getFaultAgeStatus() {
        return faultAgeStatus;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getArea1() {
        return area1;
    }

    public String getArea2() {
        return area2;
    }

    public String getArea3() {
        return area3;
    }

    public String getDevID() {
        return devID;
    }

    /**
     * Returns the primitive float. It becomes boxed only inside equals and hashCode.
     */
    public float getSeverityIndicator() {
        return severityIndicator;
    }

    public String getResId() {
        return resId;
    }

    public String getFaultPointJson() {
        return faultPointJson;
    }

    public String getPowerDecayInfo() {
        return powerDecayInfo;
    }

    public String getCableBrokenOnu() {
        return cableBrokenOnu;
    }

    public long getImportTime() {
        return importTime;
    }

    /**
     * Builds the text by plain string concatenation. Null fields print as "null", and the float
     * prints through Float.toString, for example 0.5 as "0.5".
     */
    @Override
    public String toString() {
        // Labels use the Java names, not the JSON keys. For example, the value read from
        // "fault_object" appears as "oltName=". Every field except updateList is listed, so
        // free-text fields such as detailedInformation go into any log that prints this object.
        return "PonOpticalModel(oltName=" + this.getOltName() + ", oltIp=" + this.getOltIp() + ", oltId="
            + this.getOltId() + ", ponName=" + this.getPonName() + ", faultPoint=" + this.getFaultPoint()
            + ", eventTime=" + this.getEventTime() + ", clearedTime=" + this.getClearedTime() + ", existTime="
            + this.getExistTime() + ", currentValue=" + this.getCurrentValue() + ", status=" + this.getStatus()
            + ", faultLevel=" + this.getFaultLevel() + ", faultReason=" + this.getFaultReason()
            + ", detailedInformation=" + this.getDetailedInformation() + ", faultSource=" + this.getFaultSource()
            + ", rootCause=" + this.getRootCause() + ", rootCauseProposes=" + this.getRootCauseProposes()
            + ", associatedIncidentCsn=" + this.getAssociatedIncidentCsn() + ", csn=" + this.getCsn()
            + ", ponType=" + this.getPonType() + ", existBipError=" + this.getExistBipError()
            + ", fullOnuList=" + this.getFullOnuList() + ", onuId=" + this.getOnuId()
            + ", brokenOnu=" + this.getBrokenOnu() + ", onlineOnus=" + this.getOnlineOnus()
            + ", appendInfo=" + this.getAppendInfo() + ", recoveryOnus=" + this.getRecoveryOnus()
            + ", recoveryDetail=" + this.getRecoveryDetail() + ", rootCsns=" + this.getRootCsns()
            + ", weakOpticalFlag=" + this.getWeakOpticalFlag()
            + ", relationStatus=" + this.getRelationStatus()
            + ", faultAgeStatus=" + this.getFaultAgeStatus()
            + ", insertTime=" + this.getInsertTime()
            + ", area1=" + this.getArea1()
            + ", area2=" + this.getArea2()
            + ", area3=" + this.getArea3()
            + ", devID=" + this.getDevID()
            + ", severityIndicator=" + this.getSeverityIndicator()
            + ", resId=" + this.getResId()
            + ", faultPointJson=" + this.getFaultPointJson()
            + ", powerDecayInfo=" + this.getPowerDecayInfo()
            + ", cableBrokenOnu=" + this.getCableBrokenOnu()
            + ", importTime=" + this.getImportTime() + ")";
    }
}
