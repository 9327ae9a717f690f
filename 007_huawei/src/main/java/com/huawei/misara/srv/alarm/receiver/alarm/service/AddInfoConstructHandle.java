/*
 * Assembles the additional-information text attached to alarms from a FaultDetail.
 * getAdditionalInformation builds the base text: ChangeId, Impact, Urgency, Priority and ODN type
 * pairs, then a localized fault block whose description comes from the DAO after affected-user
 * counts are trimmed from the fault's current value. addCauseToAddInfo and
 * addImpactUserDetailToAddInfo each read the text the AlarmInfo already holds, append a cause or
 * impact block, and store the result back. Each block therefore lands after whatever text was set
 * before the call. All labels are localized through ResourceUtil message keys.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCauseService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the additional information text of alarms
 */
@Component
public class AddInfoConstructHandle {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AddInfoConstructHandle.class);

    /**
     * Serves as the "no cause" return value and as the third argument passed to
     * getDetailsByFaultUuid.
     */
    private static final int ZERO = 0;

    /**
     * Length of the "<>" separator that is trimmed after the last kept segment.
     */
    private static final int LENGTH_TWO = 2;

    /**
     * Starts null and is created the first time addCauseToAddInfo processes a cause entry.
     */
    private volatile AlarmDataStoreHouse alarmDataStoreHouse = null;

    @Autowired
    private IFaultCauseService faultCauseService;

    @Autowired
    private QueryFaultDao queryFaultDao;

    /**
     * Returns the builder rather than a string, so callers can keep appending. The output looks
     * like "Impact=..,Urgency=..,Priority=..,<title>={<description>=[text]}". As a side effect,
     * the current value of faultDetail may be rewritten.
     */
    public StringBuilder getAdditionalInformation(FaultDetail faultDetail, String message) {
        StringBuilder additionalBuilder = new StringBuilder();
        addOdnTypeToAddInfo(faultDetail, additionalBuilder);
        // Must run before the DAO lookup so that getCurrentValue receives the trimmed current
        // value.
        removeAffectNumToDescription(faultDetail);
        String description = queryFaultDao.getCurrentValue(faultDetail.getCurrentValue(), faultDetail.getFaultId());
        // A description identical to the given message is blanked, so the same text is not
        // repeated in the fault block.
        if (StringUtils.isNotEmpty(description) && description.equals(message)) {
            description = "";
        }

        String faultMessage = AlarmUtil.getFaultPointToAdditionInfo(description,
            faultDetail.getFaultPoint(), faultDetail.getFaultId());
        additionalBuilder.append(ResourceUtil.getMessage(
            "srv.alarm.receiver.fault.title"))
            .append("=")
            .append("{")
            .append(ResourceUtil.getMessage(
                "srv.alarm.receiver.fault.description"))
            .append("=")
            .append("[")
            .append(faultMessage)
            .append("]")
            .append("}");
        return additionalBuilder;
    }

    /**
     * Only fault IDs in ALARM_EXP_AFFECT_NUM are changed, and an empty current value is left as
     * is. Fault 1050 filters out impact segments. Other IDs drop everything from the last "<>"
     * onward, so "a<>b<>12" becomes "a<>b".
     */
    private void removeAffectNumToDescription(FaultDetail faultDetail) {
        if (AlarmConstant.ALARM_EXP_AFFECT_NUM.contains(faultDetail.getFaultId())) {
            String curentValue = faultDetail.getCurrentValue();
            if (StringUtils.isEmpty(curentValue)) {
                return;
            }

            if (1050 == faultDetail.getFaultId()) {
                faultDetail.setCurrentValue(removeRogueAffectNum(curentValue));
            } else {
                if (curentValue.contains("<>")) {
                    int index = faultDetail.getCurrentValue().lastIndexOf("<>");
                    faultDetail.setCurrentValue(curentValue.substring(0, index));
                } else {
                    faultDetail.setCurrentValue(curentValue);
                }
            }
        }
    }

    /**
     * Splits on "<>", keeps the non-empty segments that do not start with the impact-detail
     * prefix, and rejoins them. For example, "x<>detail_774979617_impact=3<>y" becomes "x<>y".
     */
    private String removeRogueAffectNum(String currentValue) {
        if (StringUtils.isEmpty(currentValue)) {
            return "";
        }

        String[] currentValueArray = currentValue.split("<>");
        StringBuilder builder = new StringBuilder();
        for (String description : currentValueArray) {
            if (StringUtils.isNotEmpty(description) &&
                !description.startsWith("detail_774979617_impact")) {
                builder.append(description)
                    .append("<>");
            }
        }
        // Each kept segment carries a trailing "<>", so removing the last two characters drops the
        // final separator. When nothing is kept, the result is "".
        return (builder.length() == 0) ? "" :
            builder.substring(0, builder.length() - LENGTH_TWO);
    }

    /**
     * Writes ChangeId, Impact, Urgency and Priority as well as the ODN type. Each pair ends with a
     * comma so the fault title can follow directly. Message keys are built from the raw value, so
     * an impact of 2 looks up "srv.alarm.receiver.impact.2".
     */
    private void addOdnTypeToAddInfo(FaultDetail faultDetail, StringBuilder additionalBuilder) {
        Object changeId = faultDetail.getExtendMap().get("ChangeId");
        if (changeId != null) {
            additionalBuilder.append("ChangeId")
                .append("=")
                .append(changeId)
                .append(",");
        }
        additionalBuilder.append("Impact")
            .append("=")
            .append(ResourceUtil.getMessage("srv.alarm.receiver.impact." + faultDetail.getImpact()))
            .append(",")
            .append("Urgency")
            .append("=")
            .append(ResourceUtil.getMessage("srv.alarm.receiver.emergency." + faultDetail.getEmergency()))
            .append(",")
            .append("Priority")
            .append("=")
            .append(ResourceUtil.getMessage("srv.alarm.receiver.priority." + faultDetail.getSeverity()))
            .append(",");

        Object odnType = faultDetail.getExtendMap().get("odnType");
        if (odnType != null) {
            additionalBuilder.append(ResourceUtil.getMessage("srv.alarm.receiver.ondtopo.type"))
                .append("=")
                .append(odnType)
                .append(",");
        }
    }

    /**
     * addCauseToAddInfo
     *
     * @param detail
     * @param alarmInfo
     * @return 1 have cause, 0 no cause
     */
    public int addCauseToAddInfo(FaultDetail detail, AlarmInfo alarmInfo) {
        // An empty list comes from an unsupported fault ID or from a failed service call. In that
        // case the method returns 0 and leaves alarmInfo unchanged.
        List<CauseDetail> causeList = getCauseList(detail);
        if (CollectionUtils.isEmpty(causeList)) {
            return ZERO;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(alarmInfo.getAdditionalInformation())
            .append(",")
            .append(ResourceUtil.getMessage(
                "srv.alarm.receiver.cause.title"))
            .append("=")
            .append("{");

        // Stores the cause list in the detail's extend map so later readers of the same
        // FaultDetail can reach it.
        detail.getExtendMap().put("causeDetail", causeList);
        for (CauseDetail cause : causeList) {
            // Semicolons inside a description become commas because ";" separates cause entries in
            // this block.
            String description = cause.getDescriptionName().replace(";", ",");
            if (alarmDataStoreHouse == null) {
                alarmDataStoreHouse = new AlarmDataStoreHouse();
            }

            builder.append(ResourceUtil.getMessage(
                "srv.alarm.receiver.cause.category"))
                .append("=")
                .append(cause.getCauseLocation())
                .append("(")
                .append(cause.getCausePoint())
                .append(")")
                .append(",")
                .append(ResourceUtil.getMessage(
                    "srv.alarm.receiver.cause.description"))
                .append("=")
                .append("[")
                .append(description)
                .append("]");
            builder.append(";");
        }
        // Trims the ";" left after the last cause entry before closing the brace.
        if (builder.length() > 1) {
            String information = builder.substring(0, builder.length() - 1) + "}";
            //add alarm information(root cause list)
            alarmInfo.setAdditionalInformation(information);
        }
        // Returns 1 whenever the cause list was non-empty.
        return 1;
    }

    /**
     * function desc：add impact to info
     *
     * @param detail
     * @param alarmInfo
     * @return impact sign：1 have impact，0 no impact
     */
    public int addImpactUserDetailToAddInfo(FaultDetail detail, AlarmInfo alarmInfo) {
        // Without impactOnuNumber the method returns 0 and leaves alarmInfo unchanged.
        Object impactNumber = detail.getExtendMap().get("impactOnuNumber");
        if (impactNumber == null) {
            return 0;
        }

        // Fault IDs in PON_WEAK_INCIDENT use different labels for both the count and the detail.
        boolean isWeak = PonFaultConstant.PON_WEAK_INCIDENT.contains(detail.getFaultId());
        Map<String, Object> userData = CommonUtils.parseKeyValue(detail.getUserData());

        StringBuilder builder = appendImpactBuilder(alarmInfo, isWeak, String.valueOf(impactNumber), userData);
        // Fault 1050 reports three separate broken-ONU details instead of the single
        // impactOnuMessage.
        if (detail.getFaultId() == 1050) {
            addRougeImpactToAddInfo(detail, builder);
        } else {
            addOneImpactDetail(builder, detail.getExtendMap().get("impactOnuMessage"),
                    isWeak ? "srv.alarm.receiver.impact.weak.detail" : "srv.alarm.receiver.impact.detail");
        }
        // Closes the brace opened in appendImpactBuilder.
        builder.append("}");
        alarmInfo.setAdditionalInformation(builder.toString());
        return 1;
    }

    private StringBuilder appendImpactBuilder(AlarmInfo alarmInfo, boolean isWeak, String impactNumber,
                                              Map<String, Object> userData) {
        StringBuilder builder = new StringBuilder();
        builder.append(alarmInfo.getAdditionalInformation())
                .append(",")
                .append(ResourceUtil.getMessage("srv.alarm.receiver.impact.title"))
                .append("=")
                .append("{")
                .append(ResourceUtil.getMessage(isWeak ? "srv.alarm.receiver.impact.weak.number" :
                        "srv.alarm.receiver.impact.number"))
                .append("=")
                .append(impactNumber);
        // With total_onu present, the count is written as a fraction, so 5 affected out of 32
        // gives "5/32".
        if (userData.get("total_onu") != null) {
            builder.append("/")
                    .append(userData.get("total_onu"));
        }
        return builder;
    }

    private void addRougeImpactToAddInfo(FaultDetail detail, StringBuilder additionBuilder) {
        addOneImpactDetail(additionBuilder, detail.getExtendMap().get("broken_onu_ber"),
                "srv.alarm.receiver.impact.fec.detail");
        addOneImpactDetail(additionBuilder, detail.getExtendMap().get("broken_onu_offline"),
                "srv.alarm.receiver.impact.offline.detail");
        addOneImpactDetail(additionBuilder, detail.getExtendMap().get("broken_onu_delta"),
                "srv.alarm.receiver.impact.rssi.detail");
    }

    /**
     * Null details are skipped, so an absent key produces no empty label. Each entry begins with a
     * comma to separate it from the preceding count or detail.
     */
    private void addOneImpactDetail(StringBuilder additionBuilder, Object impactDetail, String messageKey) {
        if (impactDetail != null) {
            additionBuilder.append(",")
                    .append(ResourceUtil.getMessage(messageKey)).append("=")
                    .append("[").append(impactDetail).append("]");
        }
    }

    /**
     * Only fault IDs that are keys of FAULT_RC are queried. A ServiceException is logged and
     * yields the empty list, so addCauseToAddInfo then reports no cause.
     */
    private List<CauseDetail> getCauseList(FaultDetail detail) {
        List<CauseDetail> causes = Collections.emptyList();
        Set<Integer> supportFaultIdSet = PonFaultConstant.FAULT_RC.keySet();
        if (!supportFaultIdSet.contains(detail.getFaultId())) {
            return causes;
        }

        try {
            causes = faultCauseService.getDetailsByFaultUuid(detail.getId(),
                detail.getFaultId(), ZERO);
        } catch (ServiceException e) {
            RUNLOGGER.error("[AlarmTask]getCauseList error.{}", e);
        }
        return causes;
    }
}
