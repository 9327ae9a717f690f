/*
 * Turns a whole-frame OLT alarm into fault identifiers keyed by the device's IP address.
 * parseObjectName checks that the alarm address is present and passes StringCheckUtil.checkIP. It
 * then looks up the NE name for that IP through IFaultTopoService and stores the object and
 * sub-object names, IDs, user data and current value in instance fields. The getters only return
 * those fields, so they reflect the most recent parseObjectName call and are meaningful only after
 * it returns true. A call that fails can leave some fields already overwritten.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.cbb.alarm.util.StringCheckUtil;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * U2000上报的OLT整框告警 [fault Object,pointId]
 */
@Component
public class U2000OltModuleParser implements IAlarmParser {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000OltModuleParser.class);

    /**
     * faultObject:设备ip对应的ne name，subObjName:保持和faultObject一致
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
        // An empty or null address ends parsing at once with false, before any topology lookup.
        if (StringUtils.isEmpty(alarmInfo.getAddress())) {
            RUNLOGGER.warn(" alarm id {} ip address is null.", alarmInfo.getAlarmId());
            return false;
        }
        String oltIp = alarmInfo.getAddress();
        if (StringCheckUtil.checkIP(oltIp)) {
            // The frame itself is the fault point, so the sub-object mirrors the object: name and
            // sub-name both take the NE name, and ID and sub-ID both take the IP.
            objectName = faultTopoService.getNenameByIp(oltIp);
            subObjName = objectName;
            objectId = oltIp;
            subObjId = oltIp;
            // The IDs come from an address already checked non-empty, so in practice this rejects
            // an IP for which the topology returns no NE name.
            if (StringUtils.isEmpty(objectName) || StringUtils.isEmpty(subObjName) || StringUtils.isEmpty(objectId)
                    || StringUtils.isEmpty(subObjId)) {
                StringBuilder errorMsg = new StringBuilder("[U2000OltModuleParser]alarm id: ");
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
        // Both user-data keys take the alarm address, e.g. ip=X,fault_cause_key=X for address X.
        userData = "ip=" + oltIp + ",fault_cause_key=" + alarmInfo.getAddress();
        // The current value is the localized text for the alarm ID followed by the MOI in
        // parentheses.
        currentValue = ResourceUtil.getMessage(alarmInfo.getAlarmId()) + "(" + alarmInfo.getMoi() + ")";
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
     * Holds the alarm text plus MOI built by the last parse that got past the checks.
     */
    @Override
    public String getCurrentValue() {
        return currentValue;
    }
}
