/*
 * Reads fault records through a QueryFaultMapper and turns the raw rows into display-ready
 * results: per-subtype summaries, cumulative trend points, paged detail lists, exports and
 * assorted lookups. Every query method fetches the mapper from mapperManager for dataSource, so
 * both setters must run before any query. getSummary and the public getDetails each run two mapper
 * calls on new threads and block on a CountDownLatch until both finish. Detail rows are
 * post-processed by translating the stored fault reason and current value through ResourceUtil.
 * For the paged list, impact users, an alarm id and decimal correlated-alarm serial numbers are
 * also derived.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTrend;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.SummaryInfo;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.QueryFaultMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.OrderBy;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;

/**
 * Holds no per-call state besides the two configuration fields; per-query state lives in the
 * filter objects, which several methods modify in place (sort order, escaped names, start time).
 */
public class QueryFaultDao {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(QueryFaultDao.class);

    /**
     * Reported as the record sum of every export result, however many rows the export query
     * returned.
     */
    private static final int NUMBER_TEN_THOUSAND = 10000;

    /**
     * A detail_1001_power value list of exactly this many items is widened to five message
     * arguments by inserting "--" at DOWNFEC_INDEX.
     */
    private static final int OLD_BIT_ERROR_VALUE_LENGTH = 4;

    /**
     * Argument slot that receives the "--" placeholder; the fourth original value moves to the
     * slot after it.
     */
    private static final int DOWNFEC_INDEX = 3;

    /**
     * Current values are rounded half-up to this many fraction digits.
     */
    private static final int DECIMAL_POINT_SCALE = 2;

    private static final int POS_TWO = 2;

    private static final int ARR_LEN_TWO = 2;

    /**
     * Radix used to convert "0x"-prefixed correlated alarm serial numbers to decimal.
     */
    private static final int RADIX_SIXTEEN = 16;

    private static final int NUM_FIVE = 5;

    /**
     * Batch size handed to CommUtil.splitList when querying faults by alarm serial numbers.
     */
    private static final int QUERY_PAG_NUM = 1000;

    /**
     * Message key whose "_"-suffixed variants get the whole value string as a single message
     * argument, commas included.
     */
    private static final String ROUGE_IMPACT = "detail_774979617_impact";

    /**
     * Current-value keys whose values are passed to the message without rounding.
     */
    private static final List<String> NO_NEED_KEEP_DECIMALS_KEYS =
        Collections.unmodifiableList(
            Arrays.asList(ROUGE_IMPACT, "detail_1058_impact", "detail_impact"));

    /**
     * Markers searched for in a fault's extAttr string; the text after a marker, up to the next
     * comma, is taken as its value.
     */
    private static final String IMPACT_ONU = "impactOnu=";

    private static final String BROKEN_ONU = "broken_onu=";

    private static final String ONU_ID = ";onuId:";

    private static final String SPLIT_SYMBOL = "/";

    private static final String SPLIT_IP = "ip=";

    private static final String SPLIT_PON = "fault_location=";

    private static final String SPLIT_CHAR = ",";

    /**
     * Slash-separated segment count of a fault_location value that is cut at its first ':' and
     * then its first '-'.
     */
    private static final int PON_SIZE = 3;

    /**
     * Segment counts of a slash-separated fault cause key that decide how the ONU impact-user
     * string is built: with four segments the key is kept, and with five the last segment is
     * removed or used as the ONU id.
     */
    private static final int FAULT_CAUSE_KEY_PON_SIZE = 4;

    private static final int FAULT_CAUSE_KEY_ONU_SIZE = 5;

    /**
     * Piece count when the ip= or fault_location= marker splits extAttr into exactly a before part
     * and an after part.
     */
    private static final int SPLIT_SIZE = 2;

    private static final String SPLIT_COLON = ":";

    private static final String SPLIT_CROSSED = "-";

    /**
     * Suffix of the attenuation message used when the value starts with "-"; getRestCurrent uses
     * 12 and 13 for the other two cases.
     */
    private static final int MULTI_MESSAGE_START_NUM = 11;

    /**
     * Names the data source passed to every mapper lookup; set through setDataSource.
     */
    private String dataSource;

    /**
     * Supplies the QueryFaultMapper for dataSource; must be set before any query method runs.
     */
    private MapperManager mapperManager;

    /**
     * get summary info
     *
     * @param condition param
     * @return summary info
     */
    public List<SummaryInfo> getSummary(PMSFaultFilter condition) {

        // Both worker threads share this mapper instance and the caller's filter.
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // Each result list is written by exactly one worker thread, so the threads never write the
        // same list.
        List<SummaryInfo> unfixedFaultNumByCard = new ArrayList<>();
        List<SummaryInfo> fixedNumAndDurationByCard = new ArrayList<>();
        // countDown runs in each thread's finally block, so a failed query still releases the wait
        // and just leaves its list empty.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        Thread thread1 =
            new Thread(
                () -> {
                    try {
                        unfixedFaultNumByCard.addAll(
                            mapper.getUnfixedFaultNumByCard(
                                Integer.valueOf(condition.getType()), condition.getEndTime()));
                    } catch (DataAccessException e) {
                        // A DataAccessException is logged and swallowed, so the summary is built
                        // from the other query's rows alone.
                        RUN_LOGGER.error("[QueryFaultDao]getUnfixedFaultNumByCard fail.{}", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                },
                "unfixedFaultNumByCard" + System.currentTimeMillis());

        Thread thread2 =
            new Thread(
                () -> {
                    try {
                        fixedNumAndDurationByCard.addAll(
                            mapper.getFixedNumAndDurationByCard(
                                Integer.valueOf(condition.getType()),
                                condition.getStartTime(),
                                condition.getEndTime()));
                    } catch (DataAccessException e) {
                        RUN_LOGGER.error("[QueryFaultDao]getFixedNumAndDurationByCard fail.{}", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                },
                "fixedNumAndDurationByCard" + System.currentTimeMillis());

        try {
            thread1.start();
            thread2.start();
            // await returns once both threads have counted down; countDown happening before await
            // returns also makes the lists' contents visible here.
            countDownLatch.await();
        } catch (InterruptedException e) {
            RUN_LOGGER.error("[QueryFaultDao] getSummary: latch wait fail.{}", e);
        }

        // Rows from both queries are merged so that each subtype's unfixed rows and fixed rows
        // fall into the same group.
        unfixedFaultNumByCard.addAll(fixedNumAndDurationByCard);

        // groupingBy builds a HashMap, so the result order follows that map, not the query order.
        Map<Integer, List<SummaryInfo>> collect =
            unfixedFaultNumByCard.stream().collect(Collectors.groupingBy(SummaryInfo::getSubtype));

        List<SummaryInfo> result = new ArrayList<>(unfixedFaultNumByCard.size());

        collect.forEach(
            (key, summaryInfoList) -> {
                // The first row of each group is reused as the accumulator and overwritten with
                // the group sums. Example: for subtype 3, an unfixed row with processing 5 and a
                // fixed row with recovered 2 become one row with processing 5, recovered 2 and
                // total 7; avgDuration is likewise the sum of both rows' values.
                SummaryInfo tmp = summaryInfoList.get(0);
                tmp.setType(condition.getType());
                // processing
                tmp.setProcessing(summaryInfoList.stream().mapToLong(SummaryInfo::getProcessing).sum());
                // recovered
                tmp.setRecovered(summaryInfoList.stream().mapToLong(SummaryInfo::getRecovered).sum());
                // total
                tmp.setTotal(tmp.getProcessing() + tmp.getRecovered());
                // duration
                tmp.setAvgDuration(summaryInfoList.stream().mapToLong(SummaryInfo::getAvgDuration).sum());

                result.add(tmp);
            });

        RUN_LOGGER.info("[QueryFaultDao] getSummary finish");
        return result;
    }

    /**
     * get fault trend info
     *
     * @param condition param
     * @return trend info
     */
    public List<FaultTrend> getTrend(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // The totals in these points are turned into running totals by the loop below.
        List<FaultTrend> trendPoints = mapper.getTrendPoint(condition);
        RUN_LOGGER.warn("trend points is {}", JSON.toJSONString(trendPoints));
        // With fewer than two points, a synthetic first point is prepended at the start time
        // rounded down to a five-minute (300000 ms) boundary; e.g. a start of 1000000 ms gives
        // 1000000 - 100000 = 900000.
        if (trendPoints.isEmpty() || trendPoints.size() == 1) {
            FaultTrend start = new FaultTrend();
            start.setActualTime(condition.getStartTime() - condition.getStartTime() % (300 * 1000));
            trendPoints.add(0, start);
        }
        // Overwrites the caller's filter start time with the first point's time before the
        // historical query, so the caller sees the changed value afterwards.
        condition.setStartTime(trendPoints.get(0).getActualTime());
        // A null historical count is treated as 0. It is added to the first point only, and from
        // there it carries into every running total.
        Long historicalProcessing = mapper.getHistoricalProcessing(condition);
        if (historicalProcessing == null) {
            historicalProcessing = 0L;
        }
        FaultTrend first = trendPoints.get(0);
        first.setTotal(first.getTotal() + historicalProcessing);
        // calculate total count
        FaultTrend currentPoint;
        FaultTrend lastPoint;
        // Running sum: totals [h+a, b, c] become [h+a, h+a+b, h+a+b+c].
        for (int i = 1; i < trendPoints.size(); i++) {
            currentPoint = trendPoints.get(i);
            lastPoint = trendPoints.get(i - 1);
            currentPoint.setTotal(lastPoint.getTotal() + currentPoint.getTotal());
        }
        return trendPoints;
    }

    /**
     * get fault detail
     *
     * @param condition param
     * @return detail info
     */
    public FaultDetailRet getDetails(PMSFaultFilter condition) throws ServiceException {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);

        // Set the sort rule
        OrderBy.setOrderBys(condition);

        // this code is performance statistics only
        long beginTime = System.currentTimeMillis();
        // Both threads fill this result, each setting a different field; await below makes both
        // writes visible before it is returned.
        FaultDetailRet result = new FaultDetailRet();
        CountDownLatch countDownLatch = new CountDownLatch(2);

        // Must run before the threads start, because both threads read the escaped and routed
        // values it writes into the shared filter.
        convertSingleOnuFaultInfo(condition);

        // get total count thread
        Thread thread1 =
            new Thread(
                () -> {
                    try {
                        result.setRecordSum(mapper.getTotalDetails(condition));
                    } catch (Exception e) {
                        // Any exception is logged and swallowed, so recordSum can stay unset while
                        // the list is filled, and the reverse.
                        RUN_LOGGER.error("[QueryFaultDao]getTotalDetails fail.{}", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                },
                "getTotalDetails" + System.currentTimeMillis());

        // get details thread
        Thread thread2 =
            new Thread(
                () -> {
                    try {
                        result.setFaultDetailList(getDetails(mapper, condition));
                    } catch (Exception e) {
                        RUN_LOGGER.error("[QueryFaultDao]getDetails fail.{}", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                },
                "getDetails" + System.currentTimeMillis());

        try {
            thread1.start();
            thread2.start();
            // If the wait is interrupted, the error is logged and the result is returned as it
            // stands.
            countDownLatch.await();
        } catch (InterruptedException e) {
            RUN_LOGGER.error("[QueryFaultDao]getDetails: latch wait fail.{}", e);
        }

        // The elapsed time covers the filter conversion, both queries and the wait.
        long time = System.currentTimeMillis() - beginTime;
        RUN_LOGGER.info("[QueryFaultDao] getDetails: total cost: {}", time);

        return result;
    }

    /**
     * get fault detail
     *
     * @param mapper DB import object
     * @param condition param, contain page size and sort param
     * @return fault detail object
     */
    private List<FaultDetail> getDetails(QueryFaultMapper mapper, PMSFaultFilter condition) {
        // Each row is post-processed in place and the same list is returned; a null or empty list
        // is returned as is. The alarm id is "200250" concatenated with the fault id, so fault id
        // 1001 gives "2002501001".
        List<FaultDetail> details = mapper.getDetails(condition);
        if (CollectionUtils.isNotEmpty(details)) {
            for (FaultDetail faultDetail : details) {
                // The stored reason is a resource key, replaced here by its localized message.
                faultDetail.setFaultReason(ResourceUtil.getMessage(faultDetail.getFaultReason()));
                // 影响用户
                setFaultImpactUsers(faultDetail);
                // 当前值
                addCurrentValue(faultDetail);
                // 告警id
                faultDetail.setFaultAlarmId("200250" + faultDetail.getFaultId());
                // 关联告警序列号
                setFaultCsnS(faultDetail);
            }
        }
        return details;
    }

    /**
     * Escapes the fault point and the object name in the filter, then routes the object name into
     * the field chosen by USID.
     */
    private void convertSingleOnuFaultInfo(PMSFaultFilter condition) {
        // fault_point is alarm_source
        if (StringUtils.isNotEmpty(condition.getFaultPoint())) {
            // Each backslash is doubled and each underscore gets a leading backslash. Backslashes
            // are handled first so the ones added for underscores are not doubled again, e.g.
            // "a_b\c" becomes "a\_b\\c".
            if (condition.getFaultPoint().contains("\\")) {
                condition.setFaultPoint(condition.getFaultPoint().replaceAll("\\\\", "\\\\\\\\"));
            }
            if (condition.getFaultPoint().contains("_")) {
                condition.setFaultPoint(condition.getFaultPoint().replaceAll("_", "\\\\_"));
            }
        }

        // obj_name is impact users
        if (StringUtils.isEmpty(condition.getObjName())) {
            // Without an object name, nothing past the escaping changes.
            return;
        }
        // 转义反斜杠和下划线
        if (condition.getObjName().contains("\\")) {
            condition.setObjName(condition.getObjName().replaceAll("\\\\", "\\\\\\\\"));
        }
        if (condition.getObjName().contains("_")) {
            condition.setObjName(condition.getObjName().replaceAll("_", "\\\\_"));
        }
        String usid;
        // For single-user faults, faultObjectName is first cleared to "" and the object name moves
        // to the field named by USID. "faultObject" sets faultObjectName to null instead. An
        // unknown USID falls back to matching by faultObjectName and logs a warning.
        if (Constants.getSingleUserFault().contains(condition.getFaultId())) {
            usid = condition.getUSID();
            condition.setFaultObjectName("");

            if ("pppoe".equals(usid)) {
                condition.setPppoe(condition.getObjName());
            } else if ("sn".equals(usid)) {
                condition.setSn(condition.getObjName());
            } else if ("alias".equals(usid)) {
                condition.setAlias(condition.getObjName());
            } else if ("password".equals(usid)) {
                condition.setPassword(condition.getObjName());
            } else if ("loid".equals(usid)) {
                condition.setLoid(condition.getObjName());
            } else if ("faultObject".equals(usid)) {
                condition.setFaultObjectName(null);
            } else {
                condition.setFaultObjectName(condition.getObjName());
                RUN_LOGGER.warn("[getDetails]The fault matching of a single ONT is incorrect.");
            }
        } else if (condition.getFaultId() == 0) {
            condition.setFaultObjectName(condition.getObjName());
        } else {
            RUN_LOGGER.error("[convertSingleOnuFaultInfo]The fault is not a single ONU fault.");
        }
    }

    /**
     * Replaces the stored current value with its translated text, using the format chosen by fault
     * id.
     */
    private void addCurrentValue(FaultDetail faultDetail) {
        faultDetail.setCurrentValue(
            getCurrentValue(faultDetail.getCurrentValue(), faultDetail.getFaultId()));
    }

    /**
     * Parse and obtain the multi-language value of the value.
     *
     * @param currentValue Current value
     * @return the multi-language value of the value.
     */
    private String getCurrentValue(String currentValue) {
        // Empty input gives null here, while the PON and attenuation variants give "".
        if (StringUtils.isEmpty(currentValue)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // Entries are separated by "<>", and each entry is "key,value..." with the key before the
        // first comma. Example: "detail_x,3.14159" becomes the detail_x message with argument
        // "3.14".
        String[] curValueArr = currentValue.split("<>");
        for (String curValue : curValueArr) {
            String curKey = parseCurValueKey(curValue);
            String curVal;
            // Only a single numeric value can be rounded: a comma list fails BigDecimal parsing
            // and keepValueAccrance keeps it verbatim. An entry with no value part reaches
            // getResourceItem as "", so its message has no arguments.
            if (NO_NEED_KEEP_DECIMALS_KEYS.contains(curKey)) {
                curVal = parseCurValues(curValue);
            } else {
                curVal = keepValueAccrance(parseCurValues(curValue));
            }
            result.append(getResourceItem(curKey, curVal));
            result.append("; ");
        }
        // Strips the trailing "; " joiner.
        return result.length() < 2 ? result.toString()
            : result.substring(0, result.length() - 2);
    }

    /**
     * Multi-language is displayed based on different failures. The failure behavior is different.
     *
     * @param currentValue Current value
     * @param faultId fault id
     * @return Multi-language result
     */
    public String getCurrentValue(String currentValue, int faultId) {
        // The checks run in this order, so an id in the PON set gets PON handling even if it is
        // also in NOT_NEED_TRANSLATE_FAULT. Within the PON set, 5010 alone takes the attenuation
        // path with remapped keys.
        if (PonFaultConstant.PON_FAULT.contains(faultId)) {
            if (faultId == 5010) {
                return getMultiAttenCurrentValue(currentValue);
            }
            return getPonCurrentValue(currentValue);
        } else if (faultId == 1001) {
            return getFecCurrentValue(currentValue);
        } else if (Constants.NOT_NEED_TRANSLATE_FAULT.contains(faultId)) {
            return currentValue;
        }
        // Fault ids in none of the sets use the generic comma-separated format with rounding.
        return getCurrentValue(currentValue);
    }

    /**
     * Multi-language value of the ONU attenuation current value, with the attenuation keys remapped.
     *
     * @param currentValue Current value
     * @return Multi-language result
     */
    private String getMultiAttenCurrentValue(String currentValue) {
        if (StringUtils.isEmpty(currentValue)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Entries are "key:arg1;arg2". Text after a second colon is ignored, and an entry without
        // a colon becomes the bare message.
        String[] curValueArrs = currentValue.split("<>");
        for (String curValue : curValueArrs) {
            String[] curValueArr = curValue.split(":");
            // Only the three "_4" attenuation keys can be remapped here.
            curValueArr = getRestValue(curValueArr);
            String key = curValueArr[0];
            if (curValueArr.length == 1) {
                result.append(ResourceUtil.getMessage(key));
            } else {
                String[] ponValues = curValueArr[1].split(";");
                result.append(ResourceUtil.getMessage(key, ponValues));
            }
            result.append("; ");
        }
        return result.length() < 2 ? result.toString()
            : result.substring(0, result.length() - 2);
    }

    /**
     * Maps the three "_4" attenuation keys to their message prefix for getRestCurrent; any other
     * entry is returned unchanged.
     */
    private String[] getRestValue(String[] curValueArr) {
        if ("detail_static_onu_attenuation_4".equals(curValueArr[0])) {
            return getRestCurrent(curValueArr, "detail_static_onu_attenuation_");
        } else if ("detail_sudden_onu_rx_drop_4".equals(curValueArr[0])) {
            return getRestCurrent(curValueArr, "detail_sudden_onu_rx_drop_");
        } else if ("detail_slow_onu_rx_drop_4".equals(curValueArr[0])) {
            return getRestCurrent(curValueArr, "detail_slow_onu_rx_drop_");
        }
        return curValueArr;
    }

    /**
     * Picks the message variant from the sign pattern of a value list of at least two items; with
     * fewer items the entry is kept. Examples with prefix detail_static_onu_attenuation_: "-3;5"
     * gives key ..._11 and value "5"; "2;-1" gives ..._12 and value "2"; "2;5" gives ..._13 and
     * value "2;5", which later splits into two arguments.
     */
    private String[] getRestCurrent(String[] curValueArr, String messageStart) {
        if (curValueArr.length < 2) {
            return curValueArr;
        }
        String[] values = curValueArr[1].split(";");
        if (values.length < 2) {
            return curValueArr;
        }
        String key;
        String value = curValueArr[1];
        // The check is contains, so a minus anywhere in a value that does not start with "-"
        // selects suffix 12 and keeps only the first item.
        if (value.contains("-")) {
            key =
                value.startsWith("-")
                    ? messageStart + MULTI_MESSAGE_START_NUM
                    : messageStart + 12;
            value = value.startsWith("-") ? values[1] : values[0];
        } else {
            key = messageStart + 13;
        }
        return new String[] {key, value};
    }

    /**
     * PON fault current value
     *
     * @param currentValue Current value
     * @return multi-language
     */
    private String getPonCurrentValue(String currentValue) {
        if (StringUtils.isEmpty(currentValue)) {
            return "";
        }
        // Uses the same "key:arg1;arg2" entry format as the attenuation variant, without key
        // remapping.
        String[] curValueArrs = currentValue.split("<>");
        StringBuilder result = new StringBuilder();
        for (String curValue : curValueArrs) {
            String[] curValueArr = curValue.split(":");
            String key = curValueArr[0];
            if (curValueArr.length == 1) {
                result.append(ResourceUtil.getMessage(key));
            } else {
                String[] ponValues = curValueArr[1].split(";");
                result.append(ResourceUtil.getMessage(key, ponValues));
            }
            result.append("; ");
        }
        return result.length() < 2 ? result.toString()
            : result.substring(0, result.length() - 2);
    }

    /**
     * Return fault:fec current value
     *
     * @param currentValue Current value
     * @return fec current value
     */
    private String getFecCurrentValue(String currentValue) {
        if (StringUtils.isEmpty(currentValue)) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        // Entries are "key,v1,v2,...". Each value is rounded separately, and entries are joined
        // with ';' instead of "; ". Example: "detail_1001_power,1.005,2,3,4" gives
        // "1.01,2.00,3.00,4.00", which getResourceItem expands to five arguments with "--" in the
        // fourth.
        String[] curValueArrs = currentValue.split("<>");

        for (String curValue : curValueArrs) {
            String curKey = parseCurValueKey(curValue);
            String[] curValues = null;
            // Without a comma, parseCurValues gives null, so the entry's message is rendered
            // without arguments.
            String parseCurrentValue = parseCurValues(curValue);
            if (parseCurrentValue != null) {
                curValues = parseCurrentValue.split(",");
            }

            StringBuilder valueResult = new StringBuilder();
            if (curValues != null) {
                for (String curVal : curValues) {
                    valueResult.append(keepValueAccrance(curVal));
                    valueResult.append(',');
                }
            }
            // drop the trailing ','
            result.append(getResourceItem(curKey,
                valueResult.length() < 1 ? "" : valueResult.substring(0, valueResult.length() - 1)));
            result.append(';');
        }

        // Drops the final ';'.
        return result.substring(0, result.length() - 1);
    }

    /**
     * Formats one entry's message: an empty value yields the message with no arguments, and
     * otherwise each comma piece becomes one argument. A four-piece detail_1001_power value is
     * widened to five: pieces 0 to 2 stay, "--" goes to index 3 and piece 3 moves to index 4.
     */
    private String getResourceItem(String key, String value) {
        if (StringUtils.isEmpty(value)) {
            return ResourceUtil.getMessage(key);
        }
        String[] split = value.split(",");
        if ("detail_1001_power".equals(key) && split.length == OLD_BIT_ERROR_VALUE_LENGTH) {
            Object[] arg = new Object[split.length + 1];
            System.arraycopy(split, 0, arg, 0, split.length - 1);
            arg[DOWNFEC_INDEX] = "--";
            arg[DOWNFEC_INDEX + 1] = split[DOWNFEC_INDEX];
            return ResourceUtil.getMessage(key, arg);
        } else if (key.startsWith(ROUGE_IMPACT + "_")) {
            Object[] arg = new Object[1];
            arg[0] = value;
            return ResourceUtil.getMessage(key, arg);
        } else {
            Object[] arg = new Object[split.length];
            System.arraycopy(split, 0, arg, 0, split.length);
            return ResourceUtil.getMessage(key, arg);
        }
    }

    /**
     * Parse the fault key of key key value pair stored in the database
     *
     * @param curValue current value
     * @return value key
     */
    private String parseCurValueKey(String curValue) {
        if (StringUtils.isEmpty(curValue)) {
            return curValue;
        }

        // Example: "detail_x,1,2" gives the key "detail_x"; an entry without a comma is all key.
        if (curValue.contains(",")) {
            // Retrieves the fault name based on fetchFirst.
            return curValue.substring(0, curValue.indexOf(','));
        }

        return curValue;
    }

    /**
     * Parse the field value of curValue.
     *
     * @param curValue current value
     * @return field value
     */
    private String parseCurValues(String curValue) {
        if (StringUtils.isEmpty(curValue)) {
            return curValue;
        }
        // Example: "detail_x,1,2" gives "1,2". No comma means there is no value part, which is
        // signalled by null.
        if (curValue.contains(",")) {
            // fetch the current value of this fault based on fetch first.
            return curValue.substring(curValue.indexOf(',') + 1);
        } else {
            return null;
        }
    }

    /**
     * get fault frequency details
     *
     * @param condition query param
     * @return list of FaultDetail
     * @throws ServiceException query data fail
     */
    public FaultDetailRet getFrequencyDetails(PMSFaultFilter condition) throws ServiceException {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // Set the sort rule
        OrderBy.setOrderBys(condition);

        FaultDetailRet result = new FaultDetailRet();
        // The count is queried first. A null count returns an empty result with neither list nor
        // sum set and skips the detail query.
        Integer totalFrequencyDetails = mapper.getTotalFrequencyDetails(condition);
        if (totalFrequencyDetails == null) {
            return result;
        }

        List<FaultDetail> details = mapper.getFrequencyDetails(condition);
        if (CollectionUtils.isNotEmpty(details)) {
            for (FaultDetail faultDetail : details) {
                // Only the reason and the current value are translated here; impact users, alarm
                // id and serial numbers are not derived.
                faultDetail.setFaultReason(ResourceUtil.getMessage(faultDetail.getFaultReason()));
                // parse current value
                addCurrentValue(faultDetail);
            }
        }
        result.setFaultDetailList(details);
        result.setRecordSum(totalFrequencyDetails);
        return result;
    }

    /**
     * export faultDetail info
     *
     * @param condition query param
     * @return FaultDetail Object
     */
    public FaultDetailRet getFaultDetailForExport(PMSFaultFilter condition) {
        StringBuilder queryOrderByBuilder = new StringBuilder();
        // Whitespace is removed, then every ';'-separated sort column containing faultFrequency is
        // dropped, with "eventTime,desc" used if none remain. Example: "faultFrequency,desc;
        // eventTime,asc" becomes "eventTime,asc" before formatOrderBy.
        String[] columns = StringUtils.deleteWhitespace(condition.getOrderBy()).split(";");

        for (String columm : columns) {
            if (!columm.contains("faultFrequency")) {
                queryOrderByBuilder.append(columm).append(';');
            }
        }
        String orderBy =
            OrderBy.formatOrderBy(
                queryOrderByBuilder.length() < 1 ? "eventTime,desc"
                    : queryOrderByBuilder.substring(0, queryOrderByBuilder.length() - 1),
                0);
        condition.setOrderBy(orderBy);

        // The same escaping and object-name routing as the paged query apply here.
        convertSingleOnuFaultInfo(condition);
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        List<FaultDetail> details = mapper.getFaultDetailForExport(condition);
        if (CollectionUtils.isNotEmpty(details)) {
            for (FaultDetail faultDetail : details) {
                faultDetail.setFaultReason(ResourceUtil.getMessage(faultDetail.getFaultReason()));
                // parse current_value
                addCurrentValue(faultDetail);
            }
        }
        FaultDetailRet result = new FaultDetailRet();
        result.setFaultDetailList(details);
        result.setRecordSum(NUMBER_TEN_THOUSAND);
        return result;
    }

    /**
     * Passes the filter to the mapper as given, without escaping or sort setup.
     */
    public Integer getAllDetailsCount(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getAllDetailsCount(condition);
    }

    public List<FaultDetail> getFaultUuids(FaultCauseFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFaultUuids(condition);
    }

    public FaultDetailRet getFaultDetailsByCauseFrequency(CauseFrequencyFiter condition)
            throws ServiceException {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);

        FaultDetailRet result = new FaultDetailRet();

        List<FaultDetail> details = mapper.getDetailsByCauseFrequency(condition);
        if (CollectionUtils.isNotEmpty(details)) {
            for (FaultDetail detail : details) {
                detail.setFaultReason(ResourceUtil.getMessage(detail.getFaultReason()));
                // parse current_value
                addCurrentValue(detail);
            }
        }
        result.setFaultDetailList(details);
        // The record sum is the number of requested uuids, not the number of rows returned.
        result.setRecordSum(condition.getUuidList().size());
        return result;
    }

    // get the total number of faults of a type.
    public int getFaultNumber(long startTime, long endTime, int faultId) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // A null count from the mapper is reported as 0; getTotalNumber does the same.
        Integer faultNumber = mapper.getFaultNumber(startTime, endTime, faultId);
        if (faultNumber == null) {
            return 0;
        }
        return faultNumber;
    }

    // get total fault number
    public int getTotalNumber(FaultTypeFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        Integer faultNumber = mapper.getTotalNumber(condition);
        if (faultNumber == null) {
            return 0;
        }
        return faultNumber;
    }

    // get fault info by type
    public List<FaultTypeInfo> getFaultTypeInfo(FaultTypeFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFaultTypeInfo(condition);
    }

    // get pon fault list
    public List<FaultDetail> getPonFault(PMSFaultFilter condition) {
        // Like the lookups below it, returns mapper rows as they are, with no reason or
        // current-value translation.
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getPonDetails(condition);
    }

    // get multi fiber onts fault
    public List<FaultDetail> getFiberOfMultiOnts(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFiberOfMultiOnts(condition);
    }

    // get single ont fiber fault
    public List<FaultDetail> getFiberFaultOfSingleOnt(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFiberFaultOfSingleOnt(condition);
    }

    // get fiber fault no topo
    public List<FaultDetail> getFiberFaultNoTopo(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFiberFaultNoTopo(condition);
    }

    // get ont fault
    public List<FaultDetail> getOntFault(PMSFaultFilter condition) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getOntDetails(condition);
    }

    // query fault detail by fault_alarm
    public FaultDetail getDetailByAlarmSn(String faultAlarmSn) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getDetailByAlarmSn(faultAlarmSn);
    }

    /**
     * 获取不稳定故障总量
     *
     * @return 不稳定故障总量
     */
    public Integer getUnstableCount(long startTime, long endTime) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getUnstableCount(startTime,endTime);
    }

    /**
     * 获取不稳定故障列表
     *
     * @param condition 不稳定故障查询条件
     * @return 不稳定故障列表
     */
    public List<FaultDetail> getUnstableDetails(PonFaultFilter condition) {

        // A null filter returns an empty immutable list without querying.
        if (condition == null) {
            return Collections.emptyList();
        }

        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);

        List<FaultDetail> unstableDetails = mapper.getUnstableDetails(condition);
        unstableDetails.forEach(
            detail -> {
                if (detail == null) {
                    return;
                }
                // extAttr is parsed into a key-value map: broken_onu moves into userData and
                // extAttr is replaced by avgOfflineTimes. String.valueOf turns a missing key into
                // the text "null".
                Map<String, Object> map = CommonUtils.parseKeyValue(detail.getExtAttr());
                detail.setUserData(String.valueOf(map.get("broken_onu")));
                detail.setExtAttr(String.valueOf(map.get("avgOfflineTimes")));
            });
        return unstableDetails;
    }

    /**
     * query fault by id
     *
     * @param faultDetailId db id
     * @return FaultDetail
     */
    public FaultDetail queryFaultDetailById(long faultDetailId) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFaultById(faultDetailId);
    }

    /**
     * Looks up several fault rows by database id in one mapper call.
     */
    public List<FaultDetail> queryFaultDetailByIds(List<Long> faultDetailId) {
        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getFaultByIds(faultDetailId);
    }

    /**
     * Rounds a decimal string half-up to two fraction digits, e.g. "2.345" to "2.35" and "7" to
     * "7.00". Null or empty input gives "", and text BigDecimal cannot parse is logged and
     * returned unchanged.
     */
    private String keepValueAccrance(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        try {
            return new BigDecimal(value)
                .setScale(DECIMAL_POINT_SCALE, BigDecimal.ROUND_HALF_UP)
                .toString();
        } catch (NumberFormatException exception) {
            RUN_LOGGER.error(
                "[keepValueAccrance]The curValue format is invalid.value:{}",  value);
        }
        return value;
    }

    /**
     * 通过csns获取故障
     *
     * @param csnList 告警序列号
     * @return 故障详情
     */
    public List<FaultDetail> getFaultByCsn(List<String> csnList) {

        if (CollectionUtils.isEmpty(csnList)) {
            return Collections.emptyList();
        }
        List<FaultDetail> details = new ArrayList<>(csnList.size());
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // Each sublist from CommUtil.splitList is queried separately, and the rows are appended in
        // sublist order.
        for (List<String> csns : CommUtil.splitList(csnList, QUERY_PAG_NUM)) {
            details.addAll(mapper.getFaultByCsn(csns));
        }
        return details;
    }

    /**
     * 获取清除时间超过data的故障数量
     *
     * @param clearedTime 清除时间
     * @return 故障数量
     */
    public Integer getClearedAgeingDataCount(long clearedTime) {

        QueryFaultMapper mapper =
            (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getClearedAgeingDataCount(clearedTime);
    }

    /**
     * 查询未清除的故障
     *
     * @param faultIds 故障类型列表
     * @param startIndex 起始位置
     * @param packageSize 每页数量
     * @return 未清除的故障
     */
    public List<FaultDetail> queryUnClearFaults(
            List<Integer> faultIds, int startIndex, int packageSize) {
        // startIndex is stored under "pageNumber"; these map keys are the names the mapper query
        // receives.
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("typeList", faultIds);
        filterMap.put("pageSize", packageSize);
        filterMap.put("pageNumber", startIndex);
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.queryUnClearFaults(filterMap);
    }


    /**
     * Sets impactUsers by fault-id group, checked in order. NE faults use the ip= value from
     * extAttr. Port faults and 1054 use it only when extAttr contains "8003", and otherwise use
     * the whole fault cause key. ONU faults build a location plus an ONU id. Other faults keep
     * their impactUsers unchanged.
     */
    public void setFaultImpactUsers(FaultDetail faultDetail) {
        String faultCauseKey = faultDetail.getFaultCauseKey();
        String extAttr = faultDetail.getExtAttr();
        if (AlarmConstant.IMPACT_USERS_NE.contains(faultDetail.getFaultId())) {
            // Without exactly one ip= marker, the text before the first "/" of the fault cause key
            // is used instead.
            faultDetail.setImpactUsers(getImpactUsersSplitField(extAttr, SPLIT_IP, faultCauseKey));
        } else if (AlarmConstant.IMPACT_USERS_PORT.contains(faultDetail.getFaultId())
                || faultDetail.getFaultId() == 1054) {
            if(StringUtils.isNotEmpty(extAttr) &&  extAttr.contains("8003")){
                faultDetail.setImpactUsers(getImpactUsersSplitField(extAttr, SPLIT_IP, faultCauseKey));
            }else{
                faultDetail.setImpactUsers(faultCauseKey);
            }
        } else if (AlarmConstant.IMPACT_USERS_ONU.contains(faultDetail.getFaultId())) {
            setImapctUserWithImpactPrefix(faultDetail, extAttr, faultCauseKey);
        } else {
            RUN_LOGGER.info("[setFaultImpactUsers]The fault is not impact users");
        }
    }

    private void setImapctUserWithImpactPrefix(
            FaultDetail faultDetail, String extAttr, String faultCauseKey) {
        String onuId = getOnuIdFromExtAttr(extAttr);
        String ip = getImpactUsersSplitField(extAttr, SPLIT_IP, faultCauseKey);
        String pon = getImpactUsersSplitField(extAttr, SPLIT_PON, faultCauseKey);
        if (StringUtils.isNotEmpty(onuId) && !"null".equals(onuId)) {
            if (StringUtils.isEmpty(pon)) {
                if (faultCauseKey.split(SPLIT_SYMBOL).length == FAULT_CAUSE_KEY_PON_SIZE) {
                    String[] split = faultCauseKey.split(SPLIT_COLON)[0].split(SPLIT_CROSSED);
                    String key = split[0];
                    faultDetail.setImpactUsers(key + ONU_ID + onuId);
                } else if (faultCauseKey.split(SPLIT_SYMBOL).length
                        == FAULT_CAUSE_KEY_ONU_SIZE) {
                    int index = faultCauseKey.lastIndexOf("/");
                    String key = faultCauseKey.substring(0, index);
                    faultDetail.setImpactUsers(key + ONU_ID + onuId);
                }
            } else {
                faultDetail.setImpactUsers(ip + "/" + pon + ONU_ID + onuId);
            }
        } else {
            // Without an ONU id, faults in FAULT_ID_UPDATE_IMPACT get the whole key with an empty
            // ONU id.
            if (Constants.FAULT_ID_UPDATE_IMPACT.contains(faultDetail.getFaultId())) {
                faultDetail.setImpactUsers(faultCauseKey + ONU_ID + "");
                return;
            }
            String[] arr = faultCauseKey.split(SPLIT_SYMBOL);
            if (arr.length < ARR_LEN_TWO * 2 + 1) {
                faultDetail.setImpactUsers(faultCauseKey);
            }else {
                int index = faultCauseKey.lastIndexOf(SPLIT_SYMBOL);
                faultDetail.setImpactUsers(faultCauseKey.substring(0, index)
                        + ONU_ID + faultCauseKey.substring(index + 1).split(SPLIT_COLON)[0].split(SPLIT_CROSSED)[0]);
            }
        }
    }

    private String getOnuIdFromExtAttr(String extAttr) {
        String onuId = null;
        if (extAttr.contains(IMPACT_ONU)) {
            onuId = extAttr.split(IMPACT_ONU)[1].split(SPLIT_CHAR)[0];
        } else if (extAttr.contains(BROKEN_ONU)) {
            onuId = extAttr.split(BROKEN_ONU)[1].split(SPLIT_CHAR)[0];
        }
        return onuId;
    }

    // query fault by fsp
    public List<FaultDetail> queryFaultbyPon(
            String faultObjectId, String faultPointId, long startTime, long endTime) {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.queryFaultbyPon(faultObjectId, faultPointId, startTime, endTime);
    }

    // query fault by ontId
    public List<FaultDetail> queryFaultbyOnt(String faultPointId, long startTime, long endTime) {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.queryFaultbyOnt(faultPointId, startTime, endTime);
    }

    public List<FaultDetail> getCableFault(
            List<String> cableIdList, List<Integer> cableFaultIds, long startTime, long endTime) {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getCableFault(cableIdList, cableFaultIds, startTime, endTime);
    }

    public List<String> getCsnByIdList(List<Long> uuidList) {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.getCsnByIdList(uuidList);
    }

    /**
     * query fault users
     *
     * @param startTime fault begin time
     * @param endTime fault end time
     * @param faultId fault id
     * @return impact users of the faults
     * @throws ServiceException setting the sort rule failed
     */
    public Set<String> getFaultUsers(long startTime, long endTime, int faultId)
            throws ServiceException {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);

        PMSFaultFilter faultFilter = new PMSFaultFilter();
        faultFilter.setEndTime(endTime);
        faultFilter.setStartTime(startTime);
        faultFilter.setFaultId(faultId);

        // Set the sort rule
        OrderBy.setOrderBys(faultFilter);
        // Uses the post-processing getDetails, so users come from the derived impactUsers; the set
        // collapses duplicates across faults.
        List<FaultDetail> faultDetailList = getDetails(mapper, faultFilter);
        Set<String> faultUsers = new HashSet<>();
        if (CollectionUtils.isNotEmpty(faultDetailList)) {
            RUN_LOGGER.warn(
                    "[getWeakLightUsers]faultDetailList.size is {}", faultDetailList.size());
            faultDetailList.forEach(
                    faultDetail -> faultUsers.add(faultDetail.getImpactUsers()));
        }
        return faultUsers;
    }

    /**
     * Uses the same filter as getFaultUsers but returns raw mapper rows, with no translation or
     * derived fields.
     */
    public List<FaultDetail> getOntErrorDetails(long startTime, long endTime, int faultId)
            throws ServiceException {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        PMSFaultFilter faultFilter = new PMSFaultFilter();
        faultFilter.setStartTime(startTime);
        faultFilter.setEndTime(endTime);
        faultFilter.setFaultId(faultId);

        // Set the sort rule
        OrderBy.setOrderBys(faultFilter);
        return mapper.getDetails(faultFilter);
    }

    /**
     * set fault correlative alarms 16 conversion to 10
     *
     * @param faultDetail 故障Entity
     */
    private void setFaultCsnS(FaultDetail faultDetail) {

        if (StringUtils.isEmpty(faultDetail.getCsns())) {
            RUN_LOGGER.info(
                    "[setFaultCsnS] Correlative Alarms is null faultId is {}, faultCauseKey is {}",
                    faultDetail.getFaultId(),
                    faultDetail.getFaultCauseKey());
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each comma-separated serial containing "0x" in any case is parsed as hex after its first
        // two characters, e.g. "0x1F,25" becomes "31,25"; other items are copied unchanged.
        String[] alarmNumberIds = faultDetail.getCsns().split(",");

        for (String alarmNumberId : alarmNumberIds) {
            if (alarmNumberId.toLowerCase(Locale.ENGLISH).contains("0x")) {
                Long id = Long.parseLong(alarmNumberId.substring(2), RADIX_SIXTEEN);
                stringBuilder.append(id);
            } else {
                stringBuilder.append(alarmNumberId);
            }
            if (!alarmNumberId.equals(alarmNumberIds[alarmNumberIds.length - 1])) {
                stringBuilder.append(',');
            }
        }
        faultDetail.setCsns(stringBuilder.toString());
    }

    /**
     * The importUsers field is dynamically generated for fault v detail when fault is queried
     * based on new rules
     * get obj properties according to startWithChar
     *
     * @param defaultSplit defaultSplit
     * @param startWithChar startWithChar
     * @param split split
     * @return 组合返回
     */
    private String getImpactUsersSplitField(
            String split, String startWithChar, String defaultSplit) {
        // split is the source text and startWithChar the marker; a length of 2 means the marker
        // splits the text into exactly a before part and an after part. For ip= the value runs to
        // the next comma, falling back to the text before the first "/" of defaultSplit.
        String[] arrays = split.split(startWithChar);
        if (SPLIT_IP.equals(startWithChar)) {
            if (arrays.length == SPLIT_SIZE) {
                return arrays[1].split(SPLIT_CHAR)[0];
            }
            return defaultSplit.split(SPLIT_SYMBOL)[0];
        } else if (SPLIT_PON.equals(startWithChar)) {
            // For fault_location=, a three-segment value is cut at ':' and '-', e.g. "0/1/2:x"
            // gives "0/1/2". A four-segment value without '.' loses its last segment, so "0/1/2/9"
            // gives "0/1/2". Anything else, and any other marker, gives null.
            if (arrays.length == SPLIT_SIZE) {
                String pon = arrays[1].split(SPLIT_CHAR)[0];
                if (pon.split(SPLIT_SYMBOL).length == PON_SIZE) {
                    return pon.split(SPLIT_COLON)[0].split(SPLIT_CROSSED)[0];
                } else if (pon.split(SPLIT_SYMBOL).length == FAULT_CAUSE_KEY_PON_SIZE
                        && !pon.contains(".")) {
                    int index = pon.lastIndexOf(SPLIT_SYMBOL);
                    return pon.substring(0, index);
                }
            }
        }
        return null;
    }

    /**
     * Passes the fault ids and time range straight to the mapper.
     */
    public List<FaultDetail> queryFaultByInsertTimeAndFaultId(List<Integer> faultIds, long startTime, long endTime) {
        QueryFaultMapper mapper =
                (QueryFaultMapper) mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        return mapper.queryFaultByInsertTimeAndFaultId(faultIds, startTime, endTime);
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * Must be called, together with setMapperManager, before any query method.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
