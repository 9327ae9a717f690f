/*
 * Reads and writes fault, trend, PON and ONT records by handing the work to a FaultMapper, which
 * it fetches from mapperManager for the configured dataSource on every call. Batch writes and most
 * batch lookups cut the input with CommUtil.splitList and call the mapper once per sublist.
 * Lookups then join the per-sublist results and most of them drop duplicates with distinct. Both
 * mapperManager and dataSource have to be set through their setters before any other method runs.
 * ONT lookups check each formatSource against fullPortPattern to choose an exact or a fuzzy query,
 * find the device IP from the record or through the mapper, and write the IP-prefixed source back
 * into the caller's object.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultQueryModel;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.FaultMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultTrend;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.PonDataInfo;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CableQueryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class FaultDao {

    /** 日志记录者 */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultDao.class);

    /**
     * Sublist size for most batch writes and lookups. It is passed to CommUtil.splitList, and the
     * mapper is then called once for each sublist that comes back.
     */
    private static final int INSERT_ZENITH_PACKAGE_SIZE = 200;

    /**
     * Smaller sublist size, used by the cause, PON-info, ONU-count, derived-fault and root-fault
     * lookups, where each mapper call also takes a shared ID list or set.
     */
    private static final int QUERY_PACKAGE_SIZE = 100;

    /**
     * In getFaultListByAgingTime, a status equal to this value selects the uncleared-fault query.
     * Every other status value, for example 1 or 3, selects the cleared-fault query.
     */
    private static final int STATUS_TWO = 2;

    /** PON全路径分段数 */
    private static final int SPLIT_SIZE = 4;

    /** 数据源 */
    private String dataSource;

    /** maper管理器 */
    private MapperManager mapperManager;

    /**
     * Matches three groups of one or two digits, each followed by a slash, then one to three
     * digits. "0/1/2/15" matches. "0/1/2/" and "0/1/2" do not. queryOntInfo uses this to choose
     * between a single-ONT lookup and a fuzzy lookup, so replacing it through the setter changes
     * that routing.
     */
    private Pattern fullPortPattern = Pattern.compile("^(\\d{1,2}/){3}\\d{1,3}$");

    /**
     * Matches exactly three groups of one or two digits, each followed by a slash, with nothing
     * after the last slash. "0/1/2/" matches. "0/1/2/15" does not.
     */
    private Pattern ponPortPattern = Pattern.compile("^(\\d{1,2}/){3}$");

    /**
     * 插入故障
     * 
     * @param faultList
     *            故障列表
     */
    public void saveFault(List<FaultDetail> faultList) {
        // An empty list returns before any mapper is fetched, so no statement runs. isEmpty is
        // called directly, so a null list throws NullPointerException, unlike the lookups below
        // that use CollectionUtils.isEmpty.
        if (faultList.isEmpty()) {
            return;
        }
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Each sublist becomes its own mapper call, so one large input turns into several separate
        // insert statements and never one call with every row.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.saveFault(subIdList);
        }
    }

    /**
     * 更新userdata
     * 
     * @param faultList
     *            故障列表
     */
    public void updateUserData(List<FaultDetail> faultList) {
        // An empty input returns at once. Otherwise the user data is updated sublist by sublist in
        // the same way as saveFault.
        if (faultList.isEmpty()) {
            return;
        }
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.updateUserData(subIdList);
        }
    }

    /**
     * 批量插入故障
     * 
     * @param faultList
     *            故障列表
     */
    public void saveFaultByBatch(List<FaultDetail> faultList) {
        if (faultList.isEmpty()) {
            return;
        }
        // Same chunking as saveFault. The only difference is the mapper statement,
        // saveFaultByBatch.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.saveFaultByBatch(subIdList);
        }
    }

    /**
     * 根据id更新current_value、insert_time
     * 
     * @param fcfList
     *            故障列表
     */
    public void updateCurrentValueInsertTimeById(List<FaultDetail> fcfList) {
        if (fcfList.isEmpty()) {
            return;
        }
        // Only current value and insert time are updated, keyed by id, one mapper call per
        // 200-size sublist.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(fcfList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.updateCurrentValueInsertTimeById(subIdList);
        }
    }

    /**
     * 根据id批量更新event_time、inster_time、current_value
     * 
     * @param fcfList
     *            告警集合
     */
    public void saveBatchFaultById(List<FaultDetail> fcfList) {
        if (fcfList.isEmpty()) {
            return;
        }
        // Bulk form of saveSingleFaultById: the same columns, sent one mapper call per sublist.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(fcfList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.saveBatchFaultById(subIdList);
        }
    }

    /**
     * 根据id更新event_time、inster_time、current_value
     * 
     * @param fcf
     *            告警
     * @return 影响行数
     */
    public int saveSingleFaultById(FaultDetail fcf) {
        // There is no null or empty check. The mapper's affected-row count is returned unchanged,
        // so 0 means no row matched the fault's id.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.saveSingleFaultById(fcf);
    }

    /**
     * 保存故障走势数据
     * 
     * @param faultTrendData
     *            走势数据
     */
    public void saveFaultTrend(List<FaultTrend> faultTrendData) {
        if (faultTrendData.isEmpty()) {
            return;
        }
        // Trend rows are chunked with the same 200 size as fault rows, so a large trend snapshot
        // becomes several insert calls.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultTrend>> sublists = CommUtil.splitList(faultTrendData, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultTrend> subIdList : sublists) {
            mapper.saveFaultTrend(subIdList);
        }
    }

    /**
     * 保存故障数据
     * 
     * @param faultDetail
     *            故障
     * @return 影响行数
     */
    public int insertSingleFault(FaultDetail faultDetail) {
        // Single-row insert with no chunking. The affected-row count from the mapper is returned
        // as is.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.insertSingleFault(faultDetail);
    }

    /**
     * 更新单个key的故障.
     * @param faultDetail
     * @return 影响行数
     */
    public int updateSingleFault(FaultDetail faultDetail) {
        // The returned count lets a caller tell an update that matched nothing (0) from one that
        // took effect.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.updateSingleFault(faultDetail);
    }

    /**
     * 老化故障表老化数据
     * 
     * @param aggTime
     */
    public void deleteProcessingAgeingDataFromFaultDetail(long aggTime) {
        // aggTime is passed through unchanged. The mapper statement alone decides which processing
        // rows count as aged.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        mapper.deleteProcessingAgeingDataFromFaultDetail(aggTime);
    }

    /**
     * 老化故障表老化清除数据
     * 
     * @param aggTime
     */
    public void deleteRecoveredAgeingDataFromFaultDetail(long aggTime) {
        // Same threshold pass-through, aimed at recovered faults and not at processing ones.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        mapper.deleteRecoveredAgeingDataFromFaultDetail(aggTime);
    }

    /**
     * 老化故障趋势表老化清除数据
     * 
     * @param aggTime
     */
    public void deleteTrendDataFromFaultTrend(long aggTime) {
        // Ages only the trend table. Fault detail rows stay as they are.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        mapper.deleteTrendDataFromFaultTrend(aggTime);
    }

    /**
     * 获取指定时间点的故障集合.
     * 
     * @param timePoint
     *            时间点
     * @return 该时间点的故障集合
     */
    public List<FaultDetail> getFaultListByTimepoint(long timePoint) {
        // The time point goes to the mapper unchanged, and its list comes back without
        // deduplication.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.getFaultListByTimepoint(timePoint);
    }

    /**
     * 通过uuid列表获取故障集合.
     * 
     * @param uuidList
     *            uuid列表
     * @return 故障集合
     */
    public List<FaultDetail> getFaultByUuids(List<Long> uuidList) {
        // The whole uuid list goes in one mapper call with no chunking or empty check.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.getFaultByUuids(uuidList);
    }

    /**
     * 返回故障表中指定故障状态的所有故障个数
     * 
     * @param status
     *            故障状态
     * @return 故障个数
     */
    public long getFaultCountByStatus(int status) {
        // Counts are done by the database. The status value is not checked here.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.getFaultCountByStatus(status);
    }

    /**
     * truncateTrendTable
     */
    public void truncateTrendTable() {
        // Empties the trend table in a single mapper call. Compare deleteTrendDataFromFaultTrend,
        // which removes rows by a time threshold.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        mapper.truncateTrendTable();
    }

    /**
     * 分页查询故障列表.
     * 
     * @param status
     *            状态
     * @param packageSize
     *            每页数量
     * @param pageNum
     *            页码
     * @param column
     *            排序列
     * @return faultList 故障列表
     */
    public List<FaultDetail> getFaultByDividePackage(int status, int packageSize, long pageNum, String column) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Page size, page number and sort column go to the mapper as given. Paging arithmetic and
        // ordering happen in the mapper statement.
        return mapper.getFaultByDividePackage(status, packageSize, pageNum, column);
    }

    /**
     * 获取故障趋势表中记录数
     * 
     * @return 记录数
     */
    public long getCountFromFaultTrend() {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Row count of the trend table, for example to decide whether truncateTrendTable or ageing
        // is needed.
        return mapper.getCountFromFaultTrend();
    }

    /**
     * 根据故障对象和故障点从数据库中获取对应故障
     * 
     * @param faultList
     *            故障集合
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getFaultDetailWithFaultObjPointId(List<FaultDetail> faultList) {
        // A null or empty input returns an immutable empty list, so callers must not add to the
        // result.
        if (CollectionUtils.isEmpty(faultList)) {
            return Collections.<FaultDetail> emptyList();
        }

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Each sublist of at most the 200 size is matched on fault object and fault point. The
        // rows found are added to one accumulator.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            faultFromDbList.addAll(mapper.getFaultDetailWithFaultObjPointId(subIdList));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            // A stored fault that matches inputs in two different sublists is returned twice by
            // the mapper. distinct collapses such copies using FaultDetail.equals and hashCode and
            // keeps first-seen order.
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            // When no rows are found, the shared immutable empty list is returned and not the
            // empty ArrayList.
            return Collections.<FaultDetail> emptyList();
        }
    }

    /**
     * 根据故障Id和插入时间获取故障数据
     * 
     * @param faultIds
     *            故障Id集合
     * @param sysBootTime
     *            插入时间
     * @return 对应故障数据
     */
    public List<FaultDetail> getFaultDetailWithInsertTime(List<Integer> faultIds, long sysBootTime) {
        // Checked before the mapper is fetched, so an empty id list costs no database call.
        if (CollectionUtils.isEmpty(faultIds)) {
            return Collections.<FaultDetail> emptyList();
        }
        List<FaultDetail> netBreakBoardList = new ArrayList<>();
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<Integer>> sublists = CommUtil.splitList(faultIds, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<Integer> subIdList : sublists) {
            // The same sysBootTime bound is sent with every id sublist, so all sublists filter on
            // one insert-time cutoff.
            netBreakBoardList.addAll(mapper.getFaultDetailWithInsertTime(subIdList, sysBootTime));
        }
        if (CollectionUtils.isNotEmpty(netBreakBoardList)) {
            // distinct removes rows repeated across sublists, for example when the input ids
            // contain duplicates that landed in different sublists.
            return netBreakBoardList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }

    }

    /**
     * 获取全局恢复的数据
     * @param fsuSysBootList
     * @return 已清除的故障
     */
    public List<FaultDetail> getClearedFaultByEventtime(List<FaultDetail> fsuSysBootList) {
        // A null or empty input returns an immutable empty list.
        if (CollectionUtils.isEmpty(fsuSysBootList)) {
            return Collections.<FaultDetail> emptyList();
        }
        List<FaultDetail> resultFaultList = new ArrayList<>();
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(fsuSysBootList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            // Unlike the sibling lookups, the joined results are neither deduplicated nor turned
            // into the immutable empty list. The ArrayList is returned as it is, even when empty.
            resultFaultList.addAll(mapper.getClearedFaultByEventtime(subIdList));
        }
        return resultFaultList;
    }

    /**
     * 获取受影响设备的最新恢复时间
     * @param faultObjectId
     * @param faultPointId
     * @param faultCauseKey
     * @return 最新恢复的故障
     */
    public FaultDetail getLatestFaultRecovered(String faultObjectId, String faultPointId, int faultCauseKey) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Returns the single row chosen by the mapper for the object, point and cause key. Whether
        // that is null when nothing has recovered depends on the mapper.
        return mapper.getLatestFaultRecovered(faultObjectId, faultPointId, faultCauseKey);
    }

    /**
     * <根据故障原因从故障表中获取告警 >
     * 
     * @param faultRebootList
     *            消息中的故障列表
     * @param faultCauses
     *            故障原因ID
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getFaultDetailWithCauses(List<FaultDetail> faultRebootList, Set<Integer> faultCauses) {
        // Only the fault list is checked. A null faultCauses set is passed on to the mapper
        // unchanged.
        if (CollectionUtils.isEmpty(faultRebootList)) {
            return Collections.<FaultDetail> emptyList();
        }
        List<FaultDetail> resultFaultList = new ArrayList<>();
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Sublists use the smaller 100 size, and every sublist call carries the whole faultCauses
        // set along with it.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultRebootList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            resultFaultList.addAll(mapper.getFaultDetailWithCauses(subIdList, faultCauses));
        }
        if (CollectionUtils.isNotEmpty(resultFaultList)) {
            // Duplicates that come from overlapping sublist matches are removed by FaultDetail
            // equality, keeping first-seen order.
            return resultFaultList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }

    }

    /**
     * <根据故障告警类型找到对应的相关联的告警>
     * 
     * @param faultRelatedList
     *            消息中的故障列表
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getFaultDetailWithFaultCauseKey(List<FaultDetail> faultRelatedList) {
        if (CollectionUtils.isEmpty(faultRelatedList)) {
            return Collections.<FaultDetail> emptyList();
        }
        List<FaultDetail> resultFaultList = new ArrayList<>();
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Sublists use the 200 size. Each mapper call finds faults related by cause key to the
        // faults in that sublist.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultRelatedList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            resultFaultList.addAll(mapper.getFaultDetailWithFaultCauseKey(subIdList));
        }
        if (CollectionUtils.isNotEmpty(resultFaultList)) {
            // Same rule as the other lookups: distinct results, or the immutable empty list when
            // nothing matched.
            return resultFaultList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }

    /**
     * 通过单个故障id查询告警总数
     * 
     * @param oltFaultId
     * @return 告警总数
     */
    public long getFaultCountByFaultId(long oltFaultId) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The single id goes straight to the mapper, which does the count.
        return mapper.getFaultCountByFaultId(oltFaultId);
    }

    /**
     * 通过单个故障id查询故障列表
     * 
     * @param params
     * @return 故障列表
     */
    public List<FaultDetail> getFaultDetailByFaultId(Map<String, Object> params) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The parameter map goes to the mapper untouched, so its keys must match what the mapper
        // statement expects.
        return mapper.getFaultDetailByFaultId(params);
    }

    /**
     * 需要通过关联关系查找的聚合告警
     * @param faultList
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getFaultDetailWithFaultCsn(List<FaultDetail> faultList) {
        if (CollectionUtils.isEmpty(faultList)) {
            return Collections.<FaultDetail> emptyList();
        }
        List<FaultDetail> resultFaultList = new ArrayList<>();
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Related faults are found by fault serial number, one 200-size sublist at a time.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            resultFaultList.addAll(mapper.getFaultDetailWithFaultCsn(subIdList));
        }
        if (CollectionUtils.isNotEmpty(resultFaultList)) {
            // Distinct results in first-seen order, or the immutable empty list.
            return resultFaultList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }

    /**
     * 保存PON故障
     * @param faultList
     */
    public void saveFaultByPon(List<FaultDetail> faultList) {
        // PON faults are inserted in 200-size sublists. A null list throws at isEmpty.
        if (faultList.isEmpty()) {
            return;
        }
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.saveFaultByPon(subIdList);
        }
    }
    
    /**
     * 更新PON及其下挂ONU的单个故障.
     * @param faultDetail
     */
    public void updateSingleFaultByPon(FaultDetail faultDetail){
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // One mapper call for one fault. The count of rows touched on the PON and its ONUs is not
        // returned.
        mapper.updateSingleFaultByPon(faultDetail);
    }

    /**
     * 更新故障状态
     * @param faultList
     */
    public void updateFaultByAlarmSn(List<FaultDetail> faultList) {
        // Status updates are keyed by alarm serial number and sent in 200-size sublists.
        if (faultList.isEmpty()) {
            return;
        }
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.updateFaultByAlarmSn(subIdList);
        }
    }
    
    /**
     * 更新单个故障状态
     * @param fault
     */
    public void updateSingleFaultByAlarmSn(FaultDetail fault){
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Single-fault form of updateFaultByAlarmSn, with no empty or null check.
        mapper.updateSingleFaultByAlarmSn(fault);
    }

    /**
     * Returns aged faults whose state is chosen by status: 2 gives the uncleared list and any
     * other value gives the cleared list. recoverAging is passed to whichever query runs.
     */
    public List<FaultDetail> getFaultListByAgingTime(long recoverAging, int status) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<FaultDetail> fdl = null;
        if (status == STATUS_TWO) {
            fdl = mapper.getUnClearFaultListByAgingTime(recoverAging);
        } else {
            fdl = mapper.getClearFaultListByAgingTime(recoverAging);
        }

        return fdl;
    }

    /**
     * 分页获取需要老化的已清除故障
     * 
     * @return 故障列表
     */
    public List<FaultDetail> getFaultListByAgingTimePkg(long currentTime, int currentPage, int limitNumber) {
        // Paging values go to the mapper as they are. The caller moves currentPage forward to walk
        // through all cleared faults due for ageing.
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.getFaultListByAgingTimePkg(currentTime, currentPage, limitNumber);
    }

    /**
     * 资源删除后恢复U2000故障
     */
    public int recoverU2kFaultByInvRemove(List<FaultDetail> faultRebootList) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The whole list goes in one mapper call with no empty check or chunking, unlike the batch
        // writers above. The returned value is the mapper's affected-row count.
        return mapper.recoverU2kFaultByInvRemove(faultRebootList);
    }

    /**
     * 资源删除后恢复故障
     */
    public int recoverFaultByInvRemove(List<FaultDetail> faultRebootList) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Same single-call pass-through as the method above, using the general recover statement.
        return mapper.recoverFaultByInvRemove(faultRebootList);
    }

    /**
     * 查询资源删除后需恢复的U2000故障
     */
    public List<FaultDetail> queryU2kFaultByInvRemove(List<String> ipList) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The IP list goes in one mapper call. No chunking is applied, however long the list.
        return mapper.queryU2kFaultByInvRemove(ipList);
    }

    /**
     * 查询资源删除后需恢复的故障
     */
    public List<FaultDetail> queryFaultByInvRemove(List<String> ipList, int faultId) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Filters on both the removed devices' IPs and one fault id in a single mapper call.
        return mapper.queryFaultByInvRemove(ipList, faultId);
    }

    /**
     * 已清除故障分批老化
     * @param recoverAging
     * @param limitNumber
     */
    public void deleteRecoveredAgeingDataByPkg(long recoverAging, int limitNumber) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // limitNumber goes to the delete statement, so each call removes one bounded batch.
        // Repeated calls clear a large backlog.
        mapper.deleteRecoveredAgeingDataByPkg(recoverAging, limitNumber);
    }

    /**
     * 分页查询单用户故障对象
     * @return 故障列表
     */
    public List<FaultDetail> queryFaultObject(int currentPage, int limitNumber) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The fault set from Constants.getSingleUserFault() is read on every call, so a change
        // there affects the next page queried.
        return mapper.queryFaultObject(Constants.getSingleUserFault(), currentPage, limitNumber);
    }

    /**
     * 查询单用户故障对象数量
     * @return 数量
     */
    public long queryFaultObjectSize() {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Uses the same Constants fault set as queryFaultObject, so the count and the pages
        // describe the same rows.
        return mapper.queryFaultObjectSize(Constants.getSingleUserFault());
    }

    /**
     * <单板ONU用户数批量告警更新>
     * 
     * @param fdl
     */
    public void updateBatchOnuSingleFaultInfo(List<FaultDetail> fdl) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Unlike updateFaultImpact, the list is neither chunked nor checked for empty before the
        // mapper call.
        mapper.updateBatchOnuSingleFaultInfo(fdl);
    }

    /**
     * <单板ONU用户数单个告警更新>
     * 
     * @param fdl
     */
    public void updateSingleOnuSingleFaultInfo(FaultDetail fdl) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // One fault, one mapper call. No result is returned.
        mapper.updateSingleOnuSingleFaultInfo(fdl);
    }

    /**
     * <根据PONUUID查询未清除告警>
     * 
     * @param ponUUIDList
     * @return 未清除告警
     */
    public List<FaultDetail> queryUnClearFaultByPonUuid(List<String> ponUUIDList) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The UUID list goes to the mapper in one call. Which rows count as uncleared is decided
        // by the mapper statement.
        return mapper.queryUnClearFaultByPonUuid(ponUUIDList);
    }

    /**
     * 更新故障
     * @param faultImpactList
     */
    public void updateFaultImpact(List<FaultDetail> faultImpactList) {
        // An empty list returns before a mapper is fetched. Otherwise impacts are updated in
        // 200-size sublists.
        if (faultImpactList.isEmpty()) {
            return;
        }
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultImpactList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            mapper.updateFaultImpact(subIdList);
        }
    }
    
    /**
     * Single-fault form of updateFaultImpact. It returns the mapper's affected-row count, with no
     * null check.
     */
    public int updateSingleFaultImpact(FaultDetail faultImpact){
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        return mapper.updateSingleFaultImpact(faultImpact);
    }

    /**
     * Ont 信息查询
     * @param ontDataInfos
     * @return 去重后的Ont信息
     */
    public List<OntDataInfo> queryOntInfo(List<OntDataInfo> ontDataInfos) {
        if (CollectionUtils.isEmpty(ontDataInfos)) {
            return Collections.<OntDataInfo> emptyList();
        }

        // Logs only the input size. The per-element routing below may make one or more lookups for
        // each element.
        LOGGER.info("query ont info param size:{}", ontDataInfos.size());

        List<OntDataInfo> ontInfoList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);

        // Each element is looked up on its own and not in sublists. Both branches may rewrite the
        // element's formatSource, so the caller's objects are changed by this call.
        ontDataInfos.forEach(ontDataInfo -> {
            String source = ontDataInfo.getFormatSource();
            boolean isFullPort = false;
            // A null or empty source skips the pattern test and stays non-full, so it takes the
            // fuzzy path.
            if (StringUtils.isNotEmpty(source)) {
                Matcher matcher = fullPortPattern.matcher(source);
                isFullPort = matcher.matches();
            }
            // 完整端口格式查询单个ONT，否则模糊查询
            if (isFullPort) {
                ontInfoList.add(queryOntByDevInfo(ontDataInfo, mapper));
            } else {
                ontInfoList.addAll(queryOntsByDevInfo(ontDataInfo, mapper));
            }
        });
        if (CollectionUtils.isEmpty(ontInfoList)) {
            return Collections.<OntDataInfo> emptyList();
        } else {
            // Duplicates from overlapping fuzzy matches, or from repeated inputs, are collapsed by
            // OntDataInfo equality, keeping first-seen order.
            return ontInfoList.stream().distinct().collect(Collectors.toList());
        }
    }

    /**
     * When no device IP can be resolved, the ONT is queried through OnuInvQueryUtil with its
     * original source. Otherwise the source gets the IP as a prefix and the query goes by device
     * info.
     */
    private OntDataInfo queryOntByDevInfo(OntDataInfo ontDataInfo, FaultMapper mapper) {
        String devIp = getOntDevIp(ontDataInfo, mapper);
        if (StringUtils.isEmpty(devIp)) {
            return OnuInvQueryUtil.querySingleOntInfo(ontDataInfo);
        } else {
            LOGGER.warn("formatSource before trans: {}", ontDataInfo.getFormatSource());
            // 包含devIp的format source格式
            StringBuilder sb = new StringBuilder();
            // With device IP D and source "0/1/2/15", the new source is "D/0/1/2/15". Calling this
            // twice on the same object would add the prefix twice.
            sb.append(devIp).append("/").append(ontDataInfo.getFormatSource());
            ontDataInfo.setFormatSource(sb.toString());
            LOGGER.warn("formatSource after trans: {}", sb.toString());

            return OnuInvQueryUtil.querySingleOntInfoByDevInfo(ontDataInfo);
        }
    }

    /**
     * Fuzzy counterpart of queryOntByDevInfo. Without a device IP it uses OnuInvQueryUtil's like
     * query. With one, it builds a prefix-shaped source and asks the mapper.
     */
    private List<OntDataInfo> queryOntsByDevInfo(OntDataInfo ontDataInfo, FaultMapper mapper) {
        String devIp = getOntDevIp(ontDataInfo, mapper);
        if (StringUtils.isEmpty(devIp)) {
            return OnuInvQueryUtil.queryOntInfoByLike(ontDataInfo);
        } else {
            // defaultString turns a null source into "", so the character and split steps below
            // never see null.
            String source = StringUtils.defaultString(ontDataInfo.getFormatSource());
            LOGGER.warn("formatSource before trans: {}", source);

            // 包含devIp的format source格式
            StringBuilder sb = new StringBuilder();
            // An empty source counts as ending in '/', so it becomes "D/" and matches everything
            // under device D.
            char lastChr = source.isEmpty() ? '/' : source.charAt(source.length() - 1);
            String[] split = source.split("/");
            // split drops trailing empty pieces. "0/1/2/" ends in '/' and becomes "D/0/1/2/".
            // "0/1/2" has 3 pieces and becomes "D/0/1/2/". "0/1/2/1234" has 4 pieces and stays
            // "D/0/1/2/1234".
            if (lastChr == '/' || split.length == SPLIT_SIZE) {
                sb.append(devIp).append("/").append(source);
            } else {
                sb.append(devIp).append("/").append(source).append("/");
            }
            ontDataInfo.setFormatSource(sb.toString());
            LOGGER.warn("formatSource after trans: {}", sb.toString());

            // With a device IP the fuzzy query goes through the mapper, not OnuInvQueryUtil, so
            // the two fuzzy branches read from different sources.
            return mapper.queryOntInfoByDevInfo(ontDataInfo);
        }
    }

    /**
     * Uses the device IP already on the record when it is non-empty. Otherwise it asks the mapper
     * for the IP that belongs to the record's device resource id.
     */
    private String getOntDevIp(OntDataInfo ontDataInfo, FaultMapper mapper) {
        String devIp = ontDataInfo.getDevIp();
        if (StringUtils.isEmpty(devIp)) {
            // parseLong throws NumberFormatException for a null or non-numeric devID. That escapes
            // queryOntInfo's forEach and stops the remaining elements.
            devIp = mapper.getDevIpByResInsId(Long.parseLong(ontDataInfo.getDevID()));
        }
        return devIp;
    }

    /**
     * pon 端口用户数查询
     * @param fdliList
     * @return pon端口信息
     */
    public List<PonDataInfo> queryPonInfo(List<FaultDetailLJ> fdliList) {
        // A null or empty input returns an immutable empty list before any mapper call.
        if (CollectionUtils.isEmpty(fdliList)) {
            return Collections.<PonDataInfo> emptyList();
        }
        // Capacity is set to the input size. The number of rows returned may be larger or smaller.
        List<PonDataInfo> poiList = new ArrayList<>(fdliList.size());
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Sublists use the 100 size. Unlike most lookups, the results here are not deduplicated.
        List<List<FaultDetailLJ>> sublists = CommUtil.splitList(fdliList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : sublists) {
            poiList.addAll(mapper.queryPonInfo(subIdList));
        }
        if (CollectionUtils.isEmpty(poiList)) {
            return Collections.<PonDataInfo> emptyList();
        } else {
            // A non-empty result is the mutable accumulator itself. An empty one is the immutable
            // empty list.
            return poiList;
        }
    }

    /**
     * 根据pon获取未删除的ont数量
     * @param ponList
     * @return pon端口信息
     */
    public List<PonDataInfo> queryOnuNums(List<FaultDetailLJ> ponList) {
        // There is no empty or null guard. ponList.size() throws on a null list before any mapper
        // is fetched.
        List<PonDataInfo> result = new ArrayList<>(ponList.size());
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> sublists = CommUtil.splitList(ponList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : sublists) {
            // One mapper call per 100-size sublist. Counts from all sublists are appended in
            // order, with no deduplication.
            result.addAll(mapper.queryOnuNums(subIdList));
        }
        if (CollectionUtils.isEmpty(result)) {
            return Collections.<PonDataInfo> emptyList();
        } else {
            return result;
        }
    }

    /**
     * 获取未清除故障数
     * @return 未清除故障数
     */
    public int getUnRecoveredFaultCount() {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The count is done entirely by the mapper statement.
        return mapper.getUnRecoveredFaultCount();
    }

    /**
     * 获取未清除故障列表
     * @param pageSize
     * @param pageNumber
     * @param orderColumn
     * @return 未清除故障列表
     */
    public List<FaultDetail> getUnRecoveredFaultByPackage(int pageSize, long pageNumber, String orderColumn) {
        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // Page size, page number and order column go to the mapper unchanged. Ordering and offset
        // are worked out there.
        return mapper.getUnRecoveredFaultByPackage(pageSize, pageNumber, orderColumn);
    }

    /**
     * 通过光交箱查询模型查找故障列表
     * @param cableQueryModels
     * @param triggerFaultList
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getFaultDetailWithCableIds(List<CableQueryModel> cableQueryModels,
            List<Integer> triggerFaultList) {
        // Only the cable models are checked. triggerFaultList goes unchanged to every sublist
        // call, even when null or empty.
        if (CollectionUtils.isEmpty(cableQueryModels)) {
            return Collections.<FaultDetail> emptyList();
        }

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        // Cable models are split with the 200 size, not the 100 size used by the derived-fault
        // lookups below.
        List<List<CableQueryModel>> sublists = CommUtil.splitList(cableQueryModels, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<CableQueryModel> subIdList : sublists) {
            faultFromDbList.addAll(mapper.getFaultDetailWithCableIds(subIdList, triggerFaultList));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            // Faults matched by more than one cable sublist are collapsed by equality.
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }

    }

    /**
     * 故障联动查询PON告警专用.
     * @param faultList
     * @param ponDerivedFaultList
     * @param insertTime
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getDerivedPonFault(List<FaultDetail> faultList, List<Integer> ponDerivedFaultList, long insertTime) {
        // Either list being null or empty ends the call early, since a query with no input faults
        // or no derived ids cannot match anything.
        if (CollectionUtils.isEmpty(faultList) || CollectionUtils.isEmpty(ponDerivedFaultList)) {
            return Collections.<FaultDetail> emptyList();
        }

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        // The 100-size sublists all carry the same derived-id list and insertTime, so only the
        // input faults are chunked.
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            faultFromDbList.addAll(mapper.getDerivedPonFault(subIdList, ponDerivedFaultList, insertTime));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            // Distinct results in first-seen order, or the immutable empty list when nothing
            // matched.
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }
    
    /**
     * 故障联动查询ONT告警专用.
     * @param faultList
     * @param ontDerivedFaultList
     * @param insertTime
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getDerivedOntFault(List<FaultDetail> faultList, List<Integer> ontDerivedFaultList, long insertTime) {
        // Same early return as getDerivedPonFault, applied to the ONT derived-id list.
        if (CollectionUtils.isEmpty(faultList) || CollectionUtils.isEmpty(ontDerivedFaultList)) {
            return Collections.<FaultDetail> emptyList();
        }

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            // Each sublist is matched against the full ONT derived-id list and the same
            // insertTime.
            faultFromDbList.addAll(mapper.getDerivedOntFault(subIdList, ontDerivedFaultList, insertTime));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }
    
    /**
     * 故障联动查询光交箱告警专用.
     * @param faultList
     * @param cableDerivedFaultList
     * @param insertTime
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getDerivedCableFault(List<FaultDetail> faultList, List<Integer> cableDerivedFaultList, long insertTime) {
        // Same guard, for the cable derived-id list.
        if (CollectionUtils.isEmpty(faultList) || CollectionUtils.isEmpty(cableDerivedFaultList)) {
            return Collections.<FaultDetail> emptyList();
        }

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultDetail>> sublists = CommUtil.splitList(faultList, QUERY_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : sublists) {
            // One mapper call per 100-size sublist, using the cable-specific derived-fault
            // statement.
            faultFromDbList.addAll(mapper.getDerivedCableFault(subIdList, cableDerivedFaultList, insertTime));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }

    /**
     * 根据子故障查询父故障.
     * @param faultList
     * @param la6FaultIds
     * @param insertTime
     * @return 去重后的故障集合
     */
    public List<FaultDetail> getRootPonFault(List<FaultQueryModel> faultList, Set<Integer> la6FaultIds,
            long insertTime) {
        // An empty query list or an empty id set returns before the mapper is fetched.
        if (CollectionUtils.isEmpty(faultList) || CollectionUtils.isEmpty(la6FaultIds)) {
            return Collections.<FaultDetail> emptyList();
        }

        // 用于保存数据库中查询出来的故障 不用于实际插入或者更新
        List<FaultDetail> faultFromDbList = new ArrayList<>();

        FaultMapper mapper = mapperManager.getMapper(FaultMapper.class, dataSource);
        List<List<FaultQueryModel>> sublists = CommUtil.splitList(faultList, QUERY_PACKAGE_SIZE);
        for (List<FaultQueryModel> subIdList : sublists) {
            // Input here is FaultQueryModel, not FaultDetail, and each sublist is sent with the
            // full la6FaultIds set and insertTime.
            faultFromDbList.addAll(mapper.getRootPonFault(subIdList, la6FaultIds, insertTime));
        }

        if (CollectionUtils.isNotEmpty(faultFromDbList)) {
            // Parents shared by several child faults come back once per match, and distinct
            // reduces them to one.
            return faultFromDbList.stream().distinct().collect(Collectors.toList());
        } else {
            return Collections.<FaultDetail> emptyList();
        }
    }

    /**
     * @return the dataSource
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * @param dataSource
     *            the dataSource to set
     */
    public void setDataSource(String dataSource) {
        // Every method fetches its mapper with the current value, so a change takes effect on the
        // next call.
        this.dataSource = dataSource;
    }

    /**
     * @return the mapperManager
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * @param mapperManager
     *            the mapperManager to set
     */
    public void setMapperManager(MapperManager mapperManager) {
        // Read on every call, like dataSource. Methods throw NullPointerException while it is
        // unset.
        this.mapperManager = mapperManager;
    }

    /**
     * @return the fullPortPattern
     */
    public Pattern getFullPortPattern() {
        return fullPortPattern;
    }

    /**
     * @return the ponPortPattern
     */
    public Pattern getPonPortPattern() {
        return ponPortPattern;
    }

    /**
     * @param fullPortPattern
     *            the fullPortPattern to set
     */
    public void setFullPortPattern(Pattern fullPortPattern) {
        // Changing this pattern changes which ONT sources queryOntInfo treats as complete ports.
        this.fullPortPattern = fullPortPattern;
    }

    /**
     * @param ponPortPattern
     *            the ponPortPattern to set
     */
    public void setPonPortPattern(Pattern ponPortPattern) {
        // Replaces the PON-port pattern that getPonPortPattern returns.
        this.ponPortPattern = ponPortPattern;
    }

}
