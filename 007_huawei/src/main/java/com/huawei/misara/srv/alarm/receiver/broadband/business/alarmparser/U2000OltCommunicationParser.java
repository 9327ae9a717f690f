/*
 * Turns an alarm about a broken channel between an OLT and the management system into a fault
 * record whose object and point are both the OLT. It first validates the alarm's address as an IP
 * and then resolves the NE name through the topology service. The alarm is dropped, and false
 * returned, when any of these steps yields nothing. Results stay in instance fields that the
 * getters read after a successful parse.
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
 * U2000 OLT和网管通道中断
 */
@Component
public class U2000OltCommunicationParser implements IAlarmParser {
    /**
     * 日志变量
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000OltCommunicationParser.class);

    /**
     * 故障对象名称
     */
    private String objectName;

    /**
     * 故障点名称
     */
    private String subObjName;

    /**
     * 故障原因键值
     */
    private String userData;

    /**
     * 故障对象id
     */
    private String objectId;

    /**
     * 故障点id
     */
    private String subObjId;

    /**
     * 故障信息内容
     */
    private String currentValue;

    @Autowired
    private IFaultTopoService faultTopoService;

    /**
     * An empty address or one failing StringCheckUtil.checkIP is rejected before any topology
     * lookup.
     */
    @Override
    public boolean parseObjectName(AlarmInfo alarmInfo) {
        if (StringUtils.isEmpty(alarmInfo.getAddress())) {
            RUNLOGGER.warn(" alarm id {} ip address is null.", alarmInfo.getAlarmId());
            return false;
        }

        String oltIp = alarmInfo.getAddress();
        if (!StringCheckUtil.checkIP(oltIp)) {
            RUNLOGGER.warn(" alarm id: {} ip address:{} is not match regex."
                    , alarmInfo.getAlarmId(), alarmInfo.getAddress());
            return false;
        }

        // The fault object and the fault point share the same name and the same id, because the
        // fault is reported at the OLT level.
        objectName = faultTopoService.getNenameByIp(oltIp);
        subObjName = objectName;
        objectId = oltIp;
        subObjId = oltIp;

        // 任一字段为空 丢弃告警
        if (StringUtils.isEmpty(objectName) || StringUtils.isEmpty(subObjName) ||
                StringUtils.isEmpty(objectId) || StringUtils.isEmpty(subObjId)) {
            // The id fields come from the already validated address, so in practice only an empty
            // NE name from the topology lookup reaches this branch.
            StringBuilder errorMsg = new StringBuilder("[U2000OltCommunicationParser]alarm id: ")
                    .append(alarmInfo.getAlarmId())
                    .append(",faultObject ")
                    .append(objectName).append(",faultPoint ")
                    .append(subObjName).append(",faultObjectId ")
                    .append(objectId).append(",faultPointId ")
                    .append(subObjId).append(" is empty,fault will drop.");
            RUNLOGGER.error(errorMsg.toString());
            return false;
        }

        // The fault cause key is the OLT address itself, so alarms from the same OLT share one
        // key.
        userData = "ip=" + oltIp + ",fault_cause_key=" + alarmInfo.getAddress();

        // The detail text is the localized resource message looked up with the alarm id as its
        // key.
        currentValue = ResourceUtil.getMessage(alarmInfo.getAlarmId());

        return true;
    }

    @Override
    public String getObjectName() {
        return this.objectName;
    }

    @Override
    public String getSubObjName() {
        return this.subObjName;
    }

    @Override
    public String getUserData() {
        return this.userData;
    }

    @Override
    public String getObjectId() {
        return this.objectId;
    }

    @Override
    public String getSubObjId() {
        return this.subObjId;
    }

    @Override
    public String getCurrentValue() {
        return this.currentValue;
    }

}
