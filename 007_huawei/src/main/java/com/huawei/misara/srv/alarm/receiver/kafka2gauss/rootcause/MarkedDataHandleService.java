/*
 * Turns fault records into rows of ONT performance data, each tagged with a fault and an optional
 * mark, and ships them as CSV files to HDFS. In the marked flow, buildMarkedDatas builds records
 * from fault ids and saveMarkedOrUnmarkedData stores them. outputMarkedData2Hdfs later reads the
 * unused records, queries performance data for each record's time window, uploads one CSV and
 * records the largest exported mark id. In the unmarked flow, buildNotMarkedDatas finds faults
 * from the last hour and outputUnMarkedData2Hdfs splits its records into batches that a shared
 * two-thread pool writes and uploads in the background. deleteOldData prunes both tables against a
 * midnight timestamp.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.rootcause;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.OntPerfDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.MarkedDataDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedData;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedPerformanceData;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.FileUtil;
import com.huawei.misara.srv.alarm.receiver.utils.HdfsUtil;
import com.huawei.misara.srv.alarm.receiver.utils.TimeUtils;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * MarkedData的业务处理
 */
@Component
public class MarkedDataHandleService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(MarkedDataHandleService.class);

    // 保留mark数据的时长(毫秒)
    private static final long OLD_MARKED_DATA_PERSERVE_TIME = 3 * 24 * 60 * 60 * 1000L;

    // 导入任务线程池大小
    private static final int FUTURE_TASKS_PROCESSORS_NUM = 2;

    // 每个文件最大数据条数
    private static final int CSV_MAX_FAULT_DATA_NUM = 500;

    // 查询ONT性能批大小
    private static final int QUERY_PERF_DATA_BATCH_SIZE = 20;

    // 导入任务线程池
    private static final ScheduledThreadPoolExecutor UNMARKED_DATA_EXECUTOR_SERVICE =
            new ScheduledThreadPoolExecutor(FUTURE_TASKS_PROCESSORS_NUM);

    // 插入时间字段
    private static final String INSERT_TIME_FIELDNAME = "insertTime";

    // 性能数据产生时间
    private static final String PERF_DATA_TIME_FIELDNAME = "perfDataTime";

    // CSN字段
    private static final String CSN_FIELDNAME = "csn";

    // 资源实例ID字段
    private static final String RES_INS_ID = "resInsId";

    // 故障ID字段
    private static final String FAULT_DETAIL_ID_FIELDNAME = "faultDetailId";

    // 性能字段
    private static final String CONTENT_FIELDNAME = "content";

    // mark信息
    private static final String MARK_FIELDNAME = "mark";

    // marked数据hdfs目录名
    private static final String MARKED_DATA_DATASET_NAME = "csv_root_cause_marked_data";

    // unmarked数据hdfs目录名
    private static final String UNMARKED_DATA_DATASET_NAME = "csv_root_cause_unmarked_data_60min";

    // marked数据字段
    private static final List<String> MARKED_DATA_FIELDS = Arrays.asList(
            INSERT_TIME_FIELDNAME,
            PERF_DATA_TIME_FIELDNAME,
            CSN_FIELDNAME,
            FAULT_DETAIL_ID_FIELDNAME,
            CONTENT_FIELDNAME,
            MARK_FIELDNAME,
            RES_INS_ID
    );

    // 临时文件保存路径
    private static final String MARKED_DATA_TEMP_LOCAL_PATH =
            new File(SystemUtils.JAVA_IO_TMPDIR, "ProactiveMaintainService").getPath() +
            File.separator + "markedDataTemp" + File.separator;

    // 临时文件保存路径
    private static final String UNMARKED_DATA_TEMP_LOCAL_PATH =
            new File(SystemUtils.JAVA_IO_TMPDIR, "ProactiveMaintainService").getPath() +
            File.separator + "unMarkedDataTemp" + File.separator;

    // 一小时毫秒数
    private static final long ONE_HOUR_MILLISECONDS = 1000L * 60 * 60;

    // 12小时毫秒数
    private static final long TWELVE_HOUR_MILLISECONDS = 1000L * 60 * 60 * 12;

    @Autowired
    private MarkedDataDao markedDataDao;

    @Autowired
    private OntPerfDao ontPerfDao;

    @Autowired
    private QueryFaultDao queryFaultDao;

    /**
     * 生成mark数据并上传到hdfs
     */
    public void outputMarkedData2Hdfs(long todayStartTime) {
        // 将未使用的marked数据保存到hdfs
        List<MarkedData> todayMarkedDatas = markedDataDao.queryUnUsedMarkedData();
        // An empty result ends the run here, so no file is written and no mark id is updated.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(todayMarkedDatas)) {
            LOGGER.warn("[outputMarkedData2Hdfs] no marked data need to be uploaded to hdfs.");
            return;
        }
        // Grouping by start time matters because convertOntData2CsvData takes the query window
        // from the first record only. buildMarkedDatas always sets the end time to start plus
        // twelve hours, so equal start times also mean equal end times.
        Map<Long, List<MarkedData>> dataMap = todayMarkedDatas.stream()
                .collect(Collectors.groupingBy(MarkedData::getPerfStartTime));
        List<Map<String, Object>> resData = new ArrayList<>();
        for (List<MarkedData> markedData : dataMap.values()) {
            resData.addAll(convertOntData2CsvData(markedData));
        }

        // 写文件到临时路径
        String csvName = MARKED_DATA_TEMP_LOCAL_PATH + todayStartTime + ".csv";
        // The file name depends only on todayStartTime, so two runs with the same value reuse the
        // same temp path.
        FileUtil.writeCSVFile(resData, csvName, MARKED_DATA_FIELDS);
        LOGGER.warn("[outputMarkedData2Hdfs] generate new marked data file successfully.");
        try {
            // The upload comes before the database update. If the transfer throws, the update is
            // skipped and the same rows are exported again next run, while the finally block still
            // removes the temp file.
            HdfsUtil.transferFile2HDFS(MARKED_DATA_DATASET_NAME, csvName, "time_1d");

            // 更新数据库中已经处理的数据
            todayMarkedDatas.sort((mark1, mark2) -> mark2.getMarkId() - mark1.getMarkId());
            int biggestMarkId = todayMarkedDatas.get(0).getMarkId();
            markedDataDao.updateCollectedMarkedData(biggestMarkId);
        } finally {
            FileUtil.deleteFile(csvName);
            LOGGER.warn("[outputMarkedData2Hdfs] delete marked data temp file successfully.");
        }
    }

    /**
     * 生成最近一小时的unmark数据并上传到hdfs
     *
     * @param thisHourStartTime 每小时开始时间
     */
    public void outputUnMarkedData2Hdfs(long thisHourStartTime) {
        // The records cover faults inserted in the hour that ends at thisHourStartTime.
        List<MarkedData> unMarkedDatas = buildNotMarkedDatas(thisHourStartTime);
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(unMarkedDatas)) {
            LOGGER.warn("[outputUnMarkedData2Hdfs] no unmarked data need to be uploaded to hdfs.");
            return;
        }
        Map<Long, List<MarkedData>> dataMap = unMarkedDatas.stream()
                .collect(Collectors.groupingBy(MarkedData::getPerfStartTime));
        List<Map<String, Object>> resData = new ArrayList<>();
        // batchFlag numbers files across all groups in this run, so each file name gets its own
        // suffix even when two groups flush.
        int batchFlag = 0;
        // saveCsvFlag counts records queued since the last flush, in steps of the batch size.
        int saveCsvFlag = 0;
        for (List<MarkedData> unMarkedData : dataMap.values()) {
            int batchIndex = 0;
            long perfStartTime = unMarkedData.get(0).getPerfStartTime();
            while (batchIndex < unMarkedData.size()) {
                // The end index is capped at the list size, so a group of 45 yields the slices
                // 0-20, 20-40 and 40-45.
                List<MarkedData> subMarkedDataList = unMarkedData.subList(batchIndex,
                        unMarkedData.size() - batchIndex >= QUERY_PERF_DATA_BATCH_SIZE
                        ? QUERY_PERF_DATA_BATCH_SIZE + batchIndex
                        : unMarkedData.size());
                resData.addAll(convertOntData2CsvData(subMarkedDataList));
                batchIndex += QUERY_PERF_DATA_BATCH_SIZE;
                // The counter grows by the full batch size even for a short final slice, so it
                // only approximates the record count.
                saveCsvFlag += QUERY_PERF_DATA_BATCH_SIZE;
                // 未达到文件最大条数且当前列表未处理完时继续累积
                if (saveCsvFlag < CSV_MAX_FAULT_DATA_NUM && batchIndex < unMarkedData.size()) {
                    continue;
                }
                batchFlag++;
                // batchFlag在这里做了修改，无法再lambda表达式中引用，所以在前面定义了一个新的final变量
                int finalBatchFlag = batchFlag;
                // Copies the rows because resData is cleared right after and the task reads its
                // list later, on another thread.
                List<Map<String, Object>> destList = new ArrayList<>(resData);
                // execute returns at once, so this method can finish before any upload does.
                // Exceptions raised inside the task stay on the pool thread and never reach the
                // caller.
                UNMARKED_DATA_EXECUTOR_SERVICE.execute(
                        () -> uploadUnmarkedCsv(perfStartTime, destList, finalBatchFlag));
                resData.clear();
                saveCsvFlag = 0;
            }
        }
    }

    /**
     * Writes one batch to a local CSV named after the start time and batch index, then uploads it
     * into the 60-minute dataset.
     */
    private void uploadUnmarkedCsv(long thisHourStartTime, List<Map<String, Object>> resData, int index) {
        // 写文件到临时路径
        String csvName = UNMARKED_DATA_TEMP_LOCAL_PATH + thisHourStartTime + "-" + index + ".csv";
        FileUtil.writeCSVFile(resData, csvName, MARKED_DATA_FIELDS);
        LOGGER.warn("[outputUnMarkedData2Hdfs] generate new unmarked data file successfully.");
        try {
            // The local file is deleted whether or not the transfer succeeds, and nothing here
            // retries a failed upload.
            HdfsUtil.transferFile2HDFS(UNMARKED_DATA_DATASET_NAME, csvName, "time_60m");
        } finally {
            FileUtil.deleteFile(csvName);
            LOGGER.warn("[outputUnMarkedData2Hdfs] delete unmarked data temp file successfully.");
        }
    }

    /**
     * 删除3天之前的marked数据和之前的unmarked数据
     */
    public void deleteOldData(long todayZeroTime) {
        // The cutoff is midnight minus 259,200,000 ms, which is three days of marked data kept
        // before todayZeroTime.
        markedDataDao.deleteOldMarkedData(todayZeroTime - OLD_MARKED_DATA_PERSERVE_TIME);
        // Unmarked records older than today's midnight are removed without any retention period.
        markedDataDao.deleteOldUnMarkedData(todayZeroTime);
    }

    /**
     * Description : 保存今天mark的数据
     *
     * @param data data
     * @param isMarked isMarked
     */
    public void saveMarkedOrUnmarkedData(List<MarkedData> data, boolean isMarked) {
        // A null list and an empty list both take this early return.
        if (org.apache.commons.collections4.CollectionUtils.sizeIsEmpty(data)) {
            LOGGER.warn("[saveMarkedOrUnmarkedData] get empty map.");
            return;
        }
        if (isMarked) {
            // 先删掉该设备当天已保存的内容
            for (MarkedData first : data) {
                String csn = first.getCsn();
                String resInsId = first.getResInsId();
                long todayStartTime = TimeUtils.getTodayStartTime();
                markedDataDao.deleteTodayPeriousData(csn, todayStartTime, resInsId);
            }
            // 再插入表
            markedDataDao.saveTodayMarkedDataByBatch(data);
        } else {
            // Unmarked records are inserted without any prior delete.
            markedDataDao.saveTodayMarkedDataByBatch(data);
        }
    }


    /**
     * 将ONT性能数据与对应的标注数据合并为CSV行数据
     *
     * @param ontPerfData ONT性能指标列表
     * @return CSV行数据列表
     */
    private List<Map<String, Object>> parseMarkedData2Map(Map<String, MarkedData> markedDataMap,
                                                          List<MarkedPerformanceData> ontPerfData) {
        List<Map<String, Object>> dataMapList = new ArrayList<>();
        ontPerfData.forEach(ontPerf -> {
            // Each performance row is matched back to its source record by resource instance id.
            // The query in convertOntData2CsvData asks only for the ids of those records.
            MarkedData markedData = markedDataMap.get(ontPerf.getResInsId());
            // An insertion-ordered map keeps the columns in the same order as MARKED_DATA_FIELDS.
            Map<String, Object> tempMap = new LinkedHashMap<>();
            tempMap.put(INSERT_TIME_FIELDNAME, markedData.getInsertTime());
            tempMap.put(PERF_DATA_TIME_FIELDNAME, ontPerf.getTime());
            tempMap.put(CSN_FIELDNAME, markedData.getCsn());
            tempMap.put(FAULT_DETAIL_ID_FIELDNAME, markedData.getFaultDetailId());
            // The whole performance object is stored as one JSON string in the content column.
            tempMap.put(CONTENT_FIELDNAME, JsonUtil.toJson(ontPerf));
            tempMap.put(MARK_FIELDNAME, markedData.getMark());
            tempMap.put(RES_INS_ID, markedData.getResInsId());
            dataMapList.add(tempMap);
        });

        return dataMapList;
    }

    /**
     * Expects a non-empty list whose records share the first record's perf window, since only that
     * record's times reach the query.
     */
    private List<Map<String, Object>> convertOntData2CsvData(List<MarkedData> markedDataList) {
        List<String> resInsIdList = markedDataList.stream()
                .map(MarkedData::getResInsId)
                .collect(Collectors.toList());
        long startTime = markedDataList.get(0).getPerfStartTime();
        long endTime = markedDataList.get(0).getPerfEndTime();
        List<MarkedPerformanceData> ontPerfData = ontPerfDao.queryOntPerfDataByTime(resInsIdList, startTime, endTime);
        Map<String, MarkedData> mapData = markedDataList.stream()
                .collect(Collectors.toMap(MarkedData::getResInsId, markedData -> markedData, (mark1, mark2) -> mark1));
        return parseMarkedData2Map(mapData, ontPerfData);
    }

    /**
     * 根据故障创建MarkedDatas
     *
     * @return 标注的数据的包装类
     */
    public List<MarkedData> buildNotMarkedDatas(long time) {
            // 查询最近一小时内的故障
            List<FaultDetail> faultDetails = queryFaultDao.queryFaultByInsertTimeAndFaultId(
                    Constants.MARK_FAULT_ID_LIST, time - ONE_HOUR_MILLISECONDS, time);
            if (CollectionUtils.isEmpty(faultDetails)) {
                LOGGER.warn("buildNotMarkModels stop, due to no new fault");
                return new ArrayList<>();
            }
            List<MarkedData> markList = new ArrayList<>(faultDetails.size());
            // 查询onu网元UUID和onuid/ontId字段
            List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getName(), OnuNameIdEnum.RES_INS_ID.getName(),
                    OnuNameIdEnum.ONUID.getName());
            for (FaultDetail faultDetail : faultDetails) {
                // 查询故障相关的所有设备
                List<Map<String, Object>> onuResIds = queryResInsId(faultDetail, fields);
                // A null mark is passed, so these records carry no label.
                buildMarkedDatas(onuResIds, faultDetail, markList, null);
            }

        return markList;
    }

    /**
     * 根据故障创建MarkedDatas
     *
     * @param originFaultDetailIdList 故障详情Id
     * @return 标注的数据的包装类
     */
    public List<MarkedData> buildMarkedDatas(List<Long> originFaultDetailIdList,
            String markInfo) throws ServiceException {
        // A null or empty id list is rejected before any query runs.
        if (CollectionUtils.isEmpty(originFaultDetailIdList)) {
            LOGGER.error("Fault Detail Id List is empty");
            throw new ServiceException("Fault Detail Id List is empty");
        }

        // id去重
        List<Long> faultDetailIdList = originFaultDetailIdList.stream().distinct().collect(Collectors.toList());
        List<FaultDetail> faultDetails = queryFaultDao.queryFaultDetailByIds(faultDetailIdList);

        if (CollectionUtils.isEmpty(faultDetails)) {
            String ids = StringUtils.join(faultDetailIdList, ',');
            LOGGER.error("fault detail not exist, id: {}", ids);
            throw new ServiceException("fault detail not exist, id: " + ids);
        }

        // 查询onu网元UUID和onuid/ontId字段
        List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getName(), OnuNameIdEnum.RES_INS_ID.getName(),
            OnuNameIdEnum.ONUID.getName());
        // The list capacity is only a hint. One fault can add many ONT records, and another can
        // add none.
        List<MarkedData> markList = new ArrayList<>(faultDetailIdList.size());
        for (FaultDetail faultDetail : faultDetails) {
            int faultId = faultDetail.getFaultId();

            // 只处理支持标注的故障
            if (!Constants.MARK_FAULT_ID_LIST.contains(faultId)) {
                LOGGER.error("fault ID not support mark, faultId: {}, faultDetailId:{}",
                   faultId, faultDetail.getUuid());
                continue;
            }

            // 查询故障相关的所有设备
            List<Map<String, Object>> onuResIds = queryResInsId(faultDetail, fields);

            buildMarkedDatas(onuResIds, faultDetail, markList, markInfo);
        }

        return markList;
    }

    private void buildMarkedDatas(List<Map<String, Object>> onuResIds, FaultDetail faultDetail,
            List<MarkedData> markList, String markInfo){
        long eventTime = faultDetail.getEventTime();
        // The window covers the twelve hours before the fault, for example an eventTime of
        // 1,000,000,000 gives a start of 956,800,000.
        long startTime = eventTime - TWELVE_HOUR_MILLISECONDS;
        // 生成marked data
        for (Map<String, Object> onuResId : onuResIds) {
            String resId = onuResId.get(OnuNameIdEnum.RES_INS_ID.getName()).toString();
            MarkedData markedData = new MarkedData();
            markedData.setResInsId(resId);
            // The insert time is when the record was built, not when the fault happened.
            markedData.setInsertTime(System.currentTimeMillis());
            markedData.setMark(markInfo);
            markedData.setFaultDetailId(String.valueOf(faultDetail.getUuid()));
            markedData.setCsn(faultDetail.getCsn());
            markedData.setPerfStartTime(startTime);
            markedData.setPerfEndTime(eventTime);

            // 添加至MarkedData列表
            markList.add(markedData);
        }
    }


    /**
     * Description : 查询故障相关的所有ONT
     *
     * @param faultDetail faultDetail
     * @return List<Map < String, Object>>
     */
    private List<Map<String, Object>> queryResInsId(FaultDetail faultDetail, List<String> fields) {
        int faultId = faultDetail.getFaultId();
        // PON faults expand to every ONU listed as broken in the fault's extra attributes. Other
        // faults look up ONUs whose ipName equals the fault object id.
        if (Constants.PON_FAULT_ID_LIST.contains(faultId)) {
            LOGGER.info("PON fault, need to query onts , fault id: {}", faultId);
            return queryPonOntResInsId(faultDetail, fields);
        } else {
            // 非PON故障,按故障对象查询onu
            return queryOnuResInsId(faultDetail.getFaultObjectId(), fields);
        }
    }

    /**
     * Description : 查询pon相关下的所有ONT
     *
     * @param faultDetail faultDetail
     * @return List<Map < String, Object>>
     */
    private List<Map<String, Object>> queryPonOntResInsId(FaultDetail faultDetail, List<String> fields) {
        // Without extra attributes no ipName can be built, so the fault yields no ONTs.
        String ipName = getIpName(faultDetail);
        List<Map<String, Object>> resultList = new ArrayList<>();
        if (StringUtils.isEmpty(ipName)) {
            return resultList;
        }
        String[] onuIds = getFaultBrokenOnu(faultDetail.getExtAttr());
        for (String onuId : onuIds) {
            // Each broken ONU id is appended after the trailing slash of ipName to form that ONU's
            // full ipName.
            resultList.addAll(queryOnuResInsId(ipName + onuId, fields));
        }
        return resultList;
    }

    /**
     * Description : 根据ipName查询onu数据
     *
     * @param ipName ipName
     * @param fields 需要查询的字段
     * @return List<Map < String, Object>>
     */
    private List<Map<String, Object>> queryOnuResInsId(String ipName, List<String> fields) {
        List<PerfInvFilterBody> wheres = new ArrayList<>();
        // A single equality filter on ipName is built, and the link expression refers to it by the
        // alias f1.
        wheres.add(new PerfInvFilterBody("f1", OnuNameIdEnum.IP_NAME.getName(),
                "=", ipName));

        String whereLink = "f1";

        // Queries the ONU inventory and returns only the requested fields for each match.
        return QueryInventoryUtil.queryInvDataV2("ONU", whereLink, wheres, fields);
    }

    /**
     * Description : 获取ipName接口name，IPName是资源实例表中ipName,例如"40001/0/1/"
     *
     * @param faultDetail faultDetail
     * @return String
     */
    private String getIpName(FaultDetail faultDetail) {
        String userData = faultDetail.getExtAttr();
        if (StringUtils.isEmpty(userData)) {
            LOGGER.error("UserData is empty, can not get pon info ,fault detail id:{}",
                    faultDetail.getUuid());
            return "";
        }
        // Joins the fault object id and the location parsed from the extra attributes, each
        // followed by a slash.
        return faultDetail.getFaultObjectId() + "/" + TopoUtil.getFaultLocation(userData) + "/";
    }

    /**
     * 通过故障的userData获取断网的所有Onu
     *
     * @param userData 用户数据
     * @return Onu id
     */
    public static String[] getFaultBrokenOnu(String userData) {
        // The broken_onu value is split on underscores, so "3_7" gives the ONU ids 3 and 7.
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(userData);
        Object ponName = userDataMap.get("broken_onu");
        if (Objects.isNull(ponName)) {
            // A missing broken_onu key yields an empty array, so the PON query loop runs zero
            // times.
            return new String[0];
        }
        return ponName.toString().split("_");
    }
}
