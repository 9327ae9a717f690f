/*
 * Turns an OLT board alarm into fault identifiers. The device IP and its NE name identify the
 * object, and a board name taken from the native MO DN identifies the sub-object. parseObjectName
 * validates the address, asks IFaultTopoService for the NE name and derives the board name through
 * U2000BoardUtil. It then builds the user data and calls parseCurrentValue, which may append a
 * fragment of the additional information to the localized alarm text. Results live in instance
 * fields read by the getters, so those are meaningful only after a call that returned true.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.cbb.alarm.util.StringCheckUtil;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * [U2000单板告警]
 */
@Component
public class U2000OltSingleBoardParser implements IAlarmParser {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000OltSingleBoardParser.class);

    /**
     * Fault effect 前需截掉的字符数
     */
    private static final int NUM_TWO = 2;

    /**
     * faultObject:设备ip对应的ne name，subObjName:从nativeMoDn解析的单板名
     */
    private String objectName;

    private String subObjName;

    private String userData;

    private String objectId;

    private String subObjId;

    /**
     * 当前值
     */
    private String currentValue;

    @Autowired
    private IFaultTopoService faultTopoService;

    @Override
    public boolean parseObjectName(AlarmInfo alarmInfo) {
        if (StringUtils.isEmpty(alarmInfo.getAddress())) {
            RUNLOGGER.warn(" alarm id {} ip address is null.", alarmInfo.getAlarmId());
            return false;
        }
        String oltIp = alarmInfo.getAddress();
        if (StringCheckUtil.checkIP(oltIp)) {
            objectName = faultTopoService.getNenameByIp(oltIp);
            // The board name is checked before the NE name, so an unparseable DN is rejected and
            // logged on its own even when the NE name is also missing.
            String boardName = U2000BoardUtil.getBoardName(alarmInfo.getNativeMoDn());
            if (StringUtils.isEmpty(boardName)) {
                RUNLOGGER.error("[U2000LosParser]unexpected nativer modn {}", alarmInfo.getNativeMoDn());
                return false;
            }
            subObjName = boardName;
            objectId = oltIp;
            // The board name serves as both sub-object name and sub-object ID, while the object ID
            // stays the IP.
            subObjId = subObjName;
            // A null or empty objectName here means the topology has no NE for this IP.
            if (StringUtils.isEmpty(objectName) || StringUtils.isEmpty(subObjName)) {
                StringBuilder errorMsg = new StringBuilder("[U2000OltSingleBoardParser]alarm id: ");
                errorMsg.append(alarmInfo.getAlarmId()).append(",faultObject ").append(objectName)
                        .append(",faultPoint ").append(subObjName).append(",faultObjectId ").append(objectId)
                        .append(",faultPointId ").append(subObjId).append(" is empty,fault will drop.");
                RUNLOGGER.error(errorMsg.toString());
                return false;
            }
        } else {
            RUNLOGGER.warn(" alarm id: {} ip address:{} is not match regex.", alarmInfo.getAlarmId(),
                    alarmInfo.getAddress());
            return false;
        }
        // The cause key joins IP and board, e.g. ip=X,fault_cause_key=X/B for address X and board
        // B, giving each board its own key.
        userData = "ip=" + oltIp + ",fault_cause_key=" + oltIp + "/" + subObjName;

        parseCurrentValue(alarmInfo);

        return true;
    }

    private void parseCurrentValue(AlarmInfo alarmInfo) {
        // Null additional information is treated as empty, which leaves both indexes negative and
        // the suffix empty.
        String addInfo = Optional.ofNullable(alarmInfo.getAdditionalInformation()).orElse("");
        int nameIndex = addInfo.lastIndexOf("Fault name");
        // infoA points just past the last "Fault name" label, and infoZ points two characters
        // before the first "Fault effect" label. For "Fault name:abc, Fault effect:..." infoA is
        // 10, infoZ is 14 and the fragment is ":abc".
        int infoA = nameIndex < 0 ? -1 : nameIndex + "Fault name".length();
        int infoZ = addInfo.indexOf("Fault effect") - NUM_TWO;
        // Only alarm ID 36765720 gets the fragment, and only when both labels are found with the
        // name before the effect; otherwise just the localized alarm text is used.
        currentValue = ResourceUtil.getMessage(alarmInfo.getAlarmId()) + ("36765720".equals(alarmInfo.getAlarmId())
                && infoA >= 0 && infoZ > infoA ? addInfo.substring(infoA, infoZ) : "");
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
     * Localized alarm text, possibly followed by the fault-name fragment from parseCurrentValue.
     */
    @Override
    public String getCurrentValue() {
        return currentValue;
    }
}
