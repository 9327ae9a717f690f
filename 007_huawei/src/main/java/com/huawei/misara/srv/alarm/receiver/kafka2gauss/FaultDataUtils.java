/*
 * Persists and reconciles fault records that come from alarm data, and builds the display value
 * and alarm serial-number list for PON faults. Incoming uncleared faults are compared with stored
 * open faults. Exact repeats are dropped. Older faults that share object, point and fault id with
 * a newer one are marked cleared and written back, then pushed into the alarm store. Every write
 * goes through the singleton's DAO: a batch call first, then row by row for whatever the batch
 * could not write. A static write lock serializes status writes, and a second lock serializes
 * impact writes.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.cbb.alarm.rootcause.CauseAppendInfo;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.fastresolve.util.RecoveryFaultUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.IndicatorDesc;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.OpticalAttenuateIndicatorModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.OpticalAttenCurrentValueBuilder;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * Stateless apart from the static fields filled by getInstance. Callers must obtain the object
 * through getInstance, because the DAO and alarm store are only assigned there.
 */
public class FaultDataUtils {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataUtils.class);

    /**
     * Only its write lock is taken in this class. It serializes the batch and single-row writes
     * for status, PON, alarm-SN and ONU-info updates across threads.
     */
    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    /**
     * Kept separate from READ_WRITE_LOCK, so impact updates never wait on status writes and status
     * writes never wait on them.
     */
    private static final ReadWriteLock READ_WRITE_LOCK_UPDATE_IMPACT = new ReentrantReadWriteLock();

    /**
     * Milliseconds subtracted from a newer fault's event time to give the clear time of the older
     * fault it replaces.
     */
    private static final long DURATION = 30 * 1000L;

    /**
     * Marker searched for in userData. The JSON that follows it is parsed as CauseAppendInfo in
     * getAbandonsCables.
     */
    private static final String APPEND_INFO = "appendInfo=";


    /**
     * Volatile, so a thread that sees a non-null instance also sees the state written before it
     * was published.
     */
    private static volatile FaultDataUtils instance;

    /**
     * Created once with the singleton. It receives the faults that handleManalRecoverData has just
     * marked recovered.
     */
    private static volatile AlarmDataStoreHouse alarmDataStoreHouse;

    /**
     * Looked up from AlarmReceiverActivator only inside getInstance. It stays null if the class is
     * constructed directly with its default constructor.
     */
    private static FaultDao faultDao;

    /**
     * Prefix of every current value built by findFaultDetail, followed by the fault id.
     */
    private static final String DETAIL = "detail_";

    /**
     * On the first call, creates the instance, the alarm store and the DAO reference together,
     * inside the class lock. Later calls return the same instance.
     */
    public synchronized static FaultDataUtils getInstance() {
        if (instance == null) {
            synchronized (FaultDataUtils.class) {
                if (instance == null) {
                    instance = new FaultDataUtils();
                    alarmDataStoreHouse = new AlarmDataStoreHouse();
                    faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
                }
            }
        }

        return instance;
    }


    /**
     * Identity of one fault occurrence, including its event time. For example, object O1, point
     * P1, id 5001 and event 1000 give "O1_P1_5001_1000". Two records with this key equal count as
     * the same fault.
     */
    public String getFaultDetailsKey(FaultDetail faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPoint() + "_" + faultDetail.getFaultId() + "_" + faultDetail.getEventTime();
    }

    /**
     * Same key without the event time, so successive occurrences of one fault on one point
     * collide. For example, "O1_P1_5001" matches events at both 1000 and 5000.
     */
    public String getSameFaultDetailsKey(FaultDetail faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPoint() + "_" + faultDetail.getFaultId();
    }

    /**
     * Reconciles a batch of new uncleared faults with stored unrecovered ones, and returns only
     * the stored faults whose recovery was written successfully. It mutates the caller's list:
     * exact repeats are removed from unClearFaultDetails.
     */
    public List<FaultDetail> handleManalRecoverData(List<FaultDetail> unClearFaultDetails) {

        // Loads the stored faults that share object and point with the inputs. A SQL error there
        // gives an empty list, which ends the method with no change.
        List<FaultDetail> unRecoveredList = getFaultDetailWithFaultObjPointId(unClearFaultDetails);
        LOGGER.warn("[FaultDataUtils]query unrecovered fault.unClear:{}, querySize:{}",
                unClearFaultDetails.size(), unRecoveredList.size());
        if (CollectionUtils.isEmpty(unRecoveredList)) {
            return Collections.emptyList();
        }

        // Indexed by full key. If the database holds duplicate occurrences, the last one read
        // wins.
        Map<String, FaultDetail> unRecoveredFaultsMap = new HashMap<>(CollectionUtils.size(unRecoveredList));

        unRecoveredList.forEach(e -> {
            FaultDetail detail = unRecoveredFaultsMap.put(getFaultDetailsKey(e), e);
        });

        List<FaultDetail> removedUnClearFaults = new ArrayList<>();
        List<FaultDetail> removedUnRecoveredFaults = new ArrayList<>();

        // An input whose full key already exists in storage is a re-delivery of a known
        // occurrence. Both sides are set aside so it is neither recovered nor treated as newer
        // than itself.
        unClearFaultDetails.forEach(e -> {
            FaultDetail matchedFault = unRecoveredFaultsMap.get(getFaultDetailsKey(e));
            if (!Objects.isNull(matchedFault)) {
                removedUnClearFaults.add(e);
                removedUnRecoveredFaults.add(matchedFault);
            }
        });

        LOGGER.warn("[FaultDataUtils]remove repeat fault.removedUnClear:{},removedUnRecovered:{}",
                removedUnClearFaults.size(), removedUnRecoveredFaults.size());
        // Both removeAll calls rely on FaultDetail equality to find the entries collected above.
        if (CollectionUtils.isNotEmpty(removedUnClearFaults)) {
            unClearFaultDetails.removeAll(removedUnClearFaults);
        }
        if (CollectionUtils.isNotEmpty(removedUnRecoveredFaults)) {
            unRecoveredList.removeAll(removedUnRecoveredFaults);
        }

        // Keyed without event time. When several new inputs share object, point and fault id, the
        // one later in list order overwrites the earlier and supplies the clear time.
        Map<String, FaultDetail> unClearFaultsMap = new HashMap<>(CollectionUtils.size(unRecoveredList));
        unClearFaultDetails.forEach(e -> {
            FaultDetail detail = unClearFaultsMap.put(getSameFaultDetailsKey(e), e);
        });

        LOGGER.warn("[FaultDataUtils]after remove repeat fault, unClearFaultDetails:{}, unRecoveredList:{},unClearFaultsMap:{}",
                unClearFaultDetails.size(), unRecoveredList.size(), unClearFaultsMap.size());

        // Only stored faults that still have a newer counterpart after repeat removal are closed.
        // The rest stay open.
        List<FaultDetail> manualRecoveredList = getManualRecoveredFault(unRecoveredList, unClearFaultsMap);

        LOGGER.warn("[processingFault]start manualRecover fault {}", System.currentTimeMillis());
        // Only rows the DAO accepted come back, so the alarm status change and the alarm store see
        // just the successful writes.
        List<FaultDetail> manualRecoverSuccesss = updateFault(manualRecoveredList);

        // The alarm status is set after the database write, so the value written is the one
        // prepared in getManualRecoveredFault, not this one.
        manualRecoverSuccesss.forEach(e -> e.setAlarmStatus(2));
        alarmDataStoreHouse.addAlarmData(manualRecoverSuccesss);
        LOGGER.warn("[processingFault]finish manual recover.manualSize:{},successSize:{}", manualRecoveredList.size(), manualRecoverSuccesss.size());

        return manualRecoverSuccesss;
    }

    /**
     * Turns each stored open fault into a recovery record, timed from the newer occurrence with
     * the same object, point and fault id. Stored faults without a newer match are logged and
     * skipped.
     */
    private List<FaultDetail> getManualRecoveredFault(List<FaultDetail> unRecoveredList, Map<String, FaultDetail> unClearFaultsMap) {
        List<FaultDetail> manualRecoveredList = new ArrayList<>();

        for (FaultDetail faultDetailUnrecovered : unRecoveredList) {
            String key = getSameFaultDetailsKey(faultDetailUnrecovered);

            FaultDetail lastedFaultDetail = unClearFaultsMap.get(key);
            if (lastedFaultDetail == null) {
                LOGGER.error("[FaultDataUtils]can't get new fault:{}", key);
                continue;
            }
            // 恢复时间取新故障发生时间前移 DURATION
            long clearTime = lastedFaultDetail.getEventTime() - DURATION;

            // Worked case: the new fault occurs at 1,000,000 ms, so the clear time is 970,000. If
            // the old fault began at 900,000, its exist time becomes 70,000 ms.
            faultDetailUnrecovered.setClearedTime(clearTime);

            // 在更新恢复状态的時間到數據庫時，更新了存在時長
            faultDetailUnrecovered.setExistTime(clearTime - faultDetailUnrecovered.getEventTime());
            // The status marks the row as recovered for the saveFault write in updateFault.
            faultDetailUnrecovered.setStatus(1);
            faultDetailUnrecovered.setId(faultDetailUnrecovered.getId());
            faultDetailUnrecovered.setOldCsns(faultDetailUnrecovered.getCsns());
            faultDetailUnrecovered.setFaultObject(faultDetailUnrecovered.getFaultObject());
            faultDetailUnrecovered.setFaultObjectId(faultDetailUnrecovered.getFaultObjectId());
            faultDetailUnrecovered.setFaultPoint(faultDetailUnrecovered.getFaultPoint());
            faultDetailUnrecovered.setFaultPointId(faultDetailUnrecovered.getFaultPointId());
            faultDetailUnrecovered.setFaultAlarmSN(faultDetailUnrecovered.getFaultAlarmSN());

            manualRecoveredList.add(faultDetailUnrecovered);
        }
        return manualRecoveredList;
    }

    /**
     * 处理延迟产生的脏数据
     */
    public List<FaultDetail> handleUnProduceData(List<FaultDetail> unClearFaultDetails) {

        // Splits the inputs by whether a later recovery already exists in storage. Both lists are
        // presized to the input so no growth occurs.
        List<FaultDetail> unRecoveredRemoveDelay = new ArrayList<>(unClearFaultDetails.size());
        List<FaultDetail> recoveredFaults = new ArrayList<>(unClearFaultDetails.size());

        for (FaultDetail unClearFaultDetail : unClearFaultDetails) {
            // One DAO query per input, fetching the newest recovered record for the same object,
            // point id and fault id.
            FaultDetail faultRecovered = faultDao.getLatestFaultRecovered(unClearFaultDetail.getFaultObjectId(),
                    unClearFaultDetail.getFaultPointId(),
                    unClearFaultDetail.getFaultId());
            // A recovery at or after this fault's event time means the fault was already cleared
            // before it arrived. For example, event 500 with cleared 500 counts as recovered,
            // while cleared 499 does not.
            if (faultRecovered != null && faultRecovered.getClearedTime() >= unClearFaultDetail.getEventTime()) {
                recoveredFaults.add(unClearFaultDetail);
            } else {
                unRecoveredRemoveDelay.add(unClearFaultDetail);
            }
        }

        LOGGER.warn("[handleUnRecoveredData]unRecoveredFault size:{}, recovered fault size:{}",
                unRecoveredRemoveDelay.size(), recoveredFaults.size());

        // Already-recovered faults go to the recovery pipeline, not the caller. The caller only
        // gets the ones that are still open.
        RecoveryFaultUtils.getInstance().pipeRecoveryFault(recoveredFaults);

        return unRecoveredRemoveDelay;
    }

    /**
     * Returns the faults actually inserted. An empty or batch-failed list never throws; failures
     * show up only as missing entries. Unlike the update methods, no lock is taken here.
     */
    public List<FaultDetail> insertFault(List<FaultDetail> unRecoveredList) {
        LOGGER.warn("start to insert fault size {}", unRecoveredList.size());
        List<FaultDetail> successList = new ArrayList<>();
        if (CollectionUtils.isEmpty(unRecoveredList)) {
            return successList;
        }

        // If the batch throws, the whole input is retried row by row, and the result holds only
        // the rows that then succeed.
        boolean success = true;
        try{
            faultDao.saveFaultByBatch(unRecoveredList);
            successList.addAll(unRecoveredList);
        }catch (Exception e){
            LOGGER.error("[processingFault]insertFault insert unrecover sql failed.e:{}", e.getMessage());
            success = false;
        }

        if (!success) {
            successList.addAll(insertProcessingFault(unRecoveredList));
        }

        return successList;
    }


    /**
     * Inserts each fault on its own, so one bad row does not stop the others. A failed row is
     * logged with its identifying fields and left out of the result.
     */
    private List<FaultDetail> insertProcessingFault(List<FaultDetail> processingRemoveDup) {
        List<FaultDetail> faultDetailList = new ArrayList<>(processingRemoveDup.size());
        for (FaultDetail faultDetail : processingRemoveDup) {
            try {
                faultDao.insertSingleFault(faultDetail);
                faultDetailList.add(faultDetail);
            } catch (Exception e) {
                LOGGER.error("[processingFault]fault insert failed. {}", e.getMessage());
                LOGGER.error("[processingFault]faultObject{};faultPoint{};faultId{};eventTime{};status{}",
                        faultDetail.getFaultObject(), faultDetail.getFaultPoint(), faultDetail.getFaultId(), faultDetail.getEventTime(), faultDetail.getStatus());
            }
        }
        return faultDetailList;
    }

    /**
     * Writes recovery rows in one batch under the write lock, and returns those written. For
     * example, a batch of 10 that fails and then succeeds for 8 rows one at a time returns those
     * 8.
     */
    public List<FaultDetail> updateFault(List<FaultDetail> recoverdList) {
        List<FaultDetail> insertSuccess = new ArrayList<>();
        if (CollectionUtils.isEmpty(recoverdList)) {
            return insertSuccess;
        }
        boolean success = true;
        LOGGER.warn("wait update lock,thread name:{}", Thread.currentThread().getName());
        try {
            // The lock is released in finally before the fallback runs, so the row-by-row retry
            // takes the lock again for each row and other writers can interleave between rows.
            READ_WRITE_LOCK.writeLock().lock();
            faultDao.saveFault(recoverdList);
            insertSuccess.addAll(recoverdList);
        } catch (Exception e){
            success = false;
            LOGGER.error("[processingFault]update recover sql failed.e:{}", e.getMessage());
        }finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }

        // Set only by a failed batch. In that case insertSuccess is still empty and receives just
        // the rows saved singly.
        if (!success) {
            insertSuccess.addAll(insertRecoveredFaultOneByOne(recoverdList));
        }
        LOGGER.warn("get update lock,thread name:{}", Thread.currentThread().getName());

        return insertSuccess;
    }

    /**
     * All or nothing from the caller's view: on any exception the empty list is returned, and no
     * single-row retry is made. It runs without either lock.
     */
    public List<FaultDetail> updateUserData(List<FaultDetail> faultList) {
        List<FaultDetail> faultDetailList = new ArrayList<>(faultList.size());
        try{
            faultDao.updateUserData(faultList);
            faultDetailList.addAll(faultList);
        }catch (Exception e){
            LOGGER.error("[processingFault]update fault userData failed. {}", e.getMessage());
        }
        return faultDetailList;
    }

    /**
     * Locks and unlocks around each row, so a long retry does not hold the write lock for the
     * whole list. A row that throws is logged and left out.
     */
    private List<FaultDetail> insertRecoveredFaultOneByOne(List<FaultDetail> recoverFault) {
        List<FaultDetail> insertPairedSuccessList = new ArrayList<>(recoverFault.size());
        for (FaultDetail faultDetail : recoverFault) {
            try {
                READ_WRITE_LOCK.writeLock().lock();
                faultDao.updateSingleFault(faultDetail);
                insertPairedSuccessList.add(faultDetail);
            }catch (Exception e){
                LOGGER.error("[processingFault]detail sql update failed reason is {}", e.getMessage());
                LOGGER.error("[processingFault]faultObject{};faultPonit{};faultId{};eventTime{};status{}",faultDetail.getFaultObject(),faultDetail.getFaultPoint(),faultDetail.getFaultId(),faultDetail.getEventTime(),faultDetail.getStatus());
            }finally {
                READ_WRITE_LOCK.writeLock().unlock();
            }
        }
        return insertPairedSuccessList;
    }

    /**
     * Unlike updateFault, the row-by-row fallback here runs while the write lock is still held, so
     * no other status writer runs until the whole list is done.
     */
    public List<FaultDetail> updateFaultByAlarmSn(List<FaultDetail> faultList) {
        List<FaultDetail> successList = new ArrayList<>();
        if (CollectionUtils.isEmpty(faultList)) {
            return successList;
        }
        boolean success = true;

        try{
            LOGGER.warn("wait update lock,thread name:{}", Thread.currentThread().getName());
            // Taken inside the outer try, whose finally releases it after both the batch and any
            // fallback.
            READ_WRITE_LOCK.writeLock().lock();

            try{
                faultDao.updateFaultByAlarmSn(faultList);
                successList.addAll(faultList);
            }catch (Exception e){
                LOGGER.error("[processingFault]update fault by alaramSn sql failed.e:{}", e.getMessage());
                success = false;
            }

            // On batch failure, successList is empty, so the result is exactly the rows the single
            // updates accepted.
            if (!success) {
                successList.addAll(updateSingleFaultByAlarmSn(faultList));
            }
        } catch (Exception e) {
            LOGGER.error("[processingFault]update fault by alaramSn one sql failed.e:{}", e);
            return successList;
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
        return successList;
    }

    /**
     * Runs under the caller's write lock. Each row's failure is logged by id and message and does
     * not stop the remaining rows.
     */
    private List<FaultDetail> updateSingleFaultByAlarmSn(List<FaultDetail> faultList) {
        List<FaultDetail> faultDetailList = new ArrayList<>(faultList.size());
        for (FaultDetail faultDetail : faultList) {
            try{
                faultDao.updateSingleFaultByAlarmSn(faultDetail);
                faultDetailList.add(faultDetail);
            } catch (Exception e) {
                LOGGER.error("[processingFault]update fault by alaramSn failed . {}", faultDetail.getId());
                LOGGER.error("[processingFault]update fault by alaramSnfailed. {}", e.getMessage());
            }
        }
        return faultDetailList;
    }

    /**
     * Null or empty input returns an empty immutable list without touching the database.
     */
    public List<FaultDetail> getFaultDetailWithFaultObjPointId(List<FaultDetail> faultDetails) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return Collections.emptyList();
        }
        try {
            return faultDao.getFaultDetailWithFaultObjPointId(faultDetails);
        } catch (UncategorizedSQLException e) {
            LOGGER.error("[FaultDataUtils][getFaultDetailWithFaultObjPointId]get fault with faultObjPoiID failed.e:{}", e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * No empty-input guard, unlike the object/point lookup. The list is passed straight to the
     * DAO.
     */
    public List<FaultDetail> getFaultDetailWithFaultCsn(List<FaultDetail> faultDetails) {
        try {
            return faultDao.getFaultDetailWithFaultCsn(faultDetails);
        } catch (DataAccessException e) {
            LOGGER.error("[FaultDataUtils][getFaultDetailWithFaultCsn]trend reverse failed");
            // The raw immutable empty list is returned on any data-access failure. Callers should
            // not add to it.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Same batch-then-single pattern as updateFault, using the PON-specific DAO statements under
     * the same status write lock.
     */
    public List<FaultDetail> updateFaultByPon(List<FaultDetail> updateList) {
        List<FaultDetail> updateSuccess = new ArrayList<>();
        if (CollectionUtils.isEmpty(updateList)) {
            return updateSuccess;
        }
        boolean success = true;
        try {
            // Released before the fallback, which then locks per row in updatePonFaultOneByOne.
            READ_WRITE_LOCK.writeLock().lock();
            faultDao.saveFaultByPon(updateList);
            updateSuccess.addAll(updateList);
        } catch (Exception e){
            success = false;
            LOGGER.error("[processingFault]update recover sql failed.e:{}", e.getMessage());
        }finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }

        if (!success) {
            updateSuccess.addAll(updatePonFaultOneByOne(updateList));
        }
        return updateSuccess;
    }

    /**
     * Each row is written under its own lock acquisition. A failure is logged with the fault's
     * identity and left out of the result.
     */
    private List<FaultDetail> updatePonFaultOneByOne(List<FaultDetail> updateList) {
        List<FaultDetail> updateSuccessList = new ArrayList<>(updateList.size());
        for (FaultDetail faultDetail : updateList) {
            try {
                READ_WRITE_LOCK.writeLock().lock();
                faultDao.updateSingleFaultByPon(faultDetail);
                updateSuccessList.add(faultDetail);
            }catch (Exception e){
                LOGGER.error("[processingFault]detail sql update fault impact failed with fault info. {};{};{};{};{}",
                        faultDetail.getFaultObject(),faultDetail.getFaultPoint(),faultDetail.getFaultId(),faultDetail.getEventTime(),faultDetail.getStatus());
                LOGGER.error("[processingFault] detail sql update failed reason is {}", e.getMessage());
            }finally {
                READ_WRITE_LOCK.writeLock().unlock();
            }
        }
        return updateSuccessList;
    }

    /**
     * Impact writes use their own lock, so they can proceed while a status write holds
     * READ_WRITE_LOCK.
     */
    public List<FaultDetail> updateFaultImpact(List<FaultDetail> updateList) {
        List<FaultDetail> updateSuccess = new ArrayList<>();
        if (CollectionUtils.isEmpty(updateList)) {
            return updateSuccess;
        }
        boolean success = true;
        try {
            // Held only for the batch. The single-row fallback takes it again for each row.
            READ_WRITE_LOCK_UPDATE_IMPACT.writeLock().lock();
            faultDao.updateFaultImpact(updateList);
            updateSuccess.addAll(updateList);
        } catch (Exception e){
            success = false;
            LOGGER.error("[processingFault]update fault impact sql failed.e:{}", e.getMessage());
        }finally {
            READ_WRITE_LOCK_UPDATE_IMPACT.writeLock().unlock();
        }

        if (!success) {
            updateSuccess.addAll(updateFaultImpactOneByOne(updateList));
        }
        return updateSuccess;
    }

    /**
     * Per-row impact update. A row that throws is logged and omitted, and the loop continues.
     */
    private List<FaultDetail> updateFaultImpactOneByOne(List<FaultDetail> updateList) {
        List<FaultDetail> updateSuccessList = new ArrayList<>(updateList.size());
        for (FaultDetail faultDetail : updateList) {
            try {
                READ_WRITE_LOCK_UPDATE_IMPACT.writeLock().lock();
                faultDao.updateSingleFaultImpact(faultDetail);
                updateSuccessList.add(faultDetail);
            }catch (Exception e){
                LOGGER.error("[processingFault]detail sql update fault impact failed with fault info. {};{};{};{};{}",
                        faultDetail.getFaultObject(),faultDetail.getFaultPoint(),faultDetail.getFaultId(),faultDetail.getEventTime(),faultDetail.getStatus());
                LOGGER.error("[processingFault]detail sql update fault impact failed reason is {}", e.getMessage());
            }finally {
                READ_WRITE_LOCK_UPDATE_IMPACT.writeLock().unlock();
            }
        }
        return updateSuccessList;
    }

    /**
     * Empty or null input is logged and returns an immutable empty list. Otherwise it returns the
     * rows the batch or fallback wrote.
     */
    public List<FaultDetail> updateOnuSingleFaultInfo(List<FaultDetail> updateList) {
        if (CollectionUtils.isEmpty(updateList)) {
            LOGGER.warn("[updateBatchOnuSingleFaultInfo]updateList is empty");
            return Collections.emptyList();
        }

        List<FaultDetail> updateSuccessList = new ArrayList<>(updateList.size());
        try {
            READ_WRITE_LOCK.writeLock().lock();
            faultDao.updateBatchOnuSingleFaultInfo(updateList);
            updateSuccessList.addAll(updateList);
        }catch (Exception e){
            LOGGER.warn("[updateBatchOnuSingleFaultInfo]Failed to update a single ONT in batches.");
            // This retry runs inside catch, before finally, so every single-row ONU update happens
            // while the write lock is still held.
            updateSuccessList.addAll(updateOnuSingleFaultByOne(updateList));
            return updateSuccessList;
        }finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }

        return updateSuccessList;
    }

    /**
     * No lock of its own, because its only caller already holds the write lock. Failed rows are
     * logged and skipped.
     */
    private List<FaultDetail> updateOnuSingleFaultByOne(List<FaultDetail> updateList) {
        List<FaultDetail> updateSuccessList = new ArrayList<>(updateList.size());
        for (FaultDetail faultDetail : updateList) {
            try {
                faultDao.updateSingleOnuSingleFaultInfo(faultDetail);
                updateSuccessList.add(faultDetail);
            }catch (Exception e){
                LOGGER.error("[updateOnuSingleFaultByOne]detail sql update failed fault info. {};{};{};{};{}",
                        faultDetail.getFaultObject(),faultDetail.getFaultPoint(),faultDetail.getFaultId(),faultDetail.getEventTime(),faultDetail.getStatus());
            }
        }
        return updateSuccessList;
    }

    /**
     * A fault counts as PON when its fault id is in PonFaultConstant.PON_FAULT. It gates all
     * current-value building in addPonCurrentValue.
     */
    public boolean isPonFault(FaultDetail fd) {
        LOGGER.info("[isPonFault] start to run this function");
        return PonFaultConstant.PON_FAULT.contains(fd.getFaultId());
    }

    /**
     * Returns the resource or cable identifiers joined by "_", or "" when none can be found.
     */
    public String getAbandonsCables(FaultDetailLJ faultDetail) {
        LOGGER.info("[getAbandonsCables] start to run this function");
        // For this reason the fault point is parsed into a position, and its resource id is
        // returned. If parsing yields null, the cable path below is tried instead.
        if("reason_5005".equals(faultDetail.getFaultReason())){
            PonFaultPosition faultPosition = PonFaultUtil.parse2CausePoint(faultDetail.getFaultPoint());
            if (faultPosition != null) {
                return faultPosition.getResId();
            }
        }

        String userData = faultDetail.getUserData();
        // Only cable incidents that carry userData can have abandoned cables listed.
        if (!PonFaultUtil.isCableIncident(faultDetail.getFaultReason()) || StringUtils.isEmpty(userData)) {
            return "";
        }
        // Searches from the marker onward, so fields that come before appendInfo in userData are
        // ignored.
        int appendIndex = StringUtils.indexOf(userData, APPEND_INFO);
        if (appendIndex < 0) {
            return "";
        }
        // Element 1 is the text between the first and second '=' after the marker. For
        // "k=v;appendInfo={\"abandonsCables\":[\"A\",\"B\"]}" that is the JSON object, which
        // yields "A_B".
        String[] infos = userData.substring(appendIndex).split("=");
        if (infos.length <= 1) {
            return "";
        }
        CauseAppendInfo appendInfo = JsonUtil.fromJson(infos[1], CauseAppendInfo.class);
        if (appendInfo != null && CollectionUtils.isNotEmpty(appendInfo.getAbandonsCables())) {
            return String.join("_", appendInfo.getAbandonsCables());
        }
        return "";
    }

    /**
     * Builds a current value from the maximum of each of six FEC/BIP error types, then a count of
     * impacted ONTs. For example: "detail_max_down_bip:7.0<>detail_impact_user:3".
     */
    private void fillOntErrorCurrentValue(FaultDetail fd) {
        // Empty or unparsable indicators leave the current value untouched.
        List<IndicatorDesc> indicators = JsonUtil.jsonToList(fd.getFaultIndicator(), IndicatorDesc.class);
        if (CollectionUtils.isEmpty(indicators)) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        // Error types missing from the indicators add nothing, so the output holds only the types
        // present, in this fixed order.
        appendCurrentVal(indicators, "down_fec_corrected", "detail_max_down_fec_corrected", sb);
        appendCurrentVal(indicators, "down_fec_uncorrected", "detail_max_down_fec_uncorrected", sb);
        appendCurrentVal(indicators, "up_fec_corrected", "detail_max_up_fec_corrected", sb);
        appendCurrentVal(indicators, "up_fec_uncorrected", "detail_max_up_fec_uncorrected", sb);
        appendCurrentVal(indicators, "down_bip", "detail_max_down_bip", sb);
        appendCurrentVal(indicators, "up_bip", "detail_max_up_bip", sb);
        // The count is the number of "_"-separated entries in userData's broken_onu value. For
        // example, "a_b_c" gives 3.
        int ontCount = ParserUtil.parseUserData(fd.getUserData(), "broken_onu").split("_").length;
        sb.append("detail_impact_user").append(':').append(ontCount);
        fd.setCurrentValue(sb.toString());
    }

    /**
     * Fills the current value from the onu_event_list array in the indicator JSON. Indicators
     * without that key are left unchanged.
     */
    private void fillAttenuateCurrentValue(FaultDetail fd) {
        // A plain substring test on the raw JSON, done before the full parse so indicators in
        // other formats skip parsing.
        if(!fd.getFaultIndicator().contains("\"onu_event_list\":")){
            return;
        }

        Map<String, List<Map<String, String>>> indicatorMap =  JsonUtil.fromJson(fd.getFaultIndicator(), new TypeReference<Map<String, List<Map<String, String>>>>(){});
        // The list is serialized back to JSON and then parsed again, to turn the untyped maps into
        // OpticalAttenuateIndicatorModel objects.
        List<OpticalAttenuateIndicatorModel> indicators = JsonUtil.jsonToList(JsonUtil.toJson(indicatorMap.get("onu_event_list")), OpticalAttenuateIndicatorModel.class);
        if (CollectionUtils.isEmpty(indicators)) {
            return;
        }

        List<String> countList =new ArrayList<>();

        // If the builder throws, countList stays empty and the current value below is set to "",
        // replacing any earlier value.
        try{
            countList = OpticalAttenCurrentValueBuilder.currentValueBuilder(fd, indicators);
        }catch (Exception e){
            LOGGER.error("{}", e);
        }

        // Builder entries are joined with "<>", the same separator the ONT-error value uses
        // between entries.
        fd.setCurrentValue(String.join("<>",countList));
    }

    /**
     * Appends "appendKey:max<>" for the highest max among indicators of one error type. For
     * example, down_bip maxima 3 and 7 give "detail_max_down_bip:7.0<>".
     */
    private void appendCurrentVal(List<IndicatorDesc> indicators, String key, String appendKey, StringBuilder sb) {
        // The presence check and the max below both filter on the same type. The max is only
        // computed once a match is known to exist.
        Optional<IndicatorDesc> indicator = indicators.stream().filter(item -> item.getErrType().equals(key)).findFirst();
        if (!indicator.isPresent()) {
            return;
        }
        Optional<IndicatorDesc> maxInd = indicators.stream().filter(item -> item.getErrType().equals(key))
                .max(Comparator.comparing(IndicatorDesc::getMax));
        if (!maxInd.isPresent()){
            return;
        }
        double dfCorrect = maxInd.get().getMax();
        sb.append(appendKey).append(':').append(dfCorrect).append("<>");
    }

    /**
     * Does nothing for non-PON faults. Four fault ids take their value from the indicator JSON,
     * while every other PON fault parses the ";"-separated currentValue argument.
     */
    public void addPonCurrentValue(FaultDetail fd, String currentValue, String faultReason, String faultPointId) {
        LOGGER.info("[addPonCurrentData] start to run this function");
        if (!FaultDataUtils.getInstance().isPonFault(fd)) {
            return;
        }
        // These ids ignore currentValue, faultReason and faultPointId entirely, and csns is not
        // touched.
        if (fd.getFaultId() == 5007 || fd.getFaultId() == 5008) {
            FaultDataUtils.getInstance().fillOntErrorCurrentValue(fd);
            return;
        }
        // Handled through the attenuation builder, so the same arguments are unused here too.
        if (fd.getFaultId() == 5009 || fd.getFaultId() == 5010) {
            FaultDataUtils.getInstance().fillAttenuateCurrentValue(fd);
            return;
        }
        if (StringUtils.isEmpty(currentValue)) {
            return;
        }
        // Spaces are removed before splitting, so "a = 1; b = 2" becomes the entries "a=1" and
        // "b=2".
        List<String> values = Arrays.asList(currentValue.replace(" ", "").split(";"));
        if (CollectionUtils.isEmpty(values)) {
            return;
        }
        findFaultDetail(fd, values, faultReason, faultPointId);
    }

    /**
     * Separates alarm serial numbers from measurements. It overwrites csns with a comma list and
     * prefixes the current value with "detail_" plus the fault id.
     */
    private void findFaultDetail(FaultDetail fd, List<String> values, String faultReason, String faultPointId) {
        LOGGER.info("[findFaultDetail] start to run this function");
        StringBuilder currentValueStr = new StringBuilder();
        // For cable incidents other than reason_5005, the fault point id comes first in the detail
        // text.
        if (PonFaultUtil.isCableIncident(faultReason) && !"reason_5005".equals(faultReason)) {
            currentValueStr.append(faultPointId).append(";");
        }
        StringBuilder alarmSnId = new StringBuilder();
        for (String value : values) {
            // Any entry containing AlarmList counts as the serial-number list, not a measurement.
            // Its value is taken from between the first and second '='.
            if (value.contains("AlarmList")) {
                String alarmStr = value.replace(" ", "").split("=", -1)[1];
                if (StringUtils.isEmpty(alarmStr)) {
                    continue;
                }
                // "AlarmList=11_12" contributes "11,12" to csns. The "_" separators become commas,
                // and the trailing comma is trimmed below.
                List<String> alarmSns = Arrays.asList(alarmStr.replace(" ", "").split("_"));
                for (String alarmSn : alarmSns) {
                    alarmSnId.append(alarmSn).append(',');
                }
            } else {
                currentValueStr.append(value).append(';');
            }
        }
        // With no AlarmList entry, csns becomes "", clearing any earlier value.
        fd.setCsns(alarmSnId.length() == 0 ? "" : alarmSnId.substring(0, alarmSnId.length() - 1));
        // Worked case: fault id 5001, point P1 on a cable incident, values
        // ["rx=-25","AlarmList=11_12"] and no existing value give "detail_5001:P1;rx=-25". With no
        // measurements, the result is just "detail_5001".
        if (StringUtils.isEmpty(fd.getCurrentValue())) {
            fd.setCurrentValue(currentValueStr.length() == 0 ? DETAIL + fd.getFaultId() : DETAIL + fd.getFaultId() + ":" + currentValueStr.substring(0, currentValueStr.length() - 1));
        } else {
            // An existing value is kept after the new measurements. "X" plus the case above
            // becomes "detail_5001:P1;rx=-25;X". With no measurements it becomes "detail_5001:X".
            fd.setCurrentValue(currentValueStr.length() == 0 ? DETAIL + fd.getFaultId() + ":" + fd.getCurrentValue() : DETAIL + fd.getFaultId() + ":" + currentValueStr.substring(0, currentValueStr.length() - 1) + ";" + fd.getCurrentValue());
        }
    }

}
