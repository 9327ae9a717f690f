/*
 * Builds lookup tables from the U2000 alarm registry that AlarmConfigLoader supplies, merging its
 * specific and common registered alarm lists into one sequence. The constructor fills four tables
 * in turn: alarm id to fault id, the set of fault ids, alarm id to the full alarm bean, and fault
 * id to the multisource flag. Nothing in the class writes to them after construction. Lookups of
 * type, subtype, parser or severity by alarm id throw ServiceException when the id is unknown.
 * Lookups by fault id fall back to 0, false or not-contained instead.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.RegisteredAlarm;
import com.huawei.misara.srv.alarm.receiver.broadband.util.AlarmConfigLoader;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public final class FaultTypeMgr {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(FaultTypeMgr.class);

    /**
     * 组网中U2000技术,用于存储告警code和multisource字段的映射关系
     */
    private final Map<Integer, Boolean> faultIdToMultiSource = new HashMap<>();

    /**
     * 组网中U2000技术,用于解析时存储fault id对象
     */
    private final Set<Integer> u2000FaultIdSet = new HashSet<>();

    /**
     * 组网中U2000技术解析类型,用于在解析时存储配置文件内的告警id和相应内容的映射
     */
    private final Map<String, RegisteredAlarm.AlarmsBean> u2000AlarmId2alarmBeanMap = new HashMap<>();

    /**
     * 组网中U2000技术解析类型,用于在解析时存储配置文件内告警id与告警code的映射
     */
    private final Map<String, Integer> alarmIdToFaultIdMap = new HashMap<>();

    /**
     * Each init step fetches the merged list by itself and returns early if it is empty, leaving
     * only its own table empty; no step reads another's table, so their order does not change the
     * result.
     */
    private FaultTypeMgr() {
        RUNLOGGER.info("Start to init FaultTypeMgr.");

        initAlarmIdFaultIdRelation();

        /* faultId集合 */
        initU2000FaultId();

        /* alarmId与固定内容的映射 */
        initU2000AlarmId();

        /* faultId与multisource字段的映射 */
        initU2000FaultGenType();
        RUNLOGGER.info("End to init FaultTypeMgr.");
    }

    /**
     * No instance is cached: every call builds a new object and re-reads the registry four times,
     * so callers that want to share the tables must keep the returned object.
     */
    public static FaultTypeMgr instance() {
        return new FaultTypeMgr();
    }

    private void fillU2000FaultId(Integer faultId) {
        u2000FaultIdSet.add(faultId);
    }

    /**
     * Specific alarms come first and common ones after, so when the same alarm id or fault id
     * appears in both, later puts overwrite earlier ones and the common entry wins; e.g. alarm id
     * A with fault id 1 in the specific list and 2 in the common list maps to 2. A null registry
     * or empty alarm list is skipped, so the result may be empty but is never null.
     */
    private List<RegisteredAlarm.AlarmsBean> getU2000RegisteredAlarm() {
        List<RegisteredAlarm.AlarmsBean> u200Alarms = new ArrayList<>();
        RegisteredAlarm u2000RegisteredAlarm = AlarmConfigLoader.getInstance().getU2000RegisteredAlarm();
        if (u2000RegisteredAlarm != null && CollectionUtils.isNotEmpty(u2000RegisteredAlarm.getAlarms())) {
            u200Alarms.addAll(u2000RegisteredAlarm.getAlarms());
        }

        /* 通用的告警注册表 */
        RegisteredAlarm u2000CommonRegisteredAlarm = AlarmConfigLoader.getInstance().getU2000CommonRegisteredAlarm();
        if (u2000CommonRegisteredAlarm != null && CollectionUtils.isNotEmpty(u2000CommonRegisteredAlarm.getAlarms())) {
            u200Alarms.addAll(u2000CommonRegisteredAlarm.getAlarms());
        }
        return u200Alarms;
    }

    private void initU2000FaultId() {
        List<RegisteredAlarm.AlarmsBean> u200Alarms = getU2000RegisteredAlarm();
        // An empty registry leaves the set empty, so containsU2000FaultId then returns false for
        // every id.
        if (CollectionUtils.isEmpty(u200Alarms)) {
            RUNLOGGER.error("registered U2000Alarm is null or empty.");
            return;
        }
        u200Alarms.forEach(item -> fillU2000FaultId(item.getFaultId()));
    }

    private void initU2000FaultGenType() {
        List<RegisteredAlarm.AlarmsBean> u200Alarms = getU2000RegisteredAlarm();
        if (CollectionUtils.isEmpty(u200Alarms)) {
            RUNLOGGER.error("registered U2000Alarm is null or empty.");
            return;
        }
        // If several alarms share a fault id, the flag of the last one in the merged list is kept.
        u200Alarms.forEach(item -> faultIdToMultiSource.put(item.getFaultId(), item.isMultiSource()));
    }

    private void initU2000AlarmId() {
        List<RegisteredAlarm.AlarmsBean> u200Alarms = getU2000RegisteredAlarm();
        if (CollectionUtils.isEmpty(u200Alarms)) {
            RUNLOGGER.error("registered U2000Alarm is null or empty.");
            return;
        }
        // The whole bean is stored so the four getters below can each read a different field from
        // one lookup.
        u200Alarms.forEach(item -> u2000AlarmId2alarmBeanMap.put(item.getAlarmId(), item));
    }

    private void initAlarmIdFaultIdRelation() {
        List<RegisteredAlarm.AlarmsBean> u200Alarms = getU2000RegisteredAlarm();
        if (CollectionUtils.isEmpty(u200Alarms)) {
            RUNLOGGER.error("registered U2000Alarm is null or empty.");
            return;
        }
        u200Alarms.forEach(item -> fillFaultAlarmId(item.getAlarmId(), item.getFaultId()));
    }

    private void fillFaultAlarmId(String alarmId, int faultId) {
        alarmIdToFaultIdMap.put(alarmId, faultId);
    }

    public int getFaultIdFromFaultAlarmIdMap(String alarmId) {
        // An unregistered alarm id yields 0, so callers receive 0 rather than an exception for a
        // missing mapping.
        return alarmIdToFaultIdMap.getOrDefault(alarmId, 0);
    }

    public boolean containsU2000FaultId(Integer faultId) {
        return u2000FaultIdSet.contains(faultId);
    }

    public int getTypeByAlarmId(String alarmId) throws ServiceException {
        RUNLOGGER.info("[getTypeByAlarmId]get type by alarmId");
        // A missing entry falls through to the exception below instead of returning a default
        // type.
        RegisteredAlarm.AlarmsBean alarmsBean = u2000AlarmId2alarmBeanMap.get(alarmId);
        if (alarmsBean != null) {
            return alarmsBean.getMainType();
        }
        throw new ServiceException("not get type for alarm id " + alarmId);
    }

    public int getSubTypeByAlarmId(String alarmId) throws ServiceException {
        RUNLOGGER.info("[getSubTypeByAlarmId]get subType by alarmId");
        RegisteredAlarm.AlarmsBean alarmsBean = u2000AlarmId2alarmBeanMap.get(alarmId);
        if (alarmsBean != null) {
            return alarmsBean.getSubType();
        }
        throw new ServiceException("not get subtype for alarm id " + alarmId);
    }

    public String getParserByAlarmId(String alarmId) throws ServiceException {
        RUNLOGGER.info("[getParserByAlarmId]get parser by alarmId");
        RegisteredAlarm.AlarmsBean alarmsBean = u2000AlarmId2alarmBeanMap.get(alarmId);
        if (alarmsBean != null) {
            return alarmsBean.getParser();
        }
        throw new ServiceException("not get parser for alarm id " + alarmId);
    }

    public String getSeverityByAlarmId(String alarmId) throws ServiceException {
        RUNLOGGER.info("[getSeverityByAlarmId]get severity by alarmId");
        RegisteredAlarm.AlarmsBean alarmsBean = u2000AlarmId2alarmBeanMap.get(alarmId);
        if (alarmsBean != null) {
            return alarmsBean.getPerceivedSeverity();
        }
        throw new ServiceException("not get severity for alarm id " + alarmId);
    }

    public boolean isMultiSource(int faultId) {
        // An unknown fault id, or an empty registry, reads as not multi-source.
        return faultIdToMultiSource.getOrDefault(faultId, false);
    }
}
