/*
 * Builds daily weak-optical statistics for the alarm receiver and writes them through
 * WeakOpticalStatisticsDao. doWeakOpticalStatistics drives one run: it works out the midnight
 * cut-off and the reporting period's first day, runs the periodic deletion of old rows, then
 * writes one ONU summary row and a set of per-root-cause fault rows. Every written row is stamped
 * with the day before the cut-off. ONU counts are made distinct by an OLT-IP/PON-name/ONU-name key
 * built from each fault's append info. Errors from database writes are logged and do not stop the
 * rest of the run.
 */
package com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.dao.WeakOpticalStatisticsDao;
import com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.service.inf.IWeakOpticalStatistics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 弱光统计业务实现类
 */
@Component
public class WeakOpticalStatistics implements IWeakOpticalStatistics {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(WeakOpticalStatistics.class);

    /**
     * One day in milliseconds, 86,400,000; subtracted from the cut-off so that each row is dated
     * to the previous day.
     */
    private static final Long DAY = 1000 * 3600 * 24L;

    /**
     * Statistic type for faults still unrecovered at the cut-off, including those detected since
     * then.
     */
    private static final int UNRECOVERED = 1;

    private static final int CONST_ONE_HUNDRED = 100;

    /**
     * Default retention in months, used when the ponStatisticsAgingTime setting is empty.
     */
    private static final int DEFAULT_SEVEN_MONTH = 7;

    /**
     * Statistic type for faults added between the period's first day and the cut-off.
     */
    private static final int ADDED = 2;

    /**
     * Statistic type for faults recovered between the period's first day and the cut-off.
     */
    private static final int RECOVERED = 3;

    @Autowired
    private WeakOpticalStatisticsDao weakOpticalStatisticsDao;

    /**
     * Jackson type token for deserializing into Map<String, String>.
     */
    static class ResultReference extends TypeReference<Map<String, String>> {
    }

    /**
     * Steps run in a fixed order: old rows are deleted before the new ONU and fault rows are
     * inserted. A ServiceException from the deletion is only logged, so statistics are still
     * written.
     */
    @Override
    public void doWeakOpticalStatistics() {
        LOGGER.warn("begin weak optical statistics");
        long current = System.currentTimeMillis();
        LOGGER.warn("begin weak optical statistics with start {}", current);
        long zero = getZero(current);
        LOGGER.warn("statistics time ,{}", zero);

        // 获取月初
        long dayFirst = getFirstDay();
        // When the run falls on the 1st, the month start equals the cut-off and the window from
        // dayFirst to zero would cover no days, so the previous month's start is used. For
        // example, a run on 1 March uses 1 February 00:00.
        if (dayFirst == zero) {
            LOGGER.warn("Today is first day of the month,get last month 's first day ");
            dayFirst = getBeforeFirstMonthdate();
        }
        LOGGER.warn("statistics dayFirst ,{}", dayFirst);

        // 处理历史数据
        try {
            statisticsDataAgeingMechanism();
        } catch (ServiceException e) {
            LOGGER.warn("[doWeakOpticalStatistics] handle history failed.e:{}", e);
        }

        weakOpticalOnuStatistics(zero, dayFirst, current);

        weakOpticalFaultStatistics(zero, dayFirst, current);

        LOGGER.warn("finish weak optical statistics");
    }

    /**
     * Passes straight through to the DAO and returns its rows for the given time range.
     */
    @Override
    public List<WeakOnusStatisticsModel> queryWeakOpticalOnuStatistics(long startTime, long endTime) {
        return weakOpticalStatisticsDao.queryWeakOpticalOnuStatistics(startTime, endTime);
    }

    @Override
    public List<WeakFaultsStatisticsModel> queryWeakOpticalFaultStatistics(long startTime, long endTime) {
        return weakOpticalStatisticsDao.queryWeakOpticalFaultStatistics(startTime, endTime);
    }

    /**
     * Removes statistics rows older than the retention period, converting DataAccessException into
     * ServiceException.
     */
    @Transactional(rollbackFor = ServiceException.class)
    public void statisticsDataAgeingMechanism() throws ServiceException {
        // 间隔14小时调用老化逻辑
        long currentTime = System.currentTimeMillis();
        // AgingDataUtil decides under the key weakStatic, with a 14-hour interval, whether
        // deletion is due now; otherwise the method returns without touching the tables.
        if (!AgingDataUtil.isHandleHistoryFault("weakStatic", currentTime, 3600 * 14 * 1000L)) {
            return;
        }
        try {
            LOGGER.warn("[statisticsDataAgeingMechanism]start delete aging data");
            // The setting counts months, each taken as 30 days; a non-empty value goes through
            // Integer.parseInt.
            int ponAgingValue = DEFAULT_SEVEN_MONTH;
            String value = ConfigDaoUtil.getConfigValueByKey("ponStatisticsAgingTime");
            if (StringUtils.isNotEmpty(value)) {
                ponAgingValue = Integer.parseInt(value);
            }
            // The product is computed in long because of 86400L. The default of 7 months gives 7 ×
            // 30 × 86,400,000 = 18,144,000,000 ms, so rows before midnight minus 210 days are
            // deleted.
            long ageingTime = getZero(currentTime) - ponAgingValue * 86400L *
                30 * 1000L;
            LOGGER.warn("[statisticsDataAgeingMechanism]ponAgingValue is {} and aging time is {}", ponAgingValue, ageingTime);
            weakOpticalStatisticsDao.deleteWeakOpticalFaultStatistics(ageingTime);
            weakOpticalStatisticsDao.deleteWeakOpticalOnuStatistics(ageingTime);
            LOGGER.warn("[statisticsDataAgeingMechanism]finish delete aging data");
        } catch (DataAccessException e) {
            throw new ServiceException("[PonFault][faultDataAgeingMechanism]environment unusual,insert trend data failed.e:{}", e);
        }
    }

    // 弱光故障统计
    private void weakOpticalFaultStatistics(long zero, long dayFirst, long current) {
        // dayFirst is 0 only when getFirstDay could not parse its date string; without a valid
        // start no period counts can be queried.
        if (dayFirst == 0) {
            LOGGER.error("[getFirstDay] dayFirst is 0,can not statistics weak fault");
            return;
        }
        List<WeakFaultsStatisticsModel> allWeakFaultsStatisticsModels = new ArrayList<>();
        // 未恢复：将未恢复的弱光故障+新增的弱光故障合并
        List<WeakFaultsStatisticsModel> weakFaultsStatisticsModels = weakOpticalStatisticsDao.getWeakFaults(zero);
        // Faults detected between the cut-off and now are merged by root cause into the
        // unrecovered totals, so today's faults are included.
        List<WeakFaultsStatisticsModel> detaWeakFaultsStatisticsModels =
            weakOpticalStatisticsDao.getDetaWeakFaults(zero, current);
        List<WeakFaultsStatisticsModel> combined = combine(weakFaultsStatisticsModels, detaWeakFaultsStatisticsModels);
        allWeakFaultsStatisticsModels.addAll(fillMsg(combined, zero, UNRECOVERED));

        // Added and recovered faults are counted over the period from the month start up to the
        // cut-off, not including today.
        List<WeakFaultsStatisticsModel> addedFaultsStatisticsModels =
            weakOpticalStatisticsDao.getAddedFaults(dayFirst, zero);
        allWeakFaultsStatisticsModels.addAll(fillMsg(addedFaultsStatisticsModels, zero, ADDED));

        List<WeakFaultsStatisticsModel> recoveredFaultsStatisticsModels =
            weakOpticalStatisticsDao.getRecoveredFaults(dayFirst, zero);
        allWeakFaultsStatisticsModels.addAll(fillMsg(recoveredFaultsStatisticsModels, zero, RECOVERED));

        // Nothing is inserted when all three queries return no rows; otherwise all types go in one
        // batch insert.
        if (CollectionUtils.isEmpty(allWeakFaultsStatisticsModels)) {
            return;
        }
        try {
            weakOpticalStatisticsDao.insertWeakOpticalFaultsStatistics(allWeakFaultsStatisticsModels);
        } catch (DataAccessException e) {
            LOGGER.error("[weakOpticalFaultStatistics] insert weak optical faults statistics error,{}", e);
        }
    }

    /**
     * Merges two per-root-cause lists by summing totals for matching root cause types and keeping
     * the other entries as they are. Example: normal {1:5, 2:3} and deta {2:4, 7:1} give {1:5,
     * 2:7, 7:1}. Output order follows HashMap iteration.
     */
    private List<WeakFaultsStatisticsModel> combine(List<WeakFaultsStatisticsModel> normal, List<WeakFaultsStatisticsModel> deta) {
        List<WeakFaultsStatisticsModel> res = new ArrayList<>();

        Map<Integer, WeakFaultsStatisticsModel> normalMap = new HashMap<>();
        Map<Integer, WeakFaultsStatisticsModel> detaMap = new HashMap<>();

        // Collectors.toMap throws IllegalStateException if one list holds two models with the same
        // root cause type, so each list must be unique per type.
        if (CollectionUtils.isNotEmpty(normal)) {
            normalMap = normal.stream()
                    .collect(Collectors.toMap(WeakFaultsStatisticsModel::getRootCauseType, Function.identity()));
        }
        if (CollectionUtils.isNotEmpty(deta)) {
            detaMap = deta.stream()
                    .collect(Collectors.toMap(WeakFaultsStatisticsModel::getRootCauseType, Function.identity()));
        }
        Map<Integer, WeakFaultsStatisticsModel> normalTmp = normalMap;
        Map<Integer, WeakFaultsStatisticsModel> detaMapTmp = detaMap;
        // For keys present in both maps, the deta total is added to the normal model in place and
        // the key is removed from deta. The deta entries left over are then copied in unchanged.
        if (MapUtils.isNotEmpty(normalTmp) && MapUtils.isNotEmpty(detaMapTmp)) {
            normalTmp.entrySet().forEach(entry -> {
                WeakFaultsStatisticsModel model = null;
                if (detaMapTmp.get(entry.getKey()) != null) {
                    model = detaMapTmp.get(entry.getKey());
                }
                if (model != null) {
                    entry.getValue().setTotal(entry.getValue().getTotal() + model.getTotal());
                    detaMapTmp.remove(entry.getKey());
                }
            });
            if (MapUtils.isNotEmpty(detaMapTmp)) {
                detaMapTmp.forEach(normalTmp::put);
            }
        } else if (normalTmp.isEmpty() && MapUtils.isNotEmpty(detaMapTmp)) {
            // With no normal rows, the deta rows become the result on their own.
            detaMapTmp.forEach(normalTmp::put);
        } else {
            LOGGER.info(" deta data is empty");
        }
        if (normalTmp.isEmpty()) {
            return res;
        }
        // New models carry only root cause type and total, so other fields from the DAO rows are
        // not passed on.
        normalTmp.forEach((key, value) -> {
            WeakFaultsStatisticsModel weakFaultsStatisticsModel = new WeakFaultsStatisticsModel();
            weakFaultsStatisticsModel.setRootCauseType(value.getRootCauseType());
            weakFaultsStatisticsModel.setTotal(value.getTotal());
            res.add(weakFaultsStatisticsModel);
        });
        return res;
    }

    /**
     * Stamps each model in place with the day before importTime and with the statistic type, then
     * returns them in a new list; null or empty input gives an empty list.
     */
    private List<WeakFaultsStatisticsModel> fillMsg(List<WeakFaultsStatisticsModel> weakOpticalStatisticsModels,
                                                    long importTime, int statisticType) {
        List<WeakFaultsStatisticsModel> weakFaultsStatisticsModels = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(weakOpticalStatisticsModels)) {
            for (WeakFaultsStatisticsModel weakFaultsStatisticsModel : weakOpticalStatisticsModels) {
                weakFaultsStatisticsModel.setImportTime(importTime - DAY);
                weakFaultsStatisticsModel.setStatisticType(statisticType);
                LOGGER.warn("statistics fill msg ,ImportTime = {},RootCauseType = {},StatisticType = {},Total = {}",
                        weakFaultsStatisticsModel.getImportTime(),
                        weakFaultsStatisticsModel.getRootCauseType(),
                        weakFaultsStatisticsModel.getStatisticType(),
                        weakFaultsStatisticsModel.getTotal());
            }
            weakFaultsStatisticsModels.addAll(weakOpticalStatisticsModels);
        }
        return weakFaultsStatisticsModels;
    }

    /**
     * Writes one summary row: distinct ONUs added and recovered in the period, ONUs weak now,
     * inventory size and the weak percentage.
     */
    private void weakOpticalOnuStatistics(long zero, long dayFirst, long current) {
        if (dayFirst == 0) {
            LOGGER.error("[getFirstDay] dayFirst is 0,can not statistics weak onus");
            return;
        }
        // 统计周期内新增弱光ONU
        List<PonFaultDetail> addedWeakOnusFault = weakOpticalStatisticsDao.getAddedWeakOnus(dayFirst, zero);
        int addedWeakOnus = getWeakOnuCount(addedWeakOnusFault);

        LOGGER.warn("statistics add weak onu count ,{}", addedWeakOnus);
        // 统计周期内弱光恢复ONU
        List<PonFaultDetail> recoveredWeakOnusFaults = weakOpticalStatisticsDao.getRecoveredWeakOnus(dayFirst, zero);
        LOGGER.warn("statistics recovered  weak onu count ,{}", getWeakOnuCount(recoveredWeakOnusFaults));

        List<PonFaultDetail> weakOnuFaults = weakOpticalStatisticsDao.getWeakOnus(zero);
        // Recovered ONUs that are still weak at the cut-off are excluded. This runs before today's
        // rows are appended to weakOnuFaults, so an ONU that turned weak again only today still
        // counts as recovered.
        int finalRecovered = countFinalRecovered(recoveredWeakOnusFaults, weakOnuFaults);
        LOGGER.warn("statistics final recovered weak onu count ,{}", finalRecovered);

        // 当天弱光ONU，需要重新计算
        List<PonFaultDetail> detaWeakOnusFaults = weakOpticalStatisticsDao.getDetaWeakOnus(zero, current);
        // Appends to the list returned by getWeakOnus, so that list must be mutable; duplicates
        // are collapsed by getWeakOnuCount.
        weakOnuFaults.addAll(detaWeakOnusFaults);
        int weakOnus = getWeakOnuCount(weakOnuFaults);
        LOGGER.warn("statistics weak onu count ,{}", weakOnus);
        // 全部ONU
        int fullOnus = OnuInvQueryUtil.getOntSize();
        LOGGER.warn("statistics full onu count ,{}", fullOnus);
        // 计算占比
        float ratio = 0.00F;
        // Ratio stays 0 when the inventory is empty or smaller than the weak count, so no figure
        // above 100 percent is stored.
        if (fullOnus == 0 || weakOnus > fullOnus) {
            LOGGER.error("[doWeakOpticalStatistics] fullOnus == 0 || fullOnus < weakOnus, weakOnus = {},fullOnus = {}", weakOnus, fullOnus);
        } else {
            // division returns a percentage with a dot separator, so parseFloat can read it.
            // Example: 3 weak of 400 gives "0.75".
            ratio = Float.parseFloat(division(weakOnus, fullOnus));
            LOGGER.warn("statistics weak onu ratio ,{}", ratio);
        }

        WeakOnusStatisticsModel weakOnusStatisticsModel = new WeakOnusStatisticsModel();
        // A run after midnight on the 15th dates this row to the 14th at 00:00.
        weakOnusStatisticsModel.setImportTime(zero - DAY);
        Long tmpTime = zero - DAY;
        LOGGER.warn("statistics import time ,{}", tmpTime);
        weakOnusStatisticsModel.setWeakOpticalOnus(weakOnus);
        weakOnusStatisticsModel.setFullOnus(fullOnus);
        weakOnusStatisticsModel.setAddedWeakOnus(addedWeakOnus);
        weakOnusStatisticsModel.setRecoveredWeakOnus(finalRecovered);
        weakOnusStatisticsModel.setWeakOnusRatio(ratio);
        try {
            weakOpticalStatisticsDao.insertWeakOpticalOnusStatistics(weakOnusStatisticsModel);
        } catch (DataAccessException e) {
            LOGGER.error("[doWeakOpticalStatistics] insert weak optical onus error,{}", e);
        }
    }

    /**
     * Returns the number of distinct recovered ONU keys that are not in the weak set; an empty
     * recovered list gives 0 and an empty weak list removes nothing.
     */
    private int countFinalRecovered(List<PonFaultDetail> recovered, List<PonFaultDetail> weak) {
        if (CollectionUtils.isEmpty(recovered)) {
            return 0;
        }
        Set<String> recoveredSet = new HashSet<>(recovered.size());
        deduplicationOnus(recovered, recoveredSet);
        if (CollectionUtils.isEmpty(weak)) {
            return recoveredSet.size();
        }
        Set<String> weakSet = new HashSet<>(weak.size());
        deduplicationOnus(weak, weakSet);
        recoveredSet.removeAll(weakSet);
        return recoveredSet.size();
    }

    /**
     * Number of distinct OLT/PON/ONU keys in the faults; null or empty gives 0.
     */
    private int getWeakOnuCount(List<PonFaultDetail> addFaults) {
        if (CollectionUtils.isEmpty(addFaults)) {
            return 0;
        }
        Set<String> ontNameSet = new HashSet<>(addFaults.size());
        deduplicationOnus(addFaults, ontNameSet);
        return ontNameSet.size();
    }

    /**
     * Adds keys to the caller's set instead of returning a new one, so several lists can be merged
     * into one set.
     */
    private void deduplicationOnus(List<PonFaultDetail> addFaults, Set<String> ontNameSet) {
        if (CollectionUtils.isEmpty(addFaults)) {
            LOGGER.warn("param is null.");
            return;
        }
        for (PonFaultDetail pfd : addFaults) {
            // The text returned from the append info holds ONU names joined by underscores; faults
            // where it is empty are skipped.
            String brokenOnus = PonFaultUtil.handleAppendInfo(pfd.getAppendInfo());
            if (StringUtils.isEmpty(brokenOnus)) {
                continue;
            }
            String[] onuNames = brokenOnus.split("_");
            for (String onu: onuNames) {
                // Including OLT IP and PON name keeps equal ONU names on different ports apart.
                // Append info "x_y" on OLT A, PON P adds "A/P/x" and "A/P/y".
                ontNameSet.add(pfd.getOltIp() + "/" + pfd.getPonName() + "/" + onu);
            }
        }
    }

    /**
     * 获取传入时间戳凌晨的时间戳
     *
     * @return 凌晨 00:00:00的时间戳
     */
    private static long getZero(long currentTime) {
        // Delegates to TimeUtil.getLastDayEndTime; the result is used as the cut-off between past
        // days and today.
        return TimeUtil.getLastDayEndTime(currentTime);
    }

    /**
     * Returns midnight of the current month's 1st in the default time zone, or 0 if parsing fails.
     */
    private static long getFirstDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        @SuppressWarnings("checkstyle:RedundantModifier") final GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar.getInstance();
        gregorianCalendar.setTime(new Date());
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, 1);
        String dayFirst = formatter.format(gregorianCalendar.getTime());
        StringBuffer tmp = new StringBuffer().append(dayFirst).append(" 00:00:00");
        dayFirst = tmp.toString();
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // DateFormat.parse(String) reads only the yyyy-MM-dd part and ignores the appended
            // time text, so the result is the start of that day.
            return parser.parse(dayFirst).getTime();
        } catch (ParseException e) {
            LOGGER.error("[getFirstDay] date translate to timestamp error,{}", e);
        }
        return 0L;
    }

    /**
     * 除法
     *
     * @param num1 被除数
     * @param num2 除数
     * @return 百分比形式的商
     */
    public static String division(int num1, int num2) {
        // Returns "0.00" when either value is 0, which also keeps a zero divisor out of the
        // division.
        String rate = "0.00";
        String format = "0.00";
        if (num2 == 0 || num1 == 0) {
            return rate;
        }
        DecimalFormat dec = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Percentage with two decimals, using DecimalFormat's default HALF_EVEN rounding and a
        // Locale.ROOT dot separator; 1 of 3 gives "33.33".
        rate = dec.format(((double) num1 / num2) * CONST_ONE_HUNDRED);
        return rate;
    }

    /**
     * 获取上个月月初
     *
     * @return 月初
     */
    public static long getBeforeFirstMonthdate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Going back one month before setting the day to 1 reaches the previous month's 1st; in
        // January it rolls back to December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String firstDayText = format.format(calendar.getTime());
        StringBuffer tmp = new StringBuffer().append(firstDayText).append(" 00:00:00");
        try {
            // The same yyyy-MM-dd pattern parses the text, ignoring the trailing time, so the
            // result is midnight of that day; 0 is returned if parsing fails.
            return format.parse(tmp.toString()).getTime();
        } catch (ParseException e) {
            LOGGER.error("[getFirstDay] date translate to timestamp error,{}", e);
        }
        return 0L;
    }
}
