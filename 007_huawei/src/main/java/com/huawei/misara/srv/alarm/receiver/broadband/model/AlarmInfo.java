/*
 * Holds one alarm as a mutable bean of boxed and reference fields with public setters and getters,
 * so any field may be null. The constructor fills a fixed set of defaults, and every other field
 * except category starts null. Equality and hashing look only at moi, alarmId and csn, so two
 * records that differ elsewhere, for example in severity, count as the same alarm in sets and as
 * map keys. toString prints every instance field for logging.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model;

import java.util.Map;
import java.util.StringJoiner;

/**
 * Numeric fields are boxed, so any of them without a constructor default, such as severity or
 * occurUtc, is null until set; code that unboxes them has to check for null first.
 */
public class AlarmInfo {

    private Long clearUtc;
    /**
     * category is the only field defaulted at its declaration; the other defaults come from the
     * constructor.
     */
    private Integer category = 0;
    private Integer clearCategory;
    /**
     * occurUtc and occurTime are separate fields with no default; neither is derived from the
     * other in this class.
     */
    private Long occurUtc;
    private Long occurTime;
    private Integer occurDst;
    /**
     * matchKey has no default here and is set only through setMatchKey.
     */
    private String matchKey;
    private String mergeKey;
    private String nativeMeDn;
    private String meDn;
    private String meName;
    private String nativeMoDn;
    private String nativeMoName;
    private String moc;
    private String meCategory;
    private String meType;
    private String productName;
    private String originSystemType;
    private String alarmGroupId;
    /**
     * originSystemId is a Long with no default, while originSystem gets a fixed label in the
     * constructor.
     */
    private Long originSystemId;
    private String originSystem;
    private String originSystemName;
    private String tenant;
    private String tenantId;
    private Long regionId;
    private String region;
    private String dcId;
    private String dcName;
    private String svcGroupId;
    private String manufacturer;
    private String domain;
    private String address;
    private String moi;
    private Integer backupStatus;
    /**
     * subCsn is a Long defaulting to 0, while csn and subRootCsn are Strings with no default; only
     * csn takes part in equality.
     */
    private Long subCsn;
    private Integer eventType;
    private String alarmId;
    private String alarmName;
    private Integer severity;
    private String probableCause;
    private Integer reasonId;
    private Integer serviceAffectedType;
    private String affectedService;
    private String subRootCsn;
    private String additionalInformation;
    private String userData;
    private Integer specialAlarmStatus;
    private Integer clearType;
    private String csn;
    /**
     * Stored and returned as the same map reference, with no copy, so changes made through
     * getExtParams show up in this record and in toString.
     */
    private Map<Object, String> extParams;

    /**
     * clearDst is declared apart from the other clear fields but is defaulted to 0 together with
     * them in the constructor.
     */
    private Integer clearDst;

    private Integer identifier;

    private String deviceTypeId;

    /**
     * moDn is separate from nativeMoDn; moDn has no default, while nativeMoDn has none either.
     */
    private String moDn;

    /**
     * Default value the constructor gives eventType.
     */
    public static final int NUMBER_FOUR = 4;
    /**
     * Multiplier used by hashCode.
     */
    public static final int NUMBER_THIRTY_FIRST = 31;

    /**
     * Sets clearUtc and subCsn to 0L; clearDst, clearCategory, backupStatus and identifier to 0;
     * eventType to NUMBER_FOUR; nativeMeDn to the empty string; and meName, moc and originSystem
     * to fixed labels. All other fields but category start null, including the three that equals
     * uses.
     */
    public AlarmInfo() {
        this.clearUtc = 0L;
        this.clearDst = 0;
        this.clearCategory = 0;
        this.nativeMeDn = "";
        this.meName = "NCE";
        this.moc = "OS";
        this.originSystem = "NCE";
        this.backupStatus = 0;
        this.subCsn = 0L;
        this.eventType = NUMBER_FOUR;
        this.identifier = 0;
    }

    /**
     * Compares moi, then alarmId, then csn, each null-safe: two nulls match, while a null and a
     * non-null do not. Because instanceof is used, a subclass instance can equal an AlarmInfo.
     * Example: records with moi "m", alarmId "1" and csn "7" but severities 1 and 2 are equal, so
     * a HashSet keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmInfo)) {
            return false;
        }

        AlarmInfo alarmInfo = (AlarmInfo) o;

        // The ternary avoids calling equals on null: when this moi is null, the other moi must be
        // null too.
        if (this.getMoi() != null ? !this.getMoi().equals(alarmInfo.getMoi()) : alarmInfo.getMoi() != null) {
            return false;
        }

        if (this.getAlarmId() != null ? !this.getAlarmId().equals(alarmInfo.getAlarmId())
                : alarmInfo.getAlarmId() != null) {
            return false;
        }
        // The last check returns its result directly; with both csn values null it yields true.
        return this.getCsn() != null ? this.getCsn().equals(alarmInfo.getCsn()) : alarmInfo.getCsn() == null;
    }

    /**
     * Combines the same three fields as equals with multiplier 31, using 0 for null, so equal
     * records hash alike. Example: moi null, alarmId "A" (hash 65) and csn null give 0, then
     * 31*0+65 = 65, then 31*65+0 = 2015.
     */
    @Override
    public int hashCode() {
        int result = this.getMoi() != null ? this.getMoi().hashCode() : 0;
        result = NUMBER_THIRTY_FIRST * result + (this.getAlarmId() != null ? this.getAlarmId().hashCode() : 0);
        result = NUMBER_THIRTY_FIRST * result + (this.getCsn() != null ? this.getCsn().hashCode() : 0);
        return result;
    }

    /**
     * Lists every instance field, though not in declaration order. String fields are wrapped in
     * single quotes and numbers are not. A null prints as null, so a null string shows as 'null'.
     * extParams is printed through its own toString inside quotes.
     */
    @Override
    public String toString() {
        return new StringJoiner(", ", AlarmInfo.class.getSimpleName() + "[", "]")
                .add("category=" + this.category)
                .add("clearUtc=" + this.clearUtc)
                .add("clearDst=" + this.clearDst)
                .add("clearCategory=" + this.clearCategory)
                .add("occurUtc=" + this.occurUtc)
                .add("occurTime=" + this.occurTime)
                .add("occurDst=" + this.occurDst)
                .add("matchKey='" + this.matchKey + "'")
                .add("mergeKey='" + this.mergeKey + "'")
                .add("nativeMeDn='" + this.nativeMeDn + "'")
                .add("meDn='" + this.meDn + "'")
                .add("meName='" + this.meName + "'")
                .add("nativeMoDn='" + this.nativeMoDn + "'")
                .add("nativeMoName='" + this.nativeMoName + "'")
                .add("moc='" + this.moc + "'")
                .add("meCategory='" + this.meCategory + "'")
                .add("meType='" + this.meType + "'")
                .add("productName='" + this.productName + "'")
                .add("originSystemType='" + this.originSystemType + "'")
                .add("alarmGroupId='" + this.alarmGroupId + "'")
                .add("originSystemId=" + this.originSystemId)
                .add("originSystem='" + this.originSystem + "'")
                .add("originSystemName='" + this.originSystemName + "'")
                .add("tenant='" + this.tenant + "'")
                .add("tenantId='" + this.tenantId + "'")
                .add("regionId=" + this.regionId)
                .add("region='" + this.region + "'")
                .add("dcId='" + this.dcId + "'")
                .add("dcName='" + this.dcName + "'")
                .add("svcGroupId='" + this.svcGroupId + "'")
                .add("manufacturer='" + this.manufacturer + "'")
                .add("domain='" + this.domain + "'")
                .add("address='" + this.address + "'")
                .add("moi='" + this.moi + "'")
                .add("backupStatus=" + this.backupStatus)
                .add("subCsn=" + this.subCsn)
                .add("eventType=" + this.eventType)
                .add("alarmId='" + this.alarmId + "'")
                .add("alarmName='" + this.alarmName + "'")
                .add("severity=" + this.severity)
                .add("probableCause='" + this.probableCause + "'")
                .add("reasonId=" + this.reasonId)
                .add("serviceAffectedType=" + this.serviceAffectedType)
                .add("affectedService='" + this.affectedService + "'")
                .add("subRootCsn='" + this.subRootCsn + "'")
                .add("additionalInformation='" + this.additionalInformation + "'")
                .add("userData='" + this.userData + "'")
                .add("specialAlarmStatus=" + this.specialAlarmStatus)
                .add("clearType=" + this.clearType)
                .add("csn='" + this.csn + "'")
                .add("extParams='" + this.extParams + "'")
                .add("identifier=" + this.identifier)
                .add("deviceTypeId='" + this.deviceTypeId + "'")
                .add("moDn='" + this.moDn + "'")
                .toString();
    }

    /**
     * Setters store the value as given, including null, which replaces a constructor default:
     * after setClearUtc(null), getClearUtc returns null instead of 0.
     */
    public void setClearUtc(Long clearUtc) {
        this.clearUtc = clearUtc;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setClearCategory(Integer clearCategory) {
        this.clearCategory = clearCategory;
    }

    public void setOccurUtc(Long occurUtc) {
        this.occurUtc = occurUtc;
    }

    public void setOccurTime(Long occurTime) {
        this.occurTime = occurTime;
    }

    public void setOccurDst(Integer occurDst) {
        this.occurDst = occurDst;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    public void setNativeMeDn(String nativeMeDn) {
        this.nativeMeDn = nativeMeDn;
    }

    public void setMeDn(String meDn) {
        this.meDn = meDn;
    }

    public void setMeName(String meName) {
        this.meName = meName;
    }

    public void setNativeMoDn(String nativeMoDn) {
        this.nativeMoDn = nativeMoDn;
    }

    public void setNativeMoName(String nativeMoName) {
        this.nativeMoName = nativeMoName;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public void setMeCategory(String meCategory) {
        this.meCategory = meCategory;
    }

    public void setMeType(String meType) {
        this.meType = meType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public void setOriginSystemId(Long originSystemId) {
        this.originSystemId = originSystemId;
    }

    public void setOriginSystem(String originSystem) {
        this.originSystem = originSystem;
    }

    public void setOriginSystemName(String originSystemName) {
        this.originSystemName = originSystemName;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public void setDcName(String dcName) {
        this.dcName = dcName;
    }

    public void setSvcGroupId(String svcGroupId) {
        this.svcGroupId = svcGroupId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * moi, alarmId and csn feed equals and hashCode. Changing one of them on a record already held
     * in a HashSet, or used as a HashMap key, leaves the record in the wrong bucket, so lookups by
     * an equal record then fail.
     */
    public void setMoi(String moi) {
        this.moi = moi;
    }

    public void setBackupStatus(Integer backupStatus) {
        this.backupStatus = backupStatus;
    }

    public void setSubCsn(Long subCsn) {
        this.subCsn = subCsn;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    public void setServiceAffectedType(Integer serviceAffectedType) {
        this.serviceAffectedType = serviceAffectedType;
    }

    public void setAffectedService(String affectedService) {
        this.affectedService = affectedService;
    }

    public void setSubRootCsn(String subRootCsn) {
        this.subRootCsn = subRootCsn;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setSpecialAlarmStatus(Integer specialAlarmStatus) {
        this.specialAlarmStatus = specialAlarmStatus;
    }

    public void setClearType(Integer clearType) {
        this.clearType = clearType;
    }

    /**
     * Third equality field; changing it after the record is put in a hash collection has the same
     * effect as changing moi.
     */
    public void setCsn(String csn) {
        this.csn = csn;
    }

    /**
     * Keeps the caller's map itself, not a copy.
     */
    public void setExtParams(Map<Object, String> extParams) {
        this.extParams = extParams;
    }

    public void setClearDst(Integer clearDst) {
        this.clearDst = clearDst;
    }

    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setMoDn(String moDn) {
        this.moDn = moDn;
    }

    /**
     * Getters return fields directly, so boxed values may be null; getClearUtc returns 0 unless a
     * setter replaced the default.
     */
    public Long getClearUtc() {
        return clearUtc;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getClearCategory() {
        return clearCategory;
    }

    public Long getOccurUtc() {
        return occurUtc;
    }

    public Long getOccurTime() {
        return occurTime;
    }

    public Integer getOccurDst() {
        return occurDst;
    }

    public String getMatchKey() {
        return matchKey;
    }

    public String getMergeKey() {
        return mergeKey;
    }

    /**
     * Returns the empty string, not null, unless it was set otherwise.
     */
    public String getNativeMeDn() {
        return nativeMeDn;
    }

    public String getMeDn() {
        return meDn;
    }

    /**
     * Returns the constructor's fixed label until setMeName is called.
     */
    public String getMeName() {
        return meName;
    }

    public String getNativeMoDn() {
        return nativeMoDn;
    }

    public String getNativeMoName() {
        return nativeMoName;
    }

    public String getMoc() {
        return moc;
    }

    public String getMeCategory() {
        return meCategory;
    }

    public String getMeType() {
        return meType;
    }

    public String getProductName() {
        return productName;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public Long getOriginSystemId() {
        return originSystemId;
    }

    public String getOriginSystem() {
        return originSystem;
    }

    public String getOriginSystemName() {
        return originSystemName;
    }

    public String getTenant() {
        return tenant;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public String getRegion() {
        return region;
    }

    public String getDcId() {
        return dcId;
    }

    public String getDcName() {
        return dcName;
    }

    public String getSvcGroupId() {
        return svcGroupId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDomain() {
        return domain;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Read by equals and hashCode; null until setMoi is called.
     */
    public String getMoi() {
        return moi;
    }

    public Integer getBackupStatus() {
        return backupStatus;
    }

    /**
     * 0 until set; setting it to null makes this return null.
     */
    public Long getSubCsn() {
        return subCsn;
    }

    /**
     * Returns NUMBER_FOUR unless setEventType was called.
     */
    public Integer getEventType() {
        return eventType;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    /**
     * Has no default, so it is null until setSeverity; unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getSeverity() {
        return severity;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public Integer getReasonId() {
        return reasonId;
    }

    public Integer getServiceAffectedType() {
        return serviceAffectedType;
    }

    public String getAffectedService() {
        return affectedService;
    }

    public String getSubRootCsn() {
        return subRootCsn;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getUserData() {
        return userData;
    }

    public Integer getSpecialAlarmStatus() {
        return specialAlarmStatus;
    }

    public Integer getClearType() {
        return clearType;
    }

    public String getCsn() {
        return csn;
    }

    /**
     * Returns the stored map reference, so changes made through it alter this record.
     */
    public Map<Object, String> getExtParams() {
        return extParams;
    }

    public Integer getClearDst() {
        return clearDst;
    }

    /**
     * 0 by default, and null only if it is explicitly set to null.
     */
    public Integer getIdentifier() {
        return identifier;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * Has no default; null until setMoDn is called.
     */
    public String getMoDn() {
        return moDn;
    }

}
