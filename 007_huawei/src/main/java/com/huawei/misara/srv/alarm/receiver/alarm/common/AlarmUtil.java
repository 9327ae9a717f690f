package com.huawei.misara.srv.alarm.receiver.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.AnonymousUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>AlarmUtil.</p>
 */
public final class AlarmUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(AlarmUtil.class);

    private AlarmUtil() {
    }

    /**
     * <p>Build cache map match key.</p>
     *
     * @param detail the detail
     * @return match key
     */
    public static String buildMatchKey(FaultDetail detail) {
        LOGGER.info("enter buildMatchKey method");
        String objValue;
        if (detail.getFaultObject().equals(detail.getFaultPoint())) {
            objValue = detail.getFaultObject();
        } else {
            objValue = detail.getFaultObject() + "/" + detail.getFaultPointId();
        }
        return objValue + "_" + detail.getFaultId() + "_" + detail.getEventTime();
    }

    /**
     * Through the fault event to obtain the log print information.
     *
     * @param detail fault detail object
     * @return key
     */
    public static String getLogKey(FaultDetail detail) {
        return detail.getFaultObjectId() + "_" + detail.getFaultPointId() + "_" + detail.getFaultId() + "_" + detail
                .getEventTime() + "_" + detail.getClearedTime() + "_" + detail.getAlarmStatus();
    }

    /**
     * Extract uploadFault message for internal fault.
     *
     * @param faultDetail fault
     * @return message
     */
    public static String extractUploadFaultMsg(FaultDetail faultDetail) {
        LOGGER.info("enter extractUploadFaultMsg method");
        StringBuilder sb = new StringBuilder();
        sb.append("id:").append(faultDetail.getId()).append(",").append("faultObject:")
                .append(faultDetail.getFaultObject()).append(",").append("faultPoint:")
                .append(faultDetail.getFaultPoint()).append(",").append("status:").append(faultDetail.getStatus())
                .append(",").append("userData:").append(faultDetail.getUserData()).append(",").append("severity:")
                .append(faultDetail.getSeverity()).append(",").append("emergency:").append(faultDetail.getEmergency())
                .append(",").append("impact:").append(faultDetail.getImpact()).append(",").append("faultAlarmSN:")
                .append(faultDetail.getFaultAlarmSN()).append(",").append("alarmStatus:")
                .append(faultDetail.getAlarmStatus()).append(",").append("extendMap:")
                .append(faultDetail.getExtendMap()).append(";");
        return sb.toString();
    }

    /**
     * Through identifying current fault object to obtain the IP address of the current network element.
     *
     * @param faultObjectId fault object id
     * @return ME IP
     */
    public static String getIpAddress(String faultObjectId) {
        LOGGER.info("enter getIpAddress method");
        String[] meInfos = faultObjectId.split("/");
        if (meInfos.length >= 1) {
            return meInfos[0];
        }
        return null;
    }

    /**
     * Through identifying current fault object to obtain the network element name of the current network element.
     *
     * @param faultObject fault object
     * @return ME name
     */
    public static String getNeName(String faultObject) {
        LOGGER.info("enter getNeName method");
        String[] meInfos = faultObject.split("/");
        if (meInfos.length >= 1) {
            return meInfos[0];
        }
        return null;
    }

    /**
     * Through identifying the fault point to obtain the join location information for current fault.
     *
     * @param detail fault detail object
     */
    public static void buildLocation(FaultDetail detail) {
        detail.getExtendMap().put("devIp", getIpAddress(detail.getFaultObjectId()));
        String frameId;
        String slotId;
        String portId = null;
        String ontId = null;

        // Fault occurs on the fault object itself
        if (detail.getFaultObject().equals(detail.getFaultPoint())) {
            String[] nameInfos = detail.getFaultObject().split("/");
            if (nameInfos.length == 1) {
                detail.getExtendMap().put("moc", "network-element");
                return;
            }
            if (nameInfos.length != 5 && nameInfos.length != 4) {
                return;
            }
            frameId = nameInfos[1];
            slotId = nameInfos[2];
            portId = nameInfos[3];
            detail.getExtendMap().put("moc", "ltp");
            if (nameInfos.length == 5) {
                ontId = nameInfos[4];
                detail.getExtendMap().put("moc", "onu");
            }
        } else {
            Map<String, Object> userData = CommonUtils.parseKeyValue(detail.getUserData());
            String[] portsInfos;

            // Fault occurs on a point below the fault object
            Object faultLocation = userData.get("fault_location");
            if (faultLocation != null) {
                portsInfos = String.valueOf(faultLocation).split("/");
            } else {
                portsInfos = detail.getFaultPointId().split("/");
            }
            if (portsInfos.length != 2 && portsInfos.length != 3 && portsInfos.length != 4) {
                return;
            }
            frameId = portsInfos[0];
            slotId = portsInfos[1];
            detail.getExtendMap().put("moc", "card");
            if (portsInfos.length >= 3) {
                portId = portsInfos[2];
                detail.getExtendMap().put("moc", "ltp");
            }
            if (portsInfos.length >= 4) {
                ontId = portsInfos[3];
                detail.getExtendMap().put("moc", "onu");
            }
        }
        addExtendMoi(detail, frameId, slotId, portId, ontId);
    }

    /**
     * <p>Add extend join location.</p>
     *
     * @param detail the detail
     * @param frameId the frame id
     * @param slotId the slot id
     * @param portId the port id
     * @param ontId the ont id
     */
    public static void addExtendMoi(FaultDetail detail, String frameId, String slotId, String portId, String ontId) {
        LOGGER.info("enter addExtendMoi method");
        StringBuilder portSb = new StringBuilder();
        if (StringUtils.isNotEmpty(frameId)) {
            portSb.append(frameId);
        }
        if (StringUtils.isNotEmpty(slotId)) {
            portSb.append("/").append(slotId);
        }
        if (StringUtils.isNotEmpty(portId)) {
            portSb.append("/").append(portId);
        }
        if (StringUtils.isNotEmpty(ontId)) {
            portSb.append("/").append(ontId);
        }
        detail.getExtendMap().put("fault_location", portSb);
    }

    /**
     * <p>Build cache map merge key.</p>
     *
     * @param detail the fault detail
     * @return match key
     */
    public static String buildMergeKey(FaultDetail detail) {
        LOGGER.info("enter buildMergeKey method");
        String objValue;
        if (detail.getFaultObject().equals(detail.getFaultPoint())) {
            objValue = detail.getFaultObject();
        } else {
            objValue = detail.getFaultObject() + "/" + detail.getFaultPoint();
        }
        return objValue + "_" + detail.getFaultId();
    }

    /**
     * Through identifying the fault point to obtain the name information and join information for current fault,
     * and update the final fault name and join location.
     *
     * @param detail fault detail object
     * @param alarmInfo alarm
     */
    public static void buildMeNameAndMoi(FaultDetail detail, AlarmInfo alarmInfo) {
        LOGGER.info("enter buildMeNameAndMoi method");
        alarmInfo.setMeName(getNeName(detail.getFaultObject()));
        alarmInfo.setMoc(String.valueOf(detail.getExtendMap().get("moc")));

        Object faultLocation = detail.getExtendMap().get("fault_location");
        if (faultLocation == null) {
            return;
        }
        String[] locationName = String.valueOf(faultLocation).split("/");
        String moi = null;
        if (locationName.length >= 1) {
            moi = MessageFormat
                    .format("{0}={1}", ResourceUtil.getMessage("srv.alarm.receiver.location.frame"), locationName[0]);
        }
        if (locationName.length >= 2) {
            moi = moi + "," + MessageFormat
                    .format(" {0}={1}", ResourceUtil.getMessage("srv.alarm.receiver.location.slot"), locationName[1]);
        }
        if (locationName.length >= 3) {
            moi = moi + "," + MessageFormat
                    .format(" {0}=65535, {1}={2}", ResourceUtil.getMessage("srv.alarm.receiver.location.subslot"),
                            ResourceUtil.getMessage("srv.alarm.receiver.location.port"), locationName[2]);
        }
        if (locationName.length >= 4) {
            moi = moi + "," + MessageFormat.format(" ONUID={0}", locationName[3]);
        }
        if (moi != null) {
            alarmInfo.setMoi(moi);
        } else {
            alarmInfo.setMoi("");
        }
    }

    /**
     * <p>Return null if input object is null.</p>
     *
     * @param impactOnuObj the impactOnu
     * @return the impactOnu
     */
    public static String getImpactData(Object impactOnuObj) {
        if (Objects.isNull(impactOnuObj)) {
            return null;
        }
        return String.valueOf(impactOnuObj);
    }

    /**
     * <p>Add ont attribute value.</p>
     *
     * @param needUserAnonymous the is need anonymous
     * @param impactOnu the string builder.
     * @param loid the loid
     */
    public static void addOntAttrValue(boolean needUserAnonymous, StringBuilder impactOnu, String loid) {
        LOGGER.info("enter addOntAttrValue method");
        if (StringUtils.isNotEmpty(loid)) {
            impactOnu.append(AnonymousUtil.getObjectAnonymousInfo(loid.trim(), needUserAnonymous)).append(",");
        }
    }

    /**
     * Full stuffing set time.
     *
     * @param faultDetail fault detail
     * @param flag        flag
     * @param alarmInfo   alarm
     */
    public static void addSetTime(FaultDetail faultDetail, int flag, AlarmInfo alarmInfo) {
        LOGGER.info("enter addSetTime method");
        if (flag == 1) {
            alarmInfo.setOccurUtc(faultDetail.getEventTime());
            alarmInfo.setCategory(1);
        } else if (flag == 2) {
            alarmInfo.setOccurUtc(faultDetail.getClearedTime());
            alarmInfo.setCategory(2);
        } else {
            alarmInfo.setOccurUtc(faultDetail.getEventTime());
            alarmInfo.setCategory(7);
        }
    }

    /**
     * Rules configuration alarm added fault location to description items.
     *
     * @param description descrption
     * @param faultPoint  fault point
     * @param faultId     fault id
     * @return String detail value
     */
    public static String getFaultPointToAdditionInfo(String description, String faultPoint, int faultId) {
        LOGGER.info("enter getFaultPointToAdditionInfo method");
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(description)) {
            builder.append(description);
        }
        if (AlarmConstant.ALARM_ADD_FAULT_POINT.contains(faultId)) {
            if (builder.length() > 0) {
                int index = builder.lastIndexOf(";");
                if (index != builder.length() - 1) {
                    builder.append(";");
                }
            }
            String[] values = new String[] {faultPoint};
            builder.append(ResourceUtil.getMessage("detail_fault_point", values));
        }
        return builder.toString();
    }

}
