/*
 * Turns FaultDetail fault records into AlarmInfo alarms and decides whether an existing alarm
 * needs an update. constructAlarmInfo maps the fault id to an alarm id and fills in the alarm's
 * identity, DNs, time, address, keys, operations and device type, or returns null when the fault
 * is filtered out or data is missing. For updates, getAlamInformation fetches the current alarms
 * keyed by match key. checkIsNeedUpdate then compares each rebuilt alarm with its stored
 * counterpart, copying csn, nativeMeDn and any OrderNumber entry across. updateAdditionalInform
 * and addExtParams add cause, impact and changed-field details to an alarm.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmOperation;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmProbableCause;
import com.huawei.misara.srv.alarm.receiver.alarm.register.RegisterAlarmStaticInfo;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.RunLogTool;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * alarm from faultDetail
 */
@Component
public class AlarmConstructHandle {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmConstructHandle.class);

    @Autowired
    private AlarmRestfulService alarmRestfulService;

    @Autowired
    private IFaultTopoService faultTopoService;

    @Autowired
    private AlarmOperationHandle alarmOperationHandle;

    @Autowired
    private AddInfoConstructHandle addInfoConstructHandle;

    /**
     * function desc：构建告警对象
     *
     * @param faultDetail 故障信息对象
     * @param flag        故障状态类型
     * @param alarmMap    构建ari的数据
     * @param properties  设备型号和设备类型对应关系
     * @return 告警对象
     */
    public AlarmInfo constructAlarmInfo(FaultDetail faultDetail, int flag, Map<String, AlarmOperation> alarmMap,
                                        Properties properties) {
        // Faults listed in USER_OFFLINE_FAULT yield null, as do unmapped fault ids and alarms left
        // without a MeName below, so callers must handle a null result.
        if (AlarmConstant.USER_OFFLINE_FAULT.contains(faultDetail.getFaultId())) {
            return null;
        }

        AlarmInfo alarmInfo = new AlarmInfo();
        // Every alarm built here gets the same group id.
        alarmInfo.setAlarmGroupId("268382464");
        String alarmId = AlarmConstant.FAULT.get(faultDetail.getFaultId());
        if (StringUtils.isEmpty(alarmId)) {
            RUNLOGGER.error("[AlarmTask]alarmId is empty from faultId {}.", faultDetail.getFaultId());
            return null;
        }
        alarmInfo.setAlarmId(alarmId);
        // The fault reason serves as a resource key; the localized text becomes the alarm name and
        // is also passed to addAlarmOperation for the additional information.
        String message = ResourceUtil.getMessage(faultDetail.getFaultReason());
        alarmInfo.setAlarmName(message);

        addProbable(alarmInfo, alarmId);

        alarmInfo.setNativeMeDn(faultDetail.getFaultObject());
        alarmInfo.setSeverity(faultDetail.getSeverity());
        alarmInfo.setOriginSystemType("NCE");
        alarmInfo.setMeDn(getNeUuid(faultDetail));
        alarmInfo.setMoDn(getMoUuid(faultDetail));
        alarmInfo.setNativeMeDn(getNativeMeDn(faultDetail));
        alarmInfo.setNativeMoDn(getNativeMoDn(faultDetail));
        // An event time of 0 leaves the occur time and DST fields unset.
        timeStamp2Date(faultDetail.getEventTime(), alarmInfo);
        AlarmUtil.addSetTime(faultDetail, flag, alarmInfo);
        // buildMeNameAndMoi must run before the MeName check below, since that check is the only
        // source of the name being tested.
        AlarmUtil.buildMeNameAndMoi(faultDetail, alarmInfo);
        buildMeAddress(faultDetail.getFaultObjectId(), alarmInfo);

        if (StringUtils.isEmpty(alarmInfo.getMeName())) {
            RUNLOGGER.error("[AlarmTask]alram is empty from object {} and point {}.",
                faultDetail.getFaultObject(), faultDetail.getFaultPoint());
            return null;
        }
        // The match key must be set before addAlarmOperation, which reads it back from alarmInfo
        // to register operations in alarmMap.
        alarmInfo.setMatchKey(AlarmUtil.buildMatchKey(faultDetail));
        alarmInfo.setMergeKey(AlarmUtil.buildMergeKey(faultDetail));
        addAlarmOperation(faultDetail, flag, alarmMap, alarmInfo, message);
        // The resolved NE type name is both the product name and the key into properties for the
        // device type id; it is null when the object id has no IP or topology returns nothing, and
        // then the device type id is also null.
        String neTypeId = getNeTypeName(faultDetail.getFaultObjectId());
        alarmInfo.setProductName(neTypeId);
        alarmInfo.setDeviceTypeId((neTypeId != null) ? properties.getProperty(neTypeId) : null);
        return alarmInfo;
    }

    /**
     * If the registry has no entry for the alarm id, probable cause and reason id stay unset.
     */
    private void addProbable(AlarmInfo alarmInfo, String alarmId) {
        AlarmProbableCause probableCause = RegisterAlarmStaticInfo.getInstance().getReasonIdbyAlarmId(alarmId);
        if (probableCause != null) {
            alarmInfo.setProbableCause(probableCause.getCauses());
            alarmInfo.setReasonId(probableCause.getReasonId());
        }
    }

    /**
     * With a flag other than 2, additional information is rebuilt, and a non-empty csns marks
     * identifier 1 and records an operation. With flag 2, additional information is left
     * untouched, and an operation is recorded only when csns is set and updateList mentions
     * current_value.
     */
    private void addAlarmOperation(FaultDetail faultDetail, int flag, Map<String, AlarmOperation> alarmMap,
                                   AlarmInfo alarmInfo, String message) {
        if (flag != 2) {
            alarmInfo.setAdditionalInformation(addInfoConstructHandle
                .getAdditionalInformation(faultDetail, message).toString());
        }

        if (StringUtils.isNotEmpty(faultDetail.getCsns())
            && flag != 2) {
            alarmInfo.setIdentifier(1);
            alarmOperationHandle.addAlarmOperation(alarmInfo.getMatchKey(), alarmMap, faultDetail);
        }

        if (StringUtils.isNotEmpty(faultDetail.getCsns())
            && flag == 2
            && StringUtils.isNotEmpty(faultDetail.getUpdateList())
            && faultDetail.getUpdateList().contains("current_value")) {
            alarmInfo.setIdentifier(1);
            alarmOperationHandle.addAlarmOperation(alarmInfo.getMatchKey(), alarmMap, faultDetail);
        }
    }

    /**
     * Returns null rather than an empty string, so the caller's null check at the device type
     * lookup covers both the no-IP case and the empty-result case.
     */
    private String getNeTypeName(String faultObectId) {
        RUNLOGGER.info("[getNeTypeName] start to run this function.");
        String ipAddress = AlarmUtil.getIpAddress(faultObectId);
        if (StringUtils.isNotEmpty(ipAddress)) {
            String typeName = faultTopoService.getNeTypeNameByIp(ipAddress);
            return StringUtils.isEmpty(typeName) ? null : typeName;
        }
        return null;
    }

    private String getNeUuid(FaultDetail faultDetail) {
        RUNLOGGER.info("[getNeUuid] start to run this function.");
        // getExtendMap must not return null here or in the other DN helpers; a non-null mcNeUuid
        // of any type is turned into its string form.
        if (faultDetail.getExtendMap().get("mcNeUuid") != null) {
            return String.valueOf(faultDetail.getExtendMap().get("mcNeUuid"));
        }
        if (StringUtils.isNotEmpty(faultDetail.getDevID())) {
            return faultDetail.getDevID();
        }

        String ipAddress = AlarmUtil.getIpAddress(faultDetail.getFaultObjectId());
        if (StringUtils.isNotEmpty(ipAddress)) {
            String uuidStr = faultTopoService.getNeIdByIp(ipAddress);
            // An empty topology result falls back to the same fixed hash as a missing IP, so
            // unresolved NEs all share one MeDn.
            return StringUtils.isEmpty(uuidStr) ? String.valueOf("0.0.0.0".hashCode()) : uuidStr;
        }

        return String.valueOf("0.0.0.0".hashCode());
    }

    private String getMoUuid(FaultDetail faultDetail) {
        if (faultDetail.getExtendMap().get("mcResUuid") != null) {
            return String.valueOf(faultDetail.getExtendMap().get("mcResUuid"));
        }

        return "";
    }

    /**
     * Uses the extend map's NativeMeDn, or else the fault object, which replaces the value set
     * earlier in constructAlarmInfo.
     */
    private String getNativeMeDn(FaultDetail faultDetail) {
        if (faultDetail.getExtendMap().get("NativeMeDn") != null) {
            String nativeMeDn = String.valueOf(faultDetail.getExtendMap().get("NativeMeDn"));
            // A DN containing "EM=" is cut to start at "NE=", e.g. "EM=a,NE=b" becomes "NE=b"; if
            // "EM=" is present without "NE=", indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            return nativeMeDn.contains("EM=") ? nativeMeDn.substring(nativeMeDn.indexOf("NE=")) : nativeMeDn;
        }

        return faultDetail.getFaultObject();
    }

    private String getNativeMoDn(FaultDetail faultDetail) {
        if (faultDetail.getExtendMap().get("NativeMoDn") != null) {
            String nativeModn = String.valueOf(faultDetail.getExtendMap().get("NativeMoDn"));
            // Same "EM=" trimming as getNativeMeDn, but with an empty-string default instead of
            // the fault object.
            return nativeModn.contains("EM=") ? nativeModn.substring(nativeModn.indexOf("NE=")) : nativeModn;
        }

        return "";
    }

    private void buildMeAddress(String faultObjectId, AlarmInfo alarmInfo) {
        RUNLOGGER.info("[buildMeAddress] start to run this function.");
        // The address is set only when an IP can be extracted; otherwise it keeps its default.
        String ipAddress = AlarmUtil.getIpAddress(faultObjectId);
        if (StringUtils.isNotEmpty(ipAddress)) {
            alarmInfo.setAddress(ipAddress);
        }
    }

    /**
     * 增量更新的时候，增量标识符号
     *
     * @param alarmInfo
     */
    public void addExtParams(AlarmInfo alarmInfo) {
        // The identifier must be non-null because intValue is called on it; for example,
        // identifier 1 gives "additionalInformation,identifier,severity", while 0 gives
        // "additionalInformation,severity".
        RUNLOGGER.info("[addExtParams] start to run this function.");
        Map<Object, String> extParam = new HashMap<>(1);

        extParam.put("changedFields", "additionalInformation,severity");

        if (alarmInfo.getIdentifier().intValue() > 0) {
            extParam.put("changedFields", "additionalInformation,identifier,severity");
        }
        alarmInfo.setExtParams(extParam);
    }

    /**
     * utc毫秒数转本地时间毫秒数
     *
     * @param utcTime utc毫秒数
     */
    private void timeStamp2Date(long utcTime, AlarmInfo alarmInfo) {
        // Shifts the UTC millis by the default time zone's zone and DST offsets. For example, a
        // zone at UTC+8 without DST adds 28,800,000 ms. The DST part is also stored on its own in
        // occurDst.
        RUNLOGGER.info("[timeStamp2Date] start to run this function.");
        if (utcTime == 0L) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utcTime);
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, (zoneOffset + dstOffset));
        alarmInfo.setOccurTime(calendar.getTimeInMillis());
        alarmInfo.setOccurDst(dstOffset);
    }

    /**
     * function desc：获取需要更新的告警信息
     *
     * @param updateAlarmList 需要更新的告警列表
     * @return matchKey与当前告警的对应关系
     */
    public Map<String, Map<Object, String>> getAlamInformation(List<FaultDetail> updateAlarmList) {
        // Builds one match key per fault, asks the restful service for the current alarms with
        // those keys, and indexes the returned alarms by their matchKey field; if two alarms share
        // a key, the later one wins.
        RUNLOGGER.info("[getAlamInformation] start to run this function.");
        List<String> updateList = new ArrayList<>(updateAlarmList.size());
        for (FaultDetail detail : updateAlarmList) {
            String key = AlarmUtil.buildMatchKey(detail);
            updateList.add(key);
        }

        List<Map<Object, String>> currentList = alarmRestfulService.getCurrentAlarm(updateList, 7);
        Map<String, Map<Object, String>> additionalMap = new HashMap<>(currentList.size());
        for (Map<Object, String> alarm : currentList) {
            String matchKey = alarm.get("matchKey");
            additionalMap.put(matchKey, alarm);
        }

        return additionalMap;
    }

    /**
     * function desc：确认当前告警否需要更新
     *
     * @param oldAdditionalMap oldAdditionalMap
     * @param detail   告警原始数据
     * @param alarmInfo 需要更新的告警信息
     * @param isRootCause 是否是根因
     * @return true:不需要更新 false:需要更新
     */
    public boolean checkIsNeedUpdate(Map<String, Map<Object, String>> oldAdditionalMap, FaultDetail detail,
                                     AlarmInfo alarmInfo, int isRootCause) {
        // A true result means the caller should skip the alarm; this includes the case where no
        // current alarm was found for the match key.
        String key = AlarmUtil.buildMatchKey(detail);
        //1.得到旧的告警
        Map<Object, String> oldCurrent = oldAdditionalMap.get(key);
        if (oldCurrent == null) {
            RUNLOGGER.error("[AlarmTask]get old current error.{}", key);
            return true;
        }

        // The stored csn is copied onto the fault; if the old alarm has no csn, String.valueOf
        // yields the text "null".
        detail.setFaultAlarmSN(String.valueOf(oldCurrent.get("csn")));
        alarmInfo.setNativeMeDn(oldCurrent.get("nativeMeDn"));
        String oldAdditional = oldCurrent.get("additionalInformation");
        //2.根据ari查询出的信息判断OrderNumber是否存在，如果存在，则保留
        Object needChange = detail.getExtendMap().get("needChange");

        // When the stored information holds an OrderNumber, a needChange marker skips the update
        // entirely. Otherwise, the OrderNumber is copied into the extend map, and the first
        // comma-separated segment of the old text, with spaces removed, is prefixed to the new
        // text; for example, old "OrderNumber=5, A=1" gives "OrderNumber=5, " plus the new text.
        if (StringUtils.isNotEmpty(oldAdditional)
            && oldAdditional.contains("OrderNumber")) {
            if (needChange != null) {
                RunLogTool.getInstance().addLog("AlarmTask",
                        "noNeedAlarm", detail.getAlarmCsnList() + "_"
                                + alarmInfo.getIdentifier() + "_" + 5
                                + ";");
                return true;
            }
            addOrderNumber(oldAdditional, detail);
            List<String> oldAdditionalList = Arrays.asList(oldAdditional.replace(" ", "")
                    .split(","));
            if (CollectionUtils.isNotEmpty(oldAdditionalList)) {
                alarmInfo.setAdditionalInformation(oldAdditionalList.get(0) + ","
                    + " " + alarmInfo.getAdditionalInformation());
            }
        }

        // A needChange marker without an OrderNumber forces the update with no comparison.
        if (needChange != null) {
            return false;
        }

        //3.根据ari查询出的信息判断是否需要更新
        String oldIdentifier = oldCurrent.get("identifier");
        String oldSeverity = oldCurrent.get("severity");

        // Truncation happens before the comparison, so the shortened text is what is compared with
        // the stored information.
        addReSetAdditionInformation(alarmInfo);
        if (StringUtils.equals(oldAdditional, alarmInfo.getAdditionalInformation())
            && oldIdentifier.equals(alarmInfo.getIdentifier().toString())
            && oldSeverity.equals(alarmInfo.getSeverity().toString())) {
            RunLogTool.getInstance()
                .addLog("AlarmTask",
                    "noNeedAlarm", AlarmUtil.getLogKey(detail) + "_" + alarmInfo.getIdentifier()
                        + "_" + isRootCause + "_"
                        + 7 + ";");
            return true;
        }

        alarmInfo.setAdditionalInformation(alarmInfo.getAdditionalInformation());
        return false;
    }

    /**
     * 设置附加信息，判断一下长度，过长就截取
     *
     * @param alarmInfo
     */
    public void addReSetAdditionInformation(AlarmInfo alarmInfo) {
        // additionalInformation must be non-null here; text longer than ADDITIONAL_INFO_SIZE keeps
        // only its first ADDITIONAL_INFO_SIZE characters.
        RUNLOGGER.info("[addReSetAdditionInformation] start to run this function.");
        String additionInfo = alarmInfo.getAdditionalInformation();
        if (additionInfo.length() > AlarmConstant.ADDITIONAL_INFO_SIZE) {
            additionInfo = additionInfo.substring(0, AlarmConstant.ADDITIONAL_INFO_SIZE);
        }
        alarmInfo.setAdditionalInformation(additionInfo);
    }

    private void addOrderNumber(String oldAdditional, FaultDetail detail) {
        RUNLOGGER.info("[addOrderNumber] start to run this function.");
        // The old information is parsed as key-value pairs; when it has no OrderNumber key, the
        // extend map is left unchanged.
        Map<String, Object> oldAddStr = CommonUtils.parseKeyValue(oldAdditional);
        Object orderNumber = oldAddStr.get("OrderNumber");
        if (orderNumber != null) {
            detail.getExtendMap().put("OrderNumber", orderNumber);
        }
    }

    /**
     * function desc：补充告警附加信息
     *
     * @param detail    告警原始数据
     * @param alarmInfo 需要更新的告警信息
     * @return 10 have cause，1 have impact
     */
    public int updateAdditionalInform(FaultDetail detail, AlarmInfo alarmInfo) {
        // Both handles add text to alarmInfo in this order, cause first, and their flags are
        // packed as cause*10+impact; for example, 1 and 1 give 11, and 1 and 0 give 10.
        int rootCauseFlag = addInfoConstructHandle.addCauseToAddInfo(detail, alarmInfo);
        int impactUserFlag = addInfoConstructHandle.addImpactUserDetailToAddInfo(detail, alarmInfo);

        return rootCauseFlag * 10 + impactUserFlag;
    }
}
