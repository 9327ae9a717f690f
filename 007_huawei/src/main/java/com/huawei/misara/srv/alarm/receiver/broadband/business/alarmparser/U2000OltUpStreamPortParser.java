/*
 * Turns an OLT optical module or uplink port alarm into fault identifiers. The device IP and its
 * NE name identify the object, and a port name taken from the native MO DN by U2000PortUtil
 * identifies the sub-object. parseObjectName checks that the address is non-empty and passes
 * StringCheckUtil.checkIP, fills the instance fields, and returns false with a log entry at the
 * first failed step. The getters return those fields unchanged, so they hold the result of the
 * latest parseObjectName call.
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
 * [U2000光模块，上联端口告警]
 */
@Component
public class U2000OltUpStreamPortParser implements IAlarmParser {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000OltUpStreamPortParser.class);

    /**
     * 正则解析组1
     */
    private static final int GRP_NUM_ONE = 1;

    /**
     * 正则解析组2
     */
    private static final int GRP_NUM_TWO = 2;

    /**
     * 正则解析组3
     */
    private static final int GRP_NUM_THREE = 3;

    /**
     * faultObject:设备ip对应的ne name，subObjName:port值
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
        String oltIp = alarmInfo.getAddress();
        if (StringUtils.isEmpty(oltIp)) {
            RUNLOGGER.warn(" alarm id: {} ip address  is empty.", alarmInfo.getAlarmId());
            return false;
        }
        if (StringCheckUtil.checkIP(oltIp)) {
            // The NE name is fetched first but only checked after the port, so a missing port is
            // reported before a missing NE name.
            objectName = faultTopoService.getNenameByIp(oltIp);
            String portName = U2000PortUtil.getPort(alarmInfo.getNativeMoDn());
            if (StringUtils.isEmpty(portName)) {
                RUNLOGGER.error("[U2000LosParser]unexpected nativer modn {}", alarmInfo.getNativeMoDn());
                return false;
            }
            subObjName = portName;
            objectId = oltIp;
            // The port name doubles as sub-object ID, and the IP stays the object ID.
            subObjId = subObjName;
            if (StringUtils.isEmpty(objectName) || StringUtils.isEmpty(subObjName)) {
                StringBuilder errorMsg = new StringBuilder("[U2000OltUpStreamPortParser]alarm id: ");
                errorMsg.append(alarmInfo.getAlarmId()).append(",faultObject ").append(objectName)
                        .append(",faultPoint ").append(subObjName).append(",faultObjectId ").append(objectId)
                        .append(",faultPointId ").append(subObjId).append(" is empty,fault will drop.");
                RUNLOGGER.error(errorMsg.toString());
                return false;
            }
        } else {
            RUNLOGGER.warn("alarm id: {}, ip check failed.{}", alarmInfo.getAlarmId(), oltIp);
            return false;
        }

        // This is a port-level cause key, e.g. ip=X,fault_cause_key=X/P for address X and port P.
        userData = "ip=" + oltIp + ",fault_cause_key=" + oltIp + "/" + subObjName;
        // The current value is only the localized text for the alarm ID, with no MOI or
        // additional-information suffix.
        currentValue = ResourceUtil.getMessage(alarmInfo.getAlarmId());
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
     * Returns the localized alarm text set by the last parse that passed every check.
     */
    @Override
    public String getCurrentValue() {
        return currentValue;
    }
}
