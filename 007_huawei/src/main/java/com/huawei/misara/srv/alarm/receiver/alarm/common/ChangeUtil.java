package com.huawei.misara.srv.alarm.receiver.alarm.common;

import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>ChangeUtil.</p>
 */
public final class ChangeUtil {
    private ChangeUtil() {
    }

    /**
     * Add mo change id.
     *
     * @param detail fault detail
     * @param faultEventTime fault event time
     * @param changeStartTime change start time
     * @param changeEndTime change end time
     * @return ture or false
     */
    public static boolean checkAddChangeId(FaultDetail detail, long faultEventTime, long changeStartTime,
            long changeEndTime) {
        // Only occurring faults whose event time falls within the change window
        return detail.getAlarmStatus() == 1 && changeStartTime <= faultEventTime
                && faultEventTime < changeEndTime;
    }

    /**
     * <p>getChangeLocation.</p>
     *
     * @param devIp the device Ip
     * @param record the change record
     * @return the change location
     */
    public static String getChangeLocation(String devIp, ChangeRecord record) {
        String[] locationSplit = record.getChangeAlarmLocation().split(";");
        String changeLocation = devIp;
        if (locationSplit.length > 1) {
            changeLocation = devIp + "/" + locationSplit[1];
        }
        return changeLocation;
    }

    /**
     * Return fault location.
     *
     * @param detail fault detail
     * @return fault location
     */
    public static String getFaultLocation(FaultDetail detail) {
        String devIp = String.valueOf(detail.getExtendMap().get("devIp"));
        Object faultLocation = detail.getExtendMap().get("fault_location");
        if (faultLocation != null) {
            return devIp + "/" + detail.getExtendMap().get("fault_location");
        } else {
            return devIp;
        }
    }

    /**
     * Check filter by fault location and moi.
     *
     * @param detail fault detail
     * @param faultLocation fault location
     * @param changeRecord mo change
     * @param changeLocation change location
     * @return ture for filter fault, otherwise false
     */
    public static boolean filterFaultByLocation(FaultDetail detail, String faultLocation, ChangeRecord changeRecord,
            String changeLocation) {
        // fault outside the change location is filtered
        if (!faultLocation.contains(changeLocation)) {
            return true;
        }
        // if fault type is the change type
        Object faultObj = detail.getExtendMap().get("moc");
        String changeObj = AlarmConstant.CHANGE_TO_FAULT_TYPE.get(changeRecord.getChangeObjectType());
        if (faultObj != null && String.valueOf(faultObj).equals(changeObj)) {
            // keep fault only when its location is the same as change location
            return !faultLocation.equals(changeLocation);
        } else {
            // keep fault only when its location is below the change location
            return !faultLocation.contains(changeLocation + "/");
        }
    }

    /**
     * Check whether filter fault.
     *
     * @param detail fault detail
     * @param changeRecord mo change
     * @return ture for filter this fault, otherwise false
     */
    public static boolean filterFault(FaultDetail detail, ChangeRecord changeRecord) {
        if (StringUtils.isEmpty(changeRecord.getIncidentIdSet())) {
            return false;
        }
        List<String> incidentList = Arrays.asList(changeRecord.getIncidentIdSet().replace(" ", "").split(","));
        return !incidentList.contains("200250" + detail.getFaultId());
    }

    /**
     * Check whether filter this fault.
     *
     * @param detail fault detail
     * @param faultLocation fault location
     * @param changeRecord mo change
     * @param changeLocation change location
     * @return ture for filter this fault, otherwise false
     */
    public static boolean checkFilterFault(FaultDetail detail, String faultLocation, ChangeRecord changeRecord,
            String changeLocation) {
        return filterFault(detail, changeRecord)
                || filterFaultByLocation(detail, faultLocation, changeRecord, changeLocation);
    }
}
