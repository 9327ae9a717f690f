/*
 * Turns predictions of the number of users mounted on an OLT into fault details, keyed and
 * identified by the device IP alone. The current value string opens with a header segment holding
 * the maximum and current user amounts, then one segment per predicted month. Each month segment
 * is marked as crossing or not by comparing its predicted amount with the maximum minus 64 times
 * the threshold. Crossing months also carry optical module and PON card counts. Existing faults
 * are updated while their key still overflows and cleared as soon as it does not.
 */
package com.huawei.misara.srv.alarm.receiver.predict;

import static com.huawei.misara.srv.alarm.receiver.predict.PredictUtil.*;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.predict.model.OltUserAmountPredictionSource;
import com.misara.cbb.common.util.JsonUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * OltUserAmountPrediction
 */
@Component
public class OltUserAmountPrediction extends AbstractPrediction<OltUserAmountPredictionSource> {
    private static final String TOPIC_NAME = "topic_frv_predict_8001_month";

    private static final String GROUP_ID = "topic_frv_predict_8001_month_predict";

    private static final String TASK_NAME = "OltUserAmountPonPrediction";

    /**
     * Multiplier applied to the threshold in isthresholdCrossing, so the margin kept below
     * maxAmount is threshold * 64.
     */
    private static final int ONT_NUM_OF_PON = 64;

    public OltUserAmountPrediction() {
        this.datasetName = TOPIC_NAME;
        this.groupid = GROUP_ID;
    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    @Override
    OltUserAmountPredictionSource jsonToBean(String json) {
        return JsonUtil.fromJson(json, OltUserAmountPredictionSource.class);
    }

    @Override
    String getSuggestion(OltUserAmountPredictionSource source) {
        return source.getPredictSuggestion();
    }

    @Override
    protected FaultDetail createOverFlowFaultDetail(OltUserAmountPredictionSource source) {
        FaultDetail faultDetail = createFaultDetail(source);

        String value = createCurrentValue(source);
        faultDetail.setCurrentValue(value);
        return faultDetail;
    }

    @Override
    protected String createCurrentValue(OltUserAmountPredictionSource source) {
        // Segments are joined with "<>" in the order header, month 1, month 2, month 3, with no
        // separator after the last. The header uses suffix _0; with maxAmount 1000 and userAmount
        // 850 it reads DETAIL_PREFIX, the fault id, then "_0,1000,850<>".
        Long threshold = source.getPredictThreshold();
        StringBuilder currentValue = new StringBuilder();

        Long maxAmount = source.getMaxAmount();
        currentValue.append(DETAIL_PREFIX + OLT_USER_AMOUNT_FAULT_ID + "_" + 0)
                .append(COMMA).append(maxAmount)
                .append(COMMA).append(source.getUserAmount())
                .append("<>");

        // 1
        LocalDateTime localDateTime = getPredictDate(System.currentTimeMillis());
        // The first month's date comes from the inherited getPredictDate on the current clock, not
        // from a field of the record. Months 2 and 3 each step forward one calendar month via
        // plusMonths.
        createMonthCurrentValue(currentValue, new CurValAmountInner(
                source.getUserAmountNext1(),
                threshold,
                maxAmount,
                localDateTime.format(this.dateFormatter),
                source.getOpticalModuleAmount1()
        ), source.getPonCardAmount1(), PREDICT_1ST_MONTH, true);

        //2
        localDateTime = localDateTime.plusMonths(1);
        createMonthCurrentValue(currentValue, new CurValAmountInner(
                source.getUserAmountNext2(),
                threshold,
                maxAmount,
                localDateTime.format(this.dateFormatter),
                source.getOpticalModuleAmount2()
        ), source.getPonCardAmount2(), PREDICT_2ND_MONTH, true);

        //3
        localDateTime = localDateTime.plusMonths(1);
        createMonthCurrentValue(currentValue, new CurValAmountInner(
                source.getUserAmountNext3(),
                threshold,
                maxAmount,
                localDateTime.format(this.dateFormatter),
                source.getOpticalModuleAmount3()
        ), source.getPonCardAmount3(), PREDICT_3RD_MONTH, false);

        return currentValue.toString();
    }

    private void createMonthCurrentValue(StringBuilder currentValue, CurValAmountInner curValAmount,
                                         Long board,
                                         int num,
                                         boolean addConnectIcon) {
        // A crossing month gets suffix _2 and, after month number, date and prediction, two extra
        // fields: the optical module count, then the board count. A month that does not cross gets
        // suffix _1 and only the first three fields.
        boolean isThresholdCrossing = isthresholdCrossing(curValAmount.getPredictAmount(),
                curValAmount.getThreshold(),
                curValAmount.getMaxAmount());

        if (isThresholdCrossing) {
            currentValue.append(DETAIL_PREFIX + OLT_USER_AMOUNT_FAULT_ID + "_" + 2);
        } else {
            currentValue.append(DETAIL_PREFIX + OLT_USER_AMOUNT_FAULT_ID + "_" + 1);
        }

        currentValue.append(COMMA).append(num)
                .append(COMMA).append(curValAmount.getDate())
                .append(COMMA).append(curValAmount.getPredictAmount());
        if (isThresholdCrossing) {
            currentValue.append(COMMA).append(curValAmount.getOpticalModule())
                    .append(COMMA).append(board);
        }
        if (addConnectIcon) {
            currentValue.append("<>");
        }
    }

    /**
     * Any null input means no crossing. The test is strictly greater: with maxAmount 1000 and
     * threshold 2 the limit is 1000 - 128 = 872, so 900 crosses and 872 does not.
     */
    private boolean isthresholdCrossing(Long predict, Long threshold, Long maxAmount) {
        if (predict == null || threshold == null || maxAmount == null) {
            return false;
        }
        return predict > maxAmount - (threshold * ONT_NUM_OF_PON);
    }

    @Override
    protected FaultDetail createFaultDetail(OltUserAmountPredictionSource source) {
        // Object and point share the show name, and object id, point id and cause key all hold the
        // device IP, so one fault stands for the whole device rather than a port.
        FaultDetail faultDetail = createDefaultFaultDetail();
        faultDetail.setFaultId(OLT_USER_AMOUNT_FAULT_ID);
        faultDetail.setFaultObject(source.getShowName());
        faultDetail.setFaultPoint(source.getShowName());
        faultDetail.setFaultObjectId(source.getDevIp());
        faultDetail.setFaultPointId(source.getDevIp());
        faultDetail.setFaultReason(AMOUNT_REASON_CODE);
        faultDetail.setDevID(String.valueOf(source.getResInsId()));
        faultDetail.setFaultCauseKey(source.getDevIp());
        faultDetail.setUserData(IP_EQUAL + source.getDevIp() + COMMA + "fault_cause_key=" + faultDetail.getFaultCauseKey()
                + COMMA + "typeid=" + NE);
        // Set after createDefaultFaultDetail, so it replaces the default sub type.
        faultDetail.setSubType(3);
        return faultDetail;
    }

    @Override
    protected String getMapKey(OltUserAmountPredictionSource source) {
        // The IP is repeated to mirror fault object id and fault point id, which both hold it,
        // giving one key per device.
        return source.getDevIp() + COMMA + source.getDevIp();
    }

    @Override
    int getFaultId() {
        return OLT_USER_AMOUNT_FAULT_ID;
    }

    @Override
    void handleUpdateAndClearFault(List<FaultDetail> existList,
                                   List<FaultDetail> clearList,
                                   List<FaultDetail> updateList,
                                   Map<String, OltUserAmountPredictionSource> sourceMap,
                                   Set<String> overflowSet) {

        // Neither sourceMap nor a recovery threshold is consulted here: any existing fault whose
        // key is absent from overflowSet is cleared at once.
        for (FaultDetail detail : existList) {
            if (overflowSet.contains(getSetKey(detail))) {
                updateList.add(detail);
            } else {
                clearList.add(detail);
            }
        }
    }

    /**
     * Holds one month's inputs for createMonthCurrentValue; the board count is passed to that
     * method separately.
     */
    private static class CurValAmountInner {
        Long predictAmount;

        Long threshold;

        Long maxAmount;

        String date;

        Long opticalModule;

        CurValAmountInner(Long predictAmount, Long threshold, Long maxAmount, String date, Long opticalModule) {
            this.predictAmount = predictAmount;
            this.threshold = threshold;
            this.maxAmount = maxAmount;
            this.date = date;
            this.opticalModule = opticalModule;
        }

        public Long getPredictAmount() {
            return predictAmount;
        }

        public Long getThreshold() {
            return threshold;
        }

        public Long getMaxAmount() {
            return maxAmount;
        }

        public String getDate() {
            return date;
        }

        public Long getOpticalModule() {
            return opticalModule;
        }
    }

}
