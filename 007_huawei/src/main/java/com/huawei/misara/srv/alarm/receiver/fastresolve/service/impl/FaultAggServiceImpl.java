/*
 * Builds a once-a-day optical line fault summary for the previous day and stores it as one
 * aggregate row. doOpticalLineFaultAggTask runs handleOpticalLineFaultAgg on a single-thread
 * executor. That method waits a minute, skips the day when faultAggDao already returns ONT error
 * rows for it, and otherwise calls doOpticalLineFaultAgg, which first deletes aggregates older
 * than a retention cutoff and then builds and inserts the row. The row combines the inventory ONT
 * count, a fault count from queryFaultDao, a deduplicated weak-light user count and five OLAP
 * counts from the daily performance table. Failed sub-queries are logged, and a value that was
 * never filled in becomes 0.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.misara.cbb.alarm.common.AlarmSchedulerFactory;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.FaultAggDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.OpticalLineFaultAgg;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultAggService;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Sets;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * 光路故障统计服务实现类
 *
 */
@Component
public class FaultAggServiceImpl implements IFaultAggService {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = MisaraLogFactory
            .getRunLogger(FaultAggServiceImpl.class);

    /**
     * 在数据库中默认保留两个月的数据
     * 按1天=24*3600*1000毫秒,算出两个月的毫秒数为2*30*24*3600*1000
     */
    private static final Long TWO_MONTH = 5184000000L;

    private static final int NUMBER_ZERO = 0;

    /**
     * A weak-light fault entry is counted only when splitting it on ";" yields exactly this many
     * parts.
     */
    private static final int ARRAYS_SIZE = 2;

    /**
     * map的初始容量，map中有5个值，upUnCorrectedFec，downUnCorrectedFec，upCorrectedFec，downCorrectedFec，normalUser
     */
    private static final int INIT_CAPCITY_SIZE = 5;

    /**
     * 常量-正常用户数
     */
    private static final String NORMAL_USER = "normalUser";

    /**
     * Used as the argument to TimeUnit.MINUTES.sleep, so this is a wait in minutes.
     */
    private static final int ONE_MIN_TIMEOUT = 1;

    /**
     * 注入queryFaultDao
     */
    @Autowired
    private QueryFaultDao queryFaultDao;

    /**
     * 注入faultAggDao
     */
    @Autowired
    private FaultAggDao faultAggDao;

    /**
     * OLAP查询
     */
    @Autowired
    private OLAPRestfulService olapRestfulService;

    /**
     * 数据库连接异常时,每分钟重试
     */
    @Override
    public void doOpticalLineFaultAggTask() {
        // The loop repeats only after CannotCreateTransactionException; a normal return breaks
        // out, and any other runtime exception ends the task by propagating out of the runnable.
        Runnable runnable = () -> {
            while (true) {
                try {
                    handleOpticalLineFaultAgg();
                } catch (CannotCreateTransactionException e) {
                    LOGGER.error("handleOpticalLineFaultAgg jdbc error", e);
                    try {
                        // Waits a minute before the whole handling is retried; an interrupt during
                        // this wait stops all further retries.
                        TimeUnit.MINUTES.sleep(1);
                    } catch (InterruptedException interruptedException) {
                        LOGGER.error("handleOpticalLineFaultAgg interrupt", e);
                        break;
                    }
                    continue;
                }
                break;
            }
        };
        // The caller does not wait: execute queues the single task, and shutdown lets it run to
        // the end while refusing new tasks.
        ExecutorService es1 = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(getClass(), 1);
        es1.execute(runnable);
        es1.shutdown();
    }

    /**
     * 延迟一分钟后统计上一天光路故障数据,上一天已有统计数据时跳过
     */
    public void handleOpticalLineFaultAgg() {
        // This wait repeats on every retry, so each retry starts about two minutes after the
        // failure; if interrupted, the method logs and goes on without waiting further.
        try {
            TimeUnit.MINUTES.sleep(ONE_MIN_TIMEOUT);
        } catch (InterruptedException e) {
            LOGGER.error("[onuSingleFault]Interrupted Exception");
        }
        // The window is the previous day relative to this clock reading, as computed by TimeUtil.
        long curTime = System.currentTimeMillis();
        long startTime = TimeUtil.getLastDayStartTime(curTime);
        long endTime = TimeUtil.getLastDayEndTime(curTime);
        LOGGER.warn("[faultAgg]handle opt agg start.current time {},startTime:{},endTime:{}",
                curTime, startTime, endTime);
        List<OntErrorUserInfo> dataList = faultAggDao.getOntErrorUser(startTime, endTime);
        // Existing rows mean the day was already aggregated, so no second row is inserted.
        if (CollectionUtils.isNotEmpty(dataList)) {
            LOGGER.warn("[faultAgg]handle opt agg end.startTime {},endTime:{},dataList:{}",
                    startTime, endTime, dataList.size());
            return;
        }
        // doOpticalLineFaultAgg takes a fresh clock reading and recomputes the window itself
        // rather than reusing startTime and endTime.
        doOpticalLineFaultAgg();
        LOGGER.warn("[faultAgg]handle opt agg end.startTime:{},endTime:{}.", startTime, endTime);
    }

    /**
     * 光路故障数据统计调度程序入口方法
     */
    @Override
    public void doOpticalLineFaultAgg() {
        // Old aggregates are deleted before the new row is inserted, so the cleanup only ever
        // affects earlier rows.
        doAgeingMechanism();
        long curTime = System.currentTimeMillis();
        long startTime = TimeUtil.getLastDayStartTime(curTime);
        long endTime = TimeUtil.getLastDayEndTime(curTime);
        LOGGER.warn("[faultAgg]start opt agg.current time {},startTime:{},endTime:{}",
                curTime, startTime, endTime);
        handleOpticalLineStatistics(startTime, endTime);
        LOGGER.warn("[faultAgg]end opt agg.startTime:{},endTime:{}.", startTime, endTime);
    }

    /**
     * FaultAgg表老化机制。
     */
    private void doAgeingMechanism() {
        long currentTime = System.currentTimeMillis();

        // Without configuration the retention is 60 days; a configured value such as "30" gives 30
        // * 86400000 = 2592000000 ms, and a non-numeric value throws NumberFormatException out of
        // this method.
        long clearTime = TWO_MONTH;
        String lastConsistTime = ConfigDaoUtil.getConfigValueByKey("clearPonAggDataTime");
        if (StringUtils.isNotEmpty(lastConsistTime)) {
            // 配置值为保留天数
            clearTime = 86400000L * Integer.parseInt(lastConsistTime);
        }
        // Rows older than this cutoff are deleted: the value AgingDataUtil.getZero returns for
        // now, minus the retention span.
        long ageingTime = AgingDataUtil.getZero(currentTime) - clearTime;

        faultAggDao.deleteOpticalLineFaultAgg(ageingTime);
    }

    /**
     * 光路故障数据统计并入库
     *
     * @param startTime 数据开始时间戳
     * @param endTime 数据结束时间戳
     */
    private void handleOpticalLineStatistics(long startTime, long endTime) {
        // With no ONTs in inventory, no aggregate row is written for the day.
        int totalUserSize = OnuInvQueryUtil.getOntSize();
        if (totalUserSize == NUMBER_ZERO) {
            LOGGER.error("[faultAgg]get user number is zero.");
            return;
        }
        OpticalLineFaultAgg faultAgg = getOpticalLineFaultAgg(startTime, endTime, totalUserSize);
        // A result of 0 is only logged; the row is not retried.
        int flag = faultAggDao.insertOpticalLineFaultAgg(faultAgg);
        if (flag == 0) {
            LOGGER.error("[faultAgg]optical line fault agg insert failed.{}", faultAgg.toString());
        }
    }

    /**
     * 查询上一天故障数据，进行数据统计
     *
     * @param startTime 数据开始时间戳
     * @param endTime 数据结束时间戳
     * @param totalUserSize 网络中存量用户
     * @return 光路故障统计数据
     */
    public OpticalLineFaultAgg getOpticalLineFaultAgg(long startTime, long endTime,
            int totalUserSize) {
        // Fault code 1005 is counted directly by the DAO, with no deduplication here.
        int strongUserNum = queryFaultDao.getFaultNumber(startTime, endTime,
                1005);
        int weakUserNum = getWeakLightUserNumber(startTime, endTime);

        // The OLAP queries match __time to the day start only, so endTime plays no part in them.
        Map<String, Integer> ontErrorUsers = getOntErrorUsers(startTime);
        OpticalLineFaultAgg faultAgg = new OpticalLineFaultAgg();
        // timeId identifies the row by the start of the aggregated day.
        faultAgg.setTimeId(startTime);
        faultAgg.setTotalUserNumber(totalUserSize);
        faultAgg.setStrongOptUserNumbet(strongUserNum);
        faultAgg.setWeakOptUserNumber(weakUserNum);
        // The ONT error user number is filled from the normalUser count, the rows where all four
        // FEC indicators are 0.
        faultAgg.setOntErrorUserNumber(ontErrorUsers.getOrDefault(NORMAL_USER, 0));

        // A key left out of the map because its query failed is stored as 0.
        int upCorrectedFecNumber = ontErrorUsers.getOrDefault("upCorrectedFec",0);
        faultAgg.setCorrectedUpStreamFecNum(upCorrectedFecNumber);
        int downCorrectedFecNumber = ontErrorUsers.getOrDefault("downCorrectedFec",0);
        faultAgg.setCorrectedDownStreamFecNum(downCorrectedFecNumber);
        int upUnCorrectedFecNumber = ontErrorUsers.getOrDefault("upUnCorrectedFec",0);
        faultAgg.setUnCorrectedUpStreamFecNum(upUnCorrectedFecNumber);
        int downUnCorrectedFecNumber = ontErrorUsers.getOrDefault("downUnCorrectedFec",0);
        faultAgg.setUnCorrectedDownStreamFecNum(downUnCorrectedFecNumber);
        return faultAgg;
    }

    /**
     * 查询上一天弱光数量
     *
     * @param startTime 数据开始时间戳
     * @param endTime 数据结束时间戳
     * @return 弱光用户数
     */
    private int getWeakLightUserNumber(long startTime, long endTime) {
        // Collecting both fault codes into one set drops identical entries before they are parsed.
        Set<String> weakLightUsers = new HashSet<>();

        try {
            weakLightUsers.addAll(queryFaultDao.getFaultUsers(startTime, endTime,
                    1058));
            weakLightUsers.addAll(queryFaultDao.getFaultUsers(startTime, endTime,
                    1059));
        } catch (ServiceException e) {
            LOGGER.error("[faultAgg]get weak-light users failure. is ServiceException");
        }
        LOGGER.warn("[faultAgg] weakLightUsers is {}", weakLightUsers.toString());
        return getFaultUsersSum(weakLightUsers);
    }

    /**
     * 统计去重后的故障用户数
     *
     * @param faultUsers 故障用户集合
     * @return 弱光用户数
     */
    private int getFaultUsersSum(Set<String> faultUsers) {
        if (CollectionUtils.isEmpty(faultUsers)) {
            LOGGER.error("[faultAgg][faultUsers] get weak-light users is null");
            return 0;
        }
        Map<String, Set<String>> userSumMaps = new HashMap<>(faultUsers.size());
        // Example: "A;x:u1_u2", "A;y:u2_u3" and "B;z:u1" give A={u1,u2,u3} and B={u1}, for a sum
        // of 4. Entries without exactly one ";" are ignored, and a second part without ":" throws
        // ArrayIndexOutOfBoundsException.
        faultUsers.forEach(faultUser -> {
            // 格式为 key;xxx:user1_user2_...，按key合并去重用户
            String[] arrays = faultUser.split(";");
            if (arrays.length == ARRAYS_SIZE) {
                String key = arrays[0];
                String[] values = arrays[1].split(":")[1].split("_");
                Set<String> deduplicationSet = Sets.newHashSet(values);
                // The new users are merged into the set already stored for the key, so a user who
                // appears under several entries of one key is counted once.
                if (CollectionUtils.isNotEmpty(userSumMaps.get(key))) {
                    Set<String> userSet = userSumMaps.get(key);
                    userSet.addAll(deduplicationSet);
                    userSumMaps.put(key, userSet);
                } else {
                    userSumMaps.put(key, deduplicationSet);
                }
            }
        });
        // Counting is done per key, so the same user under two different keys is counted twice.
        int sum = 0;
        for (Set<String> userSum : userSumMaps.values()) {
            sum += userSum.size();
        }
        return sum;
    }

    /**
     * 查询上一天的fec故障数量及正常用户数
     *
     * @param queryUTCTime 查询时间戳
     * @return fec故障数量及正常用户数
     */
    public Map<String, Integer> getOntErrorUsers(long queryUTCTime) {
        Map<String, Integer> ontErrorInfoMap = new HashMap<>(INIT_CAPCITY_SIZE);
        try {
            // The single argument binds the one __time=? placeholder in every query.
            List<Object> args = Lists.newArrayList(queryUTCTime);
            String upUnCorrectedFecSql = getSqlString("r8017_i10042", "upUnCorrectedFec");
            queryPerfData(upUnCorrectedFecSql, args, "upUnCorrectedFec", ontErrorInfoMap);

            String downUnCorrectedFec = getSqlString("r8017_i10072", "downUnCorrectedFec");
            queryPerfData(downUnCorrectedFec, args, "downUnCorrectedFec", ontErrorInfoMap);

            String crectedUpFecSql = getSqlString("r8017_i10071", "upCorrectedFec");
            queryPerfData(crectedUpFecSql, args, "upCorrectedFec", ontErrorInfoMap);

            String crectedDownFecSql = getSqlString("r8017_i10073", "downCorrectedFec");
            queryPerfData(crectedDownFecSql, args, "downCorrectedFec", ontErrorInfoMap);

            String normalUser = getNormalSqlString(NORMAL_USER);
            queryPerfData(normalUser, args, NORMAL_USER, ontErrorInfoMap);
        } catch (NumberFormatException nfex) {
            LOGGER.error("[getOntErrorUsers]querySql NumberFormatException.", nfex);
        }
        return ontErrorInfoMap;
    }

    /**
     * 查询数据
     *
     * @param querySql OLAP查询语句
     * @param args sql查询参数（时间）
     * @param indicatorName 查询指标名称
     * @param ontErrorInfoMap 返回数据map
     */
    private void queryPerfData(String querySql, List<Object> args, String indicatorName, Map<String, Integer> ontErrorInfoMap) {
        try {
            // Only the first result row is read, and a missing column counts as "0".
            SqlResponse sqlResponse = olapRestfulService.querySQL(querySql,args);
            List<Map<String,String>> data = olapRestfulService.getDataFromSqlResponse(sqlResponse);
            if (CollectionUtils.isEmpty(data)) {
                ontErrorInfoMap.put(indicatorName,0);
                return;
            }
            ontErrorInfoMap.put(indicatorName,Integer.parseInt(data.get(0).getOrDefault(indicatorName,"0")));
        } catch (ServiceException e) {
            LOGGER.error("[getOntErrorUsers]querySql fail.indicatorName：{}，{}", indicatorName, e.getMessage());
        }
    }

    /**
     * 根据指标名称获取查询sql
     *
     * @param indicator 指标名称
     * @param indicatorName 别名
     * @return sql
     */
    private String getSqlString(String indicator, String indicatorName) {
        // Example: ("r8017_i10042", "upUnCorrectedFec") builds "select count(r8017_i10042) as
        // upUnCorrectedFec from tbl_data_res_8017_1440 where __time=? and r8017_i10042 > 0 ". Both
        // names are concatenated into the SQL, so callers pass only constant strings.
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("select count(").append(indicator).append(") as ").append(indicatorName)
                .append(" from tbl_data_res_8017_1440 where __time=? and ")
                .append(indicator).append(" > 0 ");

        return sqlSb.toString();
    }

    /**
     * 获取正常用户数
     *
     * @param indicatorName 别名
     * @return sql
     */
    private String getNormalSqlString(String indicatorName) {
        // Counts rows where all four indicators are 0, the complement of the four "> 0" counts
        // built by getSqlString.
        return "select count(res_ins_id) as " + indicatorName +
                " from tbl_data_res_8017_1440 where __time=? and r8017_i10042=0 " +
                "and r8017_i10072=0 and r8017_i10071=0 and r8017_i10073=0";
    }
}
