/*
 * Turns OLT PON traffic prediction records, parsed from JSON, into fault details and decides which
 * existing faults to update or clear, filling in the hooks of AbstractPrediction. Each record is
 * keyed by device IP plus a port location cut from its resource position, and that same location
 * becomes the fault point. The current value string packs three months of predicted receive and
 * send figures with the record's time id and threshold. Existing faults whose key still overflows
 * are updated, and the rest are cleared only when all six predictions have fallen to the recovery
 * threshold.
 */
package com.huawei.misara.srv.alarm.receiver.predict;

import static com.huawei.misara.srv.alarm.receiver.predict.PredictUtil.COMMA;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.predict.model.OltPonPredictionSource;
import com.misara.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * OltPonPrediction
 */
@Component
public class OltPonPrediction extends AbstractPrediction<OltPonPredictionSource> {
    private static final String TOPIC_NAME = "topic_frv_predict_8004_week";

    private static final String GROUP_ID = "frv_predict_8004_43200_predict";

    private static final String TASK_NAME = "OltPonPrediction";

    /**
     * The constructor points the inherited datasetName and groupid at the 8004 values above, so
     * this task reads its own data set.
     */
    public OltPonPrediction() {
        this.datasetName = TOPIC_NAME;
        this.groupid = GROUP_ID;
    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    @Override
    protected FaultDetail createOverFlowFaultDetail(OltPonPredictionSource source) {
        // The overflow variant is the base detail plus the current value string, so changes to ids
        // or user data belong in createFaultDetail.
        FaultDetail faultDetail = createFaultDetail(source);

        String value = createCurrentValue(source);
        faultDetail.setCurrentValue(value);
        return faultDetail;
    }

    @Override
    protected String createCurrentValue(OltPonPredictionSource source) {
        // Months are passed in order 1 to 3 as receive/sent pairs; getTimeId() is unboxed with
        // longValue(), so a record without a time id throws here.
        return createCurrentValue(source.getTimeId().longValue(),
                new MonthStreamInner(source.getPredictReceiveNext1(), source.getPredictSentNext1()),
                new MonthStreamInner(source.getPredictReceiveNext2(), source.getPredictSentNext2()),
                new MonthStreamInner(source.getPredictReceiveNext3(), source.getPredictSentNext3()),
                source.getPredictThreshold()
        );
    }

    @Override
    protected FaultDetail createFaultDetail(OltPonPredictionSource source) {
        String resPosition = source.getResPosition();
        // 取第一个斜杠之后的部分
        String location = getLocation(resPosition);

        FaultDetail faultDetail = createDefaultFaultDetail();
        // Fault point and point id take the trimmed location, while the cause key keeps the full
        // resPosition: for "frame/0/1/3" the point is "0/1/3" and the cause key stays
        // "frame/0/1/3".
        faultDetail.setFaultId(OLT_FAULT_ID);
        faultDetail.setFaultObject(source.getDevShowName());
        faultDetail.setFaultPoint(location);
        faultDetail.setFaultObjectId(source.getDevIp());
        faultDetail.setFaultPointId(location);
        faultDetail.setFaultReason(PON_REASON_CODE);
        faultDetail.setDevID(source.getDevId().toString());
        faultDetail.setFaultCauseKey(source.getResPosition());
        faultDetail.setUserData(IP_EQUAL + source.getDevIp() + COMMA + "fault_cause_key=" + faultDetail.getFaultCauseKey()
                + COMMA + "typeid=" + OLT_PON + COMMA + "fault_location" + "=" + location);

        return faultDetail;
    }

    @Override
    protected String getMapKey(OltPonPredictionSource source) {
        // Built from the same device IP and trimmed location written to fault object id and fault
        // point id, so two ports on one OLT give two keys.
        return source.getDevIp() + COMMA + getLocation(source.getResPosition());
    }

    @Override
    OltPonPredictionSource jsonToBean(String json) {
        return JsonUtil.fromJson(json, OltPonPredictionSource.class);
    }

    @Override
    String getSuggestion(OltPonPredictionSource source) {
        return source.getPredictSuggestion();
    }

    @Override
    int getFaultId() {
        return OLT_FAULT_ID;
    }

    @Override
    void handleUpdateAndClearFault(List<FaultDetail> existList,
                                   List<FaultDetail> clearList,
                                   List<FaultDetail> updateList,
                                   Map<String, OltPonPredictionSource> sourceMap,
                                   Set<String> overflowSet) {
        ThresholdModel threshold = getEnum2ThresholdModel(getFaultId());
        BigDecimal recoverThreshold = BigDecimal.valueOf(threshold.getRecoveredValue());
        for (FaultDetail detail : existList) {
            // There are three outcomes. A key that still overflows goes to updateList. A fault
            // with no current record is left untouched. Any other fault is cleared only when
            // isClear holds.
            if (overflowSet.contains(getSetKey(detail))) {
                updateList.add(detail);
            } else {
                OltPonPredictionSource source = sourceMap.get(getSetKey(detail));
                if (source == null) {
                    continue;
                }
                // 三个月的收发预测值都不大于恢复阈值，则清除告警
                if (!isClear(source, recoverThreshold)) {
                    continue;
                }
                clearList.add(detail);
            }
        }
    }

    /**
     * Returns false at the first of the six predictions strictly above the recovery threshold, so
     * a value equal to it still counts as recovered. With a threshold of 0.7, a second-month
     * receive of 0.75 keeps the fault, while 0.7 everywhere clears it.
     */
    private boolean isClear(OltPonPredictionSource source, BigDecimal recoverThreshold) {
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext1().doubleValue())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext2().doubleValue())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext3().doubleValue())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext1().doubleValue())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext2().doubleValue())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext3().doubleValue())) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Cuts at the first slash only when it lies past index 0: "a/b/c" gives "b/c", while "/b" and
     * "abc" come back unchanged.
     */
    private String getLocation(String resPosition) {
        int slashIndex = resPosition.indexOf("/");
        if (slashIndex > 0) {
            return resPosition.substring(slashIndex + 1);
        }
        return resPosition;
    }
}
