/*
 * Keeps a delay table of fault records and decides when each record is published to the Gauss
 * Kafka topic. Incoming batches enter through insertDataToDelayTable, which splits them into
 * uncleared (status 2) and recovered faults. Each group is reconciled against stored rows matched
 * by fault object, point and fault id, then matched rows are updated and the rest are inserted
 * through DelayDBMgr. delayFaultDetail publishes stored rows once their insert or update time is
 * older than the configured delay and marks them with delay status 1. Matching uses two string
 * keys, one with the last event time and one without, and several helpers change the lists and
 * records they are given.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultFromTopic2Gauss;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultDelayService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultDelayService.class);

    /**
     * Publishes serialized fault lists to Kafka; only addSendToGaussKafka uses it.
     */
    @Autowired
    private FaultFromTopic2Gauss faultFromTopic2Gauss;

    /**
     * Source of stored delay rows, fetched by delay status, by the incoming faults' object and
     * point ids, or by OLT IP.
     */
    @Autowired
    private DelayFaultDao delayFaultDao;

    /**
     * Scans stored rows queried with the delay status arguments 0 and 2 and moves those whose wait
     * has elapsed to delay status 1. It sends them to Kafka before writing them back.
     */
    public void delayFaultDetail() {
        List<FaultDetailLJ> delayList = delayFaultDao.getFaultDetailByDelayStatus(0, 2);
        if (CollectionUtils.isEmpty(delayList)) {
            return;
        }
        // Every row in the batch is judged against this one delay value and one clock reading.
        long defaultDelayTime = getDefaultDelayTime();
        long currentTime = System.currentTimeMillis();
        LOGGER.warn("[DelayFault]delay start.query delay data.delayList:{},defaultDelayTime:{},currentTime:{}",
            delayList.size(), defaultDelayTime, currentTime);
        List<FaultDetailLJ> kafkaList = new ArrayList<>();
        List<FaultDetailLJ> updateDBList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        Map<String, Integer> logSizeMap = new HashMap<>(2);
        logSizeMap.put("handDelaySize", 0);
        for (FaultDetailLJ detail : delayList) {
            addLogPrint(builder, logSizeMap, "handDelaySize", "handDelay", getDelayLogKey(detail) + ";");
            // Uncleared rows wait from their insert time. With the default 180000 ms delay, a row
            // inserted at 1000 is sent once currentTime reaches 181000.
            if (detail.getStatus() == 2 && (currentTime - detail.getInsertTime() >= defaultDelayTime)) {
                kafkaList.add(detail);
                detail.setDelayStatus(1);
                updateDBList.add(detail);
            }
            // Recovered rows wait from their last update instead. A row still at delay status 0 is
            // only parked at status 2 while younger than the delay, and is never sent in this
            // pass. Rows at any other delay status are sent once the delay has passed.
            if (detail.getStatus() == 1) {
                if (detail.getDelayStatus() == 0) {
                    if (currentTime - detail.getUpdateTime() < defaultDelayTime) {
                        detail.setDelayStatus(2);
                        updateDBList.add(detail);
                    }
                    continue;
                }
                if (currentTime - detail.getUpdateTime() >= defaultDelayTime) {
                    kafkaList.add(detail);
                    detail.setDelayStatus(1);
                    updateDBList.add(detail);
                }
            }
        }
        // Logs the entries below the 50-entry batch size that addLogPrint has not yet flushed.
        addLogPrint(builder, "handDelay");
        if (kafkaList.isEmpty() && updateDBList.isEmpty()) {
            return;
        }
        // Publishing happens before the database write; the rows in kafkaList are the same objects
        // already set to delay status 1.
        addSendToGaussKafka(kafkaList);
        List<FaultDetailLJ> successList = new ArrayList<>(updateDBList.size());
        if (!updateDBList.isEmpty()) {
            // updateFault returns the rows it wrote; here the result only feeds the count logged
            // below.
            successList = DelayDBMgr.getInstance().updateFault(updateDBList);
        }
        LOGGER.warn("[DelayFault]delay end.kafkaList:{},updateDBList:{},successList:{}", kafkaList.size(),
            updateDBList.size(), successList.size());
    }

    /**
     * Entry point for a batch of incoming faults, whose records are modified in place. Status 2
     * goes to the uncleared path and every other status to the recovered path, and each group's
     * keys are logged in batches of 50.
     */
    public void insertDataToDelayTable(List<FaultDetailLJ> list) {
        LOGGER.info("[insertDataToDelayTable]insert data to delay table");
        List<FaultDetailLJ> processing = new ArrayList<>(list.size());
        List<FaultDetailLJ> recovered = new ArrayList<>(list.size());
        StringBuilder unclearedBuilder = new StringBuilder();
        StringBuilder clearedBuilder = new StringBuilder();
        Map<String, Integer> logSizeMap = new HashMap<>(2);
        logSizeMap.put("processSize", 0);
        logSizeMap.put("recoveredSize", 0);
        for (FaultDetailLJ detail : list) {
            // This must run before any matching, because getFaultDetailsKey and getLogKey read the
            // last event time.
            detail.setLastEventTime(detail.getEventTime());
            if (detail.getStatus() == 2) {
                processing.add(detail);
                addLogPrint(unclearedBuilder, logSizeMap, "processSize", "uncleared", getLogKey(detail) + ";");
                continue;
            }
            recovered.add(detail);
            addLogPrint(clearedBuilder, logSizeMap, "recoveredSize", "cleared", getLogKey(detail) + ";");
        }
        addLogPrint(unclearedBuilder, "uncleared");
        addLogPrint(clearedBuilder, "cleared");
        // Both paths share one clock reading and one delay value.
        long currentTime = System.currentTimeMillis();
        long defDelayTime = getDefaultDelayTime();
        handleUnrecoverdList(processing, currentTime, defDelayTime);
        handleRecoverdList(recovered, currentTime, defDelayTime);
    }

    /**
     * Stores uncleared faults. Faults equal to a stored row on the full key are dropped, and
     * stored rows matched on object, point and fault id are reactivated by handleUpdateData. Only
     * faults with no such match are inserted as new rows.
     */
    private void handleUnrecoverdList(List<FaultDetailLJ> unClearedList, long currentTime, long defDelayTime) {
        if (CollectionUtils.isEmpty(unClearedList)) {
            return;
        }
        // distinct relies on FaultDetailLJ equality. The caller's list is then cleared, since only
        // this deduplicated copy is used afterwards.
        List<FaultDetailLJ> unCleardData = unClearedList.stream().distinct().collect(Collectors.toList());
        LOGGER.warn("[DelayFault]process start.unClearedList:{},unCleardData:{},currentTime:{}", unClearedList.size(),
            unCleardData.size(), currentTime);
        unClearedList.clear();
        // handleUpdateData also removes from unCleardData every fault matching a stored row on the
        // full key, so addInsertFault sees only the remainder.
        List<FaultDetailLJ> updateList = handleUpdateData(unCleardData, currentTime, defDelayTime);
        List<FaultDetailLJ> insertList = new ArrayList<>(unCleardData.size());
        addInsertFault(unCleardData, updateList, insertList);
        if (CollectionUtils.isEmpty(insertList)) {
            return;
        }
        // New uncleared rows get the current insert time, update time 0 and their own alarm serial
        // added to csns; their delay status is left as received.
        insertList.forEach(e -> {
            e.setInsertTime(currentTime);
            addSetDetailCsn(e, e.getAlarmSN());
            e.setUpdateTime(0L);
        });
        List<FaultDetailLJ> sucessList = DelayDBMgr.getInstance().insertFault(insertList);
        LOGGER.warn("[DelayFault]process end.insertList:{},sucessList:{}", insertList.size(), sucessList.size());
    }

    /**
     * Copies into insertList each fault whose no-time key matches none of the rows
     * handleUpdateData reactivated; with no reactivated rows, every fault is copied. Example:
     * incoming keys A and B with reactivated row A give insertList [B].
     */
    private void addInsertFault(List<FaultDetailLJ> unCleardData, List<FaultDetailLJ> updateList,
        List<FaultDetailLJ> insertList) {
        if (CollectionUtils.isEmpty(unCleardData)) {
            return;
        }
        if (CollectionUtils.isEmpty(updateList)) {
            insertList.addAll(unCleardData);
            return;
        }
        LOGGER.info("[addInsertFault]add insert fault");

        Map<String, FaultDetailLJ> updateMap = new HashMap<>(updateList.size());
        updateList.forEach(
            e -> updateMap.put(getFaultDetailsKeyNoTime(e), e));
        for (FaultDetailLJ detail : unCleardData) {
            FaultDetailLJ updateDetail = updateMap.get(getFaultDetailsKeyNoTime(detail));
            if (updateDetail == null) {
                insertList.add(detail);
            }
        }
    }

    /**
     * Stores recovered faults. A fault matching an open stored row on the full key only refreshes
     * that row. The others go through the same reconciliation as uncleared faults, and any still
     * unmatched are inserted already at delay status 2, with insert and update time set to now.
     */
    private void handleRecoverdList(List<FaultDetailLJ> cleardList, long currentTime, long defDelayTime) {
        if (CollectionUtils.isEmpty(cleardList)) {
            return;
        }
        List<FaultDetailLJ> cleardData = cleardList.stream().distinct().collect(Collectors.toList());
        LOGGER.warn("[DelayFault]recovered start.cleardList:{},cleardData:{},currentTime:{}", cleardList.size(),
            cleardData.size(), currentTime);
        List<FaultDetailLJ> coupleRecoverList = new ArrayList<>();
        List<FaultDetailLJ> singleRecoverList = new ArrayList<>();
        handleMatchRecoveredFaults(cleardData, coupleRecoverList, singleRecoverList, currentTime, defDelayTime);
        // Setting update time to now starts the recovered wait that delayFaultDetail measures from
        // the update time.
        coupleRecoverList.forEach(e -> e.setUpdateTime(currentTime));
        // These records carry the stored id, delay status and csns copied in
        // handleMatchRecoveredFaults, so the update lands on the matched stored row.
        List<FaultDetailLJ> couple = DelayDBMgr.getInstance().updateFault(coupleRecoverList);
        LOGGER.warn("[DelayFault]recovered process.couple:{},single:{},coupleSuccess:{}", coupleRecoverList.size(),
            singleRecoverList.size(), couple.size());
        if (CollectionUtils.isEmpty(singleRecoverList)) {
            return;
        }

        // Same reconciliation as the uncleared path; it also removes exact duplicates from
        // singleRecoverList before the insert selection.
        List<FaultDetailLJ> updateList = handleUpdateData(singleRecoverList, currentTime, defDelayTime);
        List<FaultDetailLJ> insertList = new ArrayList<>(singleRecoverList.size());
        addInsertFault(singleRecoverList, updateList, insertList);
        if (CollectionUtils.isEmpty(insertList)) {
            return;
        }

        insertList.forEach(e -> {
            e.setDelayStatus(2);
            e.setInsertTime(currentTime);
            e.setUpdateTime(currentTime);
        });
        List<FaultDetailLJ> single = DelayDBMgr.getInstance().insertFault(insertList);
        LOGGER.warn("[DelayFault]recovered end.insertList:{},singleSize:{}", insertList.size(), single.size());
    }

    /**
     * Reconciles incoming faults with stored rows sharing their object and point ids, and returns
     * the stored rows reactivated to status 3. Exact duplicates on the full key are first removed
     * from both lists. Stored recovered rows older than the delay move to delay status 2 instead
     * of being reactivated. Any other stored row whose no-time key matches an incoming fault is
     * reset to status 3, with cleared and exist time 0, the incoming serial added to csns and the
     * incoming last event time. Both groups are written and sent to Kafka.
     */
    private List<FaultDetailLJ> handleUpdateData(List<FaultDetailLJ> unClearedList, long currentTime,
        long defDelayTime) {
        if (CollectionUtils.isEmpty(unClearedList)) {
            return Collections.emptyList();
        }
        List<FaultDetailLJ> dbList = delayFaultDao.getDetailWithObjectIdPointId(unClearedList);
        if (CollectionUtils.isEmpty(dbList)) {
            return Collections.emptyList();
        }
        LOGGER.warn("[DelayFault]get fault start.unClearedList:{},dbList:{}", unClearedList.size(), dbList.size());
        handleMatchFaults(unClearedList, dbList);
        LOGGER.warn("[DelayFault]get fault end.unClearedList:{},dbList:{}", unClearedList.size(), dbList.size());
        Map<String, FaultDetailLJ> unClearedMap = new HashMap<>(dbList.size());
        // When several incoming faults share a no-time key, the last one in list order supplies
        // the serial and the last event time.
        unClearedList.forEach(e -> unClearedMap.put(getFaultDetailsKeyNoTime(e), e));
        List<FaultDetailLJ> updateList = new ArrayList<>(dbList.size());
        List<FaultDetailLJ> recoverdList = new ArrayList<>(dbList.size());
        for (FaultDetailLJ dbDetail : dbList) {
            // With the 180000 ms default, a stored recovered row last updated at 0 and checked at
            // 200000 takes this branch and keeps status 1.
            if (dbDetail.getStatus() == 1 && (currentTime - dbDetail.getUpdateTime() >= defDelayTime)) {
                dbDetail.setDelayStatus(2);
                recoverdList.add(dbDetail);
                continue;
            }
            FaultDetailLJ unClearedDetail = unClearedMap.get(getFaultDetailsKeyNoTime(dbDetail));
            if (unClearedDetail != null) {
                dbDetail.setStatus(3);
                dbDetail.setClearedTime(0L);
                dbDetail.setExistTime(0L);
                dbDetail.setUpdateTime(currentTime);
                addSetDetailCsn(dbDetail, unClearedDetail.getAlarmSN());
                dbDetail.setLastEventTime(unClearedDetail.getLastEventTime());
                updateList.add(dbDetail);
            }
        }
        if (CollectionUtils.isNotEmpty(updateList)) {
            recoverdList.addAll(updateList);
        }

        // Only the reactivated rows are returned, not the delay-status-2 rows, so callers treat
        // just those as already stored.
        List<FaultDetailLJ> sucessList = DelayDBMgr.getInstance().updateFault(recoverdList);
        addSendToGaussKafka(recoverdList);
        LOGGER.warn("[DelayFault]update fault end.recoverdList:{},updateList:{},sucessList:{}", recoverdList.size(),
            updateList.size(), sucessList.size());
        return updateList;
    }

    /**
     * Closes every unrecovered stored fault of the given OLT IPs as recovered now and writes them
     * back through DelayFaultDbMgr without sending them to Kafka. For example, an event time of
     * 1000 handled at 61000 gives an exist time of 60000.
     */
    public void recoveryDeviceDisconnection(List<String> oltIPs) {
        if (CollectionUtils.isEmpty(oltIPs)) {
            return;
        }
        LOGGER.warn("start to recover fault, the reason is device removed.{}", oltIPs.size());
        List<FaultDetailLJ> dbList = delayFaultDao.getUnrecoveredFaultByOltIp(oltIPs);
        if (CollectionUtils.isEmpty(dbList)) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        for (FaultDetailLJ lj : dbList) {
            lj.setStatus(1);
            lj.setDelayStatus(2);
            lj.setClearedTime(currentTimeMillis);
            lj.setExistTime(currentTimeMillis - lj.getEventTime());
            lj.setLastEventTime(currentTimeMillis);
            lj.setUpdateTime(currentTimeMillis);
        }
        LOGGER.warn("[IntermediaFaultService]recover device removed fault device removed.{}", dbList.size());
        DelayFaultDbMgr.getInstance().updateFault(dbList);
    }

    /**
     * Finds incoming faults equal to a stored row on the full key, last event time included. It
     * removes them from unClearedList and the matched stored rows from dbList, so such faults are
     * neither updated nor inserted. When stored rows share a key, only the last one in dbList is
     * matched.
     */
    private void handleMatchFaults(List<FaultDetailLJ> unClearedList, List<FaultDetailLJ> dbList) {
        Map<String, FaultDetailLJ> unRecoveredDBMap = new HashMap<>(unClearedList.size());
        dbList.forEach(e -> unRecoveredDBMap.put(getFaultDetailsKey(e), e));
        List<FaultDetailLJ> removedUnClearFaults = new ArrayList<>();
        List<FaultDetailLJ> removedUnRecoveredDBList = new ArrayList<>();
        unClearedList.forEach(e -> {
            FaultDetailLJ matchedFault = unRecoveredDBMap.get(getFaultDetailsKey(e));
            if (!Objects.isNull(matchedFault)) {
                removedUnClearFaults.add(e);
                removedUnRecoveredDBList.add(matchedFault);
            }
        });

        LOGGER.warn("[DelayFault]remove repate fault.removedUnClear:{},removedUnRecovered:{}",
            removedUnClearFaults.size(), removedUnRecoveredDBList.size());
        if (CollectionUtils.isNotEmpty(removedUnClearFaults)) {
            unClearedList.removeAll(removedUnClearFaults);
        }
        if (CollectionUtils.isNotEmpty(removedUnRecoveredDBList)) {
            unClearedList.removeAll(removedUnRecoveredDBList);
        }
        if (CollectionUtils.isNotEmpty(removedUnRecoveredDBList)) {
            dbList.removeAll(removedUnRecoveredDBList);
        }
    }

    /**
     * Treats csns as a comma-separated list of alarm serials and appends alarmSN only when it is
     * not already a whole entry. For example, 'a,b' with 'c' becomes 'a,b,c', and with 'b' stays
     * 'a,b'. An empty value is replaced by alarmSN.
     */
    private void addSetDetailCsn(FaultDetailLJ dbDetail, String alarmSN) {
        LOGGER.info("[addSetDetailCsn]add set detail csn");
        if (StringUtils.isNotEmpty(dbDetail.getCsns())) {
            List<String> deviceCsns = Arrays.asList(dbDetail.getCsns().split(","));
            if (!deviceCsns.contains(alarmSN)) {
                dbDetail.setCsns(dbDetail.getCsns() + "," + alarmSN);
            }
        } else {
            dbDetail.setCsns(alarmSN);
        }
    }

    /**
     * 获取入库后的延时时长（毫秒），配置值单位为分钟
     */
    private long getDefaultDelayTime() {
        LOGGER.info("[getDefaultDelayTime]get default delay time");
        long defaultDelayTime = 3;
        String value = ConfigDaoUtil.getConfigValueByKey("alarmDelayTime");
        if (StringUtils.isNotEmpty(value)) {
            // A configured value that is not a whole number makes Long.parseLong throw
            // NumberFormatException to the caller.
            defaultDelayTime = Long.parseLong(value);
        }
        // The default of 3 gives 180000 ms; a configured '5' gives 300000 ms.
        return defaultDelayTime * 1000L * 60L;
    }

    /**
     * Splits recovered faults by comparison with stored rows sharing their object and point ids. A
     * fault matching a stored row on the full key takes that row's id, delay status and csns and
     * goes to coupleRecoverList, once per key. A fault without such a match goes to
     * singleRecoverList only if no stored row shares its no-time key, or if its cleared time is
     * not earlier than that row's last event time. Otherwise it is dropped.
     */
    private void handleMatchRecoveredFaults(List<FaultDetailLJ> faultDetails,
        List<FaultDetailLJ> coupleRecoverList,
        List<FaultDetailLJ> singleRecoverList, long currentTime, long defDelayTime) {
        List<FaultDetailLJ> unrecoverdDBList = delayFaultDao.getDetailWithObjectIdPointId(faultDetails);
        LOGGER.warn("[DelayFault]query data.faultDetails:{},unrecoverdSize:{}", faultDetails.size(),
            unrecoverdDBList.size());
        if (CollectionUtils.isEmpty(unrecoverdDBList)) {
            singleRecoverList.addAll(faultDetails);
            return;
        }
        // Stored uncleared rows whose delay has already passed are published here, without waiting
        // for delayFaultDetail.
        addUnRecoveredDatatoKafka(currentTime, defDelayTime, unrecoverdDBList);
        Map<String, FaultDetailLJ> unRecoveredDBMap = new HashMap<>(unrecoverdDBList.size());
        Map<String, FaultDetailLJ> unRecoveredDBMapNoTime = new HashMap<>(unrecoverdDBList.size());
        unrecoverdDBList.forEach(e -> {
            unRecoveredDBMap.put(getFaultDetailsKey(e), e);
            unRecoveredDBMapNoTime.put(getFaultDetailsKeyNoTime(e), e);
        });
        // Used as a set of full keys, so later recovered faults for the same stored row are
        // ignored after the first.
        HashedMap map = new HashedMap();
        for (FaultDetailLJ recoverFault : faultDetails) {
            FaultDetailLJ unRecoverDBFault = unRecoveredDBMap.get(getFaultDetailsKey(recoverFault));
            FaultDetailLJ dbFault = unRecoveredDBMapNoTime.get(getFaultDetailsKeyNoTime(recoverFault));
            if (unRecoverDBFault == null) {
                // Example: with a stored last event time of 1000, a clear at cleared time 950 is
                // dropped as older, while one at 1200 is kept as a separate recovered row.
                if ((dbFault == null) || (recoverFault.getClearedTime() >= dbFault.getLastEventTime())) {
                    singleRecoverList.add(recoverFault);
                }
            } else {
                String key = getFaultDetailsKey(recoverFault);
                String value = (String) map.get(key);
                if (value == null) {
                    recoverFault.setId(unRecoverDBFault.getId());
                    recoverFault.setDelayStatus(unRecoverDBFault.getDelayStatus());
                    recoverFault.setCsns(unRecoverDBFault.getCsns());
                    coupleRecoverList.add(recoverFault);
                    map.put(key, key);
                }
            }
        }
    }

    /**
     * Same uncleared rule as delayFaultDetail, limited to rows still at delay status 0.
     */
    private void addUnRecoveredDatatoKafka(long currentTime, long defDelayTime,
        List<FaultDetailLJ> unrecoverdDBList) {
        List<FaultDetailLJ> updateDBList = new ArrayList<>();
        for (FaultDetailLJ detail : unrecoverdDBList) {
            if (detail.getStatus() == 2 && detail.getDelayStatus() == 0
                && (currentTime - detail.getInsertTime() >= defDelayTime)) {
                detail.setDelayStatus(1);
                updateDBList.add(detail);
            }
        }
        if (updateDBList.isEmpty()) {
            return;
        }
        addSendToGaussKafka(updateDBList);
        List<FaultDetailLJ> successList = DelayDBMgr.getInstance().updateFault(updateDBList);
        LOGGER.warn("[DelayFault]delay end.updateDBList:{},successList:{}", updateDBList.size(),
            successList.size());
    }

    /**
     * Serializes each fault to JSON and hands the whole list to Kafka in one call; null or empty
     * input sends nothing.
     */
    private void addSendToGaussKafka(List<FaultDetailLJ> kafkaList) {
        if (CollectionUtils.isEmpty(kafkaList)) {
            return;
        }

        LOGGER.info("[addSendToGaussKafka]add send to gauss kafka");
        List<String> contents = new ArrayList<>();
        for (FaultDetailLJ fault : kafkaList) {
            contents.add(JsonUtil.toJson(fault));
        }
        if (!contents.isEmpty()) {
            faultFromTopic2Gauss.sendDataToGaussKafka(contents);
        }
    }

    /**
     * Full key: object id, point id, fault id and last event time. The same fault at two event
     * times therefore gives two keys.
     */
    private String getFaultDetailsKey(FaultDetailLJ faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId() +
            "_" + faultDetail.getLastEventTime();
    }

    /**
     * Identifies a fault regardless of time; maps built on it keep the last record for each key.
     */
    private String getFaultDetailsKeyNoTime(FaultDetailLJ faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId();
    }

    /**
     * Builds text for the delay-pass log only; it is not used for matching.
     */
    private String getDelayLogKey(FaultDetailLJ detail) {
        return detail.getFaultObjectId() + "_" + detail.getFaultPointId() + "_" + detail.getFaultId() + "__" +
            detail.getDelayStatus() + detail.getInsertTime() + "_" + detail.getUpdateTime() + "_" + detail.getStatus();
    }

    /**
     * Builds text for the insert log only, including the alarm serial; it is not used for
     * matching.
     */
    private String getLogKey(FaultDetailLJ detail) {
        return detail.getFaultObjectId() + "_" + detail.getFaultPointId() + "_" + detail.getFaultId() + "_" +
            detail.getLastEventTime() + "_" + detail.getClearedTime() + "_" + detail.getStatus() + "_" +
            detail.getAlarmSN();
    }

    /**
     * Appends the log content and flushes the builder to the log once 50 entries have accumulated.
     *
     * @param builder       The string builder
     * @param logSizeMap    The logSize information
     * @param logSizeName   The logSize name
     * @param key           The data type
     * @param logContent    The log content
     */
    private void addLogPrint(StringBuilder builder, Map<String, Integer> logSizeMap, String logSizeName,
                             String key, String logContent) {
        // The count is checked before appending, so the 51st entry flushes the first 50 and starts
        // a new batch. logSizeName must already be in logSizeMap, or unboxing the missing count
        // throws NullPointerException.
        if (logSizeMap.get(logSizeName) >= 50) {
            addLogPrint(builder, key);
            builder.delete(0, builder.length());
            logSizeMap.put(logSizeName, 0);
        }
        logSizeMap.put(logSizeName, logSizeMap.get(logSizeName) + 1);
        builder.append(logContent);
    }

    private void addLogPrint(StringBuilder builder, String key) {
        // Empty builders are skipped, so a group with no entries logs nothing.
        if (builder.length() > 0) {
            LOGGER.warn("[DelayFault]handle delay data with {} {}", key, builder.toString());
        }
    }
}
