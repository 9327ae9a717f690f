/*
 * Persists delayed fault records through a DAO bean fetched once, when the lazily created
 * singleton is first built. Inserts and updates each try one batch call first; if it throws, they
 * retry record by record so that one bad record does not block the rest. Before an update, any
 * long comma-separated csn list has its recovered csns removed. Only the update paths take the
 * shared static write lock, so updates run one at a time, while inserts run without it.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DelayFaultDbMgr
 *
 */
public class DelayFaultDbMgr {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(DelayFaultDbMgr.class);

    /**
     * Static, so it is shared by every caller; only its write side is used, by the two update
     * helpers.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static volatile DelayFaultDbMgr instance = null;

    /**
     * Set only inside the same synchronized block that creates the instance.
     */
    private static volatile DelayFaultDao delayFaultDao = null;

    /**
     * Length in characters at or above which a csns string is compacted in updateFault; shorter
     * strings are written unchanged.
     */
    private static final int CSN_LENGTH = 1024;

    private DelayFaultDbMgr() {
    }

    /**
     * getInstance
     *
     * @return DelayFaultDbMgr
     */
    public static DelayFaultDbMgr getInstance() {
        if (null == instance) {
            synchronized (DelayFaultDbMgr.class) {
                if (null == instance) {
                    instance = new DelayFaultDbMgr();
                    delayFaultDao = AlarmReceiverActivator.getBean(DelayFaultDao.class);
                }
            }
        }
        return instance;
    }

    /**
     * insertFault
     *
     * @param detailLJS FaultDetailLJ
     */
    public void insertFault(List<FaultDetailLJ> detailLJS) {
        if (CollectionUtils.isEmpty(detailLJS)) {
            return;
        }

        // Batch failure is signalled by a false return, not an exception, and it triggers a retry
        // of the same list one record at a time.
        boolean success = insertBatchFault(detailLJS);
        if (!success) {
            insertSingleFault(detailLJS);
        }
    }

    private boolean insertBatchFault(List<FaultDetailLJ> detailLJS) {
        boolean success = true;
        try {
            delayFaultDao.insertDelayFaultByBatch(detailLJS);
        } catch (Exception e) {
            LOGGER.error("[DelayFault] insert batch delay fault failed.{}", e);
            success = false;
        }
        return success;
    }

    /**
     * Failures are logged per record and the loop goes on, so the caller never learns which
     * records were not stored.
     */
    private void insertSingleFault(List<FaultDetailLJ> detailLJS) {
        for (FaultDetailLJ detail : detailLJS) {
            try {
                delayFaultDao.insertSingleDelayFault(detail);
            } catch (Exception e) {
                LOGGER.error("[DelayFaultDbMgr] insert single delay fault failed.{}", e);
            }
        }
    }

    /**
     * updateFault
     *
     * @param detailLJS FaultDetailLJ
     */
    public void updateFault(List<FaultDetailLJ> detailLJS) {
        if (CollectionUtils.isEmpty(detailLJS)) {
            return;
        }

        detailLJS.forEach(data -> {
            String csns = data.getCsns();
            // Example: csns "a,b,c" and recoveredCsns "b" give the list [a,b,c] minus [b], stored
            // as "a,c" with recoveredCsns cleared. A null recoveredCsns becomes "", which splits
            // to [""] and so only drops empty entries.
            if (StringUtils.isNotEmpty(csns) && csns.length() >= CSN_LENGTH) {
                List<String> csnList = new ArrayList<>(Arrays.asList(csns.split(",")));
                csnList.removeAll(Arrays.asList(Optional.ofNullable(data.getRecoveredCsns()).orElse("").split(",")));
                // refresh csn information
                StringBuilder sb = new StringBuilder();
                csnList.forEach(csn -> sb.append(csn).append(","));
                // Strips the trailing comma; if every csn was removed, the builder is empty and
                // csns becomes "".
                if (sb.toString().endsWith(",")) {
                    data.setCsns(sb.substring(0, sb.length() - 1));
                } else {
                    data.setCsns(sb.toString());
                }
                data.setRecoveredCsns("");
            }
        });

        boolean success = updateBatchFault(detailLJS);
        if (!success) {
            updateSingleFault(detailLJS);
        }
    }

    private boolean updateBatchFault(List<FaultDetailLJ> detailLJS) {
        // Taken before the try, so the finally only ever releases a lock this thread holds.
        lock.writeLock().lock();
        boolean success = true;
        try {
            delayFaultDao.updateDelayFaultByBatch(detailLJS);
        } catch (Exception e) {
            LOGGER.error("[DelayFault] update batch delay fault failed.{}", e);
            success = false;
        } finally {
            lock.writeLock().unlock();
        }
        return success;
    }

    private void updateSingleFault(List<FaultDetailLJ> detailLJS) {
        try {
            // Held across the whole per-record loop, so no batch update can interleave with the
            // retries.
            lock.writeLock().lock();
            for (FaultDetailLJ detail : detailLJS) {
                try {
                    delayFaultDao.updateSingleDelayFault(detail);
                } catch (Exception e) {
                    LOGGER.error("[DelayFaultDbMgr] insert single delay fault failed.{}", e);
                    continue;
                }
            }
        } catch (Exception e) {
            LOGGER.error("[DelayFaultDbMgr][updateSingleFault] server exception.{}", e);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
