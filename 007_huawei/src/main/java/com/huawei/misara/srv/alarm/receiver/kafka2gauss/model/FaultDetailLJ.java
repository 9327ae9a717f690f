/*
 * Holds one fault record deserialized with Jackson from keys such as r20025_p1004, and converts it
 * into a FaultDetail through toLocalModel. The conversion runs fixed steps on one new FaultDetail:
 * copy the basic fields, fill the common non-PON fields, set the KQI or U2000 status and times,
 * parse the userData key/value text, append the PON current value, rewrite JSON-format PON fault
 * points, and finally turn a reason_5005 single-ONU fault into a reason_5001 one. The order
 * matters because later steps call isPonFault on the partly built FaultDetail and read values that
 * earlier steps wrote into it. equals and hashCode identify a record by its object, point, their
 * ids, event time and fault id.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.broadband.business.FaultTypeMgr;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Most fields carry a JsonProperty key, and the setters below repeat it. The fields listed after
 * the resource-information marker are plain bean fields with no key.
 */
public class FaultDetailLJ {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDetailLJ.class);

    @JsonProperty("r20025_p1004")
    private String faultObject;

    @JsonProperty("r20025_p1005")
    private String faultPoint;

    @JsonProperty("r20025_p1007")
    private String currentValue;

    @JsonProperty("r20025_p1006")
    private String faultReason;

    /**
     * Copied into the FaultDetail event time, and also into the KQI or U2000 event time when
     * setAttrOfKqiAndU2000ForModel picks a branch.
     */
    @JsonProperty("r20025_i10002")
    private long eventTime;

    @JsonProperty("r20025_i10003")
    private long clearedTime;

    @JsonProperty("r20025_i10001")
    private long existTime;

    @JsonProperty("r20025_p1010") //状态 0： 未恢复 1：已恢复 2：未清/待清除 3：工单审核中
    private int status;

    @JsonProperty("r20025_p1011") //级别 0：未知 1：提示 2：次要 3：重要 4：紧急
    private int severity;

    /**
     * Held as long but narrowed with Math.toIntExact during conversion, so a value outside the int
     * range throws ArithmeticException and aborts toLocalModel; subType below is handled the same
     * way.
     */
    @JsonProperty("r20025_p1002")
    private long type;

    @JsonProperty("r20025_p1003")
    private long subType;

    /**
     * Part of equality and hashing, used as the U2000 lookup key, and possibly replaced on the
     * converted model by Constants.REASON_TO_FAULT or by the 5005 to 5001 rewrite.
     */
    @JsonProperty("r20025_p1014")
    private int faultId;

    /**
     * Parsed into a key/value map by CommonUtils.parseKeyValue; for PON faults the converted model
     * receives a rebuilt string instead of this text.
     */
    @JsonProperty("r20025_p1012")
    private String userData;

    @JsonProperty("r20025_p1013")
    private String alarmSN;

    @JsonProperty("rootAnalyse")
    private int rootAnalyse;

    @JsonProperty("r20025_p1008") // 自助处理指导书
    private int selfSupport;

    /**
     * Defaults to 1 so a payload without r20025_p1015 still converts with category 1.
     */
    @JsonProperty("r20025_p1015") //1:客户体验类告警
    private int category = 1;

    @JsonProperty("r20025_p1016") // 入网设备
    private String faultObjectId;

    @JsonProperty("r20025_p1017") //资源ID
    private String faultPointId;

    /**
     * Deserialized but never passed on, because setBasicAttrForModel always writes an empty alarm
     * CSN list.
     */
    @JsonProperty("r20025_p1018")
    private String alarmCsnList;

    @JsonProperty("r20025_p1019") // 故障点关联的UUID，用FaultPointId
    private String resUuid;

    @JsonProperty("r20025_p1020")
    private String devID;

    //=====================================资源信息相关字段=================================
    //资源名称，即设备名称
    private String resourceName;
    /**
     * Chooses which status block is filled during conversion: 0 fills the KQI fields, 1 fills the
     * U2000 fields, and any other value fills neither.
     */
    private int originType;

    // FaultDetail主键标识
    private long id;

    //告警延迟标志1:延迟上报 0:正常上报
    private int delayStatus;

    // 告警csn编号
    private String csns;

    // 最后一次的告警上报时间
    private long lastEventTime;

    /**
     * Not read by toLocalModel; the converted model takes the current clock time, or the PON
     * updateTime from userData.
     */
    private long insertTime;

    private long updateTime;

    // 紧急度
    @JsonProperty("r20025_i10004")
    private int emergency;

    // 影响度
    @JsonProperty("r20025_i10005")
    private int impact;

    // 工单上报状态
    private int reportStatus;

    private String recoveredCsns;

    // 搜集到的指标
    private String collectIndicator;

    // 初始告警上报时间
    private long initialEventTime;

    //=========================================pon故障信息属性===================================
    // pon端口
    private String ifIndex;

    // csn标识
    private String csn;

    // 好转告警计数器
    private int clearedCount;

    // 恢复告警计数器
    private int kqiClearedCount;

    // 同一故障的告警计数器
    private int produceCount;

    // 原始服务保障的恢复时间
    private long originClearedTime;


    /**
     * Equal records must match on faultObject, faultPoint, both ids, eventTime and faultId; all
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object that) {
        if (that != null) {
            if (!(that instanceof FaultDetailLJ)) {
                return false;
            } else {
                FaultDetailLJ thatIf = (FaultDetailLJ) that;
                // faultPoint is compared here but left out of hashCode; because the hash uses only
                // a subset of the compared fields, equal objects still hash alike.
                return Objects.equals(this.getFaultObject(), thatIf.getFaultObject())
                        && Objects.equals(this.getFaultPoint(), thatIf.getFaultPoint())
                        && Objects.equals(this.getFaultObjectId(), thatIf.getFaultObjectId())
                        && Objects.equals(this.getFaultPointId(), thatIf.getFaultPointId())
                        && this.getEventTime() == thatIf.getEventTime()
                        && this.getFaultId() == thatIf.getFaultId();
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses five of the six fields compared in equals, leaving out faultPoint.
        return Objects.hash(this.getFaultObject(), this.getFaultObjectId(), this.getFaultPointId(), this.getFaultId(),
                this.getEventTime());
    }

    /**
     * 大集客模型转为本地模型
     *
     * @return 本地模型
     */
    public FaultDetail toLocalModel() {
        LOGGER.info("[toLocalModel] start to run this function");
        // A fresh model is built on every call, so repeated calls return independent objects from
        // the same source fields.
        FaultDetail fd = new FaultDetail();
        // Must run first: the later steps call isPonFault(fd) and read fd fields, so they depend
        // on the values copied here.
        setBasicAttrForModel(fd);
        handleCommonFault(fd);
        // Uses only source fields, so its position does not affect the other steps.
        setAttrOfKqiAndU2000ForModel(fd);
        // Runs after handleCommonFault, so for PON faults the userData it rebuilds on fd replaces
        // nothing written earlier.
        handleUserData(fd);
        // Receives the raw source currentValue, faultReason and faultPointId, not the values the
        // earlier steps may have rewritten on fd.
        FaultDataUtils.getInstance().addPonCurrentValue(fd, this.currentValue, this.faultReason, this.faultPointId);
        // May replace faultId, faultPoint, faultPointId and resUuid on fd, and setSingleFault then
        // reads the result.
        setFaultPointInfo(fd);
        // Runs last because it overwrites faultId, faultReason, currentValue and the object and
        // point ids set by every earlier step.
        setSingleFault(fd);
        return fd;
    }

    /**
     * Derives the fault cause key, the cable broken-ONU string and the PON userData fields from
     * the parsed userData map.
     */
    private void handleUserData(FaultDetail fd) {
        LOGGER.info("[handleUserData] start to run this function");
        // With null or empty userData, no cause key, cable broken ONU or PON userData is set at
        // all.
        if (StringUtils.isNotEmpty(this.userData)) {
            Map<String, Object> map = CommonUtils.parseKeyValue(userData);
            // 故障字典
            Object faultCauseKey = map.get("fault_cause_key");
            // An explicit fault_cause_key in userData takes precedence over the key built from the
            // ids.
            if (!Objects.isNull(faultCauseKey)) {
                fd.setFaultCauseKey(faultCauseKey.toString());
            } else if (StringUtils.isNotEmpty(this.faultObjectId) && StringUtils.isNotEmpty(this.faultPointId)) {
                // Identical ids collapse to one, e.g. "site/dev" and "site/dev" give "site/dev",
                // while "site/dev" and "site/dev/3/22/0" give "site/dev/site/dev/3/22/0"; if
                // either id is empty the cause key stays unset.
                if (this.faultPointId.equals(this.faultObjectId)) {
                    fd.setFaultCauseKey(this.faultPointId);
                } else {
                    fd.setFaultCauseKey(this.faultObjectId + "/" + this.faultPointId);
                }
            }
            // 光缆类故障的断ONU
            addCableBrokenOnu(fd, map.get("broken_onu"));
            // PON性质的告警user_data里面的字段处理
            addPonUserData(fd, map);
        }
    }

    // 公共告警处理
    private void handleCommonFault(FaultDetail fd) {
        // Applies only to non-PON faults; PON faults get currentValue and userData from the
        // PON-specific steps instead.
        LOGGER.info("[handleCommonFault] start to run this function");
        if (!FaultDataUtils.getInstance().isPonFault(fd)) {
            fd.setCurrentValue(this.currentValue);
            fd.setUserData(this.userData);
            // csns is a fallback used only when alarmSN is empty, and the literal "0" becomes "".
            // For example, alarmSN null with csns "0" gives csns "", while alarmSN "123" sets both
            // alarmSN and csns to "123". When both are empty, the else branch copies the empty
            // alarmSN into both fields.
            if (StringUtils.isEmpty(this.alarmSN) && StringUtils.isNotEmpty(this.csns)) {
                fd.setCsns("0".equals(this.csns) ? "" : this.csns);
            } else {
                fd.setAlarmSN(this.alarmSN);
                fd.setCsns("0".equals(this.alarmSN) ? "" : this.alarmSN);
            }
        }
    }

    /**
     * 设置KQI和U2000来源告警的状态与时间
     *
     * @param fd 参数
     */
    private void setAttrOfKqiAndU2000ForModel(FaultDetail fd) {
        LOGGER.info("[setAttrOfKqiAndU2000ForModel] start to run this function");
        // KQI处理
        if (this.originType == 0 && FaultTypeMgr.instance().containsU2000FaultId(this.faultId)) {
            fd.setKqiStatus(this.status);
            fd.setKqiEventTime(this.eventTime);
            fd.setKqiClearedTime(this.clearedTime);
        }
        // u2000处理
        if (this.originType == 1 && FaultTypeMgr.instance().containsU2000FaultId(this.faultId)) {
            fd.setU2000Status(this.status);
            fd.setU2000EventTime(this.eventTime);
            fd.setU2000ClearedTime(this.clearedTime);
        }
    }

    /**
     * 基础告警模型设置
     *
     * @param fd 故障告警对象
     */
    private void setBasicAttrForModel(FaultDetail fd) {
        LOGGER.info("[setBasicAttrForModel] start to run this function");
        fd.setFaultObject(this.faultObject);
        fd.setFaultPoint(this.faultPoint);
        fd.setFaultReason(this.faultReason);
        fd.setEventTime(this.eventTime);
        fd.setClearedTime(this.clearedTime);
        fd.setExistTime(this.existTime);
        fd.setStatus(this.status);
        fd.setSeverity(this.severity);
        // Math.toIntExact throws ArithmeticException for a type outside the int range, and no
        // partial model is returned.
        fd.setType(Math.toIntExact(this.type));
        fd.setSubType(Math.toIntExact(this.subType));
        fd.setFaultId(this.faultId);
        fd.setSelfSupport(this.selfSupport);
        // The resource name comes from parsing userData, not from this object's resourceName
        // field.
        fd.setResourceName(FaultDataProcessUtil.parseUserData(this.userData));
        fd.setRootAnalyse(this.rootAnalyse);
        fd.setCategory(this.category);
        fd.setFaultObjectId(this.faultObjectId);
        fd.setFaultPointId(this.faultPointId);
        // Always blank, whatever was deserialized into alarmCsnList.
        fd.setAlarmCsnList("");
        // Later, for PON faults with a broken_onu entry, addPonUserData replaces this impact with
        // the count of broken ONUs.
        fd.setEmergency(this.emergency);
        fd.setImpact(this.impact);
        fd.setResUuid(this.resUuid);
        fd.setDevID(this.devID);
        // A PON updateTime from userData later overrides this clock time.
        fd.setInsertTime(System.currentTimeMillis());
    }

    /**
     * 设置pon相关告警属性值
     *
     * @param fd fd
     * @param map userData的map
     */
    private void addPonUserData(FaultDetail fd, Map<String, Object> map) {
        // Called only from handleUserData, so userData is non-empty here and the map is already
        // parsed.
        LOGGER.info("[addPonUserData] start to run this function");
        if (!FaultDataUtils.getInstance().isPonFault(fd)) {
            return;
        }
        // 设置是否影响所有用户
        setFaultIndicator(fd);
        // 设置csn
        Object faultCsn = map.get("csn");
        if (!Objects.isNull(faultCsn)) {
            fd.setCsn(faultCsn.toString());
        }

        // 设置故障告影响用户
        Object breakOnu = map.get("broken_onu");
        // The ONU list drives impact, currentValue and the rebuilt userData. The list is
        // "_"-separated, or expanded through PonFaultUtil for cable incidents.
        if (!Objects.isNull(breakOnu)) {
            List<String> onuList;
            // 光缆类所有的断ONU
            if (PonFaultUtil.isCableIncident(this.faultReason)) {
                onuList = PonFaultUtil.getBrokenOnuWithCable(breakOnu, this.faultObjectId, this.faultPointId);
            } else {
                // For example, "12_3_7" splits into ["12","3","7"].
                onuList = Arrays.asList(breakOnu.toString().split("_"));
            }
            // update impact
            fd.setImpact(onuList.size());
            // update broken onu list
            List<Integer> onuListInt = new ArrayList<>(onuList.size());
            // Each entry must be a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException and the conversion fails.
            onuList.forEach(onu -> onuListInt.add(Integer.parseInt(onu)));
            // Sorting is numeric, so "12_3_7" becomes 3, 7, 12 rather than the string order 12, 3,
            // 7.
            Collections.sort(onuListInt);
            StringBuilder onuStr = new StringBuilder();
            onuListInt.forEach(onu -> onuStr.append(onu).append(","));
            // Drops the trailing comma, giving "3,7,12".
            String key = onuStr.substring(0, onuStr.length() - 1);
            // Appended with no separator if fd already holds a current value.
            String currentValue = StringUtils.isEmpty(fd.getCurrentValue()) ? key : fd.getCurrentValue() + key;
            fd.setCurrentValue(currentValue);
            // Rewrites the local value into sorted underscore form, e.g. "3_7_12", for the
            // userData string built below.
            breakOnu = key.replaceAll(",", "_");
        }

        // 设置更新列表
        Object updateObject = map.get("update_list");
        if (!Objects.isNull(updateObject)) {
            fd.setUpdateList(updateObject.toString());
        }

        // 设置更新时间
        Object updateTime = map.get("updateTime");
        if (!Objects.isNull(updateTime)) {
            // The updateTime text must parse as a long, or NumberFormatException aborts the
            // conversion.
            fd.setInsertTime(Long.parseLong(updateTime.toString()));
        }

        // A missing ip key yields null, which string concatenation renders as "null".
        Object ip = map.get("ip");

        // Replaces fd's userData with a fixed list of keys; any other keys from the source
        // userData are dropped. impactOnu and broken_onu carry the same sorted value, and absent
        // keys appear as the text "null".
        fd.setUserData("ip=" + ip + "," + "update_list" + "="
                + updateObject + "," + "avgOfflineTimes" + "=" + map.get("avgOfflineTimes")
                + "," + "fault_location" + "=" + getFaultLocation()
                + "," + "abandonCableId" + "=" + FaultDataUtils.getInstance().getAbandonsCables(this)
                + "," + "impactOnu" + "=" + breakOnu + "," + "broken_onu" + "=" + breakOnu);
    }

    /**
     * 从user data中获取是否是影响所有用户的故障
     *
     * @param fd fd
     */
    private void setFaultIndicator(FaultDetail fd) {
        // Without the appendInfo= marker the fault indicator stays unset.
        if (!this.userData.contains("appendInfo=")) {
            return;
        }
        // 去掉appendInfo前面的内容
        String[] infos = this.userData.substring(StringUtils.indexOf(this.userData, "appendInfo="))
                .split("=");
        if (infos.length > 1) {
            fd.setFaultIndicator(infos[1]);
        }
    }

    /**
     * 获取pon 故障点信息，线路的资源名称
     *
     * @return 故障点
     */
    private String getFaultLocation() {
        LOGGER.info("[getFaultLocation] start to run this function");
        // An empty point id gives an empty location in the rebuilt userData.
        if (StringUtils.isEmpty(this.faultPointId)) {
            return "";
        }
        // 5005单独处理
        if ("reason_5005".equals(this.faultReason)) {
            // For reason_5005, getSingleOnuLocation returns only the part after the device id,
            // e.g. "3/22/0".
            return getSingleOnuLocation(this.faultPointId, this.faultObjectId);
        }
        if (this.faultPointId.equals(this.faultObjectId)) {

            // When the ids match, the text up to the first "/" is removed, e.g. "site/dev" gives
            // "dev"; with no "/" indexOf returns -1, so the whole id is kept.
            return this.faultPointId.substring(this.faultPointId.indexOf("/") + 1);
        } else {
            return this.faultPointId;
        }
    }

    //########################## 下面方法是故障点位置需要特殊处理的告警 start ##########################################

    private void setFaultPointInfo(FaultDetail fd) {
        LOGGER.info("[setFaultPointInfo] start to run this function");
        // Runs only for PON faults whose fault point PonFaultUtil reports as JSON-formatted.
        if (!FaultDataUtils.getInstance().isPonFault(fd)) {
            return;
        }
        if (!PonFaultUtil.isJsonFormatPoint(this.faultReason)) {
            return;
        }
        if (Constants.REASON_TO_FAULT.containsKey(this.faultReason)) {
            // The remapped fault id is what the RESET_FAULT_POINT_NCIDENT_LIST check below tests,
            // so this step must come before it.
            fd.setFaultId(Constants.REASON_TO_FAULT.get(this.faultReason));
        }
        // If parsing returns null, neither branch runs and fd keeps the point values copied in
        // setBasicAttrForModel.
        PonFaultPosition faultPosition = PonFaultUtil.parse2CausePoint(this.faultPoint);
        if (faultPosition != null && Constants.RESET_FAULT_POINT_NCIDENT_LIST.contains(fd.getFaultId())) {
            setHighberFaultPoint(faultPosition, fd);
        } else if (faultPosition != null) {
            // An empty resource name is shown as "--"; resUuid and faultPointId both take the
            // parsed resource id.
            String faultPoint = StringUtils.isNotEmpty(faultPosition.getResName()) ? faultPosition.getResName()
                    : "--";
            fd.setFaultPoint(faultPoint);
            fd.setResUuid(faultPosition.getResId());
            fd.setFaultPointId(faultPosition.getResId());
        }
    }

    /**
     * Computes a display point for fault ids in the reset list, leaving faultPointId and resUuid
     * as copied from the source.
     */
    private void setHighberFaultPoint(PonFaultPosition faultPosition, FaultDetail fd) {
        // For 5007 and 5009, a non-empty node list makes the fault object the point; otherwise
        // PonFaultUtil formats the point from the parsed position.
        if (fd.getFaultId() == 5007 || fd.getFaultId() == 5009) {
            if (CollectionUtils.isNotEmpty(faultPosition.getNode())) {
                fd.setFaultPoint(fd.getFaultObject());
            } else {
                fd.setFaultPoint(PonFaultUtil.getFaultLocation(faultPosition));
            }
        } else {
            // Location 3 prefixes the unchanged source point id, e.g. "site/dev:" followed by the
            // formatted location.
            if (faultPosition.getLocation() == Integer.parseInt("3")) {
                fd.setFaultPoint(fd.getFaultPointId() + ":" + PonFaultUtil.getFaultLocation(faultPosition));
            } else {
                fd.setFaultPoint(PonFaultUtil.getFaultLocation(faultPosition));
            }
        }
    }

    /**
     * Turns a reason_5005 fault into a single-ONU reason_5001 fault and extends the object and ids
     * down to the ONU location.
     */
    private void setSingleFault(FaultDetail fd) {
        LOGGER.info("[setSingleFault] start to run this function");
        if (!"reason_5005".equals(fd.getFaultReason())) {
            return;
        }
        // 重置故障类型
        fd.setFaultId(5001);
        fd.setFaultReason("reason_5001");
        fd.setCurrentValue("detail_5001");
        String obj = fd.getFaultObject();
        String ip = fd.getFaultObjectId();
        String brokenOnu = fd.getFaultPointId();
        // For example, point id "site/dev/3/22/0" and object id "site/dev" give "3/22/0", so
        // object "OLT" becomes "OLT/3/22/0" and both ids become "site/dev/3/22/0".
        String ontLocation = getSingleOnuLocation(brokenOnu, ip);
        // An empty location leaves the object, point, ids, cable ONU and cause key as they were.
        if (StringUtils.isNotEmpty((ontLocation))) {
            fd.setFaultObject(obj + "/" + ontLocation);
            fd.setFaultPoint(fd.getFaultObject());
            fd.setFaultObjectId(ip + "/" + ontLocation);
            fd.setFaultPointId(fd.getFaultObjectId());
            // Uses the original point id, e.g. "site/dev/3/22/0" gives "site/dev/3/22_0".
            fd.setCableBrokenOnu(getSingleCableBrokenOnu(brokenOnu));
            fd.setFaultCauseKey(fd.getFaultObjectId());
        }
    }

    /**
     * 获取单ONU的故障点位置
     *
     * @param brokenOnu site/dev/3/22/0
     * @param ip site/dev
     * @return 3/22/0
     */
    private String getSingleOnuLocation(String brokenOnu, String ip) {
        LOGGER.info("[getSingleOnuId] start to run this function");
        // The ONU id must be longer than the device id, since the device id and one separator are
        // cut from its front.
        if (StringUtils.isEmpty(brokenOnu) || StringUtils.isEmpty(ip) || brokenOnu.length() <= ip.length()) {
            return "";
        }
        String location = brokenOnu;
        // Underscores become slashes, so "site/dev/3/22_0" is read as "site/dev/3/22/0".
        if (location.contains("_")) {
            location = location.replaceAll("_", "/");
        }
        String[] split = location.split("/");
        // Exactly five "/" segments are required; any other shape gives "".
        if (split.length != 5) {
            LOGGER.error("[getSingleOnuId]get error format broken onu, {}", brokenOnu);
            return "";
        }
        // Drops ip.length()+1 characters without checking that the ONU id really starts with ip.
        return location.substring(ip.length() + 1);
    }

    /**
     * 获取单用户 设备ID 故障点位置
     *
     * @param brokenOnu site/region/dev/3.0.0/1
     * @return site/region/dev/3.0.0_1
     */
    private String getSingleCableBrokenOnu(String brokenOnu) {
        LOGGER.info("[getSingleOnuId] start to run this function");
        if (StringUtils.isEmpty(brokenOnu)) {
            return "";
        }
        // Unlike getSingleOnuLocation, a shape other than five segments returns the input
        // unchanged rather than "".
        String[] split = brokenOnu.split("/");
        if (split.length != 5) {
            LOGGER.error("[getSingleOnuId]get error format broken onu, {}", brokenOnu);
            return brokenOnu;
        }
        String onuId = split[4];
        // Replaces the last "/" with "_", e.g. "site/region/dev/3.0.0/1" gives
        // "site/region/dev/3.0.0_1".
        return brokenOnu.substring(0, brokenOnu.length() - onuId.length() - 1) + "_" + onuId;
    }
    //########################## 上面方法是故障点位置需要特殊处理的告警 end ##########################################

    /**
     * 处理cable_broken_onu 字段
     *
     * @param fd fd
     * @param breakOnuObj breakOnu
     */
    private void addCableBrokenOnu(FaultDetail fd, Object breakOnuObj) {
        LOGGER.info("[addCableBrokenOnu] start to run this function");
        // Needs all three: a PON fault, a cable-incident reason and a broken_onu entry; otherwise
        // cableBrokenOnu stays unset, unless setSingleFault sets it later.
        if (!FaultDataUtils.getInstance().isPonFault(fd) || !PonFaultUtil.isCableIncident(fd.getFaultReason())
                || Objects.isNull(breakOnuObj)) {
            return;
        }
        fd.setCableBrokenOnu(PonFaultUtil.getCableBrokenOnuStr(breakOnuObj.toString()));
    }

    /**
     * The JsonProperty on each setter repeats the key on its field, so Jackson binds the same key
     * whether it goes through the field or the setter.
     */
    @JsonProperty("r20025_p1004")
    public void setFaultObject(
            String faultObject) {
        this.faultObject = faultObject;
    }

    @JsonProperty("r20025_p1005")
    public void setFaultPoint(
            String faultPoint) {
        this.faultPoint = faultPoint;
    }

    @JsonProperty("r20025_p1007")
    public void setCurrentValue(
            String currentValue) {
        this.currentValue = currentValue;
    }

    @JsonProperty("r20025_p1006")
    public void setFaultReason(
            String faultReason) {
        this.faultReason = faultReason;
    }

    @JsonProperty("r20025_i10002")
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @JsonProperty("r20025_i10003")
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    @JsonProperty("r20025_i10001")
    public void setExistTime(long existTime) {
        this.existTime = existTime;
    }

    @JsonProperty("r20025_p1010")
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonProperty("r20025_p1011")
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    @JsonProperty("r20025_p1002")
    public void setType(long type) {
        this.type = type;
    }

    @JsonProperty("r20025_p1003")
    public void setSubType(long subType) {
        this.subType = subType;
    }

    @JsonProperty("r20025_p1014")
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    @JsonProperty("r20025_p1012")
    public void setUserData(String userData) {
        this.userData = userData;
    }

    @JsonProperty("r20025_p1013")
    public void setAlarmSN(String alarmSN) {
        this.alarmSN = alarmSN;
    }

    @JsonProperty("rootAnalyse")
    public void setRootAnalyse(int rootAnalyse) {
        this.rootAnalyse = rootAnalyse;
    }

    @JsonProperty("r20025_p1008")
    public void setSelfSupport(int selfSupport) {
        this.selfSupport = selfSupport;
    }

    @JsonProperty("r20025_p1015")
    public void setCategory(int category) {
        this.category = category;
    }

    @JsonProperty("r20025_p1016")
    public void setFaultObjectId(
            String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    @JsonProperty("r20025_p1017")
    public void setFaultPointId(
            String faultPointId) {
        this.faultPointId = faultPointId;
    }

    @JsonProperty("r20025_p1018")
    public void setAlarmCsnList(String alarmCsnList) {
        this.alarmCsnList = alarmCsnList;
    }

    @JsonProperty("r20025_p1019")
    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    @JsonProperty("r20025_p1020")
    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setResourceName(
            String resourceName) {
        this.resourceName = resourceName;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDelayStatus(int delayStatus) {
        this.delayStatus = delayStatus;
    }

    public void setCsns(String csns) {
        this.csns = csns;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("r20025_i10004")
    public void setEmergency(int emergency) {
        this.emergency = emergency;
    }

    @JsonProperty("r20025_i10005")
    public void setImpact(int impact) {
        this.impact = impact;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setRecoveredCsns(String recoveredCsns) {
        this.recoveredCsns = recoveredCsns;
    }

    public void setCollectIndicator(String collectIndicator) {
        this.collectIndicator = collectIndicator;
    }

    public void setInitialEventTime(long initialEventTime) {
        this.initialEventTime = initialEventTime;
    }

    public void setIfIndex(String ifIndex) {
        this.ifIndex = ifIndex;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public void setClearedCount(int clearedCount) {
        this.clearedCount = clearedCount;
    }

    public void setKqiClearedCount(int kqiClearedCount) {
        this.kqiClearedCount = kqiClearedCount;
    }

    public void setProduceCount(int produceCount) {
        this.produceCount = produceCount;
    }

    public void setOriginClearedTime(long originClearedTime) {
        this.originClearedTime = originClearedTime;
    }

    public String getFaultObject() {
        return this.faultObject;
    }

    public String getFaultPoint() {
        return this.faultPoint;
    }

    public String getCurrentValue() {
        return this.currentValue;
    }

    public String getFaultReason() {
        return this.faultReason;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public long getClearedTime() {
        return this.clearedTime;
    }

    public long getExistTime() {
        return this.existTime;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSeverity() {
        return this.severity;
    }

    public long getType() {
        return this.type;
    }

    public long getSubType() {
        return this.subType;
    }

    public int getFaultId() {
        return this.faultId;
    }

    public String getUserData() {
        return this.userData;
    }

    public String getAlarmSN() {
        return this.alarmSN;
    }

    public int getRootAnalyse() {
        return this.rootAnalyse;
    }

    public int getSelfSupport() {
        return this.selfSupport;
    }

    public int getCategory() {
        return this.category;
    }

    public String getFaultObjectId() {
        return this.faultObjectId;
    }

    public String getFaultPointId() {
        return this.faultPointId;
    }

    public String getAlarmCsnList() {
        return this.alarmCsnList;
    }

    public String getResUuid() {
        return this.resUuid;
    }

    public String getDevID() {
        return this.devID;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public int getOriginType() {
        return this.originType;
    }

    public long getId() {
        return this.id;
    }

    public int getDelayStatus() {
        return this.delayStatus;
    }

    public String getCsns() {
        return this.csns;
    }

    public long getLastEventTime() {
        return this.lastEventTime;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getEmergency() {
        return this.emergency;
    }

    public int getImpact() {
        return this.impact;
    }

    public int getReportStatus() {
        return this.reportStatus;
    }

    public String getRecoveredCsns() {
        return this.recoveredCsns;
    }

    public String getCollectIndicator() {
        return this.collectIndicator;
    }

    public long getInitialEventTime() {
        return this.initialEventTime;
    }

    public String getIfIndex() {
        return this.ifIndex;
    }

    public String getCsn() {
        return this.csn;
    }

    public int getClearedCount() {
        return this.clearedCount;
    }

    public int getKqiClearedCount() {
        return this.kqiClearedCount;
    }

    public int getProduceCount() {
        return this.produceCount;
    }

    public long getOriginClearedTime() {
        return this.originClearedTime;
    }

    @Override
    public String toString() {
        // Lists the fields for logging, including the full userData text, but leaves out resUuid
        // and devID.
        return "FaultDetailLJ(faultObject=" + this.getFaultObject() + ", faultPoint=" + this.getFaultPoint()
                + ", currentValue=" + this.getCurrentValue() + ", faultReason=" + this.getFaultReason()
                + ", eventTime=" + this.getEventTime() + ", clearedTime=" + this.getClearedTime() + ", existTime="
                + this.getExistTime() + ", status=" + this.getStatus() + ", severity=" + this.getSeverity() + ", type="
                + this.getType() + ", subType=" + this.getSubType() + ", faultId=" + this.getFaultId() + ", userData="
                + this.getUserData() + ", alarmSN=" + this.getAlarmSN() + ", rootAnalyse=" + this.getRootAnalyse()
                + ", selfSupport=" + this.getSelfSupport() + ", category=" + this.getCategory() + ", faultObjectId="
                + this.getFaultObjectId() + ", faultPointId=" + this.getFaultPointId() + ", alarmCsnList=" +
                this.getAlarmCsnList() + ", resourceName=" + this.getResourceName() + ", originType="
                + this.getOriginType() + ", id=" + this.getId() + ", delayStatus=" + this.getDelayStatus() + ", csns="
                + this.getCsns() + ", lastEventTime=" + this.getLastEventTime() + ", insertTime=" + this.getInsertTime()
                + ", updateTime=" + this.getUpdateTime() + ", emergency=" + this.getEmergency() + ", impact="
                + this.getImpact() + ", reportStatus=" + this.getReportStatus() + ", recoveredCsns="
                + this.getRecoveredCsns() + ", collectIndicator=" + this.getCollectIndicator() + ", initialEventTime="
                + this.getInitialEventTime() + ", ifIndex=" + this.getIfIndex() + ", csn=" + this.getCsn()
                + ", clearedCount=" + this.getClearedCount() + ", kqiClearedCount=" + this.getKqiClearedCount()
                + ", produceCount=" + this.getProduceCount() + ", originClearedTime=" + this.getOriginClearedTime()
                + ")";
    }
}
