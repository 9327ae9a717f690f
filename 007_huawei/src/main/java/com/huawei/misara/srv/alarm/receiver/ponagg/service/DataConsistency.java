/*
 * Checks PON aggregation root-cause and incident records held in HBase, reached through a remote
 * reconcile REST service, against the database rows read through the DAOs. Records that are
 * missing or differ are reported back through a REST POST and logged in a local consistency table.
 * executeInternal first re-checks rows left in that table by earlier runs: it deletes those now
 * found in the database and resends the rest. It then walks from a stored cursor to the current
 * whole hour in two-hour slices, running the root-cause comparison and then the incident
 * comparison on each slice. Each comparison pages through HBase by uuid, sorts records into four
 * keys with dataGroup, and hands each group to sendConsistencyCsnList through sendGroup.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.DiffRowkeyRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.PonConsistencyDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.QueryPonFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonConsistencyDetail;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonConsistencyModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * PON聚合事件、根因数据一致性校验
 *
 */
@Component
public class DataConsistency {
    /**
     * 定时器日志对象
     */
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(DataConsistency.class);

    /**
     * 查询HBase按时间段查询页数接口连接信息
     */
    private static final String QUERY_FROM_HBASE_BY_TIMES = "/rest/lhinsightservice/v1/fault/reconcile"
            + "/fault-page-detail";

    /**
     * 查询HBase按页码查询接口连接信息
     */
    private static final String QUERY_FROM_HBASE_BY_PAGEINDEX = "/rest/lhinsightservice/v1/fault/reconcile"
            + "/fault-details";

    /**
     * 按主键调用接口信息
     */
    private static final String QUERY_FROM_HBASE_BY_KEYS = "/rest/lhinsightservice/v1/fault/reconcile"
            + "/fault-details/actions/query-by-rowkey";

    /**
     * 用于记录游标的主键
     */
    private static final String LAST_TASK_CURSOR = "lastTaskCursor";

    /**
     * 时间戳校验正则
     */
    private static final String REGEX_TIME_STAMP = "^[1-9]\\d*$";

    /**
     * 一致性校验返回值结构，页码key
     */
    private static final String PAGE_COUNT = "pageCount";

    /**
     * 一致性校验返回值结构，uuid key
     */
    private static final String UUID = "uuid";

    /**
     * 一致性校验分类key，PON口数据丢失
     */
    private static final String PON_LOST = "ponLost";

    /**
     * 一致性校验分类key，PON口数据不一致
     */
    private static final String PON_DIFF = "ponDiff";

    /**
     * 一致性校验分类key，光缆数据丢失
     */
    private static final String CABLE_LOST = "cableLost";

    /**
     * 一致性校验分类key，光缆数据不一致
     */
    private static final String CABLE_DIFF = "cableDiff";

    /**
     * 单次处理时间间隔 (小时)
     */
    private static final int INTERVAL = 2;

    /**
     * 无有效游标时默认回溯的天数
     */
    private static final int DAY_SEVEN = 7;

    /**
     * 每次发送的数据量
     */
    private static final int PACKAGE_NUM = 1000;

    /**
     * 一致性校验返回值类型，1 事件
     */
    private static final int DATA_TYPE_INCIDENT = 1;

    /**
     * 一致性校验返回值类型，2根因
     */
    private static final int DATA_TYPE_ROOT_CAUSE = 2;

    /**
     * 校验时的场景类型，1 字段不一致
     */
    private static final int SCENES_TYPE_DIFF = 1;

    /**
     * 校验时的场景类型，2 数据缺失
     */
    private static final int SCENES_TYPE_LOST = 2;

    /**
     * 校验时的事件类型，1 PON口告警
     */
    private static final int ANALYSIS_TYPE_PON = 1;

    /**
     * 校验时的事件类型，2 光缆告警
     */
    private static final int ANALYSIS_TYPE_CABLE = 2;

    /**
     * 分类结果map的初始大小
     */
    private static final int PARAM_SIZE = 4;

    /**
     * 从Hbase中查询事件大小
     */
    private static final int RESP_MAX_BODY_SIZE = 1024 * 1024 * 4;

    /**
     * Stores the run cursor under LAST_TASK_CURSOR; getCursor reads it and updateCursor writes it
     * after each finished slice.
     */
    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    /**
     * Looks up root-cause rows by csn, both when re-checking leftover rows and when comparing a
     * page of HBase root causes.
     */
    @Autowired
    private QueryPonFaultDao ponDao;

    /**
     * Looks up incident rows by csn, the incident counterpart of ponDao.
     */
    @Autowired
    private QueryFaultDao faultDao;

    /**
     * Table of records already reported: it is read and pruned at run start, and
     * sendConsistencyCsnList appends to it after each successful POST.
     */
    @Autowired
    private PonConsistencyDao consistencyDao;

    /**
     * 定时任务执行方法
     */
    public void executeInternal() {
        RUN_LOGGER.warn("[DataConsistency] [executeInternal] task start.");
        // Leftover rows are confirmed before any new slice; if this throws, the run ends before
        // the cursor is read or moved.
        try {
            // 确认表内上次任务遗留数据
            confirmLastTimeTask();
        } catch (ServiceException e) {
            RUN_LOGGER.error("[DataConsistency][confirmLastTimeTask] The service exception. task end!");
            return;
        }
        // 定时任务当前时间,此处写死为1h,为整点数
        long taskEndTime = System.currentTimeMillis() / 3600000 * 3600000;
        // taskEndTime is floored to the hour, so 10:37 becomes 10:00; when the cursor already
        // equals that hour the range is zero and no slice runs.
        long taskStartTime = getCursor(taskEndTime);
        RUN_LOGGER.warn("[DataConsistency] [executeInternal] The time range of this mission is {} - {}",
                taskStartTime, taskEndTime);
        // 计算最多任务次数
        int time = (int) ((taskEndTime - taskStartTime) / (3600000 * INTERVAL));
        // Rounds the slice count up: a 5-hour range gives 5/2 = 2 with 1 hour left over, so 3
        // slices of 2h, 2h and 1h.
        if ((taskEndTime - taskStartTime) % (3600000 * INTERVAL) != 0) {
            time += 1;
        }
        // i holds the start of the next slice and j counts slices; the last slice is clipped to
        // taskEndTime by the min below.
        for (long i = taskStartTime, j = 1; j <= time; j++) {
            // 记录时间片起始时间
            long snapTime = i;
            // 开始时间自增
            i += (3600000 * INTERVAL);
            // 记录时间片结束时间
            long endTime = Math.min(i, taskEndTime);
            // The cursor moves only after both comparisons of a slice succeed, so a failed slice
            // is checked again from its start on the next run.
            try {
                // 根因一致性校验
                rootCauseCompare(snapTime, endTime);
                // 事件一致性校验
                incidentCompare(snapTime, endTime);
                // 更新游标
                updateCursor(endTime);
            } catch (ServiceException e) {
                // Returning rather than continuing keeps the cursor at the last finished slice, so
                // later slices wait for the next run.
                RUN_LOGGER.error("[DataConsistency] The service exception. task end! error msg is {}", e);
                return;
            }
        }
        RUN_LOGGER.warn("[DataConsistency] [executeInternal] Task finished!");
    }

    /**
     * 更新游标
     *
     * @param taskEndTime 本次任务的结束时间
     */
    private void updateCursor(long taskEndTime) {
        // The value is a plain decimal string, which getCursor's regex accepts on the next run.
        KeyValueEntry keyValueEntry = new KeyValueEntry();
        keyValueEntry.setAttrName(LAST_TASK_CURSOR);
        keyValueEntry.setAttrValue(Long.toString(taskEndTime));
        keyValueDBMgr.updateKeyValue(keyValueEntry);
        RUN_LOGGER.warn("[DataConsistency][updateCursor] Task end! The new cursor is {}.", taskEndTime);
    }

    /**
     * 获取游标
     *
     * @param taskEndTime 本次任务的结束时间
     * @return 游标
     */
    private long getCursor(long taskEndTime) {
        KeyValueEntry keyValue = keyValueDBMgr.getKeyValue(LAST_TASK_CURSOR);
        long cursor;
        // A missing, empty or non-matching value falls back to a 7-day look-back; the regex
        // accepts only digits without a leading zero, so "0" or "-5" also fall back.
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue())
                || !keyValue.getAttrValue().matches(REGEX_TIME_STAMP)) {
            // 7 * 24 * 3600000 = 604,800,000 ms, which still fits in int, so an end of 10:00 gives
            // a start at 10:00 seven days earlier.
            cursor = taskEndTime - DAY_SEVEN * 24 * 3600000;
        } else {
            // A digit string too long for a long makes parseLong throw NumberFormatException,
            // which executeInternal does not catch.
            cursor = Long.parseLong(keyValue.getAttrValue());
        }
        return cursor;
    }

    /**
     * 任务开始时确认上次任务遗留数据内容
     *
     * @throws ServiceException 服务发生异常时
     */
    private void confirmLastTimeTask() throws ServiceException {
        RUN_LOGGER.warn("[DataConsistency][confirmLastTimeTask] Task start!");
        // 获取表内所有数据
        List<PonConsistencyModel> models = consistencyDao.queryAllData();
        // An empty table means there is nothing to confirm, and the run goes straight to the time
        // slices.
        if (CollectionUtils.isEmpty(models)) {
            RUN_LOGGER.warn("[confirmLastTimeTask] query all data is empty, go to next.");
            return;
        }
        RUN_LOGGER.warn("[confirmLastTimeTask] query all data size is {}.", models.size());
        // 存一致性根因的csn缓存
        List<String> rootCauseCsn = new ArrayList<>(models.size());
        // 存一致性事件的csn缓存
        List<String> incidentCsn = new ArrayList<>(models.size());
        // 缓存csn及其对应实体类的缓存
        Map<String, PonConsistencyModel> consistencyMap = new HashMap<>(models.size());
        // 遍历所有缺失或有误的数据,分别存到事件、根因缓存中
        models.forEach(model -> {
            // The map is keyed by csn, so a repeated csn keeps its last model, while both
            // occurrences still land in the lists below.
            consistencyMap.put(model.getCsn(), model);
            // Rows whose dataType is neither 1 nor 2 enter neither list, so they are neither
            // deleted nor resent here.
            if (model.getDataType() == DATA_TYPE_INCIDENT) {
                incidentCsn.add(model.getCsn());
            }
            if (model.getDataType() == DATA_TYPE_ROOT_CAUSE) {
                rootCauseCsn.add(model.getCsn());
            }
        });
        // 保存存在于数据库中的数据的缓存
        List<String> toBeDeleteCsns = new ArrayList<>(models.size());
        // 通过数据库获取事件的csn
        List<FaultDetail> faultByCsn = faultDao.getFaultByCsn(incidentCsn);
        // 通过数据库获取根因的csn
        List<String> incidentResult = new ArrayList<>(faultByCsn.size());
        // Only the csn values the database returned are kept; a leftover csn is judged stored if
        // it appears in this list.
        faultByCsn.forEach(faultDetail -> incidentResult.add(faultDetail.getCsn()));
        // Root-cause leftovers are checked through ponDao, just as rootCauseCompare checks them.
        List<PonFaultDetail> ponByCsn = ponDao.getPonCsnStatusByCsn(rootCauseCsn);
        List<String> rootCauseResult = new ArrayList<>(rootCauseCsn.size());
        ponByCsn.forEach(pon -> rootCauseResult.add(pon.getCsn()));
        // 保存数据库中不存在的数据
        List<String> failedIncidentCsn = new ArrayList<>(models.size());
        List<String> failedRootCauseCsn = new ArrayList<>(models.size());
        // 将事件csn分类
        incidentCsn.forEach(csn -> {
            // A csn now present in the database no longer needs confirming and is queued for
            // deletion; otherwise it is reported again.
            if (incidentResult.contains(csn)) {
                toBeDeleteCsns.add(csn);
            } else {
                failedIncidentCsn.add(csn);
            }
        });
        // 将根因csn分类
        rootCauseCsn.forEach(csn -> {
            // Same split for root causes, against ponDao's results.
            if (rootCauseResult.contains(csn)) {
                toBeDeleteCsns.add(csn);
            } else {
                failedRootCauseCsn.add(csn);
            }
        });
        // 对分类好的数据进行处理
        handleFailedCsn(toBeDeleteCsns, failedIncidentCsn, failedRootCauseCsn, consistencyMap);
    }

    /**
     * 处理已存储的数据及没有存储的数据。
     *
     * @param toBeDeleteCsns     已经存储的数据
     * @param failedIncidentCsn  未存储事件
     * @param failedRootCauseCsn 未存储根因
     * @param consistencyMap     DB中的数据
     */
    private void handleFailedCsn(List<String> toBeDeleteCsns, List<String> failedIncidentCsn,
            List<String> failedRootCauseCsn,
            Map<String, PonConsistencyModel> consistencyMap) throws ServiceException {
        // Order here: stored rows are deleted from the table first, then unstored root causes are
        // resent, then unstored incidents; a ServiceException from any step ends the run.
        if (RUN_LOGGER.isWarnEnabled()) {
            RUN_LOGGER.warn("[confirmLastTimeTask] The amount of stored data is {}, "
                            + "The csn of the data that has not been stored is : incident {}, cause is {}.",
                    toBeDeleteCsns.size(), failedIncidentCsn.size(), failedRootCauseCsn.size());
        }
        // 删除存储中已经存在的数据
        consistencyDao.deleteByCsnList(toBeDeleteCsns);
        // 对根因未存储的数据进行再处理
        resendData(consistencyMap, failedRootCauseCsn, DATA_TYPE_ROOT_CAUSE);
        // 对事件未存储的数据进行再处理
        resendData(consistencyMap, failedIncidentCsn, DATA_TYPE_INCIDENT);
    }

    /**
     * 对未存储数据进行再处理
     *
     * @param consistencyMap DB中的数据
     * @param failedCsnList  未存储类型
     * @param dataType       事件或者根因
     */
    private void resendData(Map<String, PonConsistencyModel> consistencyMap, List<String> failedCsnList, int dataType)
            throws ServiceException {
        // result groups rowkeys by category, and baseMap rebuilds just enough of each record
        // (analysis type, rowkey, csn) for sendConsistencyCsnList to map a rowkey back to its csn.
        Map<String, List<String>> result = new HashMap<>(failedCsnList.size());
        Map<String, PonConsistencyDetail> baseMap = new HashMap<>(failedCsnList.size());
        failedCsnList.forEach(csn -> {
            // dbData is never null here, because every csn in the failed lists was taken from the
            // models that filled consistencyMap.
            PonConsistencyModel dbData = consistencyMap.get(csn);
            PonConsistencyDetail baseData = new PonConsistencyDetail();
            baseData.setAnalysisType(dbData.getAnalysisType());
            baseData.setRowkey(dbData.getRowkey());
            baseData.setCsn(csn);
            baseMap.put(dbData.getRowkey(), baseData);
            // The stored scenesType is reused, so a leftover row is resent under the same lost or
            // diff category it had before.
            dataGroup(result, baseData, dbData.getScenesType());
        });
        // 向上层发送结果
        sendGroup(result, baseMap, dataType);
    }

    /**
     * 根因一致性校验
     *
     * @param startTime 一致性校验起始时间
     * @param endTime   一致性校验结束时间
     * @throws ServiceException 服务发生异常时
     */
    private void rootCauseCompare(long startTime, long endTime) throws ServiceException {
        // checkPageDetail has already ensured that uuid and a digit-only pageCount are present, so
        // the toString and parseInt calls below get values.
        Map<String, Object> pageDetailMap = queryPageCountFromHbaseByTime(startTime, endTime, DATA_TYPE_ROOT_CAUSE);
        String uuid = pageDetailMap.get(UUID).toString();
        int pageCount = Integer.parseInt(pageDetailMap.get(PAGE_COUNT).toString());
        // Pages are numbered from 0 to pageCount - 1, and every request for this slice carries the
        // same uuid.
        for (int pageInd = 0; pageInd < pageCount; pageInd++) {
            // 获取HBase内的数据
            List<PonConsistencyDetail> collect = queryFaultDetailByPageIndex(pageInd, uuid, PonConsistencyDetail.class);
            // An empty page ends the root-cause check for this slice, so later pages of the slice
            // are not fetched.
            if (CollectionUtils.isEmpty(collect)) {
                return;
            }
            List<String> csnList = collect.stream().map(PonConsistencyDetail::getCsn).collect(Collectors.toList());
            // 获取Gauss内数据
            List<PonFaultDetail> gaussList = ponDao.getPonCsnStatusByCsn(csnList);
            // A new result map per page means each page sends only its own groups; PARAM_SIZE
            // matches the four category keys.
            Map<String, List<String>> result = new HashMap<>(PARAM_SIZE);
            // 比较数据一致性
            Map<String, PonConsistencyDetail> baseMap = rootCauseComparator(collect, gaussList, result);
            sendGroup(result, baseMap, DATA_TYPE_ROOT_CAUSE);
        }
    }

    /**
     * 比较 hbase 数据和数据库数据一致性
     *
     * @param baseList Hbase中的基础数据
     * @param gaussList DB数据
     * @param result 存放分类信息的map
     * @return rowkey对应的HBase数据map
     */
    private Map<String, PonConsistencyDetail> rootCauseComparator(List<PonConsistencyDetail> baseList,
        List<PonFaultDetail> gaussList, Map<String, List<String>> result) {
        // baseMap is keyed by rowkey, as sendConsistencyCsnList needs, while gaussMap is keyed by
        // csn for the lookups; a repeated key keeps the last entry.
        Map<String, PonConsistencyDetail> baseMap = new HashMap<>(baseList.size());
        Map<String, PonFaultDetail> gaussMap = new HashMap<>(gaussList.size());
        baseList.forEach(model -> {
            PonConsistencyDetail detail = baseMap.put(model.getRowkey(), model);
        });
        gaussList.forEach(detail -> {
            PonFaultDetail detail1 = gaussMap.put(detail.getCsn(), detail);
        });
        RUN_LOGGER.warn("[DataConsistency] rootCauseComparator baseMap:{},gaussMap:{}", baseMap.size(), gaussMap.size());
        // Each HBase record is put into at most one category, because handleFaultCompare returns
        // after the first match.
        baseList.forEach(baseData -> handleFaultCompare(baseData, result, gaussMap));
        // The log counts only the two PON categories; cable counts are not shown.
        RUN_LOGGER.warn("[DataConsistency] rootCauseComparator end. diffCsn size is {}, csnLost size is {}",
                result.get(PON_DIFF) == null ? 0 : result.get(PON_DIFF).size(),
                result.get(PON_LOST) == null ? 0 : result.get(PON_LOST).size());
        return baseMap;
    }

    /**
     * Checks run in order: no database row means lost; a status mismatch where the database holds
     * status 2 means diff; otherwise ONU ids are compared, as an underscore-separated set for
     * cable records and as a single string for PON records.
     */
    private void handleFaultCompare(PonConsistencyDetail baseData, Map<String, List<String>> result,
        Map<String, PonFaultDetail> gaussMap) {
        String baseCsn = baseData.getCsn();
        PonFaultDetail dbData = gaussMap.get(baseCsn);
        if (dbData == null) {
            // db数据丢失
            dataGroup(result, baseData, SCENES_TYPE_LOST);
            return;
        }
        // 状态不一致，且db状态不正确
        if ((baseData.getStatus() != dbData.getStatus()) && (dbData.getStatus() == 2)) {
            dataGroup(result, baseData, SCENES_TYPE_DIFF);
            return;
        }
        if (baseData.getAnalysisType() == ANALYSIS_TYPE_CABLE) {
            // PonFaultUtil derives the underscore-joined broken-ONU string from the HBase record
            // using the database row's OLT IP and PON name.
            String brokenOnu = PonFaultUtil.getCableCauseBrokenOnu(baseData, dbData.getOltIp(), dbData.getPonName());
            // A null becomes "", which splits into one empty element; sorting both arrays makes
            // order irrelevant, so "3_1" equals "1_3", but counts matter and "1_1" differs from
            // "1".
            String[] baseArr = ((String) Optional.ofNullable(brokenOnu).orElse("")).split("_");
            String[] gaussArr = ((String) Optional.ofNullable(dbData.getOnuId()).orElse("")).split("_");
            Arrays.sort(baseArr);
            Arrays.sort(gaussArr);
            if (!Arrays.equals(baseArr, gaussArr)) {
                dataGroup(result, baseData, SCENES_TYPE_DIFF);
            }
        } else {
            // An empty HBase onuId skips the check; a non-empty one that differs from the database
            // value, including a null one, is reported as diff.
            if (!StringUtils.isEmpty(baseData.getOnuId()) && (!baseData.getOnuId().equals(dbData.getOnuId()))) {
                dataGroup(result, baseData, SCENES_TYPE_DIFF);
            }
        }
    }

    /**
     * 将数据按照PON口或光缆&不一致或丢失进行分类
     *
     * @param result 存储分类好的每类数据rowkey的map
     * @param baseData hbase中的数据
     * @param scenesType 校验任务的场景
     */
    private void dataGroup(Map<String, List<String>> result, PonConsistencyDetail baseData, int scenesType) {
        // Analysis type 1 selects the PON keys and any other value selects the cable keys;
        // scenesType 2 selects lost and any other value selects diff.
        String key;
        if (baseData.getAnalysisType() == ANALYSIS_TYPE_PON) {
            key = scenesType == SCENES_TYPE_LOST ? PON_LOST : PON_DIFF;
        } else {
            key = scenesType == SCENES_TYPE_LOST ? CABLE_LOST : CABLE_DIFF;
        }
        // The list is created on first use, and an existing empty list is replaced in the same
        // way.
        if (CollectionUtils.isEmpty(result.get(key))) {
            List<String> rowKeys = new ArrayList<>();
            rowKeys.add(baseData.getRowkey());
            result.put(key, rowKeys);
        } else {
            result.get(key).add(baseData.getRowkey());
        }
    }

    /**
     * Same paging as rootCauseCompare, but the records are compared with incidents read through
     * faultDao.
     */
    private void incidentCompare(long startTime, long enTime) throws ServiceException {
        // 获取HBase中事件的分页信息
        Map<String, Object> pageDetailMap = queryPageCountFromHbaseByTime(startTime, enTime, DATA_TYPE_INCIDENT);

        String uuid = pageDetailMap.get(UUID).toString();
        int pageCount = Integer.parseInt(pageDetailMap.get(PAGE_COUNT).toString());

        for (int pageInd = 0; pageInd < pageCount; pageInd++) {
            List<PonConsistencyDetail> baseData = queryFaultDetailByPageIndex(pageInd, uuid,
                PonConsistencyDetail.class);
            // An empty page ends the incident check for this slice, and the remaining pages are
            // skipped.
            if (CollectionUtils.isEmpty(baseData)) {
                return;
            }
            // 获取csn列表
            List<String> csnList = baseData.stream().map(PonConsistencyDetail::getCsn).collect(Collectors.toList());
            // 查询DB中获取的事件
            List<FaultDetail> gaussData = faultDao.getFaultByCsn(csnList);
            // A per-page result map, so sendGroup sends only this page's mismatches.
            Map<String, List<String>> result = new HashMap<>(PARAM_SIZE);
            // 比较数据一致性
            Map<String, PonConsistencyDetail> hbaseMap = incidentComparator(baseData, gaussData, result);
            // 向上层发送结果
            sendGroup(result, hbaseMap, DATA_TYPE_INCIDENT);
        }
    }

    /**
     * 比较DB和HBase中数据的一致性
     *
     * @param baseList 从HBase中获取的数据
     * @param gaussList 从DB中获取的数据
     * @param result 用于将不一致的数据分类存储的map
     * @return key为rowkey，value为从HBase中获取的信息
     */
    private Map<String, PonConsistencyDetail> incidentComparator(List<PonConsistencyDetail> baseList,
        List<FaultDetail> gaussList, Map<String, List<String>> result) {

        // As in rootCauseComparator, rowkey keys serve the send step and csn keys serve the
        // lookups.
        Map<String, PonConsistencyDetail> baseMap = new HashMap<>(baseList.size());
        Map<String, FaultDetail> gaussMap = new HashMap<>(gaussList.size());
        baseList.forEach(incident -> {
            PonConsistencyDetail detail = baseMap.put(incident.getRowkey(), incident);
        });
        gaussList.forEach(detail -> {
            FaultDetail detail1 = gaussMap.put(detail.getCsn(), detail);
        });
        RUN_LOGGER.warn("incidentComparator baseMap:{}, gaussMap:{}.", baseMap.size(), gaussMap.size());
        // The same lost-then-status order as handleFaultCompare, followed by a broken-ONU
        // comparison that runs only for multi-ONT PON fault ids.
        baseList.forEach(baseData -> {
            String baseCsn = baseData.getCsn();
            FaultDetail detail = gaussMap.get(baseCsn);
            if (detail == null) {
                dataGroup(result, baseData, SCENES_TYPE_LOST);
                return;
            }
            // 数据状态不一致，且db中数据为错误状态
            if ((detail.getStatus() != baseData.getStatus()) && (detail.getStatus() == 2)) {
                dataGroup(result, baseData, SCENES_TYPE_DIFF);
                return;
            }
            // 不是PON口多ONT故障则跳过
            if (!PonFaultConstant.PON_MULITI_ONT_FAULT.contains(detail.getFaultId())) {
                return;
            }
            // 取出DB中的离线ONT序列
            Map<String, Object> dataMap = CommonUtils.parseKeyValue(detail.getExtAttr());
            // The database's broken_onu value is read from the parsed extAttr key-value text; if
            // it is absent, "" gives the one-element array [""].
            String[] gaussArr = Optional.ofNullable(dataMap.get("broken_onu")).orElse("").toString().split("_");
            String[] baseArr;
            // 如果来自光缆则需要通过设备id获取相应的onu组合
            if (baseData.getAnalysisType() == ANALYSIS_TYPE_CABLE) {
                // 通过设备id获取onu列表
                List<String> brokenOnu = PonFaultUtil
                    .getBrokenOnuWithCable(baseData.getBrokenOnu(), detail.getFaultObjectId(),
                        detail.getFaultPointId());
                // For cable records, the HBase broken-ONU value is narrowed by PonFaultUtil using
                // the incident's fault object and point ids; an empty list gives a zero-length
                // array, which does not equal [""].
                baseArr = brokenOnu.toArray(new String[0]);
            } else {
                // PON records split their broken-ONU string directly, with null treated as "".
                baseArr = ((String) Optional.ofNullable(baseData.getBrokenOnu()).orElse("")).split("_");
            }
            // Both arrays are sorted so the comparison ignores order: "5_2" and "2_5" match.
            Arrays.sort(baseArr);
            Arrays.sort(gaussArr);
            if (!Arrays.equals(baseArr, gaussArr)) {
                dataGroup(result, baseData, SCENES_TYPE_DIFF);
            }
        });
        // As in the root-cause log, only the PON category sizes are printed.
        RUN_LOGGER.warn("incidentComparator end. diff size is {}, lost size is {}.",
                result.get(PON_DIFF) == null ? 0 : result.get(PON_DIFF).size(),
                result.get(PON_LOST) == null ? 0 : result.get(PON_LOST).size());
        return baseMap;
    }

    /**
     * 通过处理后的数据向上层发送经过一致性处理后的数据
     *
     * @param result     分类后的每类数据的map
     * @param baseMap    一致性校验的数据
     * @param dataType   事件或者根因
     */
    private void sendGroup(Map<String, List<String>> result, Map<String, PonConsistencyDetail> baseMap, int dataType)
            throws ServiceException {
        // result is a HashMap, so the order in which categories are sent is not fixed.
        for (Map.Entry<String, List<String>> entry : result.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Each category key maps to a fixed pair of scenesType and analysisType sent with its
            // rowkeys.
            switch (key) {
                // PON口数据不一致
                case PON_DIFF:
                    sendConsistencyCsnList(value, baseMap, dataType, SCENES_TYPE_DIFF, ANALYSIS_TYPE_PON);
                    break;
                // PON口数据丢失
                case PON_LOST:
                    sendConsistencyCsnList(value, baseMap, dataType, SCENES_TYPE_LOST, ANALYSIS_TYPE_PON);
                    break;
                // 光缆数据不一致
                case CABLE_DIFF:
                    sendConsistencyCsnList(value, baseMap, dataType, SCENES_TYPE_DIFF, ANALYSIS_TYPE_CABLE);
                    break;
                // 光缆数据丢失
                case CABLE_LOST:
                    sendConsistencyCsnList(value, baseMap, dataType, SCENES_TYPE_LOST, ANALYSIS_TYPE_CABLE);
                    break;
                // An unexpected key is only logged; its rowkeys are neither sent nor stored.
                default:
                    // 未知类型数据样式
                    RUN_LOGGER.warn("not find this key {}.", key);
            }
        }
    }

    /**
     * 用于一致性校验时调用HBase接口获取当前时间段事件信息的页数
     *
     * @param startTime 一致性校验起始时间
     * @param endTime   一致性校验结束时间
     * @param dataType  事件或者根因
     * @return 分页数的uuid及总页数的map
     */
    private Map<String, Object> queryPageCountFromHbaseByTime(long startTime, long endTime, int dataType)
            throws ServiceException {
        RUN_LOGGER.warn("[queryPageCountFromHbaseByTime] query task start, dataType is {}. time range is {} - {}",
                dataType, startTime, endTime);
        RestfulParametes param = new RestfulParametes();
        param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        param.put("dataType", String.valueOf(dataType));
        param.put("startTime", String.valueOf(startTime));
        // endTime - 1 is sent, so for a 08:00–10:00 slice the request ends one millisecond before
        // 10:00, the instant that starts the next slice.
        param.put("endTime", String.valueOf(endTime - 1));
        RestfulOptions options = new RestfulOptions();
        RestfulResponse response = RestfulProxy.get(QUERY_FROM_HBASE_BY_TIMES, param, options);
        // Any non-200 status throws, which ends the whole run without moving the cursor.
        if (response.getStatus() != HttpStatus.OK.value()) {
            RUN_LOGGER.error("[DataConsistency] queryPageCountFromHbaseByTime return failed.status: {}",
                    response.getStatus());
            throw new ServiceException();
        }
        // The body is parsed into a raw map; only uuid and pageCount are read from it afterwards.
        Map<String, Object> pageDetailMap = JsonUtil.fromJson(response.getResponseContent(), Map.class);
        // A body without a uuid or a digit-only pageCount is treated like a failed call.
        if (!checkPageDetail(pageDetailMap)) {
            RUN_LOGGER.error("[DataConsistency] queryPageCountFromHbaseByTime response content error. Content: {}",
                    response.getResponseContent());
            throw new ServiceException();
        }
        RUN_LOGGER.warn("[DataConsistency] queryPageCountFromHbaseByTime parameters is {} - {}, pageCount is {}",
                param.get("startTime"), param.get("endTime"), pageDetailMap.get("pageCount"));
        return pageDetailMap;
    }

    private boolean checkPageDetail(Map<String, Object> pageDetailMap) {
        Object pageCount = pageDetailMap.get(PAGE_COUNT);
        // StringUtils.isNumeric accepts only digit characters, so values whose string form is
        // "-1", "3.0" or empty are rejected.
        if (pageCount == null || !StringUtils.isNumeric(pageCount.toString())) {
            return false;
        }
        return pageDetailMap.get(UUID) != null;
    }

    /**
     * 用于一致性校验时调用HBase接口获取指定页面的数据
     *
     * @param pageInd 需要获取的数据的页码
     * @param uuid    页面uuid
     * @param cla     需要存的类
     * @param <T>     事件/根因
     * @return 当前页面的数据
     */
    private <T> List<T> queryFaultDetailByPageIndex(int pageInd, final String uuid, final Class<T> cla)
            throws ServiceException {
        RUN_LOGGER.warn("[DataConsistency] [queryFaultDetailByPageIndex] query fault detail, page index: {}", pageInd);
        RestfulParametes param = new RestfulParametes();
        param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        param.put("uuid", uuid);
        param.put("pageNumber", String.valueOf(pageInd));
        RestfulOptions options = new RestfulOptions();
        // Page responses are given a body size of 4 * 1024 * 1024 = 4,194,304 bytes, larger than
        // the default options used by the other calls.
        options.setBodySize(RESP_MAX_BODY_SIZE);
        RestfulResponse response = RestfulProxy.get(QUERY_FROM_HBASE_BY_PAGEINDEX, param, options);
        if (response.getStatus() != HttpStatus.OK.value()) {
            RUN_LOGGER.error("[DataConsistency] queryFaultDetailByPageIndex return failed.status: {}",
                    response.getStatus());
            throw new ServiceException();
        }
        // The page is read as a JSON list of the requested class.
        List<T> faultDetailLst = JsonUtil.jsonToList(response.getResponseContent(), cla);
        RUN_LOGGER.warn("[DataConsistency] queryFaultDetailByPageIndex end. result size: {}", faultDetailLst.size());
        return faultDetailLst;
    }

    /**
     * 调用上层接口向上层发送一致性校验数据，同时将数据存储到一致性数据表中
     *
     * @param rowKeyList  需要发送的数据rowkey列表
     * @param baseMap     从HBase获取的数据
     * @param dataType    事件1或根因2
     * @param scenesType  缺失或不一致
     * @param analysisType PON口或者光缆
     */
    private void sendConsistencyCsnList(List<String> rowKeyList, Map<String, PonConsistencyDetail> baseMap,
            int dataType, int scenesType, int analysisType) throws ServiceException {
        RUN_LOGGER.warn("[DataConsistency] start send ConsistencyCsnList!");
        // An empty or null rowkey list sends nothing and writes nothing.
        if (CollectionUtils.isEmpty(rowKeyList)) {
            RUN_LOGGER.warn("param is empty.");
            return;
        }
        RestfulParametes param = new RestfulParametes();
        param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // One request body is reused for every batch; only its rowkey list changes between POSTs.
        DiffRowkeyRet reqBody = new DiffRowkeyRet();
        reqBody.setDataType(dataType);
        reqBody.setScenesType(scenesType);
        reqBody.setAnalysisType(analysisType);
        int count = rowKeyList.size();
        // 一个批次入库数据里不能包含相同的数据
        Set<String> disCsn = new HashSet<>();
        // Batches hold up to PACKAGE_NUM rowkeys: 2500 keys go out as [0,1000), [1000,2000) and
        // [2000,2500).
        for (int i = 0; i < count; ) {
            int toIndex = Math.min(i + PACKAGE_NUM, count);
            // Repeated rowkeys within a batch are sent once.
            List<String> subKey = rowKeyList.subList(i, toIndex).stream().distinct().collect(Collectors.toList());
            List<PonConsistencyModel> models = new ArrayList<>(subKey.size());
            // 遍历要发送的数据，并生成对应的表记录
            subKey.forEach(key -> {
                // 通过rowKey获取csn
                String csn = baseMap.get(key).getCsn();
                // When two rowkeys share a csn, only the first gets a table row, though both
                // rowkeys stay in the POSTed list.
                if (disCsn.contains(csn)) {
                    return;
                }

                PonConsistencyModel model = new PonConsistencyModel();
                model.setCsn(csn);
                disCsn.add(csn);
                model.setRowkey(key);
                model.setDataType(dataType);
                model.setScenesType(scenesType);
                model.setAnalysisType(analysisType);
                // The update time records when the row was written, in epoch milliseconds.
                model.setUpdateTime(System.currentTimeMillis());
                models.add(model);
            });
            // The POST carries the distinct rowkeys of this batch together with the fixed data,
            // scenes and analysis types.
            reqBody.setRowkeyList(subKey);
            // i advances to this batch's end before the POST, but a failed POST throws, so the
            // loop never goes past that batch.
            i = toIndex;
            param.setRawData(JsonUtil.toJson(reqBody));
            // 向HBase发送记录
            RestfulResponse response = RestfulProxy.post(QUERY_FROM_HBASE_BY_KEYS, param);
            RUN_LOGGER.warn("[DataConsistency][sendConsistencyCsnList] save to be confirmed size is {}",
                    models.size());
            // A non-200 response throws before the insert, so the failed batch leaves no table
            // rows, while rows from earlier batches stay.
            if (response.getStatus() != HttpStatus.OK.value()) {
                RUN_LOGGER
                        .error("[DataConsistency][sendConsistencyCsnList] return failed. res.getStatus():{}",
                                response.getStatus());
                throw new ServiceException();
            }
            // 将成功发送的记录存入本地记录表
            consistencyDao.insertBatchData(models);
            // Clearing here means the same csn can reappear in a later batch of this call and be
            // stored again.
            disCsn.clear();
        }
    }
}
