/*
 * Turns a U2000 LOS alarm into a fault record whose object is the OLT (by IP and NE name) and
 * whose point is the PON port. It keeps the record only when more ONUs are affected than a
 * configurable threshold. parseObjectName first runs portParser to fill the ids, names and user
 * data and to start currentValue, then appends the affected and total ONU counts found in the
 * additional information, and finally appends the port's inventory total. Results live in instance
 * fields read through the getters after a parse, and each parse overwrites them. Port totals are
 * cached in a static map until clearMap, and the threshold is reloaded from configuration at most
 * hourly.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * U2000 LOS告警解析
 */
@Component(value = "u2000LosParser")
public class U2000LosParser implements IAlarmParser {
    /**
     * 日志变量
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(U2000LosParser.class);

    /**
     * Group 1 is the OLT IP; groups 2 and 3 are the first two numbers of one to three digits that
     * follow an '=' within 200 characters of the previous match, matched lazily.
     */
    private static final String ADD_EXP_LOS = "OLTIP=([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3})" +
            ".{0,200}?=([0-9]{1,3}).{0,200}?=([0-9]{1,3})";

    private static final String ADD_EXP_LOS_DOUBLE = "OLTIP=([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3})" +
            ".{0,200}?=([0-9]{1,3})";
    private static Pattern addLosPattern = Pattern.compile(ADD_EXP_LOS);
    /**
     * One hour in milliseconds, the refresh interval for the threshold read by getEfectOnuNum.
     */
    private static final long EFFECT_ONU_NUM_PERIOD = 3600000L;

    private static final int GROUP_TWO = 2;

    private static final int GROUP_THREE = 3;

    private static final String SLASH = "/";

    /**
     * Static, so the key "ip/port/" to ONT count cache is shared by every instance and only
     * emptied by clearMap.
     */
    private static final Map<String, Integer> PORT_NUMBRR_MAP = new HashMap<>();

    /**
     * 更新告警影响用户数基准的时间
     */
    private long updateEffectOnuNumTime;

    /***
     * 影响用户数判定数量基准
     */
    private int effectOnuNum = 1;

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

    /**
     * Used only to resolve the OLT IP to an NE name in portParser.
     */
    @Autowired
    private IFaultTopoService faultTopoService;

    /**
     * Trace: portParser sets currentValue to "detail_<alarmId>"; additional info yielding 5 and 32
     * appends "_onts,5,32"; a cached port total of 32 then appends ",32". A false return means the
     * alarm is dropped.
     */
    @Override
    public boolean parseObjectName(AlarmInfo alarmInfo) {
        boolean check = portParser(alarmInfo);
        if (!check) {
            return false;
        }
        String addInfo = alarmInfo.getAdditionalInformation();
        // 查影响用户数
        Matcher matcher = addLosPattern.matcher(addInfo);
        String affactUserStr = null;
        String toalUser = null;
        if (matcher.find()) {
            affactUserStr = matcher.group(GROUP_TWO);
            toalUser = matcher.group(GROUP_THREE);
            setCurrentValue(getCurrentValue() + "_onts," + affactUserStr + "," + toalUser);
        }
        // 未匹配到时按只有一个数值的格式再匹配
        if (StringUtils.isEmpty(affactUserStr)) {
            // Reached only when the two-number pattern found nothing. toalUser is still null here,
            // so the appended text ends with ",null".
            Pattern addLosPattern2 = Pattern.compile(ADD_EXP_LOS_DOUBLE);
            matcher = addLosPattern2.matcher(addInfo);
            if (matcher.find()) {
                affactUserStr = matcher.group(GROUP_TWO);
                setCurrentValue(getCurrentValue() + "_onts," + affactUserStr + "," + toalUser);
            }
        }
        if (StringUtils.isEmpty(affactUserStr)) {
            RUNLOGGER.error("no match AdditionalInformation:{}", addInfo);
            return false;
        }
        // The group holds one to three digits, so parsing cannot fail and the value is at most
        // 999.
        int affactUser = Integer.parseInt(affactUserStr);
        // The threshold defaults to 1, so with it an alarm affecting 1 ONU is dropped and one
        // affecting 2 is kept.
        if (affactUser <= getEfectOnuNum()) {
            RUNLOGGER.warn("[U2000LosParser]affactUser is 1,not need to insert.");
            return false;
        }
        String keyName = getObjectId() + SLASH + getSubObjId() + SLASH;
        int total;
        // The inventory is queried only on the first alarm for a port; later alarms reuse the
        // cached count even if the inventory changes, until clearMap.
        if (PORT_NUMBRR_MAP.get(keyName) == null) {
            total = OnuInvQueryUtil.queryONTCountByPortName(getObjectId(), getSubObjId());
            PORT_NUMBRR_MAP.put(keyName, total);
        } else {
            total = PORT_NUMBRR_MAP.get(keyName);
        }
        // Keeps total at least the affected count. For example, affected 40 with a cached 32 gives
        // 40; the raised value is not written back to the cache.
        if (affactUser > total) {
            total = affactUser;
        }
        setCurrentValue(getCurrentValue() + "," + total);
        return true;
    }

    /**
     * subObjName is assigned before the remaining checks, so a failed parse can leave fields from
     * this alarm mixed with those of the previous one.
     */
    private boolean portParser(AlarmInfo alarmInfo) {
        String port = U2000PortUtil.getPort(alarmInfo.getNativeMoDn());
        if (StringUtils.isEmpty(port)) {
            RUNLOGGER.error("[U2000LosParser]unexpected nativer modn {}", alarmInfo.getNativeMoDn());
            return false;
        }
        subObjName = port;
        // Group 1 of ADD_PATTERN is taken as the OLT IP, which becomes the fault object id.
        Matcher addMatcher = ADD_PATTERN.matcher(alarmInfo.getAdditionalInformation());
        if (!addMatcher.find()) {
            RUNLOGGER.error("[U2000LosParser]unexpected additionalInformation {}."
                    , alarmInfo.getAdditionalInformation());
            return false;
        }

        String ip = addMatcher.group(1);
        objectId = ip;
        subObjId = port;

        String nename = faultTopoService.getNenameByIp(ip);
        if (StringUtils.isEmpty(nename)) {
            RUNLOGGER.error("[U2000LosParser]not get name , {}", ip);
            return false;
        }

        // OLT的ip+PON口作为匹配键
        String matchkey = ip + SLASH + port;

        objectName = nename;
        userData = "ip=" + ip + ",fault_cause_key=" + matchkey;
        // Resets currentValue on every successful port parse, so the appends in parseObjectName
        // never build on an earlier alarm's text.
        currentValue = "detail_" + alarmInfo.getAlarmId();
        return true;
    }

    /**
     * updateEffectOnuNumTime starts at 0, so the first call always reads the configuration. An
     * empty or non-numeric value keeps the previous threshold, and the timestamp still advances,
     * so the next read waits another hour.
     */
    private int getEfectOnuNum() {
        long nowTime = new Date().getTime();
        if ((nowTime - updateEffectOnuNumTime) > EFFECT_ONU_NUM_PERIOD) {
            // 距离上次更新超过1小时更新
            String effectOnuNumStr = ConfigDaoUtil.getConfigValueByKey("effectOnuNum");
            if (StringUtils.isNotEmpty(effectOnuNumStr)) {
                try {
                    this.effectOnuNum = Integer.parseInt(effectOnuNumStr);
                } catch (NumberFormatException e) {
                    RUNLOGGER.error("[U2000LosParser]getEfectOnuNum fail.use the old one.effectOnuNumStr={}"
                            , effectOnuNumStr);
                }
            } else {
                RUNLOGGER.error("[U2000LosParser]getEfectOnuNum is empty.use the old one.");
            }
            RUNLOGGER.warn("[U2000LosParser]effectOnuNum update to {}.", effectOnuNum);
            updateEffectOnuNumTime = nowTime;
        }
        return effectOnuNum;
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

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Clears the static cache for all instances, so each port's next alarm queries the inventory
     * again.
     */
    public void clearMap() {
        PORT_NUMBRR_MAP.clear();
    }
}
