/*
 * Refreshes access-device data by submitting InvAccessDeviceTask objects, in batches, to the
 * ParseSelfLearningService singleton. The full refresh collects the distinct OLT UUIDs and submits
 * one task per OLT in batches of 10. It sleeps after each batch, then stores invState "2" in the
 * configuration. The incremental refresh collects the distinct ONT UUIDs and submits one task per
 * batch of 1000, with no pause.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntIncrSelfLearningInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.InvAccessDeviceTask;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.ParseSelfLearningService;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class UpdateRmdataSerivce {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(UpdateRmdataSerivce.class);

    /**
     * Number of OLTs submitted before each pause in the full refresh.
     */
    private static final int BRAS_PACKAGE_SIZE = 10;

    /**
     * Number of ONT UUIDs placed in each task of the incremental refresh.
     */
    private static final int ONT_PACKAGE_SIZE = 1000;

    /**
     * Seconds of pause after each OLT batch.
     */
    private static final int INSERT_WAIT_TIME = 20;

    public void updateRmdataInfo(List<OntIncrSelfLearningInfo> oltAndOntUuidList) {
        Set<String> oltUuids = new HashSet<>();
        for (OntIncrSelfLearningInfo data : oltAndOntUuidList) {
            // Collecting into a set means an OLT listed by several entries is submitted only once.
            oltUuids.addAll(data.getOltUuidList());
        }
        // The set is copied into a list so it can be sliced with subList; HashSet order is
        // unspecified, so which OLTs share a batch is not fixed.
        List<String> packageList = new ArrayList<>(oltUuids);
        int allOltSize = packageList.size();
        for (int i = 0; i < allOltSize; i = i + BRAS_PACKAGE_SIZE) {
            // For example, with 25 OLTs the batches are [0,10), [10,20) and [20,25), followed by
            // three pauses that add up to about 60 seconds.
            int toIndex = Math.min(i + BRAS_PACKAGE_SIZE, allOltSize);
            Set<String> subSet = new HashSet<>(packageList.subList(i, toIndex));
            long startTime = System.currentTimeMillis();
            LOGGER.warn("[UpdateRmdataSerivce] one package start,subSet size:{},time={}", subSet.size(), startTime);
            for (String oltUuid : subSet) {
                // Each full-refresh task gets an empty ONT set and a single OLT UUID.
                InvAccessDeviceTask task = new InvAccessDeviceTask(new HashSet<>(),oltUuid);
                ParseSelfLearningService.getInstance().execute(task);
            }
            try {
                // The pause also runs after the last batch, so the call blocks for at least 20
                // seconds per batch.
                TimeUnit.SECONDS.sleep(INSERT_WAIT_TIME);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop moves on to the next batch.
                LOGGER.error("[UpdateRmdataSerivce]SelfLearningDataSaveConsumer: sleep for insert DB! ");
            }
        }
        //更新全量同步按为全量完成状态
        updateConfigForInvState();
    }

    public void updateIncRmdataInfo(List<OntIncrSelfLearningInfo> oltAndOntUuidList) {
        Set<String> ontUuids = new HashSet<>();
        for (OntIncrSelfLearningInfo data : oltAndOntUuidList) {
            ontUuids.addAll(data.getOntUuidList());
        }
        List<String> packageList = new ArrayList<>(ontUuids);
        int allOltSize = packageList.size();
        for (int i = 0; i < allOltSize; i = i + ONT_PACKAGE_SIZE) {
            int toIndex = Math.min(i + ONT_PACKAGE_SIZE, allOltSize);
            Set<String> subSet = new HashSet<>(packageList.subList(i, toIndex));
            long startTime = System.currentTimeMillis();
            LOGGER.warn("[UpdateRmdataSerivce]one package start,subSet size:{},time={}", subSet.size(), startTime);
            // Each incremental task gets one batch of ONT UUIDs and a null OLT UUID. For example,
            // 2500 UUIDs give tasks of 1000, 1000 and 500.
            InvAccessDeviceTask task = new InvAccessDeviceTask(subSet, null);
            ParseSelfLearningService.getInstance().execute(task);
        }
    }

    /**
     * Runs only after every batch has been submitted. Empty input skips the loop and still writes
     * this state.
     */
    private void updateConfigForInvState() {
        ApplicationCollectorKeyValueEntry keyValueEntry = new ApplicationCollectorKeyValueEntry();
        keyValueEntry.setAttrName("invState");
        keyValueEntry.setAttrValue("2");
        // The current time is stored with invState "2" so the completion time is recorded with the
        // entry.
        keyValueEntry.setUpdateTime(System.currentTimeMillis());
        ConfigDaoUtil.saveConfig(keyValueEntry);
    }

}
