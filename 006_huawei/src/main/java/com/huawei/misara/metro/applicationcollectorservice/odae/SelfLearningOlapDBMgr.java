/*
 * Runs parameterised SQL through OLAPRestfulService against the tbl_data_res_8017_15 report table,
 * limited to one __time value and to rows with r8017_i10070 = 1. getOntOnlineInfoByOlts returns
 * per-ONT rows for a chosen set of OLT ids, and getOltStatistics returns ONT counts grouped per
 * OLT. Each result row arrives as a map from column alias to string, and rows whose needed fields
 * are empty or start with INVALID_VALUE are skipped. Both methods return null instead of throwing
 * when the query raises ServiceException.
 */
package com.huawei.misara.metro.applicationcollectorservice.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntOnlineInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SelfLearningOlapDBMgr {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(SelfLearningOlapDBMgr.class);
    // 上报表
    private static final String TBL_DATA_RES_8017_15 = "tbl_data_res_8017_15";
    // 接口返回无效值
    private static final String INVALID_VALUE = "-1.879048";
    
    /**
     * Injected by Spring; both queries go through it, so the class only works as a managed
     * component.
     */
    @Autowired
    private OLAPRestfulService olapRestfulService;
    

    /**
     * 按指定OLT资源Id列表查询OLT下挂的ONT用户信息
     *
     * @param timeId 查询时间点
     * @param queryOlts OLT资源Id集合
     * @return ONT信息列表
     */
    public List<OntOnlineInfo> getOntOnlineInfoByOlts(long timeId, Set<String> queryOlts) {
        // Null or empty input returns null rather than an empty list, which also keeps the IN
        // clause from being built with zero placeholders, where the substring call below would get
        // an end index of -1 and throw.
        if (CollectionUtils.isEmpty(queryOlts)) {
            RUN_LOGGER.info("[getOntOnlineInfoByTimeId] query queryOlts is empty.");
            return null;
        }
        List<Object> args = new ArrayList<>();
        StringBuilder pattern = new StringBuilder();
        // Adds one placeholder per OLT id; for example three ids give "?,?,?," and the substring
        // below cuts the trailing comma to leave "?,?,?".
        for (int i = 0; i < queryOlts.size(); i++) {
            pattern.append("?,");
        }
        List<OntOnlineInfo> ontOnlineInfoList = new ArrayList<>();
        String selectAttribute1 =
            "r8017_p1002 as ontName,res_ins_id as ontResId,r8017_p1011 as oltId,";
        String selectAttribute2 = "r8017_p1030 as ontPortName,r8017_p1039 as ontId";
        String filterCondition = "__time = ? and "
                + "r8017_i10070= 1 and "
                + "r8017_p1011 in (" + pattern.substring(0, pattern.length() - 1)
                + ")";
        String sql = "select " + selectAttribute1
                + selectAttribute2
                + " from " + TBL_DATA_RES_8017_15
                + " where " + filterCondition;
        // Bind order must match placeholder order: timeId fills the __time placeholder first, then
        // the ids fill the IN list in the set's iteration order, which IN does not care about.
        args.add(timeId);
        for (String oltId : queryOlts) {
            args.add(oltId);
        }
        try {
            // A ServiceException from the query or from parsing its response yields null, while a
            // query with no rows yields an empty list.
            SqlResponse rsp = olapRestfulService.querySQL(sql, args);
            List<Map<String, String>> results = olapRestfulService.getDataFromSqlResponse(rsp);
            // Each row adds zero or one OntOnlineInfo, so rows with unusable fields are dropped
            // without any log entry.
            for (Map<String, String> resltListMap : results) {
                ontOnlineInfoList.addAll(findOntOnlineInfo(resltListMap));
            }
            return ontOnlineInfoList;
        } catch (ServiceException e) {
            RUN_LOGGER.info("[getOntOnlineInfoByTimeId] query fail.");
            return null;
        }
    }

    /**
     * Reads the five aliases defined in the select list; returning an empty list instead of null
     * lets the caller call addAll without a check.
     */
    private List<OntOnlineInfo> findOntOnlineInfo(Map<String, String> resltListMap) {
        String ontName = resltListMap.get("ontName");
        if (handString(ontName)) {
            return Collections.emptyList();
        }
        String ontResId = resltListMap.get("ontResId");
        if (handString(ontResId)) {
            return Collections.emptyList();
        }
        String oltId = resltListMap.get("oltId");
        if (handString(oltId)) {
            return Collections.emptyList();
        }
        String ontPortName = resltListMap.get("ontPortName");
        if (handString(ontPortName)) {
            return Collections.emptyList();
        }
        String ontId = resltListMap.get("ontId");
        if (handString(ontId)) {
            return Collections.emptyList();
        }
        OntOnlineInfo ontInfo = new OntOnlineInfo();
        ontInfo.setOntName(ontName);
        ontInfo.setOntResId(ontResId);
        ontInfo.setOltId(oltId);
        ontInfo.setOntPortName(ontPortName);
        ontInfo.setOntId(ontId);
        List<OntOnlineInfo> ontOnlineInfoList = new ArrayList<>();
        ontOnlineInfoList.add(ontInfo);
        return ontOnlineInfoList;
    }

    /**
     * True for null, empty, or values starting with INVALID_VALUE; despite the parameter name it
     * is applied to all five fields.
     */
    private boolean handString(String ontName) {
        return StringUtils.isEmpty(ontName) || ontName.startsWith(INVALID_VALUE);
    }

    /**
     * 查询ont统计信息
     *
     * @param timeId timeId
     * @return 各OLT下的ONT的数量
     */
    public Map<String, Integer> getOltStatistics(long timeId) {
        // Only the time is bound, and there is no IN filter, so every OLT with matching rows at
        // this time is counted.
        List<Object> args = new ArrayList<>();
        args.add(timeId);
        String selectList =
            "r8017_p1011 as oltId ,count(res_ins_id) as ontCount ";
        String filterCondition = "__time = ?  and "
                + "r8017_i10070= 1 group by r8017_p1011";
        String sql = "select " + selectList
                + " from " + TBL_DATA_RES_8017_15
                + " where " + filterCondition;
        List<Map<String, String>> results = null;
        try {
            SqlResponse rsp = olapRestfulService.querySQL(sql, args);
            results = olapRestfulService.getDataFromSqlResponse(rsp);
            // A null parse result is logged as an error and returns null, the same outcome as a
            // failed query.
            if (results == null) {
                RUN_LOGGER.error("[getOltStatistics] query results is null.");
                return null;
            }
        } catch (ServiceException e) {
            RUN_LOGGER.error("[getOltStatistics] query sql ServiceException fail.", e);
            return null;
        }
        Map<String, Integer> oltStatisticsMap = new HashMap<>();
        for (Map<String, String> resltListMap : results) {
            String oltId = resltListMap.get("oltId");
            if (StringUtils.isEmpty(oltId) || oltId.startsWith(INVALID_VALUE)) {
                continue;
            }
            String ontCountStr = resltListMap.get("ontCount");
            if (StringUtils.isEmpty(ontCountStr) || ontCountStr.startsWith(INVALID_VALUE)) {
                continue;
            }
            // Integer.valueOf throws NumberFormatException for a count that is not a plain
            // integer, and this method does not catch it.
            Integer ontCount = Integer.valueOf(ontCountStr);
            // OLTs with a zero count are left out, so an OLT missing from the map means either a
            // count of zero or unusable data.
            if (ontCount == 0) {
                continue;
            }
            // If the same oltId appears in two rows, the later row's count replaces the earlier
            // one.
            oltStatisticsMap.put(oltId, ontCount);
        }
        RUN_LOGGER.info("[getOltStatistics] oltStatisticsMap.size={}", oltStatisticsMap.size());
        return oltStatisticsMap;
    }
}
