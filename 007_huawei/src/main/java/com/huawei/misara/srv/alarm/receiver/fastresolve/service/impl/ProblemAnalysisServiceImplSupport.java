/*
 * Splits OLTs into batches and sums ONT optical power statistics per power bucket.
 * queryOlt2OntGroup counts ONTs per OLT at one time point and packs OLT ids into batches of at
 * most about 16000 ONTs. queryWeakOptErrorInfo takes those batches and runs four grouped OLAP
 * queries per batch: a user count plus the bipDown, fecDown and fecFixedDown sums. All four feed
 * one map keyed by floored optical power, which is clamped to the range -37 to -7. Both public
 * methods depend on the injected olapRestfulService and return early when it is null.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfo;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.WeakOptAndOntErrorModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProblemAnalysisServiceImplSupport {
    /**
     * logger instance
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ProblemAnalysisServiceImplSupport.class);
    /**
     * 每批ONT最大自然值
     */
    private static final int MAX_COUNT = 16000;
    /**
     * These bounds become MAX_OPT_VALUE and MIN_OPT_VALUE for initCache, and getOptValue clamps to
     * the same two values, so clamped readings land on pre-created buckets.
     */
    private static final int POS_MINUS_SEVEN = -7;
    private static final int POS_MINUS_THIRTY_SEVEN = -37;
    /**
     * 每批查询暂停时间
     */
    private static final int SLEEP_FIVE_HUNDRED_SECS = 500;
    // 光功率精细化后最大位置的值
    private static final double MAX_OPT_VALUE = POS_MINUS_SEVEN;
    // 光功率精细化后最小位置的值
    private static final double MIN_OPT_VALUE = POS_MINUS_THIRTY_SEVEN;
    /**
     * Injected by Spring; both public methods check it for null before any query, because every
     * private helper dereferences it directly.
     */
    @Autowired
    private OLAPRestfulService olapRestfulService;

    /**
     * 查询弱光告警的ONT信息，包括光功率精细化的用户量和业务异常的综合统计信息
     *
     * @param groupOltIdList 所有的oltId按ONT数量分组后的oltId
     * @param queryUTCTime 查询的UTC时间
     * @return result 以光功率为key的结果缓存对象
     * @throws ServiceException 查询异常
     */
    public Map<Double, WeakOptAndOntErrorModel> queryWeakOptErrorInfo(List<List<String>> groupOltIdList, long queryUTCTime)
            throws ServiceException {
        // An empty batch list or a missing service returns null, not an empty map, so callers must
        // handle null as well as a populated map.
        if (CollectionUtils.isEmpty(groupOltIdList)) {
            LOGGER.error("[weakopterror-queryWeakOptErrorInfo]groupOltIdList is empty.time={}", queryUTCTime);
            return null;
        }
        if (olapRestfulService == null) {
            LOGGER.error("[weakopterror-queryWeakOptErrorInfo]olapRestfulService is null.time={}", queryUTCTime);
            return null;
        }
        /*
         * 初始化缓存结果
         */
        Map<Double, WeakOptAndOntErrorModel> cache = initCache();
        /*
         * 查询
         */
        try {
            // Every batch reuses the same cache, so sums and counts accumulate across batches
            // rather than being replaced.
            for (List<String> queryOlts : groupOltIdList) {
                // 参数，p1011拼成？
                StringBuilder pattern = new StringBuilder();
                // One "?," per OLT, so 3 OLTs give "?,?,?,"; getSqlString drops the trailing
                // comma. Placeholder order matches getArgList: the time first, then the OLT ids.
                for (int i = 0; i < queryOlts.size(); i++) {
                    pattern.append("?,");
                }
                List<Object> args = getArgList(queryUTCTime, queryOlts);
                /*
                 * 光功率精细化后的用户量和业务数据
                 */
                String queryWeakOptSql = getSqlString(pattern, null, null).toString();
                // 添加查询数据到缓存
                addPerfDataToCache(cache, queryWeakOptSql, args);

                // Each indicator query adds one extra aliased column, and setPerfDataToCache uses
                // that alias to decide which field a row feeds.
                String queryBipDownSql = getSqlString(pattern, "r8017_i10045", "bipDown").toString();
                addPerfDataToCache(cache, queryBipDownSql, args);

                String queryFecDownSql = getSqlString(pattern, "r8017_i10072", "fecDown").toString();
                addPerfDataToCache(cache, queryFecDownSql, args);

                String queryFecFixedDownSql = getSqlString(pattern, "r8017_i10073", "fecFixedDown").toString();
                addPerfDataToCache(cache, queryFecFixedDownSql, args);

                // 每组查询完成后暂停0.5秒
                try {
                    // Pauses 500 ms after each batch; an interruption is only logged and the loop
                    // moves on to the next batch.
                    TimeUnit.MILLISECONDS.sleep(SLEEP_FIVE_HUNDRED_SECS);
                } catch (InterruptedException e) {
                    LOGGER.error("[weakopterror-queryWeakOptErrorInfo]sleep interrupt error.", e);
                }
            }
        } catch (NumberFormatException nfex) {
            // A parse error or query failure stops all remaining batches, and the partly filled
            // cache is still returned below.
            LOGGER.error("[weakopterror-queryWeakOptErrorInfo]queryWeakOptErrorSql NumberFormatException.", nfex);
        } catch (ServiceException sex) {
            LOGGER.error("[weakopterror-queryWeakOptErrorInfo]queryWeakOptErrorSql ServiceException.", sex);
        }
        // The cache always starts with 31 buckets, so this size counts power buckets, not returned
        // rows.
        LOGGER.warn("[weakopterror-queryWeakOptErrorInfo]query result size={}", cache.size());
        return cache;
    }

    /**
     * 添加sql查询数据到缓存
     *
     * @param cache 以光功率为key的结果缓存对象
     * @param querySql sql
     * @param args sql参数
     */
    private void addPerfDataToCache(Map<Double, WeakOptAndOntErrorModel> cache, String querySql, List<Object> args)
            throws ServiceException {
        // Rows come back as string maps keyed by the SQL aliases opt, countNum and, for indicator
        // queries, the indicator name.
        SqlResponse sqlResponse = olapRestfulService.querySQL(querySql, args);
        List<Map<String, String>> data = olapRestfulService.getDataFromSqlResponse(sqlResponse);
        for (Map<String, String> oneGroupData : data) {
            String opt = oneGroupData.get("opt");
            // Rows without a power value cannot be assigned to a bucket, so they are skipped.
            if (StringUtils.isEmpty(opt)) {
                continue;
            }
            // 获取光功率
            Double optValue = getOptValue(opt);
            // 添加数据到缓存
            setPerfDataToCache(cache, oneGroupData, optValue);
        }
    }

    /**
     * 获取查询sql参数
     *
     * @param queryUTCTime 查询UTC时间
     * @param queryOlts 查询OLT
     */
    private List<Object> getArgList(long queryUTCTime, List<String> queryOlts) {
        List<Object> args = new ArrayList<>();
        args.add(queryUTCTime);
        args.addAll(queryOlts);
        return args;
    }

    /**
     * 获取光功率
     *
     * @param opt 光功率
     * @return 以弱光门限分类后的光功率
     */
    private Double getOptValue(String opt) {
        // Double.parseDouble throws NumberFormatException on bad text, which ends the whole query
        // loop in queryWeakOptErrorInfo. Clamping works like this: -5 becomes -7.0, -40 becomes
        // -37.0, and -20 or -8 stays as it is.
        double optValue = Double.parseDouble(opt);
        // 大于-8，则置为弱光门限
        if (-8.0d < optValue) {
            optValue = -7.0d;
        } else if (-36.0d > optValue) {
            // 小于-36，则置为弱光门限
            optValue = -37.0d;
        }
        return optValue;
    }

    /**
     * 添加数据到缓存
     *
     * @param cache 以光功率为key的结果缓存对象
     * @param oneGroupData sql查询结果
     * @param optValue 以弱光门限分类后的光功率
     */
    private void setPerfDataToCache(Map<Double, WeakOptAndOntErrorModel> cache, Map<String, String> oneGroupData, Double optValue) {
        // A key outside the pre-created -37..-7 buckets gets a new model here, keeping the default
        // user count of the new info object.
        WeakOptAndOntErrorModel result = cache.get(optValue);
        if (null == result) {
            WeakOptAndOntErrorInfo info = new WeakOptAndOntErrorInfo();
            info.setWeakOptical(optValue);
            result = new WeakOptAndOntErrorModel();
            result.setInfo(info);
            cache.put(optValue, result);
        }
        String countNum = oneGroupData.get("countNum");
        // Without countNum the bucket may already have been created, but the row adds nothing to
        // it.
        if (StringUtils.isEmpty(countNum)) {
            LOGGER.error("count Num is valid,return");
            return;
        }
        WeakOptAndOntErrorInfo info = result.getInfo();
        // Each query selects at most one indicator alias, so at most one of these branches
        // matches. Rows from the base query match none and fall through to the user count.
        String bipDown = oneGroupData.get("bipDown");
        if (!StringUtils.isEmpty(bipDown)) {
            // bip下行
            info.setBipDown(info.getBipDown() + Double.parseDouble(bipDown));
            // The sum and the number of ONTs it covers are kept together per indicator, since the
            // indicator filter makes each count differ from the user count.
            result.setBipDownValidCount(result.getBipDownValidCount() + Long.parseLong(countNum));
            return;
        }
        String fecDown = oneGroupData.get("fecDown");
        if (!StringUtils.isEmpty(fecDown)) {
            // fec下行
            info.setFecDown(info.getFecDown() + Double.parseDouble(fecDown));
            result.setFecDownValidCount(result.getFecDownValidCount() + Long.parseLong(countNum));
            return;
        }
        String fecFixedDown = oneGroupData.get("fecFixedDown");
        if (!StringUtils.isEmpty(fecFixedDown)) {
            // fec修正下行
            info.setFecFixedDown(info.getFecFixedDown() + Double.parseDouble(fecFixedDown));
            result.setFecFixedDownValidCount(result.getFecFixedDownValidCount() + Long.parseLong(countNum));
            return;
        }
        // Only rows from the base query reach this line, so weakOptUserNum counts ONTs with a
        // valid power reading per bucket.
        info.setWeakOptUserNum(info.getWeakOptUserNum() + Long.parseLong(countNum));
    }

    /**
     * 获取sql字符串
     *
     * @param pattern pattern
     * @param indicator indicator
     * @param indicatorName indicatorName
     * @return StringBuilder对象
     */
    private StringBuilder getSqlString(StringBuilder pattern, String indicator, String indicatorName) {
        StringBuilder sqlSb = new StringBuilder();
        // Groups ONTs by the floored value of r8017_i10006, so readings of -7.6 and -7.1 both fall
        // under opt -8. Indicator and alias are appended as raw SQL text, while the time and OLT
        // ids stay bound parameters.
        sqlSb.append("select FLOOR(r8017_i10006) as opt, count(res_ins_id) as countNum");
        if (indicator != null && indicatorName != null) {
            sqlSb.append(", sum(").append(indicator).append(") as ").append(indicatorName);
        }
        // The -999 filter applies to the power column, and also to the indicator column when one
        // is given, so the filtered rows reach no bucket.
        sqlSb.append(" from tbl_data_res_8017_15 where __time=? and r8017_p1011 in (")
                .append(pattern.substring(0, pattern.length() - 1)).append(") and r8017_i10006 > -999 ");
        if (indicator != null && indicatorName != null) {
            sqlSb.append("and ").append(indicator).append(" > -999 ");
        }
        sqlSb.append("group by opt");
        return sqlSb;
    }

    /**
     * 初始化缓存
     */
    private Map<Double, WeakOptAndOntErrorModel> initCache() {
        Map<Double, WeakOptAndOntErrorModel> cache = new HashMap<>();
        // Creates 31 buckets, from -37 through -7 in steps of 1.0. The whole-number doubles are
        // exact, so map lookups with floored and clamped values match these keys.
        for (double i = MIN_OPT_VALUE; i <= MAX_OPT_VALUE; i++) {
            WeakOptAndOntErrorModel result = new WeakOptAndOntErrorModel();
            WeakOptAndOntErrorInfo info = new WeakOptAndOntErrorInfo();
            info.setWeakOptical(i);
            info.setWeakOptUserNum((long) 0);
            result.setInfo(info);
            cache.put(i, result);
        }
        return cache;
    }

    /**
     * 查询OLT下ONT的个数总和
     *
     * @param queryUTCTime 查询的UTC时间
     * @return 按ONT数量不超过16000分组后的OLT列表
     */
    public List<List<String>> queryOlt2OntGroup(long queryUTCTime) {
        // Every failure path returns this list empty, and queryWeakOptErrorInfo then returns null
        // for it.
        List<List<String>> groupOltIdList = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        args.add(queryUTCTime);
        if (null == olapRestfulService) {
            LOGGER.error("[weakopterror-queryOlt2OntGroup]olapRestfulService is null.time={}",
                    queryUTCTime);
            return groupOltIdList;
        }
        /*
         * sql查询.
         */
        List<Map<String, String>> data;
        try {
            data = getDataMap(args);
        } catch (ServiceException e) {
            LOGGER.error("[weakopterror-queryOlt2OntGroup]query olt2OntSizeGroupSql fail.time={}",
                    queryUTCTime);
            return groupOltIdList;
        }
        if (CollectionUtils.isEmpty(data)) {
            LOGGER.error("[weakopterror-getOntPowerByOnt] response data is empty!time={}",
                    queryUTCTime);
            return groupOltIdList;
        }
        LOGGER.warn("[weakopterror-getOntPowerByOnt] response data size={},time={}",
                data.size(), queryUTCTime);
        /*
         * 查询结果转成list.按ONT数量每MAX_COUNT为一组。
         */
        int count = 0;
        try {
            // getOltGroup adds each full group to groupOltIdList itself and returns only the last,
            // still open group, which is appended here if it holds any ids.
            List<String> oltGroup = getOltGroup(groupOltIdList, data, MAX_COUNT, count);
            if (CollectionUtils.isNotEmpty(oltGroup)) {
                groupOltIdList.add(oltGroup);
            }
        } catch (NumberFormatException e) {
            LOGGER.error("[weakopterror-queryOlt2OntGroup] loop sqlResponse error.", e);
            // A non-numeric ontCount discards all batches, so no partial grouping is returned.
            groupOltIdList.clear();
        }
        LOGGER.warn("[weakopterror-queryOlt2OntGroup] group size={}.", groupOltIdList.size());
        return groupOltIdList;
    }

    /**
     * 按ONT数量对OLT分组
     *
     * @param groupOltIdList groupOltIdList
     * @param data data
     * @param maxCount maxCount
     * @param countTmp countTmp
     * @return 最后一组OLT列表
     */
    private List<String> getOltGroup(List<List<String>> groupOltIdList, List<Map<String, String>> data, int maxCount, int countTmp) {
        // Greedy packing in query row order with maxCount 16000. Sizes 9000, 6000 and 2000 give a
        // first group of two OLTs totalling 15000. The third OLT pushes the total to 17000, so the
        // group is closed and a new one starts with count 2000. A single OLT above 16000 still
        // forms a group of its own.
        int count = countTmp;
        List<String> oltGroup = new ArrayList<>();
        for (Map<String, String> olt2OntData : data) {
            String oltId = olt2OntData.get("oltId");
            if (StringUtils.isEmpty(oltId)) {
                continue;
            }
            String ontCount = olt2OntData.get("ontCount");
            if (StringUtils.isEmpty(ontCount)) {
                continue;
            }
            int size = Integer.parseInt(ontCount);
            count += size;
            // ONT数量超过maxCount时，另起一组。
            if (count > maxCount) {
                if (!oltGroup.isEmpty()) {
                    groupOltIdList.add(oltGroup);
                    oltGroup = new ArrayList<>();
                }
                // The running total restarts at the size of the OLT that opened the new group, not
                // at zero, because that OLT is added below.
                count = size;
            }
            oltGroup.add(oltId);
        }
        return oltGroup;
    }

    /**
     * 获取sql数据
     *
     * @param args args
     * @return 查询数据
     */
    private List<Map<String, String>> getDataMap(List<Object> args) throws ServiceException {
        // Uses the same table and -999 power filter as the base query in getSqlString, so the
        // batch sizes match the rows that query counts for the same time.
        String olt2OntSizeGroupSql = "select r8017_p1011 as oltId,count(res_ins_id) "
                + "as ontCount from tbl_data_res_8017_15 where __time=? and r8017_i10006"
                + ">-999 group by r8017_p1011";
        SqlResponse sqlResponse = olapRestfulService.querySQL(olt2OntSizeGroupSql, args);
        List<Map<String, String>> data = olapRestfulService.getDataFromSqlResponse(sqlResponse);
        return data;
    }
}
