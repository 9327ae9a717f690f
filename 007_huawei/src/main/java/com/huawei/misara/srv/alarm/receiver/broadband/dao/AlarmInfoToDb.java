/*
 * Turns reported alarms into fault records and routes each one by its fault id. Alarms are
 * filtered by device uptime, converted by a parser chosen from the alarm id, merged with
 * duplicates that share object, point and fault id, and then dropped if a per-fault switch is off.
 * Surviving faults go to an immediate send queue, a delay table for PON interruption faults,
 * root-cause analysis for other delayed faults, or the intermediate fault service. All of this
 * runs only when convertAlarmAndSave is called with u2000Flag true. The singleton holds service
 * beans looked up once by name, and uptime caches live only in local maps for a single call.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.broadband.business.FaultTypeMgr;
import com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser.IAlarmParser;
import com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser.U2000LosParser;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.DelayFaultHandleService;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.FaultDelayService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.IntermediaFaultServiceImpl;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.EthInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultFromTopic2Gauss;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.NeMibUtilProa;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * alarmInfo转换以及落库处理类
 */
public final class AlarmInfoToDb {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmInfoToDb.class);

    /**
     * Compared with the string form of an alarm's clearCategory; a match marks the alarm as
     * cleared, both when it is exempted from the uptime check and when the fault status is set.
     */
    private static final String ALARM_CLREA_TYPE = "1";
    /**
     * The sysUpTime object identifier. It is passed to the MIB query and also used as the key to
     * read the answer back from the returned map.
     */
    private static final String SYSUPTIME = "1.3.6.1.2.1.1.3";

    /**
     * Split-array length threshold in praseSysUpTime: with fewer parts than this, the time sits in
     * part 0, otherwise in part 1.
     */
    private static final int POS_NUM_TWO = 2;
    /**
     * Minute limit in praseSysUpTime; a device up zero hours and at most this many minutes counts
     * as freshly started.
     */
    private static final int POS_NUM_THIRTY = 30;

    /**
     * Fault id whose faults are kept for delay analysis only when the affected port's network role
     * is "1".
     */
    private static final int OLT_UPLINK_ERR = 1051;

    private static volatile AlarmInfoToDb instance;

    /**
     * This bean and the six below it are looked up by name when the singleton is first built, so
     * the lookups must succeed before the first getInstance call.
     */
    private final FaultFromTopic2Gauss faultFromTopic2Gauss = (FaultFromTopic2Gauss) SpringContextUtils.getBean(
            "faultFromTopic2Gauss");

    private final FaultDelayService faultDelayService = (FaultDelayService) SpringContextUtils.getBean(
            "faultDelayService");

    private final AlarmThreshodDao alarmThreshodDao = (AlarmThreshodDao) SpringContextUtils.getBean(
            "alarmThresholdDao");

    private final DelayFaultHandleService delayFaultHandleService = (DelayFaultHandleService) SpringContextUtils.getBean(
            "delayFaultHandleService");

    private final IntermediaFaultServiceImpl intermediaFaultService = (IntermediaFaultServiceImpl)
            SpringContextUtils.getBean("intermediaFaultServiceImpl");

    private final FaultTopoServiceImpl faultTopoService = (FaultTopoServiceImpl) SpringContextUtils.getBean(
            "faultTopoServiceImpl");

    /**
     * This parser keeps a map that convertAlarmAndSave clears before and after converting each
     * report, so nothing it gathers carries over into the next report.
     */
    private final U2000LosParser u2000LosParser = (U2000LosParser) SpringContextUtils.getBean("u2000LosParser");

    /**
     * 私有构造器
     */
    private AlarmInfoToDb() {

    }

    /**
     * 获取单例对象
     *
     * @return 实例对象
     */
    public static synchronized AlarmInfoToDb getInstance() {
        if (instance == null) {
            synchronized (AlarmInfoToDb.class) {
                if (instance == null) {
                    instance = new AlarmInfoToDb();
                }
            }
        }
        return instance;
    }

    /**
     * 转换告警数据并处理
     *
     * @param unClearAlarmInfos 未清除告警
     * @param clearedAlarmInfos 清除告警
     * @param u2000Flag u2000
     */
    public void convertAlarmAndSave(Collection<AlarmInfo> unClearAlarmInfos, Collection<AlarmInfo> clearedAlarmInfos,
            boolean u2000Flag) {
        // Returns early only when both lists are empty or null; if only one is, an empty list
        // stands in for it so later steps can iterate without null checks.
        if (CollectionUtils.isEmpty(unClearAlarmInfos) && CollectionUtils.isEmpty(clearedAlarmInfos)) {
            return;
        }
        Collection<AlarmInfo> guardUnclearedAlarmInfos =
                CollectionUtils.isNotEmpty(unClearAlarmInfos) ? unClearAlarmInfos : new ArrayList<>();

        Collection<AlarmInfo> guardClearedAlarmInfos =
                CollectionUtils.isNotEmpty(clearedAlarmInfos) ? clearedAlarmInfos : new ArrayList<>();

        // u2000
        if (u2000Flag) {
            // 每次全量上报清空
            u2000LosParser.clearMap();
            // 告警转换为故障
            List<FaultDetailLJ> newFaultLJDetails =
                    convertAlarmInfosToFaultLJDetails(new ArrayList<>(guardUnclearedAlarmInfos));

            // Cleared and uncleared alarms are converted separately and then joined into one list;
            // a fault's status comes from the alarm's clearCategory, not from which input list it
            // arrived in.
            List<FaultDetailLJ> clearFaultLJDetails =
                    convertAlarmInfosToFaultLJDetails(new ArrayList<>(guardClearedAlarmInfos));
            newFaultLJDetails.addAll(clearFaultLJDetails);
            // 每次全量上报清空
            u2000LosParser.clearMap();

            // 告警合并
            List<FaultDetailLJ> mergeAlarms = alarmMerge(newFaultLJDetails);
            // 根据阈值开关过滤告警
            restrainU2000Alarm(mergeAlarms);

            // 把告警信息存入列队
            sendNoDelayAlarmToKafka(mergeAlarms);

            // 处理延时故障
            handleDelayAlarm(mergeAlarms);

            // 处理中间故障
            handleIntermediateAlarm(mergeAlarms);
        }
    }

    /**
     * 告警合并处理，上报告警需要处理
     *
     * @param alarms 告警信息
     * @return 合并后的告警
     */
    private List<FaultDetailLJ> alarmMerge(List<FaultDetailLJ> alarms) {
        // Faults are grouped by status and merged within each group, so a cleared and an uncleared
        // fault for the same object are never combined. Faults whose status matches neither enum
        // value are not copied to the result and are dropped here.
        if (CollectionUtils.isEmpty(alarms)) {
            return new ArrayList<>();
        }
        List<FaultDetailLJ> results = new ArrayList<>();
        Map<Integer, List<FaultDetailLJ>> statusMap =
                alarms.stream().collect(Collectors.groupingBy(FaultDetailLJ::getStatus));
        if (statusMap.containsKey(FaultStatusEnum.UNRECOVERED.getStatus())) {
            mergerCsns(statusMap, results, FaultStatusEnum.UNRECOVERED.getStatus());
        }
        if (statusMap.containsKey(FaultStatusEnum.RECOVERED.getStatus())) {
            mergerCsns(statusMap, results, FaultStatusEnum.RECOVERED.getStatus());
        }
        return results;
    }

    /**
     * Groups one status bucket by "faultObjectId/faultPoint/faultId" and appends one fault per
     * group to results. A single-member group is added unchanged; a larger group is folded into
     * its first element.
     */
    private void mergerCsns(Map<Integer, List<FaultDetailLJ>> statusMap, List<FaultDetailLJ> results, int status) {
        List<FaultDetailLJ> faultDetailLs = statusMap.get(status);
        // The key uses faultPoint (the name), whereas the port-role lookup later builds keys from
        // faultPointId.
        Map<String, List<FaultDetailLJ>> faultIdMap = faultDetailLs.stream().collect(
                Collectors.groupingBy(item -> item.getFaultObjectId() + "/" + item.getFaultPoint() + "/"
                        + item.getFaultId(), Collectors.toList()));

        for (Map.Entry<String, List<FaultDetailLJ>> entry : faultIdMap.entrySet()) {
            if (entry.getValue().size() == 1) {
                results.addAll(entry.getValue());
                continue;
            }

            List<FaultDetailLJ> faultDetailLJS = entry.getValue();
            // The first fault of the group is modified in place and becomes the merged record; the
            // other members are discarded, so their own fields apart from CSN and current value
            // are lost.
            FaultDetailLJ mergeFd = faultDetailLJS.get(0);
            StringBuffer newCsns = new StringBuffer();
            StringBuilder currentVal = new StringBuilder();
            for (FaultDetailLJ faultDetailLJ : faultDetailLJS) {
                // A CSN is skipped when its text already occurs anywhere in the accumulated comma
                // list. Its current value is skipped with it, so the two lists stay aligned.
                if (StringUtils.isNotEmpty(newCsns) && newCsns.toString().contains(faultDetailLJ.getCsns())) {
                    continue;
                }
                // Example: CSNs 101 and 102 with current values a and b build "101,102," and
                // "a;b;", and the trailing separators are cut below to give "101,102" and "a;b".
                newCsns.append(faultDetailLJ.getCsns()).append(',');
                currentVal.append(faultDetailLJ.getCurrentValue()).append(';');
            }

            // The last character, the trailing separator, is removed when the buffer is non-empty;
            // an empty buffer yields an empty string instead of an out-of-range index.
            int csnIndex = newCsns.length() > 0 ? newCsns.length() - 1 : 0;
            mergeFd.setCsns(newCsns.toString().substring(0, csnIndex));
            int currentIndex = currentVal.length() > 0 ? currentVal.length() - 1 : 0;
            mergeFd.setCurrentValue(currentVal.toString().substring(0, currentIndex));
            results.add(mergeFd);
        }
    }

    /**
     * 不需要延时处理的故障直接发送kafka队列
     *
     * @param newFaultLJDetails 告警信息
     */
    private void sendNoDelayAlarmToKafka(List<FaultDetailLJ> newFaultLJDetails) {
        // Each fault whose id is in none of the three constant sets is serialized to JSON and sent
        // in a single batch. Faults that are in one of the sets go only through the delay or
        // no-handle paths.
        List<String> contents = new ArrayList<>();
        for (FaultDetailLJ fault : newFaultLJDetails) {
            // 不处理故障信息直接存kafka
            if (!AlarmConstant.PON_INTERRUPT_DELAY_FAULT.contains(fault.getFaultId()) &&
                    !AlarmConstant.DELAY_FAULT_EXCEPT_PON_INTERRUPT.contains(fault.getFaultId()) &&
                    !AlarmConstant.NO_NEED_HANDLE_FAULT.contains(fault.getFaultId())) {
                contents.add(JsonUtil.toJson(fault));
            }
        }

        RUNLOGGER.warn("[AlarmInfoToDb]get fault detail from U2000 Alarms.kafka size:{}.", contents.size());
        // The send is skipped when no fault qualifies, so an empty batch is never submitted.
        if (CollectionUtils.isNotEmpty(contents)) {
            faultFromTopic2Gauss.sendDataToGaussKafka(contents);
        }
    }

    /**
     * 处理延时告警
     *
     * @param newFaultLJDetails 告警信息
     */
    private void handleDelayAlarm(List<FaultDetailLJ> newFaultLJDetails) {
        // 处理pon口中断
        handlePonInterruptAlarm(newFaultLJDetails);

        // 处理延时根因分析
        handleAlarmExceptPonInterrupt(newFaultLJDetails);
    }

    /**
     * 处理中间故障
     *
     * @param newFaultLJDetails 告警信息
     */
    private void handleIntermediateAlarm(List<FaultDetailLJ> newFaultLJDetails) {
        // Faults are chosen only by membership in the intermediate-fault id set. A fault may
        // already have been sent by sendNoDelayAlarmToKafka, because that method does not check
        // this set.
        List<FaultDetailLJ> intermediateFaultList = new ArrayList<>(newFaultLJDetails.size());
        for (FaultDetailLJ fault : newFaultLJDetails) {
            if (AlarmConstant.INTERMEDIA_FAULT_EXCEPT_PON_INTERRUPT.contains(fault.getFaultId())) {
                intermediateFaultList.add(fault);
            }
        }

        RUNLOGGER.warn("[AlarmInfoToDb]get intermediate fault from U2000 Alarms.size:{}", intermediateFaultList.size());
        // Inventory enrichment and the service call run only when at least one intermediate fault
        // exists.
        if (CollectionUtils.isEmpty(intermediateFaultList)) {
            return;
        }
        // 补充设备、板卡、端口信息
        ImFaultUtil.getInstance().setPonInvInfo(intermediateFaultList);
        // 调用中间故障服务接口
        intermediaFaultService.handleReportFault(intermediateFaultList);
    }

    /**
     * 处理延时根因分析故障
     *
     * @param newFaultLJDetails 告警信息
     */
    private void handleAlarmExceptPonInterrupt(List<FaultDetailLJ> newFaultLJDetails) {
        // 查询网口角色
        Set<String> neIpPortNameList = newFaultLJDetails.stream().filter(
                faultDetailLJ -> faultDetailLJ.getFaultId() == OLT_UPLINK_ERR).map(
                faultDetailLJ -> faultDetailLJ.getFaultObjectId() + "/" + faultDetailLJ.getFaultPointId()).collect(
                Collectors.toSet());
        // Port roles are fetched in one batch for all uplink faults before the loop. A key missing
        // from the answer defaults to "" below, which is not "1", so that fault is skipped.
        Map<String, String> portRoleMap = EthInvQueryUtil.getEthPortNetworkRoleByUuids(neIpPortNameList);
        List<FaultDetailLJ> delayFaultList = new ArrayList<>(newFaultLJDetails.size());
        for (FaultDetailLJ fault : newFaultLJDetails) {
            // 处理1051告警时
            if (fault.getFaultId() == OLT_UPLINK_ERR) {
                // Must be built exactly like the lookup keys above, "faultObjectId/faultPointId",
                // or every uplink fault would miss its role and be dropped.
                String neIpPortName = fault.getFaultObjectId() + "/" + fault.getFaultPointId();
                String portRole = portRoleMap.getOrDefault(neIpPortName, "");
                // 只需要处理上行角色端口的告警，网口角色1-上行
                if (!"1".equals(portRole)) {
                    // A non-uplink port skips the fault entirely, even if its fault id is in the
                    // delay set.
                    continue;
                }
            }
            // 故障是否需要诊断
            if (AlarmConstant.DELAY_FAULT_EXCEPT_PON_INTERRUPT.contains(fault.getFaultId())) {
                // The fault id 1051 must itself be in DELAY_FAULT_EXCEPT_PON_INTERRUPT for uplink
                // faults that pass the role check to reach analysis.
                delayFaultList.add(fault);
            }
        }

        RUNLOGGER.warn("[AlarmInfoToDb]get fault from U2000 Alarms except pon interrupt .size:{}", delayFaultList.size());
        if (CollectionUtils.isEmpty(delayFaultList)) {
            return;
        }
        // 调用根因分析
        delayFaultHandleService.handleDelayFault(delayFaultList);
    }

    /**
     * 处理pon口中断类型故障
     *
     * @param newFaultLJDetails 告警信息
     */
    private void handlePonInterruptAlarm(List<FaultDetailLJ> newFaultLJDetails) {
        // Runs before handleAlarmExceptPonInterrupt, because handleDelayAlarm calls the two in
        // that order. It selects faults whose id is in the PON-interruption delay set and stores
        // them in the delay table.
        List<FaultDetailLJ> ponDelayFaultList = new ArrayList<>(newFaultLJDetails.size());
        for (FaultDetailLJ fault : newFaultLJDetails) {
            if (AlarmConstant.PON_INTERRUPT_DELAY_FAULT.contains(fault.getFaultId())) {
                ponDelayFaultList.add(fault);
            }
        }
        RUNLOGGER.warn("[AlarmInfoToDb]get pon interrupt fault from U2000 Alarms.size:{}", ponDelayFaultList.size());
        // Nothing is inserted when no fault matches.
        if (CollectionUtils.isEmpty(ponDelayFaultList)) {
            return;
        }
        // 入库
        faultDelayService.insertDataToDelayTable(ponDelayFaultList);
    }

    /**
     * 对部分故障遏制处理
     *
     * @param newFaultLJDetails 告警信息
     */
    private void restrainU2000Alarm(List<FaultDetailLJ> newFaultLJDetails) {
        // 查询告警阈值记录
        List<ThresholdModel> thresholdModels = alarmThreshodDao.getThresholdByTypelist(
                AlarmConstant.RESTRAIN_FAULT_IDS);
        // With no threshold records at all, every fault is kept.
        if (CollectionUtils.isEmpty(thresholdModels)) { // 查询结果为空，不作处理
            return;
        }

        // Records are grouped by fault id, but only the first record of each group is consulted
        // below.
        Map<Integer, List<ThresholdModel>> map = thresholdModels.stream().collect(
                Collectors.groupingBy(t -> t.getFaultId()));
        // Removal goes through the iterator, so the caller's list is changed in place and must be
        // modifiable; the ArrayList built by alarmMerge is.
        Iterator<FaultDetailLJ> iterator = newFaultLJDetails.iterator();
        while (iterator.hasNext()) {
            FaultDetailLJ faultDetailLJ = iterator.next();
            if (!AlarmConstant.RESTRAIN_FAULT_IDS.contains(faultDetailLJ.getFaultId())) {
                continue;
            }
            // A fault is dropped only when its id is a restrain id, its first threshold record has
            // isOn 0, and its eventTime is at or after that record's updatetime. Example: with
            // updatetime 1000, a fault at 1000 or 1500 is removed and one at 999 is kept.
            List<ThresholdModel> list = map.get(faultDetailLJ.getFaultId());
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            // 当前开关状态为关闭且告警发生时间晚于开关切换时间，则过滤当前告警
            if (list.get(0).getIsOn() == 0 && faultDetailLJ.getEventTime() >= list.get(0).getUpdatetime()) {
                RUNLOGGER.warn("switch is off,ignore this fault");
                iterator.remove();
            }
        }
    }

    /**
     * 转换告警数据
     *
     * @param alarmInfos alarmInfos
     * @return faultDetails
     */
    public List<FaultDetailLJ> convertAlarmInfosToFaultLJDetails(List<AlarmInfo> alarmInfos) {
        // Faults that fail the uptime check or cannot be parsed are left out, so the result can be
        // shorter than the input.
        List<FaultDetailLJ> faultDetails = new ArrayList<>(alarmInfos.size());
        if (CollectionUtils.isEmpty(alarmInfos)) {
            return faultDetails;
        }
        List<AlarmInfo> alarmsWithOutSysUpTimelt30Mins = filterBySysUpTime(alarmInfos);
        RUNLOGGER.warn("[AlarmInfoToDb]start to convert alarms to faults.size:{}", alarmsWithOutSysUpTimelt30Mins.size());
        for (AlarmInfo alarmInfo : alarmsWithOutSysUpTimelt30Mins) {
            RUNLOGGER.info("[AlarmInfoToDb]get fault detail fail.alarmInfo:{}", alarmInfo.toString());
            FaultDetailLJ faultDetail = parseOneAlarmToFaultDetailLJ(alarmInfo);
            if (faultDetail == null) {
                RUNLOGGER.warn("[AlarmInfoToDb]get fault detail fail.alarmInfo:{}", alarmInfo.toString());
                continue;
            }
            faultDetails.add(faultDetail);
        }
        RUNLOGGER.warn("[AlarmInfoToDb]End to to convert alarms to faults.size.size: {}", faultDetails.size());
        return faultDetails;
    }

    private List<AlarmInfo> filterBySysUpTime(List<AlarmInfo> alarmInfos) {
        if (CollectionUtils.isEmpty(alarmInfos)) {
            return new ArrayList<>();
        }

        List<AlarmInfo> result = new ArrayList<>(alarmInfos.size());
        Map<String, Boolean> ipToSysUpTime = new HashMap<>();
        Map<String, String> errorQueryMap = new HashMap<>();
        for (AlarmInfo alarmInfo : alarmInfos) {
            // The fault id is resolved from the alarm id here only to decide whether the uptime
            // check applies.
            int faultId = FaultTypeMgr.instance().getFaultIdFromFaultAlarmIdMap(alarmInfo.getAlarmId());
            // Alarms whose fault id is outside ALARM_GENERATE_SYS_UP_TIME, and every cleared
            // alarm, pass straight through. The rest are kept only if their device has been up
            // longer than the limit.
            if (!AlarmConstant.ALARM_GENERATE_SYS_UP_TIME.contains(faultId) || ALARM_CLREA_TYPE.equals(
                    String.valueOf(alarmInfo.getClearCategory()))) {
                result.add(alarmInfo);
                continue;
            }

            // The two maps are created once per filterBySysUpTime call and shared by every alarm
            // in that batch, so each device address is queried at most once per batch.
            handleFilterBySysUpTime(result, ipToSysUpTime, errorQueryMap, alarmInfo);
        }
        return result;
    }

    private void handleFilterBySysUpTime(List<AlarmInfo> result, Map<String, Boolean> ipToSysUpTime,
                                         Map<String, String> errorQueryMap, AlarmInfo alarmInfo) {
        // 如果同一个设备批量上报，判断一次设备的sysuptime，后续的都不再处理
        String oltIp = alarmInfo.getAddress();
        // A device whose lookup already failed in this batch has all its later alarms dropped
        // without another query.
        if (errorQueryMap.containsKey(oltIp)) {
            RUNLOGGER.warn("alarm restrain. alarm csn {},oltIp {}", alarmInfo.getCsn(), oltIp);
            return;
        }

        Boolean isFilter;
        // A cached verdict from an earlier alarm of the same address is reused.
        if (ipToSysUpTime.containsKey(oltIp)) {
            isFilter = ipToSysUpTime.get(oltIp);
        } else {
            // The management id comes from the topology service first, with the inventory lookup
            // by IP as a fallback.
            String mcId = faultTopoService.getNeMcIdByIp(oltIp);
            if (StringUtils.isEmpty(mcId)) {
                mcId = NeInvQueryUtil.getCommUuidByNeIp(oltIp);
            }
            // When neither source gives an id, this alarm is dropped and the address is recorded
            // as failed.
            if (StringUtils.isEmpty(mcId)) {
                RUNLOGGER.warn("get mcUuid is null.alarm csn:{},oltIp:{}", alarmInfo.getCsn(), oltIp);
                errorQueryMap.put(oltIp, oltIp);
                return;
            }
            Map<String, String> mib = NeMibUtilProa.getInstance().queryMib(mcId, SYSUPTIME);
            // An empty answer, or one without the sysUpTime key, also drops the alarm and marks
            // the address as failed, rather than letting the alarm through.
            if (mib.isEmpty() || !mib.containsKey(SYSUPTIME)) {
                RUNLOGGER.warn("alarm restrain because of  device's sysUpTime. alarm csn {},oltIp:{}",
                        alarmInfo.getCsn(), oltIp);
                errorQueryMap.put(oltIp, oltIp);
                return;
            }

            // Only a successful parse is cached; true means the device is recently started and its
            // alarms are filtered out.
            isFilter = praseSysUpTime(oltIp, mib.get(SYSUPTIME));
            ipToSysUpTime.put(oltIp, isFilter);
        }

        if (!isFilter) {
            result.add(alarmInfo);
        } else {
            RUNLOGGER.warn("alarm of device's sysUpTime smaller than thirty minutes.csn:{}", alarmInfo.getCsn());
        }
    }

    private boolean praseSysUpTime(String ip, String sysUptime) {
        RUNLOGGER.warn("ip {} get sys up time :{}", ip, sysUptime);
        // Returns true when the uptime is zero days and at most zero hours and POS_NUM_THIRTY
        // minutes. For "2 days, 03:10:00", the text before " days" is 2, which is greater than 0,
        // so it returns false and the alarm is kept.
        int index = sysUptime.indexOf("days");
        if (index != -1 && Integer.parseInt(sysUptime.substring(0, index - 1)) > 0) {
            return false;
        }
        // Example: "0 days, 00:15:20" becomes "0days,00:15:20" and splits into two parts, so part
        // 1 "00:15:20" is used. Hours 0 and minutes 15 (at most 30) give true. "00:45:00" has no
        // comma, so part 0 is used, and minutes 45 give false.
        String[] arr = sysUptime.replace(" ", "").split(",");

        String time = arr.length < POS_NUM_TWO ? arr[0] : arr[1];
        String[] timeArr = time.split(":");
        // Seconds are ignored, so an uptime of 30:59 still counts as within the limit.
        return Integer.parseInt(timeArr[0]) <= 0 && Integer.parseInt(timeArr[1]) <= POS_NUM_THIRTY;
    }

    private FaultDetailLJ parseOneAlarmToFaultDetailLJ(AlarmInfo alarmInfo) {
        try {
            // 根据告警id查找解析器
            String parser = FaultTypeMgr.instance().getParserByAlarmId(alarmInfo.getAlarmId());
            // The parser class name comes from the alarm id, and the parser instance is taken from
            // the activator's bean registry by that class.
            IAlarmParser alarmParse = (IAlarmParser) AlarmReceiverActivator.getBean(Class.forName(parser));

            // 使用解析器解析告警对象
            if (!alarmParse.parseObjectName(alarmInfo)) {
                // The object name must be parsed first, because getFaultDetailLJ reads the results
                // through the parser's getters. A false return means the alarm yields no fault.
                return null;
            }

            return getFaultDetailLJ(alarmInfo, alarmParse);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException and ServiceException are caught and turned into null.
            // Other runtime exceptions, such as a number parse error on severity, reach the
            // caller.
            RUNLOGGER.error("[AlarmInfoToDb] Fail to get class parser for alarm id {}.{}", alarmInfo.getAlarmId(), e);
        } catch (ServiceException e) {
            RUNLOGGER.error("[AlarmInfoToDb]Service Exception for alarm id {}.{}", alarmInfo.getAlarmId(), e);
        }
        return null;
    }

    private FaultDetailLJ getFaultDetailLJ(AlarmInfo alarmInfo, IAlarmParser alarmParse) throws ServiceException {
        // Copies object, point, user data and current value from the parser state left by
        // parseObjectName, and type, subtype, fault id and severity from FaultTypeMgr by alarm id.
        FaultDetailLJ faultDetailLJ = new FaultDetailLJ();
        faultDetailLJ.setFaultObject(alarmParse.getObjectName());
        faultDetailLJ.setFaultObjectId(alarmParse.getObjectId());
        faultDetailLJ.setFaultPointId(alarmParse.getSubObjId());
        faultDetailLJ.setFaultPoint(alarmParse.getSubObjName());
        faultDetailLJ.setUserData(alarmParse.getUserData());
        faultDetailLJ.setCurrentValue(alarmParse.getCurrentValue());
        faultDetailLJ.setResourceName(FaultDataProcessUtil.parseUserData(alarmParse.getUserData()));
        faultDetailLJ.setType(FaultTypeMgr.instance().getTypeByAlarmId(alarmInfo.getAlarmId()));
        faultDetailLJ.setSubType(FaultTypeMgr.instance().getSubTypeByAlarmId(alarmInfo.getAlarmId()));
        faultDetailLJ.setFaultId(FaultTypeMgr.instance().getFaultIdFromFaultAlarmIdMap(alarmInfo.getAlarmId()));
        // The reason key is derived from the fault id, so it must be set after setFaultId; fault
        // 1051 gives "reason_1051".
        faultDetailLJ.setFaultReason("reason_" + faultDetailLJ.getFaultId());
        // Cleared alarms get status 1 and a duration equal to clear time minus occur time.
        // Example: occur 1000 and clear 4000 give 3000. Every other alarm gets status 2, and its
        // existTime is not set.
        if (ALARM_CLREA_TYPE.equals(String.valueOf(alarmInfo.getClearCategory()))) {
            faultDetailLJ.setStatus(1);
            faultDetailLJ.setExistTime(alarmInfo.getClearUtc() - alarmInfo.getOccurUtc());
        } else {
            faultDetailLJ.setStatus(2);
        }
        // Severity is stored by FaultTypeMgr as text and must parse as an integer, or a
        // NumberFormatException propagates.
        faultDetailLJ.setSeverity(
                Integer.parseInt(FaultTypeMgr.instance().getSeverityByAlarmId(alarmInfo.getAlarmId())));
        // Both fields start with this alarm's single CSN; only csns is later widened into a comma
        // list when mergerCsns folds duplicates together.
        faultDetailLJ.setAlarmSN(alarmInfo.getCsn());
        faultDetailLJ.setCsns(alarmInfo.getCsn());
        faultDetailLJ.setEventTime(alarmInfo.getOccurUtc());
        faultDetailLJ.setClearedTime(alarmInfo.getClearUtc());
        faultDetailLJ.setOriginType(1);
        // Insert time is the conversion moment on this host, while eventTime and initialEventTime
        // keep the alarm's own occur time.
        faultDetailLJ.setInsertTime(System.currentTimeMillis());
        faultDetailLJ.setInitialEventTime(alarmInfo.getOccurUtc());
        StringBuilder warnMsg = new StringBuilder("[AlarmInfoToDb]U2000 alarm faultid ");
        warnMsg.append(faultDetailLJ.getFaultId()).append(",faultObject ").append(faultDetailLJ.getFaultObject());
        warnMsg.append(",faultPoint ").append(faultDetailLJ.getFaultPoint()).append(",faultObjectId ");
        warnMsg.append(faultDetailLJ.getFaultObjectId()).append(",faultPointId ").append(faultDetailLJ.getFaultPointId());
        warnMsg.append(", eventtime ").append(faultDetailLJ.getEventTime()).append(", cleartime ");
        warnMsg.append(faultDetailLJ.getClearedTime()).append(", csns ").append(faultDetailLJ.getCsns());
        RUNLOGGER.warn(warnMsg.toString());
        return faultDetailLJ;
    }
}
