/*
 * Clears open faults for devices given as maps carrying an "ipAddress" value. Addresses are
 * grouped into batches of ten. For each batch, two delay-fault services recover device
 * disconnections, then matching faults are loaded from FaultDao, marked cleared with one shared
 * timestamp and passed to FaultDataProcessUtil. If a batch throws SqlSessionException, each of its
 * addresses is retried alone so that one failing address does not stop the others.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.FaultDelayService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultRecoverService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.IntermediaFaultServiceImpl;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.session.SqlSessionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障恢复功能实现 <br/>
 *
 */
@Component
public class FaultRecoverServiceImpl implements IFaultRecoverService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultRecoverServiceImpl.class);
    /**
     * Maximum number of addresses passed to one recoverOltFault call; the final batch may be
     * smaller.
     */
    private static final int BATCHSIZE = 10;
    /**
     * Each id here costs one queryFaultByInvRemove call per batch.
     */
    private static final List<Integer> CLEARED_FAULT_ID =
        Arrays.asList(1060, 1061, 1062);
    /**
     * For faults with these ids, U2000 and KQI statuses are also reset when they are 2 or higher.
     */
    private static final List<Integer> U2000_CLEARED_FAULT_ID = Collections.unmodifiableList(
            Arrays.asList(1049, 1020));
    @Autowired
    private IntermediaFaultServiceImpl intermediaFaultService;
    @Autowired
    private FaultDao faultDao;
    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;
    @Autowired
    private FaultDelayService faultDelayService;

    /**
     * 故障恢复
     *
     * @param datas 恢复的设备列表
     */
    @Override
    public void doFaultRecover(List<Map<String, Object>> datas) {
        // Null or empty input returns before any logging.
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        LOGGER.warn("[FaultRecoverServiceImpl] doFaultRecover size {}", datas.size());
        handleFaultMessage(datas);
    }

    private void handleFaultMessage(List<Map<String, Object>> messages) {
        List<String> oltIPBatch = new ArrayList<>();
        for (Map<String, Object> oltInfo : messages) {
            // String.valueOf turns a missing key into the text "null", which is still batched like
            // a real address.
            String oltIP = String.valueOf(oltInfo.get("ipAddress"));
            LOGGER.warn("[FaultRecoverServiceImpl] handle oltIp is {}", oltIP);
            oltIPBatch.add(oltIP);
            // Example: with 23 addresses, two full batches of 10 are sent inside the loop and the
            // remaining 3 are flushed after it.
            if (oltIPBatch.size() < BATCHSIZE) {
                continue;
            }
            recoverOltFault(oltIPBatch);
            oltIPBatch.clear();
        }

        if (CollectionUtils.isNotEmpty(oltIPBatch)) {
            recoverOltFault(oltIPBatch);
            oltIPBatch.clear();
        }
    }

    /**
     * Returns the addresses whose single retry also failed; handleFaultMessage does not use the
     * result.
     */
    private Set<String> recoverOltFault(List<String> oltIPs) {
        Set<String> updateFailSet = new HashSet<>(oltIPs.size());
        boolean isSuccess = true;
        try {
            int length = batchRecoverOltFault(oltIPs);
            LOGGER.warn("get olt ips is:{}.", JsonUtil.toJson(oltIPs));
            LOGGER.warn("success recover fault by inv remove,success:{}.", length);
        } catch (SqlSessionException e) {
            isSuccess = false;
            LOGGER.warn("recover one batch fault by inv remove encounter exception.");
        }
        int successCount = 0;
        int failCount = 0;
        // The retry runs only after a batch failure and sends each address as a one-element list,
        // so both delay-fault recoveries run again for every address.
        if (!isSuccess) {
            for(String oltIP : oltIPs) {
                try {
                    batchRecoverOltFault(Arrays.asList(oltIP));
                    successCount++;
                } catch (SqlSessionException e) {
                    LOGGER.warn("recover single fault by inv remove encounter exception.");
                    updateFailSet.add(oltIP);
                    failCount++;
                }
            }
            LOGGER.warn("success recover fault by inv remove,success:{},failed:{}.", successCount, failCount);
        }
        return updateFailSet;
    }

    /**
     * The two delay recoveries catch and log their own SqlSessionException, so only an exception
     * from recoverOltFaultByIp reaches recoverOltFault and triggers its per-address retry.
     */
    private int batchRecoverOltFault(List<String> oltIPs) {
        recoveryU2kDelayFault(oltIPs);
        recoveryU2kFaultDelayFault(oltIPs);
        return recoverOltFaultByIp(oltIPs);
    }

    private int recoverOltFaultByIp(List<String> oltIPs) {
        ArrayList<FaultDetail> recoverList = new ArrayList<>();
        // The U2000 results are combined with one query per id in CLEARED_FAULT_ID.
        List<FaultDetail> u2kList = faultDao.queryU2kFaultByInvRemove(oltIPs);
        recoverList.addAll(u2kList);
        for (Integer faultId : CLEARED_FAULT_ID) {
            List<FaultDetail> faultDetailList = faultDao.queryFaultByInvRemove(oltIPs, faultId);
            recoverList.addAll(faultDetailList);
        }
        LOGGER.warn("recover list size: {}", recoverList.size());
        // A single timestamp is read once, so every fault in the batch gets the same cleared time.
        long clearTime = System.currentTimeMillis();
        for (FaultDetail detail : recoverList) {
            detail.setStatus(1);
            detail.setClearedTime(clearTime);
            // Example: eventTime 1000 and clearTime 5000 give existTime 4000, in the same
            // millisecond units as System.currentTimeMillis.
            detail.setExistTime(detail.getClearedTime() - detail.getEventTime());
            if (U2000_CLEARED_FAULT_ID.contains(detail.getFaultId())) {
                // Only statuses of 2 or higher are set to 1; their cleared time is set at the same
                // moment.
                if (detail.getU2000Status() >= 2) {
                    detail.setU2000Status(1);
                    detail.setU2000ClearedTime(detail.getClearedTime());
                }
                if (detail.getKqiStatus() >= 2) {
                    detail.setKqiStatus(1);
                    detail.setKqiClearedTime(detail.getClearedTime());
                }
            }
        }
        // The processing call is skipped when nothing matched; its other list arguments are empty,
        // so only the cleared faults are handled.
        if (!recoverList.isEmpty()) {
            faultDataProcessUtil.processingFault(new ArrayList<>(1), new ArrayList<>(1), recoverList,
                new FaultDataProcessUtil.PonFaultProcessInner(new ArrayList<>(1), new ArrayList<>(1), new ArrayList<>(1)));
        }
        // The count feeds the success log in recoverOltFault.
        return recoverList.size();
    }

    private void recoveryU2kDelayFault(List<String> oltIPs) {
        try {
            // The error is logged and not rethrown, so the remaining recovery steps still run.
            intermediaFaultService.recoveryDeviceDisconnection(oltIPs);
        } catch (SqlSessionException e) {
            LOGGER.error("[FaultRecoverServiceImpl] recovery U2000 Delay Fault get Exception.");
        }
    }

    private void recoveryU2kFaultDelayFault(List<String> oltIPs) {
        try {
            // The error is also swallowed here, so it never triggers the per-address retry.
            faultDelayService.recoveryDeviceDisconnection(oltIPs);
        } catch (SqlSessionException e) {
            LOGGER.error("[FaultRecoverServiceImpl] recovery U2000 Delay Fault get Exception.");
        }
    }
}
