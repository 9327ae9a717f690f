/*
 * Consumes batches of PON diagnosis events from a Kafka-backed dataset and keeps only root-cause
 * records. Each kept record is enriched and sorted by status into uncleared, update and cleared
 * lists. handleTopicData first runs history aging when it is due, then handleFaultDetail parses
 * the batch and passes the lists on: new faults are saved and related, and known faults are queued
 * in a shared AlarmDataStoreHouse. Afterwards, weak-optical models from all three lists go to a
 * single background thread for conversion into faults. Progress is logged in chunks of at most 50
 * entries per list.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.PonFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParserEnum;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.RootCauseToFaultAdapter;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.FaultAreaUtils;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * function : Pon fault aggregation service
 */
@Component
public class PonFaultAgg2Gauss extends KafkaConnectFrameTask {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(PonFaultAgg2Gauss.class);

    /**
     * One worker thread, so root-cause-to-fault conversions run one at a time, in submission
     * order, off the consumer thread; new batches queue while an earlier one is converting.
     */
    private static final ExecutorService EXECUTORS = Executors.newFixedThreadPool(1);

    /**
     * Value set by addWeakOpticalFlag for weak-optical causes; only models with this value are
     * forwarded for fault conversion, while the receive-side value 2 is not.
     */
    private static final int WEAK_OPTICAL_FLAG = 1;

    @Autowired
    private PonFaultProcessUtil ponFaultProcessUtil;

    @Autowired
    private PonFaultDaoUtil ponFaultDaoUtil;

    @Autowired
    private PonFaultDao ponFaultDao;

    @Autowired
    private FaultTopoServiceImpl faultTopoService;

    @Autowired
    private RootCauseToFaultAdapter rootCauseToFaultAdapter;

    /**
     * Fixes the dataset and consumer group the parent task reads; datasetName is also the key used
     * to decide when history aging is due.
     */
    public PonFaultAgg2Gauss() {
        this.datasetName = "topic_faultdetail_home_pondiagnose_alarm_extend";
        groupid = "frv_pon_fault_detail_extend";
    }

    /**
     * Holder-class idiom: the store is created on the first call and the same instance is returned
     * to every caller afterwards.
     */
    public static AlarmDataStoreHouse getAlarmDSHouseInstance() {
        return AlarmDSHouseInstanceHolder.INSTANCE;
    }

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture) {
        try {
            // The aging check runs on every call, even for an empty batch, and its failure is only
            // logged so the batch below is still processed.
            long currentTime = System.currentTimeMillis();
            long offsetTime = ponFaultDaoUtil.getOparatePonAgingTime();
            if (AgingDataUtil.isHandleHistoryFault(datasetName, currentTime, offsetTime)) {
                ponFaultProcessUtil.handlePonAgingData();
            }
        } catch (Exception e) {
            LOGGER.warn("[PonFault] handle history failed.e:{}", e);
        }

        if (CollectionUtils.isEmpty(tMetadataFuture)) {
            return;
        }
        LOGGER.warn("[PonFault] handle topic_faultdetail_home_pondiagnose with size {}", tMetadataFuture.size());
        // Batch failures are logged rather than rethrown, so the consumer keeps running; the batch
        // is not retried here.
        try {
            handleFaultDetail(tMetadataFuture);
        } catch (Exception e) {
            LOGGER.warn("[handleOltUpperPeakBandwiths]handle failed.e:{}", e);
        }
    }

    /**
     * Parses each event, drops nulls and non-root-cause sources, then enriches and sorts the rest:
     * status 2 with an empty updateList is uncleared, status 2 with an updateList is an update,
     * and any other status is cleared.
     */
    private void handleFaultDetail(List<StreamEvent<String, String>> tMetadataFuture) {
        List<PonOpticalModel> ponListUnCleared = new ArrayList<>(tMetadataFuture.size());
        List<PonOpticalModel> ponListCleared = new ArrayList<>(tMetadataFuture.size());
        List<PonOpticalModel> ponListUpdate = new ArrayList<>(tMetadataFuture.size());
        int notRootCause = 0;
        StringBuilder unclearedBuilder = new StringBuilder();
        StringBuilder clearedBuilder = new StringBuilder();
        StringBuilder updateBuilder = new StringBuilder();
        Map<String, Integer> logSizeMap = getLogSizeMap();
        // One timestamp per batch, so every model from it gets the same insert time.
        long currentTime = System.currentTimeMillis();
        for (StreamEvent<String, String> metadata : tMetadataFuture) {
            // With a try around each event, one malformed record is logged and skipped without
            // losing the rest of the batch.
            try {
            String stringJson = metadata.getValue();
            PonOpticalModel ponOpticalModel = (PonOpticalModel) JsonUtil
                .fromJson(stringJson, PonOpticalModel.class);
            if (ponOpticalModel == null) {
                LOGGER.error("ponOpticalModel is null, continue, stringJson is {}", stringJson);
                continue;
            }
            if (!PonFaultConstant.FAULT_SOURCE_ROOT_CAUSE.contains(ponOpticalModel.getFaultSource())) {
                ++notRootCause;
                continue;
            }
            // Must run before addFaultPointInfo: it may set brokenOnu from appendInfo, which the
            // cable-cause branch there reads and then replaces.
            addWeakOpticalFlag(ponOpticalModel);
            addFaultPointInfo(ponOpticalModel);
            ponOpticalModel.setInsertTime(currentTime);
            if (ponOpticalModel.getStatus() == 2) {
                // The device id lookup by OLT IP happens only for status-2 records.
                setRootCauseDevId(ponOpticalModel);
                if (StringUtils.isEmpty(ponOpticalModel.getUpdateList())) {
                    ponListUnCleared.add(ponOpticalModel);
                    addLogPrint(unclearedBuilder, logSizeMap, "processingSize", "uncleared",
                        getLogMessage(ponOpticalModel) + ";");
                } else {
                    ponListUpdate.add(ponOpticalModel);
                    addLogPrint(updateBuilder, logSizeMap, "updateSize", "update",
                        getLogMessage(ponOpticalModel) + ";");
                }
            } else {
                ponListCleared.add(ponOpticalModel);
                addLogPrint(clearedBuilder, logSizeMap, "recoveredSize", "cleared",
                    getLogMessage(ponOpticalModel) + ";");
            }
            } catch (Exception e) {
                LOGGER.warn("[PonFault] handle event failed, skip it.e:{}", e);
            }
        }
        LOGGER.warn("[PonFault]receive not root cause size:{}", notRootCause);
        // Flushes whatever each builder holds after its last full chunk of 50; empty builders log
        // nothing.
        addLogPrint(unclearedBuilder, "uncleared");
        addLogPrint(clearedBuilder, "cleared");
        addLogPrint(updateBuilder, "update");

        // Persistence runs first, and weak-optical filtering then reuses the same model objects,
        // so the relation and age status copied during recovery handling travel with them.
        dealFaultDetail(ponListUnCleared, ponListCleared, ponListUpdate);

        filterWeakOpticalData(ponListUnCleared, ponListCleared, ponListUpdate);
    }

    /**
     * Per-batch counters for the three log buffers, starting at 0; all three keys must exist
     * because addLogPrint unboxes the stored count.
     */
    private Map<String, Integer> getLogSizeMap() {
        Map<String, Integer> logSizeMap = new HashMap<>();
        logSizeMap.put("processingSize", 0);
        logSizeMap.put("recoveredSize", 0);
        logSizeMap.put("updateSize", 0);
        return logSizeMap;
    }

    private void dealFaultDetail(List<PonOpticalModel> ponListUnCleared,
        List<PonOpticalModel> ponListCleared, List<PonOpticalModel> ponListUpdate) {
        // Only the uncleared list gets area info here; the cleared and update lists get it inside
        // handleRecoverdPonList, and only for records not yet stored.
        FaultAreaUtils.getInstance().setRootCauseAreaInfo(ponListUnCleared);
        handleUnrecoverdPonList(ponListUnCleared);
        handleRecoverdPonList(ponListCleared);
        // Update records take the same path as cleared ones: they are matched by CSN against
        // stored faults, then inserted or queued.
        handleRecoverdPonList(ponListUpdate);
    }

    /**
     * Collects flag-1 models from the uncleared, update and cleared lists, in that order, and
     * submits them as one task, even when none qualify.
     */
    private void filterWeakOpticalData(List<PonOpticalModel> ponListUnCleared,
        List<PonOpticalModel> ponListCleared, List<PonOpticalModel> ponListUpdate) {
        List<PonOpticalModel> transformToFaultList = new ArrayList<>(ponListUnCleared.size());
        filterWeakOpticalData(ponListUnCleared, transformToFaultList);
        filterWeakOpticalData(ponListUpdate, transformToFaultList);
        filterWeakOpticalData(ponListCleared, transformToFaultList);
        handleRootCauseToFault(transformToFaultList);
    }

    private void filterWeakOpticalData(List<PonOpticalModel> opticalModels,
        List<PonOpticalModel> transformToFaultList) {
        if (CollectionUtils.isEmpty(opticalModels)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(opticalModels)) {
            opticalModels.forEach(model -> {
                // Null entries are skipped; receive-side models with flag 2 stay out.
                if (model != null && model.getWeakOpticalFlag() == WEAK_OPTICAL_FLAG) {
                    transformToFaultList.add(model);
                }
            });
        }
    }

    private void handleRootCauseToFault(List<PonOpticalModel> transformToFaultList) {
        EXECUTORS.execute(() -> {
            Thread.currentThread().setName("thread-rootCause-to-fault");
            rootCauseToFaultAdapter.adapterToFault(transformToFaultList);
        });
    }

    /**
     * One log entry: CSN, event time, source, reason, status, cleared time and associated incident
     * CSN, joined by underscores.
     */
    private String getLogMessage(PonOpticalModel model) {
        return model.getCsn() + "_" + model.getEventTime() + "_" + model.getFaultSource() + "_"
            + model.getFaultReason() + "_" + model.getStatus() + "_" + model.getClearedTime()
            + "_" + model.getAssociatedIncidentCsn();
    }

    /**
     * handle uncleared pon faults
     *
     * @param ponListUnCleared ponListUnCleared
     */
    public void handleUnrecoverdPonList(List<PonOpticalModel> ponListUnCleared) {
        if (!CollectionUtils.isNotEmpty(ponListUnCleared)) {
            return;
        }
        if (ponListUnCleared.stream() == null) {
            return;
        }
        List<PonOpticalModel> processingRemoveDup = ponListUnCleared.stream().distinct()
            .collect(Collectors.toList());
        handleUnrecoverdCause(processingRemoveDup);
    }

    /**
     * handle recoverd pon faults
     *
     * @param ponListCleared ponListCleared
     */
    public void handleRecoverdPonList(List<PonOpticalModel> ponListCleared) {
        // Looks up stored faults by the CSNs of the deduplicated records. Unmatched records are
        // new and are saved like uncleared faults. Matched records inherit the stored relation and
        // age status and are queued in the shared store.
        if (!CollectionUtils.isNotEmpty(ponListCleared)) {
            return;
        }
        List<PonOpticalModel> recoveredDup = ponListCleared.stream().distinct().collect(Collectors.toList());
        LOGGER.warn("[PonFault]pon handleRecoverdFault start.size: {},time:{}", ponListCleared.size(),
            System.currentTimeMillis());
        List<String> csnList = new ArrayList<>(recoveredDup.size());
        recoveredDup.forEach(e -> csnList.add(e.getCsn()));
        List<PonOpticalModel> causeList = ponFaultDao.getPonFaultByCsnList(csnList);
        // Keyed by CSN; if two stored rows share a CSN, the later one wins.
        Map<String, PonOpticalModel> existCsn = new HashMap<>(csnList.size());
        causeList.forEach(e -> {
            PonOpticalModel model = existCsn.put(e.getCsn(), e);
        });
        List<PonOpticalModel> insertList = new ArrayList<>();
        List<PonOpticalModel> updateList = new ArrayList<>();
        PonOpticalModel existModel;
        for (PonOpticalModel model : ponListCleared) {
            existModel = existCsn.get(model.getCsn());
            if (existModel == null) {
                insertList.add(model);
            } else {
                // Carries the stored relation and age status over, so the queued record does not
                // take these from the event.
                model.setRelationStatus(existModel.getRelationStatus());
                model.setFaultAgeStatus(existModel.getFaultAgeStatus());
                updateList.add(model);
            }
        }
        // Only newly inserted records need area info here, matching what the uncleared path gets
        // in dealFaultDetail.
        FaultAreaUtils.getInstance().setRootCauseAreaInfo(insertList);
        handleUnrecoverdCause(insertList);
        // Known faults are not written here; they are only queued in the singleton store.
        getAlarmDSHouseInstance().addUpdatePonCauseData(updateList);
        LOGGER.warn("[PonFault] pon handleRecoverdFault end.add store csnList:{},causeList:{},time:{}",
            csnList.size(), causeList.size(), System.currentTimeMillis());
    }

    /**
     * Saves the records as uncleared faults, then builds relations from the list the save returns
     * rather than from the input.
     */
    private void handleUnrecoverdCause(List<PonOpticalModel> unClearCauses) {
        if (CollectionUtils.isEmpty(unClearCauses)) {
            return;
        }
        LOGGER.warn("[PonFault]pon handleUnrecoverdFault start.size: {},time:{}", unClearCauses.size(),
            System.currentTimeMillis());
        List<PonOpticalModel> unRecovered = ponFaultDaoUtil.saveUnclearedFault(unClearCauses);
        LOGGER.warn("[PonFault] pon handleUnrecoverdFault end.size:{},time:{}", unRecovered.size(),
            System.currentTimeMillis());
        ponFaultProcessUtil.handleRelationByCause(unRecovered);
    }

    private void addWeakOpticalFlag(PonOpticalModel ponOpticalModel) {
        if (ponOpticalModel.getDetailedInformation() != null) {
            // Only the part of detailedInformation before the first ';' is examined, split into
            // '_' tokens; for "A_B;C" the tokens are A and B, and C is ignored.
            String[] rc = ponOpticalModel.getDetailedInformation().split(";")[0].split("_");
            for (String r : rc) {
                if (PonFaultConstant.WEAK_OPTICAL_FAULT.containsKey(r)) {
                    ponOpticalModel.setWeakOpticalFlag(WEAK_OPTICAL_FLAG);
                    ponOpticalModel
                        .setBrokenOnu(PonFaultUtil.handleAppendInfo(ponOpticalModel.getAppendInfo()));
                }
                // Checked after the weak-optical test, so a token matching the receive-side table
                // sets the flag to 2, overwriting an earlier 1; brokenOnu keeps any value set
                // before.
                if (PonFaultConstant.RX_OPTICAL_FAULT.containsKey(r)) {
                    ponOpticalModel.setWeakOpticalFlag(2);
                }
            }
        }
    }

    private void setRootCauseDevId(PonOpticalModel ponOpticalModel) {
        String ip = ponOpticalModel.getOltIp();
        if (StringUtils.isNotEmpty(ip)) {
            ponOpticalModel.setDevID(faultTopoService.getNeUuidByIp(ip));
        }
    }

    /**
     * Rewrites the fault point with the parser chosen by fault reason. Without a parser the model
     * is left unchanged, and the cable-cause ONU handling below is skipped too.
     */
    private void addFaultPointInfo(PonOpticalModel ponOpticalModel) {
        Cause2GuassParser cause2GuassParser = Cause2GuassParserEnum
            .getCauseParserWithFaultReason(ponOpticalModel.getFaultReason());
        if (cause2GuassParser == null) {
            LOGGER.error("[addFaultPointInfo] get root cause parser failed. fault_reason:{}", ponOpticalModel.getFaultReason());
            return;
        }
        // Keeps the raw fault point before it is overwritten below.
        ponOpticalModel.setFaultPointJson(ponOpticalModel.getFaultPoint());
        PonFaultPosition faultPosition = parse2CausePoint(ponOpticalModel);
        String faultPoint;
        // With no parsed position, an empty PonFaultPosition is passed so the parser never gets
        // null, and resId stays untouched.
        if (faultPosition != null) {
            faultPoint = cause2GuassParser.getFaultPoint(ponOpticalModel, faultPosition);
        } else {
            faultPoint = cause2GuassParser.getFaultPoint(ponOpticalModel, new PonFaultPosition());
        }
        // A null parser result keeps the original fault point.
        if (faultPoint != null) {
            ponOpticalModel.setFaultPoint(faultPoint);
        }
        if (faultPosition != null) {
            ponOpticalModel.setResId(faultPosition.getResId());
        }
        if (PonFaultUtil.isCableCause(ponOpticalModel.getFaultReason())) {
            // Order matters: the cable string is derived from brokenOnu before brokenOnu is
            // replaced; the joined result becomes both brokenOnu and onuId.
            ponOpticalModel.setCableBrokenOnu(PonFaultUtil.getCableBrokenOnuStr(ponOpticalModel.getBrokenOnu()));
            String brokenOnu = getCableCauseBrokenOnu(ponOpticalModel);
            ponOpticalModel.setBrokenOnu(brokenOnu);
            ponOpticalModel.setOnuId(brokenOnu);
        }
    }

    /**
     * Joins the ONUs resolved from brokenOnu, OLT IP and PON name with '_', e.g. ["a","b"] gives
     * "a_b"; no result gives an empty string.
     */
    private String getCableCauseBrokenOnu(PonOpticalModel ponOpticalModel) {
        List<String> brokenOnus = PonFaultUtil
            .getBrokenOnuWithCable(ponOpticalModel.getBrokenOnu(), ponOpticalModel.getOltIp(),
                ponOpticalModel.getPonName());
        if (CollectionUtils.isEmpty(brokenOnus)) {
            return "";
        }
        return String.join("_", brokenOnus);
    }

    /**
     * Returns null unless the source and reason mark the fault point as JSON, in which case it is
     * parsed into a position.
     */
    private PonFaultPosition parse2CausePoint(PonOpticalModel ponOpticalModel) {
        if (!PonFaultUtil
            .isJsonFaultPoint(ponOpticalModel.getFaultSource(), ponOpticalModel.getFaultReason())) {
            return null;
        }
        return PonFaultUtil.parse2CausePoint(ponOpticalModel.getFaultPoint());
    }

    /**
     * addLog to buffer
     *
     * @param builder    StringBuilder
     * @param logSizeMap logSizeMap
     * @param logSizeName logSizeName
     * @param key        key
     * @param logContent logContent
     */
    public void addLogPrint(StringBuilder builder, Map<String, Integer> logSizeMap,
        String logSizeName, String key,
        String logContent) {
        // Flushes in chunks of 50: after 50 entries, the 51st call logs them, clears the builder
        // and resets the count, then appends the new entry as count 1.
        if (logSizeMap.get(logSizeName) >= 50) {
            addLogPrint(builder, key);
            builder.setLength(0);
            logSizeMap.put(logSizeName, 0);
        }
        logSizeMap.put(logSizeName, logSizeMap.get(logSizeName) + 1);
        builder.append(logContent);
    }

    /**
     * addLog print
     *
     * @param builder StringBuilder
     * @param key     key
     */
    public void addLogPrint(StringBuilder builder, String key) {
        if (builder.length() > 0) {
            LOGGER.warn("[PonFault]handle topic_pondiagnose data with {} {}", key, builder.toString());
        }
    }

    /**
     * The JVM loads this class only when getAlarmDSHouseInstance first uses it, giving lazy,
     * thread-safe creation of one store.
     */
    private static class AlarmDSHouseInstanceHolder {
        private static final AlarmDataStoreHouse INSTANCE = new AlarmDataStoreHouse();
    }
}
