/*
 * Serves fault-analysis views: a fault-type pie chart with percentages and optional optical
 * thresholds, strong/weak optical user and ONT error trends, bandwidth usage, and a cached
 * previous-day weak-light and error-packet aggregation. Thresholds come from a REST config lookup
 * (getVideoConfigByKey) or from AlarmThreshodDao, and counts come from the DAO classes.
 * getWeakOptAndOntError guards weakOptErrorCache with a one-permit semaphore. When a rebuild is
 * due, it replaces the cache and starts buildWeakOptAndOntError on a new single-thread executor.
 * That method fills the cache through weakOptAndOntErrorStatistics and avgErrorByResult and sets
 * its final status. Callers receive the cache object at once, possibly still in running status.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPacketInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPortUserInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.StrongWeakOptUser;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.cloudsop.proactivemaintainservice.model.VideoKeyValue;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfoRet;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.FaultAggDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.ProblemAnalysisDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.WeakOptAndOntErrorModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IProblemAnalysisService;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障分析service类
 *
 */
@Component
public class ProblemAnalysisServiceImpl implements IProblemAnalysisService {
    private static final Logger LOGGER =
            MisaraLogFactory.getRunLogger(ProblemAnalysisServiceImpl.class);

    // 优化分析最大阈值
    private static final String ONT_MAX_THRESHOLD = "OntMax";
    // 优化分析最小阈值
    private static final String ONT_MIN_THRESHOLD = "OntMin";
    // 弱光错包页面聚合定时任务配置时间
    private static final String ONT_WEAK_ERROR_AGG_TIME = "WeakOptAndErrorRecordTime";
    // 弱光错包页面聚合定时任务默认时间
    private static final String ONT_WEAK_ERROR_AGG_DEAFAULT_TIME = "20:00";
    // 宽带上网
    private static final int NETWORK = 2;
    // PON光路
    private static final int PON_LIGHT_PATH = 8;
    // 弱光错包查询界面类型
    private static final int WEAKOPTERROR_QUERY_TYPE_CRON = 2;
    // 弱光错包查询界面状态
    private static final int WEAKOPTERROR_STATUS_SUCCESS = 1;
    private static final int WEAKOPTERROR_STATUS_NO_DATA = 2;
    private static final int WEAKOPTERROR_STATUS_FAIL = 3;
    /**
     * Running is set before the background build starts; the build then replaces it with success,
     * no data or fail, and fail makes the next call rebuild.
     */
    private static final int WEAKOPTERROR_STATUS_RUNNING = 4;

    /**
     * Decimal places kept by getScaleValue.
     */
    private static final int SCALE_FOUR = 4;

    /**
     * converPro2Double scales by 100 to get a percentage, then rounds to four decimals using the
     * 10000 factor.
     */
    private static final int CONST_ONE_HUNDRED = 100;
    private static final int CONST_TEN_THOUSAND = 10000;
    private static final int RX_BANDWIDTH_USAGE_FAULT_ID = 1048;
    /**
     * A single permit lets only one caller at a time check and replace the cache; it is released
     * before the background build finishes.
     */
    private final Semaphore weakOptErrorSign = new Semaphore(1);
    /**
     * Shared by request threads and the build thread; buildWeakOptAndOntError reads this field on
     * each write, so it writes into whichever object the field holds at that moment.
     */
    private WeakOptAndOntErrorInfoRet weakOptErrorCache;

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private FaultAggDao faultAggDao;

    @Autowired
    private ProblemAnalysisDao problemAnalysisDao;

    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    @Autowired
    private ProblemAnalysisServiceImplSupport problemAnalysisServiceImplSupport;

    /**
     * 获取故障分析
     * 入参：故障过滤条件
     * 出参：故障类型比例饼图
     */
    @Override
    public FaultTypeInfoRet getFaultTypeAnalysis(FaultTypeFilter condition)
            throws ServiceException {
        FaultTypeInfoRet ret = new FaultTypeInfoRet();
        // -1 marks a missing threshold, so a configured value of exactly -1 also counts as
        // missing.
        double weakThreshold = -1;
        double strongThreshold = -1;

        // 宽带上网，PON光路，需要返回告警分级阈值
        if (condition.getType() == NETWORK && condition.getSubtype() == PON_LIGHT_PATH) {
            VideoKeyValue weakKeyValue = getVideoConfigByKey(ONT_MIN_THRESHOLD);
            VideoKeyValue strongKeyValue = getVideoConfigByKey(ONT_MAX_THRESHOLD);
            if (weakKeyValue != null) {
                weakThreshold = Double.parseDouble(weakKeyValue.getAttrValue());
            }
            if (strongKeyValue != null) {
                strongThreshold = Double.parseDouble(strongKeyValue.getAttrValue());
            }
            // If either threshold is missing, an empty result is returned with no counts at all,
            // not just without thresholds.
            if (weakThreshold == -1 || strongThreshold == -1) {
                LOGGER.error("[ProblemAnalysis]get threshold is error.");
                return new FaultTypeInfoRet();
            }
            ret.setStrongThreshold(strongThreshold);
            ret.setWeakThreshold(weakThreshold);
        }

        // 用户数为0时候，不计算
        int total = queryFaultDao.getTotalNumber(condition);
        if (total == 0) {
            return ret;
        }

        // 查询返回饼图数据
        List<FaultTypeInfo> typeInfos = queryFaultDao.getFaultTypeInfo(condition);
        if (CollectionUtils.isEmpty(typeInfos)) {
            LOGGER.error("[ProblemAnalysis]get types is error.");
            return ret;
        }

        // Each type except the last gets its DAO rate value as a percentage of total, rounded to
        // four decimals; the last gets 100 minus the others so the parts add up, e.g. 1, 1, 1 of 3
        // give 33.3333, 33.3333, 33.3334.
        double totalRate = 0;
        int size = 0;
        int totalSize = typeInfos.size();
        for (FaultTypeInfo faultType : typeInfos) {
            double perRate;
            if (++size < totalSize) {
                perRate = converPro2Double(faultType.getRate(), total);
                totalRate += perRate;
            } else {
                perRate = 100 - totalRate;
            }
            faultType.setRate(perRate);
        }
        ret.setRecordSum(total);
        ret.setFaultTypeList(typeInfos);
        return ret;
    }

    /**
     * Computes first * 100 / last, then rounds half up to four decimals with Math.round, e.g. 2 of
     * 3 gives 66.666… then 666666.67 rounds to 666667, giving 66.6667; a zero denominator gives 0.
     */
    private double converPro2Double(double first, int last) {
        if (last == 0) {
            return 0.0;
        }
        first = first * CONST_ONE_HUNDRED / last;
        first = Math.round(first * CONST_TEN_THOUSAND) / ((double) CONST_TEN_THOUSAND);
        return first;
    }

    @Override
    public List<StrongWeakOptUser> getStrongWeakOptUser(long startTime, long endTime)
            throws ServiceException {
        LOGGER.warn(
                "[getStrongWeakOptUser]get strong weak opt user. start time is {} end time is {}",
                startTime,
                endTime);
        List<StrongWeakOptUser> dataList = faultAggDao.getStrongWeakOptUser(startTime, endTime);
        if (CollectionUtils.isEmpty(dataList)) {
            return Collections.emptyList();
        }

        // Negative normal user counts are clamped to zero; the other fields are left as the DAO
        // returned them.
        for (StrongWeakOptUser data : dataList) {
            long normalUserNum = data.getNormalUserNum();
            if (normalUserNum < 0) {
                data.setNormalUserNum(0);
            }

        }

        return dataList;
    }

    @Override
    public List<OntErrorUserInfo> getOntErrorUserTrend(long startTime, long endTime)
            throws ServiceException {
        LOGGER.warn("[getOntErrorUserTrend]get ont error user trend. start time is {} end time is"
                + " {}", startTime, endTime);
        List<OntErrorUserInfo> dataList = faultAggDao.getOntErrorUser(startTime, endTime);
        // Rows with a negative corrected upstream FEC count are dropped, not clamped.
        return dataList.stream()
                .filter(data -> data.getCorrectedUpStreamFecNum() >= 0)
                .collect(Collectors.toList());
    }

    @Override
    public WeakOptAndOntErrorInfoRet getWeakOptAndOntError(int queryType) throws ServiceException {
        // 计算并缓存上一天的弱光错包数据
        try {
            LOGGER.warn("[weakopterror-getWeakOptAndOntError]query start.");
            // Acquired before reading the cache, so the check-and-replace below runs for one
            // caller at a time.
            weakOptErrorSign.acquire();
            // 弱光错包聚合配置时间
            String timeValue = ConfigDaoUtil.getConfigValueByKey(ONT_WEAK_ERROR_AGG_TIME);
            // The configured time of day, default "20:00", feeds ParserUtil.lastDayUTCTime; that
            // value, as a string, is stored as recordTime and identifies which day the cache
            // holds.
            String timeStr = (timeValue == null) ? ONT_WEAK_ERROR_AGG_DEAFAULT_TIME : timeValue;
            long queryUTCTime = ParserUtil.lastDayUTCTime(timeStr, ONT_WEAK_ERROR_AGG_DEAFAULT_TIME);
            // 定时计算 或 没有缓存 或 已经缓存失败 或 缓存不是昨天数据 时重新计算上一天缓存结果
            if (queryType == WEAKOPTERROR_QUERY_TYPE_CRON
                    || weakOptErrorCache == null
                    || weakOptErrorCache.getStatus() == WEAKOPTERROR_STATUS_FAIL
                    || !String.valueOf(queryUTCTime).equals(weakOptErrorCache.getRecordTime())) {
                // 清空缓存，重新统计
                weakOptErrorCache = new WeakOptAndOntErrorInfoRet();
                weakOptErrorCache.setStatus(WEAKOPTERROR_STATUS_RUNNING);
                weakOptErrorCache.setRecordTime(String.valueOf(queryUTCTime));
                Runnable runnable = (() -> buildWeakOptAndOntError(queryUTCTime));
                // A fresh executor per rebuild; shutdown after execute still lets the submitted
                // task run, after which the thread ends. If the task is rejected, the cache stays
                // in running status.
                ExecutorService weakErrorAggExecutor = Executors.newSingleThreadExecutor();
                try {
                    weakErrorAggExecutor.execute(runnable);
                } catch (RejectedExecutionException e) {
                    LOGGER.error("RejectedExecutionException: {}", e.getMessage());
                } finally {
                    weakErrorAggExecutor.shutdown();
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("[weakopterror-getWeakOptAndOntError]query fail.", e);
            // On interrupt, an empty result replaces the cache and is returned.
            weakOptErrorCache = new WeakOptAndOntErrorInfoRet();
        } finally {
            weakOptErrorSign.release();
        }

        LOGGER.warn("[weakopterror-getWeakOptAndOntError]query end.");
        // Returned without waiting for the build, so callers may see running status and must query
        // again.
        return weakOptErrorCache;
    }

    /**
     * Runs on the executor thread. It fails at once when the minimum threshold is missing;
     * otherwise it sets threshold, total user size and aggregation time, then the list. The status
     * becomes success for a non-empty list, fail for null (ServiceException) and no data for an
     * empty list.
     */
    private void buildWeakOptAndOntError(long queryUTCTime) {
        LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg start.");
        // 返回告警分级阈值
        VideoKeyValue keyValue = getVideoConfigByKey(ONT_MIN_THRESHOLD);
        double threshold = -1;
        if (keyValue != null) {
            threshold = Double.parseDouble(keyValue.getAttrValue());
        }
        if (threshold == -1) {
            LOGGER.error("[ProblemAnalysis]get threshold is error.");
            weakOptErrorCache.setStatus(WEAKOPTERROR_STATUS_FAIL);
            return;
        }
        // Start time, used only to log the cost of the build.
        long queryTime = System.currentTimeMillis();

        weakOptErrorCache.setThreshold(threshold);
        weakOptErrorCache.setTotalUserSize(OnuInvQueryUtil.getOntSize());
        weakOptErrorCache.setAggTime(System.currentTimeMillis());
        List<WeakOptAndOntErrorInfo> result = null;
        try {
            // 统计二级页面用户数和错包信息
            result = weakOptAndOntErrorStatistics(queryUTCTime);
        } catch (ServiceException e) {
            Long time = System.currentTimeMillis() - queryTime;
            LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg fail.cost time={}", time);
        }
        weakOptErrorCache.setThreshold(threshold);
        // 查询失败result是null
        if (CollectionUtils.isNotEmpty(result)) {
            weakOptErrorCache.setWeakOptAndOntErrorList(result);
            weakOptErrorCache.setStatus(WEAKOPTERROR_STATUS_SUCCESS);
            LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg success.");
        } else if (result == null) {
            // 查询失败
            weakOptErrorCache.setStatus(WEAKOPTERROR_STATUS_FAIL);
            LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg result is null.");
        } else {
            // 没有数据返回状态码、报错
            weakOptErrorCache.setStatus(WEAKOPTERROR_STATUS_NO_DATA);
            LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg result size is 0.");
        }
        Long time = System.currentTimeMillis() - queryTime;
        LOGGER.warn("[weakopterror-buildWeakOptAndOntError] agg end.cost time={}", time);
    }

    private List<WeakOptAndOntErrorInfo> weakOptAndOntErrorStatistics(long queryUTCTime)
            throws ServiceException {
        List<WeakOptAndOntErrorInfo> result = new ArrayList<>();
        // OLT groups for the day come first; with none, an empty list is returned, which the
        // caller turns into no-data status.
        List<List<String>> groupOltIdList =
                problemAnalysisServiceImplSupport.queryOlt2OntGroup(queryUTCTime);
        if (CollectionUtils.isEmpty(groupOltIdList)) {
            LOGGER.error(
                    "[weakopterror-weakOptAndOntErrorStatistics]groupOltIdList is null.time={}",
                    queryUTCTime);
            return result;
        }

        // 查询弱光ONT用户错包信息,每一个ONU上报的是总数
        Map<Double, WeakOptAndOntErrorModel> dbResult =
                problemAnalysisServiceImplSupport.queryWeakOptErrorInfo(
                        groupOltIdList, queryUTCTime);

        // 计算平均值返回
        if (MapUtils.isNotEmpty(dbResult)) {
            result = avgErrorByResult(dbResult);
        }
        LOGGER.error(
                "[weakopterror-weakOptAndOntErrorStatistics]result size={},queryUTCTime={}",
                result.size(),
                queryUTCTime);
        return result;
    }

    /**
     * Each model's info holds summed counters. Each counter is divided by its own valid count and
     * rounded to four decimals, e.g. a bipUp sum of 10 over 3 valid gives 3.3333. A counter with
     * zero valid count keeps its sum, and all counters are zeroed when the weak user count is 0.
     * The map keys are not read, and output order follows map iteration.
     */
    private List<WeakOptAndOntErrorInfo> avgErrorByResult(
            Map<Double, WeakOptAndOntErrorModel> dbResultMap) {
        LOGGER.warn(
                "[avgErrorByResult]avg error by result. dbResultMap size is {}",
                dbResultMap.size());
        Iterator<Map.Entry<Double, WeakOptAndOntErrorModel>> it =
                dbResultMap.entrySet().iterator();
        List<WeakOptAndOntErrorInfo> result = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<Double, WeakOptAndOntErrorModel> entry = it.next();
            WeakOptAndOntErrorModel model = entry.getValue();
            WeakOptAndOntErrorInfo data = model.getInfo();
            long userCount = data.getWeakOptUserNum();
            if (userCount == 0) {
                data.setBipUp(0);
                data.setBipDown(0);
                data.setFecUp(0);
                data.setFecDown(0);
                data.setFecFixedUp(0);
                data.setFecFixedDown(0);
            } else {
                long bipUpValidCount = model.getBipUpValidCount();
                if (bipUpValidCount > 0) {
                    data.setBipUp(getScaleValue(data.getBipUp() / bipUpValidCount));
                }
                long bipDownValidCount = model.getBipDownValidCount();
                if (bipDownValidCount > 0) {
                    data.setBipDown(getScaleValue(data.getBipDown() / bipDownValidCount));
                }
                long fecUpValidCount = model.getFecUpValidCount();
                if (fecUpValidCount > 0) {
                    data.setFecUp(getScaleValue(data.getFecUp() / fecUpValidCount));
                }
                long fecDownValidCount = model.getFecDownValidCount();
                if (fecDownValidCount > 0) {
                    data.setFecDown(getScaleValue(data.getFecDown() / fecDownValidCount));
                }
                long fecFixedUpValidCount = model.getFecFixedUpValidCount();
                if (fecFixedUpValidCount > 0) {
                    data.setFecFixedUp(getScaleValue(data.getFecFixedUp() / fecFixedUpValidCount));
                }
                long fecFixedDownValidCount = model.getFecFixedDownValidCount();
                if (fecFixedDownValidCount > 0) {
                    data.setFecFixedDown(
                            getScaleValue(data.getFecFixedDown() / fecFixedDownValidCount));
                }
            }
            result.add(data);
        }
        LOGGER.warn("[avgErrorByResult]avg error by result. result size is {}", result.size());
        return result;
    }

    /**
     * Going through String.valueOf rounds the printed decimal rather than the binary value, so
     * 1.23455 becomes 1.2346 with HALF_UP. A NaN or infinite value makes BigDecimal throw
     * NumberFormatException, and 0 is returned.
     */
    double getScaleValue(double value) {
        try {
            return new BigDecimal(String.valueOf(value))
                    .setScale(SCALE_FOUR, RoundingMode.HALF_UP)
                    .doubleValue();
        } catch (NumberFormatException e) {
            LOGGER.warn("getScaleValue fail .e:{},value={}", e.getMessage(), value);
            return 0;
        }
    }

    /**
     * Issues one GET per key with the key as a query parameter and returns the first array entry.
     * It returns null on a null response, a non-200 status, an empty array or a ServiceException;
     * callers treat null as a missing threshold.
     */
    private VideoKeyValue getVideoConfigByKey(String key) {
        try {
            RestfulParametes restParas = new RestfulParametes();
            restParas.put("key", key);
            RestfulResponse res = RestfulProxy.get("/rest/videoexpanalyseservice/v1/config",
                    restParas);
            if (res == null) {
                LOGGER.error("[ProblemAnalysis]getConfigByKey response is null.");
                return null;
            } else if (res.getStatus() != 200) {
                LOGGER.error("[ProblemAnalysis]getConfigByKey {} Error.{}",
                        key,
                        res.getStatus());
                return null;
            }
            VideoKeyValue[] entries = JsonUtil.fromJson(res.getResponseContent(),
                    VideoKeyValue[].class);
            if (entries.length == 0) {
                LOGGER.error("[ProblemAnalysis]getConfigByKey {} result is empty.", key);
                return null;
            }
            return entries[0];
        } catch (ServiceException e) {
            LOGGER.error("[ ProblemAnalysis]getConfigByKey {} exception.{}", key, e);
        }
        return null;
    }

    @Override
    public BandWithUsageInfoRet getBandwithUsageTrend(HttpContext context,
            long startTime,
            long endTime) {
        LOGGER.warn(
                "[getbandwithAndPacket] start query.startTime:{},endTime:{}",
                startTime,
                endTime);
        // Only the first threshold row for this fault id is used; with no row, an empty result
        // without a threshold is returned.
        List<ThresholdModel> rxThreshold =
                alarmThreshodDao.getThresholdByType(RX_BANDWIDTH_USAGE_FAULT_ID);
        if (rxThreshold == null || rxThreshold.isEmpty()) {
            LOGGER.error("[ProblemAnalysis.getbandwithAndPacket]get threshold is error.");
            return new BandWithUsageInfoRet();
        }
        double threshold = rxThreshold.get(0).getProduceValue();
        List<BandWithUsageInfo> dataList = problemAnalysisDao.getBandwithUsageTrend(startTime,
                endTime);
        BandWithUsageInfoRet ret = new BandWithUsageInfoRet();
        ret.setBandwithThreshold(threshold);
        // With no data, the list stays unset, but the threshold is still returned.
        if (CollectionUtils.isNotEmpty(dataList)) {
            ret.setBandWithUsageList(dataList);
        }
        return ret;
    }

    @Override
    public BandWithAndPacketInfoRet getbandwithAndPacket(HttpContext context) {
        // Returned directly from the DAO with no further processing.
        return problemAnalysisDao.getbandwithAndPacket();
    }

    @Override
    public BandWithAndPortUserInfoRet getbandwithAndPortUserNum(HttpContext context) {
        return problemAnalysisDao.getbandwithAndPortUserNum();
    }

    @Override
    public void ageingProblemAnalysisData() throws ServiceException {
        // Aging is done entirely by the DAO.
        problemAnalysisDao.handleAgingData();
    }
}
