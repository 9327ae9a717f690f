/*
 * Turns a user-terminal (ONT) alarm into fault identifiers built from the device IP and the ONT's
 * position. parseObjectName matches the MOI against moiPattern to get frame, slot, port and ONU
 * ID. It takes the device IP from the first group of ADD_PATTERN applied to the additional
 * information, and resolves the NE name for that IP through IFaultTopoService. The results go into
 * instance fields that the getters return, so they describe the last parseObjectName call;
 * getCurrentValue has no parsed value and returns null.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * [用户终端类告警]
 */
@Component
public class U2000OntParser implements IAlarmParser {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000OntParser.class);

    private static final int GRP_NUM_ONE = 1;

    private static final int GRP_NUM_TWO = 2;

    private static final int GRP_NUM_FOUR = 4;

    private static final int GRP_NUM_FIVE = 5;

    /**
     * Each number has a bounded digit count, and the fields must appear in this order with
     * comma-space separators. Because find() is used, the match may sit anywhere inside a longer
     * MOI.
     */
    private static String moiExp = "Frame=([0-9]{1,3}), Slot=([0-9]{1,3}), Subslot=([0-9]{1,5}), "
            + "Port=([0-9]{1,3}), ONUID=([0-9]{1,3})";

    private static Pattern moiPattern = Pattern.compile(moiExp);

    private String objectName;

    private String subObjName;

    private String userData;

    private String objectId;

    private String subObjId;

    @Autowired
    private IFaultTopoService faultTopoService;

    @Override
    public boolean parseObjectName(AlarmInfo alarmInfo) {
        // An MOI that does not match stops parsing before the additional information is read.
        Matcher moimatcher = moiPattern.matcher(alarmInfo.getMoi());
        if (!moimatcher.find()) {
            RUNLOGGER.error("unexpected moi {}", alarmInfo.getMoi());
            return false;
        }

        Matcher addMatcher = ADD_PATTERN.matcher(alarmInfo.getAdditionalInformation());
        if (!addMatcher.find()) {
            RUNLOGGER.error("unexpected additionalInformation {}.", alarmInfo.getAdditionalInformation());
            return false;
        }

        // Subslot (group 3) is matched but left out. For the MOI "Frame=0, Slot=1, Subslot=0,
        // Port=3, ONUID=12", the ID is the IP followed by /0/1/3/12.
        objectId = addMatcher.group(GRP_NUM_ONE) + "/" + moimatcher.group(GRP_NUM_ONE) + "/"
                + moimatcher.group(GRP_NUM_TWO) + "/" + moimatcher.group(GRP_NUM_FOUR) + "/"
                + moimatcher.group(GRP_NUM_FIVE);
        subObjId = objectId;
        String ip = addMatcher.group(GRP_NUM_ONE);
        // userData and both IDs are set before the NE lookup, so a failed lookup still leaves them
        // changed.
        userData = "ip=" + ip;

        String nename = faultTopoService.getNenameByIp(ip);
        if (StringUtils.isEmpty(nename)) {
            RUNLOGGER.error("not get name , {}", ip);
            return false;
        }

        // This uses the same position path as the ID but starts with the NE name, e.g.
        // NE1/0/1/3/12. The sub-object name and ID mirror the object.
        objectName = nename + "/" + moimatcher.group(GRP_NUM_ONE) + "/" + moimatcher.group(GRP_NUM_TWO) + "/"
                + moimatcher.group(GRP_NUM_FOUR) + "/" + moimatcher.group(GRP_NUM_FIVE);
        subObjName = objectName;

        // Every part here comes from a regex group requiring digits or from an NE name already
        // checked non-empty, so this is a final guard before returning true.
        if (StringUtils.isEmpty(objectName) || StringUtils.isEmpty(subObjName) || StringUtils.isEmpty(objectId)
                || StringUtils.isEmpty(subObjId)) {
            StringBuilder errorMsg = new StringBuilder("[U2000OntParser]alarm id: ");
            errorMsg.append(alarmInfo.getAlarmId()).append(",faultObject ").append(objectName).append(",faultPoint ")
                    .append(subObjName).append(",faultObjectId ").append(objectId).append(",faultPointId ")
                    .append(subObjId).append(" is empty,fault will drop.");
            RUNLOGGER.error(errorMsg.toString());
            return false;
        }

        return true;
    }

    @Override
    public String getObjectName() {
        return objectName;
    }

    @Override
    public String getSubObjName() {
        return subObjName;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getSubObjId() {
        return subObjId;
    }

    /**
     * ONT alarms carry no current value, so callers receive null here.
     */
    @Override
    public String getCurrentValue() {
        return null;
    }
}
