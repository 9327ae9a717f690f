/*
 * Turns weekly Ethernet traffic prediction records, parsed from JSON, into fault details and sorts
 * existing faults into update or clear lists. The constructor sets the inherited datasetName and
 * groupid fields from this class's topic and group constants. Records and faults are matched by a
 * key built from the device IP and a location cut from resPosition. A fault is updated while its
 * key is in the overflow set. Otherwise it is cleared once all six predicted values fall to the
 * recovery threshold or below.
 */
package com.huawei.misara.srv.alarm.receiver.predict;

import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.predict.model.EthernetPredictionSource;
import com.misara.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * 以太网流量预测
 *
 */
@Component
public class EthernetPrediction extends AbstractPrediction<EthernetPredictionSource> {

    private static final String TOPIC_NAME = "topic_frv_predict_8003_week";

    private static final String GROUP_ID = "topic_frv_predict_8003_week_predict";

    private static final String TASK_NAME = "EthernetPrediction";

    public EthernetPrediction() {
        datasetName = TOPIC_NAME;
        groupid = GROUP_ID;
    }

    /**
     * 获取当前线程的名称
     */
    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    @Override
    protected FaultDetail createOverFlowFaultDetail(EthernetPredictionSource source) {
        // The overflow detail is the base detail plus a current-value string built from the same
        // source.
        FaultDetail faultDetail = createFaultDetail(source);
        String value = createCurrentValue(source);
        faultDetail.setCurrentValue(value);
        return faultDetail;
    }

    /**
     * 获取当前值参数
     */
    @Override
    protected String createCurrentValue(EthernetPredictionSource source) {
        // Passes three predicted months, each as a sent/received pair, along with the record's
        // time id and predicted threshold.
        return createCurrentValue(source.getTimeId(),
                new MonthStreamInner(source.getPredictSentNext1(), source.getPredictReceiveNext1()),
                new MonthStreamInner(source.getPredictSentNext2(), source.getPredictReceiveNext2()),
                new MonthStreamInner(source.getPredictSentNext3(), source.getPredictReceiveNext3()),
                source.getPredictThreshold());
    }

    @Override
    protected FaultDetail createFaultDetail(EthernetPredictionSource source) {
        String resPosition = source.getResPosition();
        // The location is reused as both the fault point and the fault point id.
        String location = getLocation(resPosition);
        StringBuilder builder = new StringBuilder();
        FaultDetail faultDetail = createDefaultFaultDetail();
        faultDetail.setFaultId(ETH_FAULT_ID);
        faultDetail.setFaultObject(source.getDevShowName());
        faultDetail.setFaultPoint(location);
        faultDetail.setFaultObjectId(source.getDevIp());
        faultDetail.setFaultPointId(location);
        faultDetail.setFaultReason(ETH_REASON_CODE);
        faultDetail.setDevID(source.getDevId().toString());
        faultDetail.setFaultCauseKey(resPosition);
        // userData holds comma-separated pairs: device IP, cause key (the full resPosition), type
        // and fault_location.
        builder.append(IP_EQUAL).append(source.getDevIp()).append(",");
        builder.append(FAULT_CASE_KEY).append(faultDetail.getFaultCauseKey()).append(",");
        builder.append(TYPE).append(ETHERNET).append(",");
        builder.append("fault_location").append("=").append(location);
        faultDetail.setUserData(builder.toString());
        return faultDetail;
    }

    @Override
    protected String getMapKey(EthernetPredictionSource source) {
        // Example: devIp "dev1" and resPosition "slot1/GE0/0/1" give the key "dev1,GE0/0/1".
        return source.getDevIp() + "," + getLocation(source.getResPosition());
    }

    @Override
    EthernetPredictionSource jsonToBean(String json) {
        return JsonUtil.fromJson(json, EthernetPredictionSource.class);
    }

    @Override
    String getSuggestion(EthernetPredictionSource source) {
        return source.getPredictSuggestion();
    }

    @Override
    int getFaultId() {
        return ETH_FAULT_ID;
    }

    @Override
    void handleUpdateAndClearFault(List<FaultDetail> existList, List<FaultDetail> clearList,
                                   List<FaultDetail> updateList, Map<String, EthernetPredictionSource> sourceMap,
                                   Set<String> overflowSet) {
        // The recovery value comes from the threshold model for the Ethernet fault id and is
        // converted to BigDecimal once per call.
        final ThresholdModel threshold = getEnum2ThresholdModel(getFaultId());
        BigDecimal recoverThreshold = BigDecimal.valueOf(threshold.getRecoveredValue());
        for (FaultDetail detail : existList) {
            // Overflow takes precedence, so a fault still over its threshold is updated and never
            // checked for clearing.
            if (overflowSet.contains(getSetKey(detail))) {
                updateList.add(detail);
                continue;
            }
            EthernetPredictionSource source = sourceMap.get(getSetKey(detail));
            // Faults with no matching source record are left out of both lists.
            if (source != null && isClear(source, recoverThreshold)) {
                clearList.add(detail);
            }
        }
    }

    /**
     * Returns true only if none of the six predicted values exceeds the recovery threshold. With
     * threshold 80, values of 70, 80 and 60 allow clearing, but a single 81 keeps the fault.
     */
    private boolean isClear(EthernetPredictionSource source, BigDecimal recoverThreshold) {
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext1())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext2())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictReceiveNext3())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext1())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext2())) < 0) {
            return false;
        }
        if (recoverThreshold.compareTo(BigDecimal.valueOf(source.getPredictSentNext3())) < 0) {
            return false;
        }
        return true;
    }

    private String getLocation(String resPosition) {
        // A slash must sit after index 0 to be cut. "a/b/c" becomes "b/c", while "/x" and text
        // with no slash are returned unchanged.
        int slashIndex = resPosition.indexOf("/");
        return slashIndex > 0 ? resPosition.substring(slashIndex + 1) : resPosition;
    }
}
