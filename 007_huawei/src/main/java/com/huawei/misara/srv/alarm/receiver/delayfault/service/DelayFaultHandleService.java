/*
 * Re-sends delayed fault records to Kafka and reconciles newly synced faults with the records
 * already stored. handleDelayFault splits an incoming batch by status. It loads the stored records
 * that share each fault's object, point and fault id in one DAO query. A status handler then
 * decides whether each stored row changes, and the rows to insert, update and send are collected
 * and written in that order. sendDelayFaultToKafka takes stored rows in report status 1 or 3,
 * sends those whose per-fault delay has passed, and marks them 2 or 4.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.DelayConstants;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle.IStatusHandle;
import com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle.StatusHandleEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultFromTopic2Gauss;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DelayFaultHandleService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(
        DelayFaultHandleService.class);

    /**
     * Key under which LogTool gathers the entries of the faults picked for sending; they are
     * printed once per fault id group.
     */
    private static final String LOGKEY = "delayFaultToKafka";

    /**
     * Status codes are read once from FaultStatusEnum so the comparisons below work on plain ints.
     */
    private static final int UNRECOVERED = FaultStatusEnum.UNRECOVERED.getStatus();

    private static final int RECOVERED = FaultStatusEnum.RECOVERED.getStatus();

    @Autowired
    private DelayFaultDao delayFaultDao;

    @Autowired
    private FaultFromTopic2Gauss faultFromTopic2Gauss;

    /**
     * 从库中读取部分状态的故障，取出再次发送给大数据
     */
    public void sendDelayFaultToKafka() {
        // The unrecovered rows are handled first, then the recovered ones. Each pass is
        // independent, so an empty first list does not stop the second.
        LOGGER.info("[sendDelayFaultToKafka]start to run this function. ");

        List<FaultDetailLJ> unclearWaitReport = delayFaultDao.getUnclearedWithReportStatus1();
        handleDelayFaultReportToKafka(unclearWaitReport, UNRECOVERED);

        List<FaultDetailLJ> clearWaitReport = delayFaultDao.getClearedWithReportStatus3();
        handleDelayFaultReportToKafka(clearWaitReport, RECOVERED);
    }

    /**
     * The order is filter, send, then mark. If sendToKafka throws, updateReportStatus is never
     * reached, so those rows keep their old report status.
     */
    private void handleDelayFaultReportToKafka(List<FaultDetailLJ> delayList, int status) {
        if (CollectionUtils.isEmpty(delayList)) {
            return;
        }

        List<FaultDetailLJ> kafkaList = filterKafkaData(delayList, status);
        sendToKafka(kafkaList);
        updateReportStatus(kafkaList, status);
    }

    /**
     * Rows are grouped by fault id so that the delay interval is looked up once per id instead of
     * once per row.
     */
    private List<FaultDetailLJ> filterKafkaData(List<FaultDetailLJ> delayList, int status) {
        LOGGER.info("[filterKafkaData]start to run this function. ");

        List<FaultDetailLJ> kafkaList = new ArrayList<>(delayList.size());

        Map<Integer, List<FaultDetailLJ>> map = delayList.stream().collect(
            Collectors.groupingBy(FaultDetailLJ::getFaultId));
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : map.entrySet()) {
            Integer faultId = entry.getKey();
            List<FaultDetailLJ> waitReportList = entry.getValue();

            long interval = getInterval(status, faultId);
            filterDataToKafka(waitReportList, status, interval, kafkaList);
        }

        return kafkaList;
    }

    /**
     * Rows sent as unrecovered move to report status 2 and all others to 4. The updated objects
     * are then written back through the DelayFaultDbMgr singleton.
     */
    private void updateReportStatus(List<FaultDetailLJ> kafkaList, int status) {
        LOGGER.info("[updateReportStatus]start to run this function. ");

        for (FaultDetailLJ f : kafkaList) {
            if (status == UNRECOVERED) {
                f.setReportStatus(2);
            } else {
                f.setReportStatus(4);
            }
        }
        DelayFaultDbMgr.getInstance().updateFault(kafkaList);
    }

    /**
     * Matching rows are appended to the caller's kafkaList, which is shared across all fault id
     * groups.
     */
    private void filterDataToKafka(List<FaultDetailLJ> waitReportList, int status, long interval,
        List<FaultDetailLJ> kafkaList) {
        LOGGER.info("[filterDataToKafka]start to run this function. ");

        if (CollectionUtils.isEmpty(waitReportList)) {
            return;
        }

        for (FaultDetailLJ f : waitReportList) {
            // Unrecovered faults are aged from their event time and recovered ones from their last
            // update time. Example: interval 60000, now 1000000, eventTime 930000 gives 70000 >=
            // 60000, so the row is sent.
            long compareTime = status == UNRECOVERED ? f.getEventTime() : f.getUpdateTime();

            if (System.currentTimeMillis() - compareTime >= interval) {
                kafkaList.add(f);
                LogTool.getInstance().addLog(LOGKEY, getDelayLogKey(f));
            }
        }

        LogTool.getInstance().printLog(LOGKEY);
    }

    /**
     * A fault id with no entry in the matching DelayConstants map gets an interval of 0. Any row
     * whose compare time is not in the future is then sent at once.
     */
    private long getInterval(int status, int faultId) {
        if (status == UNRECOVERED) {
            return DelayConstants.PROCESSING_DELAY_INTERVAL.containsKey(faultId) ? DelayConstants.PROCESSING_DELAY_INTERVAL.get(faultId) : 0;
        } else {
            return DelayConstants.RECOVERED_DELAY_INTERVAL.containsKey(faultId) ? DelayConstants.RECOVERED_DELAY_INTERVAL.get(faultId) : 0;
        }
    }

    /**
     * 处理从同步故障来的故障
     * 
     * @param details 同步来的故障
     */
    public void handleDelayFault(List<FaultDetailLJ> details) {
        LOGGER.info("[handleDelayFault]start to run this function. ");

        if (CollectionUtils.isEmpty(details)) {
            return;
        }

        // Details with a status other than UNRECOVERED or RECOVERED fall into other groups and are
        // ignored.
        Map<Integer, List<FaultDetailLJ>> statusMap = details.stream().collect(
            Collectors.groupingBy(FaultDetailLJ::getStatus));

        if (statusMap.containsKey(UNRECOVERED)) {
            handleFaultWithStatus(statusMap.get(UNRECOVERED), UNRECOVERED);
        }

        if (statusMap.containsKey(RECOVERED)) {
            handleFaultWithStatus(statusMap.get(RECOVERED), RECOVERED);
        }
    }

    /**
     * Inserts, updates and the Kafka send are batched and run only after every detail has been
     * compared, each step skipped when its list is empty.
     */
    private void handleFaultWithStatus(List<FaultDetailLJ> details, int status) {
        if (CollectionUtils.isEmpty(details)) {
            return;
        }

        List<FaultDetailLJ> singleList = new ArrayList<>(details.size());
        List<FaultDetailLJ> updateList = new ArrayList<>(details.size());
        List<FaultDetailLJ> kafkaList = new ArrayList<>(details.size());

        // One DAO query fetches the stored rows for the whole batch, keyed the same way as
        // getFaultTripleKey builds keys for the new details.
        Map<String, List<FaultDetailLJ>> coupleMap = getHisFaultWithKey(details);

        details.forEach(newDetail -> {
            List<FaultDetailLJ> couple = coupleMap.get(getFaultTripleKey(newDetail));
            // Only the newest stored row per report status is compared, not every stored row.
            List<FaultDetailLJ> coupleWithStatus = getLatestDataOfRepoetStatus(couple);
            coupleWithStatus.forEach(t -> LOGGER.warn("detail in db for {}, detail{}",
                getFaultTripleKey(newDetail), t.toString()));

            if (CollectionUtils.isEmpty(coupleWithStatus)) {
                if (status == UNRECOVERED) {
                    LOGGER.warn(
                        "[handleFaultWithStatus][unRECOVERED] an new unRecovered fault with no history data{}", getFaultQuadrupleKey(newDetail));
                    // Report status 1 matches the status read back by
                    // getUnclearedWithReportStatus1, so the new fault waits for the delayed send.
                    newDetail.setReportStatus(1);
                } else {
                    LOGGER.warn(
                        "[handleFaultWithStatus][RECOVERED] an new recovered fault with no history data{}", getFaultQuadrupleKey(newDetail));
                    // 之前没有此故障，此条恢复不发kafka
                    newDetail.setRecoveredCsns(newDetail.getCsns());
                    // A recovery with no stored fault is inserted as already reported (status 4)
                    // with insertTime equal to updateTime. It is never sent.
                    newDetail.setReportStatus(4);
                    newDetail.setUpdateTime(System.currentTimeMillis());
                    newDetail.setInsertTime(newDetail.getUpdateTime());
                }
                singleList.add(newDetail);
            } else {
                // Each kept stored row, at most one per report status, is handled separately
                // against the same new detail.
                coupleWithStatus.forEach(faultInDb -> {
                    if (status == UNRECOVERED) {
                        updateDelayFaultWithUnRecoveredFault(faultInDb, newDetail, singleList,
                            updateList, kafkaList);
                    } else {
                        updateDelayFaultWithRecoveredFault(faultInDb, newDetail, updateList);
                    }
                });
            }

        });

        if (CollectionUtils.isNotEmpty(singleList)) {
            DelayFaultDbMgr.getInstance().insertFault(singleList);
        }

        if (CollectionUtils.isNotEmpty(updateList)) {
            DelayFaultDbMgr.getInstance().updateFault(updateList);
        }

        if (CollectionUtils.isNotEmpty(kafkaList)) {
            sendToKafka(kafkaList);
        }
    }

    /**
     * Example: stored rows with report status 1 at eventTime 100 and 200, and status 4 at
     * eventTime 50, give the status 1 row at 200 and the status 4 row at 50. The order of the
     * result follows HashMap iteration. The sort runs in place on the grouped lists.
     */
    private List<FaultDetailLJ> getLatestDataOfRepoetStatus(List<FaultDetailLJ> couple) {
        LOGGER.info("[getLatestDataOfRepoetStatus]start to run this function. ");

        if (CollectionUtils.isEmpty(couple)) {
            return new ArrayList<>();
        }

        Map<Integer, List<FaultDetailLJ>> statusMap = couple.stream().collect(
            Collectors.groupingBy(FaultDetailLJ::getReportStatus));

        List<FaultDetailLJ> coupleWithStatus = new ArrayList<>(couple.size());
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : statusMap.entrySet()) {
            List<FaultDetailLJ> list = entry.getValue();

            list.sort((o1, o2) -> Long.compare(o2.getEventTime(), o1.getEventTime()));

            coupleWithStatus.add(list.get(0));
        }

        return coupleWithStatus;
    }

    private Map<String, List<FaultDetailLJ>> getHisFaultWithKey(List<FaultDetailLJ> details) {
        if (CollectionUtils.isEmpty(details)) {
            return new HashMap<>();
        }

        List<FaultDetailLJ> coupleList = delayFaultDao.getDetailWithTripleKey(details);
        LOGGER.warn("get delay fault with triple key .{}", coupleList.size());

        Map<String, List<FaultDetailLJ>> coupleMap = new HashMap<>(CollectionUtils.size(coupleList));
        for (FaultDetailLJ fault : coupleList) {
            List<FaultDetailLJ> list = coupleMap.computeIfAbsent(getFaultTripleKey(fault),
                k -> new ArrayList<>());
            list.add(fault);
        }

        return coupleMap;
    }

    private void updateDelayFaultWithUnRecoveredFault(FaultDetailLJ faultInDb,
        FaultDetailLJ newFault, List<FaultDetailLJ> singleList, List<FaultDetailLJ> updateList,
        List<FaultDetailLJ> kafkaList) {
        // The handler is chosen by the stored row's report status, not by the new fault's.
        IStatusHandle handler = StatusHandleEnum.getHandlerWithStatus(
            faultInDb.getReportStatus());

        if (null == handler) {
            LOGGER.warn("[handleFaultWithStatus][UnRecovered] no handler for this report status.{}",
                faultInDb.getReportStatus());
            return;
        }

        // The handler gets both records and reports whether the stored row was changed. When it
        // returns false, nothing is queued.
        boolean isHandle = handler.handleStatusWithNewFault(faultInDb, newFault);
        if (!isHandle) {
            return;
        }

        // Any other report status, such as 3, leaves the lists untouched even though the handler
        // ran.
        switch (faultInDb.getReportStatus()) {
            //未上报大数据
            case 1:
                updateList.add(faultInDb);
                break;
            //上报大数据后，更新上报时间
            case 2:
                kafkaList.add(faultInDb);
                updateList.add(faultInDb);
                break;
            //数据出库，生成新的数据，如果本条故障消失，则不插入
            case 4:
                singleList.add(newFault);
                updateList.add(faultInDb);
                break;
            default:
                break;
        }
    }

    private void updateDelayFaultWithRecoveredFault(FaultDetailLJ faultInDb,
        FaultDetailLJ recoveredFault, List<FaultDetailLJ> updateList) {

        // Only CSNs present in both the recovery and the stored row are kept, in the recovery's
        // order. Example: recovery "a,b,c" and stored "b,c,d" give "b,c". With no overlap, the
        // method returns before any handler runs.
        String[] ljArr = recoveredFault.getCsns().split(",");
        String[] dbArr = faultInDb.getCsns().split(",");

        List<String> dbList = Arrays.asList(dbArr);

        StringBuilder newCsns = new StringBuilder();
        for (String csn : ljArr) {
            if (dbList.contains(csn)) {
                newCsns.append(csn).append(",");
            }
        }
        if (StringUtils.isEmpty(newCsns.toString())) {
            return;
        }
        // The trailing comma is removed. This overwrites the recovery's CSNs, so the next stored
        // row for the same detail is matched against the narrowed list.
        recoveredFault.setCsns(newCsns.substring(0, newCsns.length() - 1));

        IStatusHandle handler = StatusHandleEnum.getHandlerWithStatus(
            faultInDb.getReportStatus());

        if (null == handler) {
            LOGGER.warn("[handleFaultWithStatus][Recovered] no handler for this report status.{}",
                faultInDb.getReportStatus());
            return;
        }

        boolean isHandle = handler.handleStatusWithNewFault(faultInDb, recoveredFault);
        if (!isHandle) {
            return;
        }

        // Only the stored row is updated. Recoveries are not sent here, only later by
        // sendDelayFaultToKafka.
        updateList.add(faultInDb);
    }

    private String getFaultTripleKey(FaultDetailLJ faultDetail) {
        LOGGER.info("[getFaultTripleKey]start to run this function. ");

        // Example: object "o1", point "p2" and fault id 7 give "o1_p2_7". Stored rows and new
        // details must produce identical keys to be paired.
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_"
            + faultDetail.getFaultId();
    }

    private void sendToKafka(List<FaultDetailLJ> kafkaList) {
        LOGGER.info("[sendToKafka]start to run this function. ");

        if (CollectionUtils.isEmpty(kafkaList)) {
            return;
        }

        // Each fault is serialized to JSON one by one, and the whole list is handed to
        // faultFromTopic2Gauss in a single call.
        List<String> contents = new ArrayList<>();
        for (FaultDetailLJ fault : kafkaList) {
            contents.add(JsonUtil.toJson(fault));
        }
        faultFromTopic2Gauss.sendDataToGaussKafka(contents);
    }

    private String getFaultQuadrupleKey(FaultDetailLJ faultDetail) {
        LOGGER.info("[getFaultQuadrupleKey]start to run this function. ");

        // Used only in log messages. Adding event time tells apart faults that share a triple key.
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_"
            + faultDetail.getFaultId() + "_" + faultDetail.getEventTime();
    }

    private String getDelayLogKey(FaultDetailLJ detail) {
        LOGGER.info("[getDelayLogKey]start to run this function. ");

        // Used as the LogTool entry for a row chosen for delayed sending.
        return detail.getFaultObjectId() + "_" + detail.getFaultPointId()
            + "_" + detail.getFaultId() + "__" + detail.getStatus() + detail.getEventTime() + "_"
            + detail.getClearedTime() + "_" + detail.getReportStatus();
    }
}
