/*
 * Turns batches of prediction events from a stream into fault records that get added, updated or
 * cleared, leaving the event type to subclasses. handleTopicData parses each event through the
 * subclass hooks and sorts the records into overflow and normal ones. It then loads the stored
 * records with the same object and point, and lets the subclass choose which to clear or update.
 * Overflow records with no stored match become new faults. All three lists are sent in one
 * processingFault call, with new faults held back while the fault's threshold switch is off.
 */
package com.huawei.misara.srv.alarm.receiver.predict;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.FaultDetailEnum;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.huawei.misara.srv.alarm.receiver.utils.FaultAreaUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public abstract class AbstractPrediction<T> extends KafkaConnectFrameTask {

    public static final int ETHERNET = 8003;
    public static final int OLT_PON = 8004;
    public static final int NE = 8001;

    /**
     * Lists the three fault ids that the ETH, OLT and OLT_USER_AMOUNT constants below also name.
     */
    public static final List<Integer> OVER_FLOW_FAULT_ID = Collections
        .unmodifiableList(Arrays.asList(1060, 1061, 1062));
    protected static final int ETH_FAULT_ID = 1060;
    protected static final int OLT_FAULT_ID = 1061;
    protected static final int OLT_USER_AMOUNT_FAULT_ID = 1062;
    protected static final int FAULT_DETAIL_TYPE_NETWORK = 2;
    protected static final int FAULT_DETAIL_SUB_TYPE_LINK_CONGESTION = 9;
    protected static final int FAULT_DETAIL_SUB_TYPE_NE_INCIDENT = 3;
    protected static final String IP_EQUAL = "ip=";
    protected static final String FAULT_CASE_KEY = "fault_cause_key=";
    protected static final String TYPE = "typeid=";
    protected static final String NORMAL = "normal";
    /**
     * Gives "reason_1061"; the two lines after it give "reason_1060" and "reason_1062".
     */
    protected static final String PON_REASON_CODE = "reason_" + OLT_FAULT_ID;
    protected static final String ETH_REASON_CODE = "reason_" + ETH_FAULT_ID;
    protected static final String AMOUNT_REASON_CODE = "reason_" + OLT_USER_AMOUNT_FAULT_ID;
    protected static final String DETAIL_CONNECT_ICON = "<>";
    protected static final int NUM_ONE = 1;
    protected static final int NUM_TWO = 2;
    protected static final int NUM_THREE = 3;
    /**
     * Looked up lazily from the activator the first time they are needed, then shared by every
     * instance.
     */
    private static FaultDao faultDao;
    private static AlarmThreshodDao alarmThreshodDao;
    private static final OssLog LOGGER = OssLogFactory.getLogger(AbstractPrediction.class);
    private static final long NUM_ONE_THOUSAND = 1000L;
    private static final long TIME_STAMP_MAX_SECOND = 9999999999L;
    private static final String DEFAULT_RESOURCE_NAME = "111111";
    /**
     * Formats the month labels written into current values, so each label looks like "yyyy-MM".
     */
    protected DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM");
    /**
     * Always writes at least one integer digit and exactly two decimals with a '.' separator,
     * whatever the default locale: 3.14159 gives "3.14" and 0.5 gives "0.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("######0.00",
        DecimalFormatSymbols.getInstance(Locale.ROOT));
    private FaultDataProcessUtil faultDataProcessUtil;
    /**
     * Captured once when the instance is built, so later changes to the system offset do not reach
     * getPredictDate.
     */
    private final ZoneOffset zoneOffset = ZoneOffset.systemDefault().getRules().getOffset(
        LocalDateTime.now());

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture) {
        // An empty batch returns at once, with no database query or send.
        if (tMetadataFuture.isEmpty()) {
            return;
        }
        int sourceSize = tMetadataFuture.size();
        LOGGER.warn(" {} with size {}", datasetName, sourceSize);
        List<FaultDetail> overflowList = new ArrayList<>(sourceSize);
        List<FaultDetail> allINfoList = new ArrayList<>(sourceSize);
        // Maps each event's getMapKey to its parsed bean; a later event with the same key replaces
        // an earlier one.
        Map<String, T> sourceMap = new HashMap<>(sourceSize * 2);
        try {
            analyzeMetadata(tMetadataFuture, overflowList, allINfoList, sourceMap);
            List<FaultDetail> existList = queryExistDetails(allINfoList);
            // When nothing is stored and nothing has overflowed, there is nothing to add, update
            // or clear, so the send is skipped.
            if (CollectionUtils.isEmpty(existList) && CollectionUtils.isEmpty(overflowList)) {
                return;
            }

            processFaultDetails(existList, overflowList, sourceMap);
        } catch (Exception e) {
            LOGGER.warn("[Prediction]handle failed.e:{}", e);
        }
    }

    /**
     * An empty threshold list counts as off. Otherwise only the first model's isOn flag decides,
     * and any non-zero value means on.
     */
    private boolean isFaultOn(Integer faultId) {
        List<ThresholdModel> list = getThresholdModels(faultId);
        if (list.isEmpty()) {
            return false;
        }
        int faultOn = list.get(0).getIsOn();
        return faultOn != 0;
    }

    private List<ThresholdModel> getThresholdModels(Integer faultId) {
        if (alarmThreshodDao == null) {
            alarmThreshodDao = AlarmReceiverActivator.getBean(AlarmThreshodDao.class);
        }
        // Queries with a one-element type list, so the returned models all belong to this single
        // fault id.
        return alarmThreshodDao.getThresholdByTypelist(Arrays.asList(faultId));
    }

    /**
     * 获取预测阈值，与预测满配阈值是一个枚举类型样式
     */

    ThresholdModel getEnum2ThresholdModel(Integer faultId) {
        // Returns the first model whose indicatorEnum is 2, else the first model in the list.
        final List<ThresholdModel> thresholdModels = getThresholdModels(faultId);
        for (ThresholdModel thresholdModel : thresholdModels) {
            if (thresholdModel.getIndicatorEnum() == 2) {
                return thresholdModel;
            }
        }
        return thresholdModels.get(0);
    }

    private void analyzeMetadata(List<StreamEvent<String, String>> tMetadataFuture,
        List<FaultDetail> overflowList, List<FaultDetail> fullList, Map<String, T> sourceMap) {
        // Every event is added to fullList so its stored counterpart can be found. Only events
        // whose suggestion is not "normal" are also added to overflowList.
        for (StreamEvent<String, String> metadata : tMetadataFuture) {
            String json = metadata.getValue();
            T source = jsonToBean(json);
            FaultDetail faultDetail;
            // NORMAL.equals keeps a null suggestion from throwing; a null suggestion is treated as
            // overflow.
            if (NORMAL.equals(getSuggestion(source))) {
                faultDetail = createFaultDetail(source);
            } else {
                faultDetail = createOverFlowFaultDetail(source);
                overflowList.add(faultDetail);
            }
            fullList.add(faultDetail);
            // refleshUpdateList looks sources up by getSetKey, so getMapKey must yield the same
            // "objectId,pointId" string for the values to be refreshed.
            sourceMap.put(getMapKey(source), source);
        }
    }

    private void processFaultDetails(List<FaultDetail> existList,
        List<FaultDetail> overflowList, Map<String, T> sourceMap) {
        // Both sets use the "objectId,pointId" key from getSetKey, which ties a new record to its
        // stored one.
        Set<String> existSet = new HashSet<>(existList.size() * 2);
        Set<String> overflowSet = new HashSet<>(overflowList.size() * 2);
        existList.forEach(detail1 -> existSet.add(getSetKey(detail1)));
        overflowList.forEach(detail1 -> overflowSet.add(getSetKey(detail1)));
        List<FaultDetail> clearList = new ArrayList<>(existList.size());
        List<FaultDetail> updateList = new ArrayList<>(Math.max(existList.size(),
                                                                overflowList.size()));
        // The subclass fills clearList and updateList from the stored records, and can use
        // overflowSet to see which of them still overflow.
        handleUpdateAndClearFault(existList, clearList, updateList, sourceMap, overflowSet);

        List<FaultDetail> addList = new ArrayList<>(overflowList.size());
        for (FaultDetail detail : overflowList) {
            // An overflow record whose key is already stored is left to the update path, so the
            // same fault is never added twice.
            if (!existSet.contains(getSetKey(detail))) {
                addList.add(detail);
            }
        }
        refleshUpdateList(updateList, sourceMap);
        refleshClearList(clearList);
        boolean faultOn = isFaultOn(getFaultId());
        // With the switch off, only new faults are dropped; updates and clears for stored faults
        // are still sent.
        if (!faultOn) {
            LOGGER.warn("predict falut creating swithc is OFF, will not create new prediction fault");
            addList = new ArrayList<>(1);
        }
        sendDataToKafka(addList, clearList, updateList);
    }

    String getSetKey(FaultDetail faultDetail) {
        // For example, object "A" and point "7" give the key "A,7".
        return faultDetail.getFaultObjectId() + "," + faultDetail.getFaultPointId();
    }

    private void refleshUpdateList(List<FaultDetail> updateList, Map<String, T> sourceMap) {
        // One timestamp is taken for the whole batch, so every updated record gets the same insert
        // time.
        long insertTime = System.currentTimeMillis();
        for (FaultDetail faultDetail : updateList) {
            String key = getSetKey(faultDetail);
            T source = sourceMap.get(key);
            if (source == null) {
                return;
            }
            // Rebuilds the current-value text from the latest event for this key.
            faultDetail.setCurrentValue(createCurrentValue(source));
            faultDetail.setInsertTime(insertTime);
        }
    }

    private void refleshClearList(List<FaultDetail> clearList) {
        long clearTime = System.currentTimeMillis();
        for (FaultDetail detail : clearList) {
            // Status 1 marks the record cleared. Exist time is the gap in milliseconds between
            // event time and clear time: an event at 1000 cleared at 61000 gives 60000.
            detail.setStatus(1);
            detail.setClearedTime(clearTime);
            detail.setExistTime(detail.getClearedTime() - detail.getEventTime());
        }
    }

    /**
     * Builds the shared base for new records: a network-type, link-congestion, low-severity fault
     * that is not cleared. Subclasses then set the object, point and values.
     */
    protected FaultDetail createDefaultFaultDetail() {
        FaultDetail faultDetail = new FaultDetail();
        faultDetail.setType(FAULT_DETAIL_TYPE_NETWORK);
        faultDetail.setSubType(FAULT_DETAIL_SUB_TYPE_LINK_CONGESTION);
        faultDetail.setSeverity(FaultDetailEnum.Severity.LOW.getCode());
        faultDetail.setCategory(FaultDetailEnum.Category.INCIDENT.getCode());
        faultDetail.setEmergency(FaultDetailEnum.Emergency.LOW.getCode());
        faultDetail.setImpact(FaultDetailEnum.Impact.MODERATE.getCode());
        faultDetail.setStatus(FaultDetailEnum.Status.NOTCLEAR.getCode());
        faultDetail.setAlarmStatus(2);
        faultDetail.setResourceName(DEFAULT_RESOURCE_NAME);
        // Event time and insert time come from two separate clock reads, so they can differ by a
        // millisecond.
        faultDetail.setEventTime(System.currentTimeMillis());
        faultDetail.setInsertTime(System.currentTimeMillis());
        return faultDetail;
    }

    protected String formatDouble(Double rate) {
        if (rate == null) {
            // A null rate prints as a single space, so the comma-separated current value keeps its
            // field count.
            return " ";
        }
        return decimalFormat.format(rate);
    }

    private List<FaultDetail> queryExistDetails(List<FaultDetail> allList) {
        if (faultDao == null) {
            faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
        }
        return faultDao.getFaultDetailWithFaultObjPointId(allList);
    }

    private void sendDataToKafka(List<FaultDetail> addList,
        List<FaultDetail> clearList, List<FaultDetail> updateList) {
        // Area information is set only on new records; updated and cleared records keep the area
        // they already have.
        FaultAreaUtils.getInstance().setAreaInfo(addList);
        if (faultDataProcessUtil == null) {
            faultDataProcessUtil = (FaultDataProcessUtil) SpringContextUtils
                .getBean("faultDataProcessUtil");
        }
        LOGGER.warn("{} send {} new predict incident, {} clean predict incident ,{} update "
                + "predict incident to 20025 kafka", datasetName, addList.size(), clearList.size(),
            updateList.size());
        // The PON processing holder is given three empty lists, so this call passes no
        // PON-specific data.
        faultDataProcessUtil
            .processingFault(addList, updateList, clearList,
                new FaultDataProcessUtil.PonFaultProcessInner(new ArrayList<>(1), new ArrayList<>(1),
                    new ArrayList<>(1)));
        LOGGER.warn("{} send predict  incident to 20025 kafka finish", datasetName);
    }

    /**
     * 时间戳转秒
     * @param timeStamp 毫秒时间戳
     * @return 秒时间戳
     */
    public long getSecondTimeStamp(Long timeStamp) {
        if (timeStamp == null) {
            LOGGER.error("[PredictUtil]predict date is null,return current time");
            return System.currentTimeMillis() / NUM_ONE_THOUSAND;
        }
        // Any value above 9999999999 is taken as milliseconds and divided by 1000: 1700000000123
        // becomes 1700000000, and 1700000000 is returned as it is.
        if (timeStamp > TIME_STAMP_MAX_SECOND) {
            return timeStamp / NUM_ONE_THOUSAND;
        }
        return timeStamp;
    }

    public LocalDateTime getPredictDate(Long timeId) {
        Long tmpTime = timeId;
        // Null or zero falls back to the current time. A millisecond input is converted before
        // LocalDateTime is built, using the offset captured at construction.
        if (tmpTime == null || tmpTime == 0) {
            tmpTime = getSecondTimeStamp(System.currentTimeMillis());
        }
        return LocalDateTime.ofEpochSecond(getSecondTimeStamp(tmpTime), 0, zoneOffset);
    }

    private boolean isthresholdCrossing(Double value, BigDecimal threshold) {
        if (value == null) {
            return false;
        }
        BigDecimal bdValue = BigDecimal.valueOf(value);
        // A value equal to the threshold counts as crossing. A null value never crosses.
        return bdValue.compareTo(threshold) >= 0;
    }

    /**
     * Appends one month segment in the form "<upKey>,<slot>,<month>,<up><><downKey>,<down>". The
     * keys end in 2 or 4 when the value reaches the threshold, else in 1 or 3. For example, up
     * 12.5 and down 8 against threshold 10 give
     * "detail_1060_2,1,<month>,12.50<>detail_1060_3,8.00".
     */
    private void createMonthCurrentValue(StringBuilder currentValue, MonthStreamInner monthStream,
        BigDecimal threshold, int num, boolean addConnectIcon) {
        if (isthresholdCrossing(monthStream.getUpStream(), threshold)) {
            currentValue.append("detail_1060_2");
        } else {
            currentValue.append("detail_1060_1");
        }
        currentValue.append(",").append(num).append(",").append(monthStream.getMonth())
            .append(",").append(formatDouble(monthStream.getUpStream()))
            .append(DETAIL_CONNECT_ICON);
        if (isthresholdCrossing(monthStream.getDownStream(), threshold)) {
            currentValue.append("detail_1060_4");
        } else {
            currentValue.append("detail_1060_3");
        }
        currentValue.append(",").append(formatDouble(monthStream.getDownStream()));
        if (addConnectIcon) {
            currentValue.append(DETAIL_CONNECT_ICON);
        }
    }

    /**
     * Subclasses turn a parsed event into either an overflow fault or a lookup-only record.
     * jsonToBean parses the raw event value, and getSuggestion returns the label compared with
     * "normal".
     */
    abstract FaultDetail createOverFlowFaultDetail(T source);

    abstract FaultDetail createFaultDetail(T source);

    abstract T jsonToBean(String json);

    abstract String getSuggestion(T source);

    abstract int getFaultId();

    /**
     * Must move the stored records to clear into clearList and those to refresh into updateList.
     * overflowSet holds the keys that overflow in this batch.
     */
    abstract void handleUpdateAndClearFault(List<FaultDetail> existList,
        List<FaultDetail> clearList, List<FaultDetail> updateList, Map<String, T> sourceMap,
        Set<String> overflowSet);

    /**
     * 创建当前值
     */
    protected String createCurrentValue(long timeId, MonthStreamInner upDownStream1,
        MonthStreamInner upDownStream2, MonthStreamInner upDownStream3,
        Double threshold) {
        // A null threshold becomes zero, so any non-null value that is zero or above is marked as
        // crossing.
        final BigDecimal bdThreshold = threshold == null ? BigDecimal.ZERO
            : BigDecimal.valueOf(threshold);
        StringBuilder currentValue = new StringBuilder();
        // Passing milliseconds is fine here because getPredictDate turns them into seconds. The
        // three segments cover the current month and the next two.
        LocalDateTime localDateTime = getPredictDate(System.currentTimeMillis());
        // Fresh MonthStreamInner objects carry the month label, so callers can pass objects built
        // without a month.
        createMonthCurrentValue(currentValue, new MonthStreamInner(
            localDateTime.format(dateFormatter),
            upDownStream1.getUpStream(), upDownStream1.getDownStream()), bdThreshold, 1, true);
        localDateTime = localDateTime.plusMonths(1);
        createMonthCurrentValue(currentValue, new MonthStreamInner(
            localDateTime.format(dateFormatter),
            upDownStream2.getUpStream(), upDownStream2.getDownStream()), bdThreshold, NUM_TWO,
            true);
        localDateTime = localDateTime.plusMonths(1);
        // The third segment is the last one, so it gets no trailing "<>" separator.
        createMonthCurrentValue(currentValue, new MonthStreamInner(
            localDateTime.format(dateFormatter),
            upDownStream3.getUpStream(), upDownStream3.getDownStream()), bdThreshold, NUM_THREE,
            false);
        return currentValue.toString();
    }


    /**
     * Subclasses build the current-value text for one event, and it is used to refresh updated
     * records.
     */
    abstract String createCurrentValue(T source);

    abstract String getMapKey(T source);

    /**
     * Holds one month's upstream and downstream figures; either figure may be null, which prints
     * as a blank field.
     */
    public static class MonthStreamInner {

        String month;
        Double upStream;
        Double downStream;

        MonthStreamInner(String month, Double upStream, Double downStream) {
            this.month = month;
            this.upStream = upStream;
            this.downStream = downStream;
        }

        /**
         * Leaves the month null; createCurrentValue copies the figures into objects that do have a
         * month.
         */
        MonthStreamInner(Double upStream, Double downStream) {
            this.upStream = upStream;
            this.downStream = downStream;
        }

        public String getMonth() {
            return month;
        }

        public Double getUpStream() {
            return upStream;
        }

        public Double getDownStream() {
            return downStream;
        }
    }
}
