package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * It is an implementation of {@link IAlarmParser} to parser the U2000 port alarms
 *
 */
@Component
public class U2000PortParser implements IAlarmParser {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000PortParser.class);
    private String objectName;

    private String subObjName;

    // user data is for the attribute "ip=%s,fault_cause_key=%s"
    private String userData;

    private String objectId;

    private String subObjId;

    // current value is for the attribute "current_value" of SOTAS, as "detail_{alarmId}".
    private String currentValue;

    @Autowired
    private IFaultTopoService faultTopoService;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean parseObjectName(AlarmInfo alarmInfo) {
        return portParser(alarmInfo);
    }

    /**
     * Parser the port information from "nativeMoDn". The accepted formats of nativeMoDn are
     * NATIVE_MODN_EX1 and NATIVE_MODN_EX2 in {@link U2000PortUtil}.
     * If the nativeMoDn cannot be parsed, the alarm is dropped. The IP of the container NE
     * is taken from "additionalInformation".
     * <br>
     *     alarmparser information for class U2000PortParser<br>
     * <table cellpadding="1" style="border-collapse:collapse" border="1">
     * <caption>alarmparser information for class U2000PortParser</caption>
     * <tr>
     * <th>svg_xxxxx_alarms field</th>
     * <th>Parser Result</th>
     * <th>Comments</th>
     * </tr>
     * <tr>
     * <td>faultObject</td>
     * <td>The management name of the device, String</td>
     * <td> </td>
     * </tr>
     * <tr>
     * <td>faultObjectId</td>
     * <td>IP address of the container NE, String</td>
     * <td> </td>
     * </tr>
     * <tr>
     * <td>faultPoint</td>
     * <td>The port parsed from nativeMoDn, String</td>
     * <td> </td>
     * </tr>
     * <tr>
     * <td>faultPointId</td>
     * <td>The port parsed from nativeMoDn, String</td>
     * <td> </td>
     * </tr>
     * <tr>
     * <td>svg_real_alarms.user_data</td>
     * <td>key-value format; Ip - IP address of the container NE<br>
     *     fault_cause_key - key for the fault knowledge graph<br>
     *     <pre>ip=${faultObjectId},fault_cause_key=${faultObjectId}/${faultPoint}</pre>
     *     such as "ip=203.0.113.1,fault_cause_key=203.0.113.1/1/2/3"
     * </td>
     * <td> </td>
     * </tr>
     * <tr>
     * <td>sotas_raw_alarms.current_value</td>
     * <td>detail_{alarmId}</td>
     * <td> </td>
     * </tr>
     * </table>
     *  <br>
     * @param alarmInfo AlarmInfo
     */
    private boolean portParser(AlarmInfo alarmInfo) {
        // 1.parser subObjectName
        String port = U2000PortUtil.getPort(alarmInfo.getNativeMoDn());
        if (StringUtils.isEmpty(port)) {
            RUNLOGGER.error("[U2000PortParser]unexpected nativer modn {}", alarmInfo.getNativeMoDn());
            return false;
        }
        this.subObjName = port;

        Matcher addMatcher = ADD_PATTERN.matcher(alarmInfo.getAdditionalInformation());
        if (!addMatcher.find()) {
            RUNLOGGER.error("[U2000PortParser]unexpected additionalInformation {}.",
                    alarmInfo.getAdditionalInformation());
            return false;
        }
        String ip = addMatcher.group(1);
        this.objectId = ip;
        this.subObjId = port;

        // 2.get faultObject
        String nename = faultTopoService.getNenameByIp(ip);
        if (StringUtils.isEmpty(nename)) {
            RUNLOGGER.error("[U2000PortParser]not get name , {}", ip);
            return false;
        }
        this.objectName = nename;

        // 3.check all parameters
        if (StringUtils.isEmpty(this.objectName) || StringUtils.isEmpty(this.subObjName)
                || StringUtils.isEmpty(this.objectId) || StringUtils.isEmpty(this.subObjId)) {
            StringBuilder errorMsg = new StringBuilder("[U2000PortParser]alarm id: ");
            errorMsg.append(alarmInfo.getAlarmId()).append(",faultObject ").append(this.objectName)
                    .append(",faultPoint ").append(this.subObjName).append(",faultObjectId ").append(this.objectId)
                    .append(",faultPointId ").append(this.subObjId).append(" is empty,fault will drop.");
            RUNLOGGER.error(errorMsg.toString());
            return false;
        }

        // 4.Set the user_data and current_value
        String matchkey = ip + "/" + port;
        this.userData = "ip=" + ip + ",fault_cause_key=" + matchkey;
        this.currentValue = "detail_" + alarmInfo.getAlarmId();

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

    @Override
    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

}
