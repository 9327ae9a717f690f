/*
 * Writes delayed fault records to the database through a DAO that is looked up once, when the
 * singleton is first created, so getInstance must run before insertFault or updateFault. Both
 * write methods first try one batch call. If the batch throws, they retry each record on its own
 * and return only the records whose write did not throw. updateFault also keeps a static flag,
 * read and written under one lock object, that marks an update in progress. A new update polls
 * that flag once per second, then sets it, and clears it when done.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

/**
 * operate db utils
 *
 */
public final class DelayDBMgr {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultDelayService.class);
    private static final Object UPDATE_DB_LOCK = new Object();
    /**
     * Shared by every caller; true while an updateFault call runs between its wait and its final
     * reset.
     */
    private static volatile boolean isUpdateDB = false;
    private static volatile DelayDBMgr instance;
    /**
     * Assigned only inside getInstance, so it stays null until the first getInstance call.
     */
    private static volatile DelayFaultDao delayFaultDao;

    private DelayDBMgr() {
    }

    /**
     * get singleton instance
     *
     * @return delay db mgr
     */
    public static synchronized DelayDBMgr getInstance() {
        if (instance == null) {
            synchronized (DelayDBMgr.class) {
                if (instance == null) {
                    instance = new DelayDBMgr();
                    // The DAO lookup happens once, at the same moment the single instance is
                    // created.
                    delayFaultDao = AlarmReceiverActivator.getBean(DelayFaultDao.class);
                }
            }
        }
        return instance;
    }

    /**
     * insert fault detail list of objectId is unique
     *
     * @param detailList not contain repeat object detail
     * @return insert success list
     */
    public List<FaultDetailLJ> insertFault(List<FaultDetailLJ> detailList) {
        // Null or empty input returns an immutable empty list and never touches the database.
        if (CollectionUtils.isEmpty(detailList)) {
            return Collections.emptyList();
        }
        boolean success = true;
        List<FaultDetailLJ> successList = new ArrayList<>();
        try {
            delayFaultDao.insertFaultByBatch(detailList);
            // Reached only if the batch call returned, so every input record counts as inserted.
            successList.addAll(detailList);
        } catch (Exception e) {
            // when batch commit is failed, should retry single commit
            LOGGER.error("[DelayFault]insert sql failed.{}", e);
            success = false;
        }
        // The list is still empty here because addAll follows the throwing call. Example: a batch
        // of three fails and the second single insert throws, so the result holds the first and
        // third records in input order.
        if (!success) {
            // insert list items one by one
            for (FaultDetailLJ detail : detailList) {
                try {
                    delayFaultDao.insertSingleFault(detail);
                    successList.add(detail);
                } catch (Exception e) {
                    LOGGER.error("[DelayFault]insert sql failed,{}", getLogKey(detail));
                    LOGGER.error("[DelayFault]insert sql failed.{}", e.getMessage());
                }
            }
        }
        return successList;
    }

    /**
     * update fault detail list of objectId is unique
     *
     * @param faultDetailList not contain repeat object detail
     * @return update success list
     */
    public List<FaultDetailLJ> updateFault(List<FaultDetailLJ> faultDetailList) {
        if (CollectionUtils.isEmpty(faultDetailList)) {
            // Empty input also clears the in-progress flag before returning.
            setUpdateDBStatus(false);
            return Collections.emptyList();
        }
        // wait until a running update has finished
        dissolveUpdateDBLock();
        // Any other updateFault call now waits in dissolveUpdateDBLock until this flag is cleared.
        setUpdateDBStatus(true);
        List<FaultDetailLJ> sucessList = new ArrayList<>();
        boolean success = true;
        try {
            delayFaultDao.updateFaultByBatch(faultDetailList);
            sucessList.addAll(faultDetailList);
        } catch (Exception e) {
            // when batch commit is failed, should retry single commit
            success = false;
            LOGGER.error("[DelayFault]update sql failed.e:{}", e);
        }
        if (!success) {
            // update list items one by one
            for (FaultDetailLJ detail : faultDetailList) {
                try {
                    delayFaultDao.updateSingleFault(detail);
                    sucessList.add(detail);
                } catch (Exception e) {
                    LOGGER.error("[DelayFault]update sql failed. {}", getLogKey(detail));
                    LOGGER.error("[DelayFault]update sql failed reason is {}", e.getMessage());
                }
            }
        }
        // Every DAO call above has its exceptions caught, so both passes always finish and the
        // flag is reset here.
        setUpdateDBStatus(false);
        return sucessList;
    }

    /**
     * Joins object, point, fault id, event time and status with underscores to identify a failed
     * record in the logs.
     */
    private String getLogKey(FaultDetailLJ detail) {
        return detail.getFaultObject() + "_" + detail.getFaultPoint() + "_" + detail.getFaultId() + "_" +
                detail.getEventTime() + "_" + detail.getStatus();
    }

    private void dissolveUpdateDBLock() {
        boolean updateDBStatus = getInstance().checkUpdateDBStatus();
        int loopSize = 0;
        // The wait has no upper bound. An interrupted sleep is logged and polling goes on, and
        // loopSize counts roughly the seconds waited.
        while (updateDBStatus) {
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                LOGGER.error("[DelayFault]sleep for get updateDB status is error.", e.getMessage());
            }
            updateDBStatus = getInstance().checkUpdateDBStatus();
            loopSize++;
        }
        if (loopSize > 0) {
            LOGGER.warn("[DelayFault]get updateDB status loop size.loopSize:{}", loopSize);
        }
    }

    private void setUpdateDBStatus(boolean isUpdateDB) {
        // The setter and checkUpdateDBStatus use the same lock object.
        synchronized (UPDATE_DB_LOCK) {
            DelayDBMgr.isUpdateDB = isUpdateDB;
        }
    }

    private boolean checkUpdateDBStatus() {
        synchronized (UPDATE_DB_LOCK) {
            return isUpdateDB;
        }
    }
}
