/*
 * Reconciles unresolved fault alarms with an upload target, at most once per two hours. The config
 * value stored under the switch data set key holds the time id of the last successful run and
 * gates each run. `doTask` pages through unresolved faults for the configured fault ids and fills
 * in missing device ids from batched inventory lookups. It writes the rows to a temporary CSV,
 * uploads it, then writes and uploads a one-row flag CSV and stores the new time id. The `timeId`
 * field is shared state: it is set on the first non-empty page and then reused in every row, the
 * flag row and the config value, so the query step must run before the others.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.model.FaultInfoLJObj;
import com.huawei.misara.srv.alarm.receiver.alarmverification.common.CsvFileUtil;
import com.huawei.misara.srv.alarm.receiver.alarmverification.common.VerificationAlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarmverification.common.VerificationConst;
import com.huawei.misara.srv.alarm.receiver.alarmverification.inf.AlarmCheckInf;
import com.huawei.misara.srv.alarm.receiver.invutil.InvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.misara.cbb.common.data.MessageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 告警数据对账处理逻辑，将未恢复告警数据生成csv并上传
 *
 */
public class FaultVerifyData implements AlarmCheckInf {
    /**
     * run log
     */
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(FaultVerifyData.class);

    /**
     * 两个小时任务间隔等待时间
     */
    private static final long TASK_WAIT_TIME = 1000 * 60 * 60 * 2L;

    /**
     * 查询告警数据
     */
    private final QueryFaultDao queryFaultDao;

    /**
     * 告警id
     */
    private final List<Integer> fauldIdList;

    /**
     * 告警数据上报数据集名称
     */
    private final String dataSetName;

    /**
     * 通知后台开关数据集，该数据集中限制如果已经过了两小时，才能进行执行
     */
    private final String switchDataSetName;

    /**
     * tmp数据文件名称
     */
    private final String tmpDataCSVName;

    /**
     * 第一次查询的时候生成一个时间id
     */
    private long timeId;

    /**
     * 构造函数
     *
     * @param faultIds      必选告警id
     * @param dataSet       告警数据集名称
     * @param flagDataSet   数据集
     */
    public FaultVerifyData(List<Integer> faultIds, String dataSet, String flagDataSet) {
        this.fauldIdList = faultIds;
        this.dataSetName = dataSet;
        this.switchDataSetName = flagDataSet;
        // The temporary data file path is derived from the data set name under the fault
        // verification directory, so two instances with the same data set name write to the same
        // file.
        this.tmpDataCSVName = CsvFileUtil.getFilePath(VerificationConst.VERIFY_FAULT_DATA_FILE_PATH,
                this.dataSetName);
        // The DAO is looked up once at construction through the activator's bean lookup, so the
        // activator must already be able to supply it when this object is built.
        this.queryFaultDao = AlarmReceiverActivator.getBean(QueryFaultDao.class);
    }

    /**
     * 判断是否需要执行告警对账任务
     *
     * @return true：需要执行 false：不需要执行
     */
    private boolean checkIsNeed2Run() {
        // The stored value is a millisecond time id written by `updateKeyValue`; an empty value
        // means no successful run has been recorded yet.
        String timeValueStr = ConfigDaoUtil.getConfigValueByKey(this.switchDataSetName);
        if (StringUtils.isEmpty(timeValueStr)) {
            // 第一次开启告警对账
            return true;
        }
        boolean isOk = false;
        try {
            long timeValue = Long.parseLong(timeValueStr);
            // Strictly greater than two hours is required. Example: stored 1,000,000 and now
            // 8,300,000 gives 7,300,000 > 7,200,000, so the task runs. A difference of exactly
            // 7,200,000 skips it.
            isOk = (System.currentTimeMillis() - timeValue) > TASK_WAIT_TIME;
        } catch (NumberFormatException e) {
            // A value that does not parse leaves `isOk` false, so the task is skipped on every
            // call until the stored value is replaced.
            RUN_LOGGER.error("[checkIsNeed2Run] parse timeValue fail,timeValueStr={}", timeValueStr);

        }
        return isOk;
    }

    /**
     * 告警数据对账任务执行入口
     */
    @Override
    public void doTask() {
        RUN_LOGGER.warn("[FaultVerifyData] start task.dataSet={}", this.dataSetName);

        if (!checkIsNeed2Run()) {
            RUN_LOGGER.warn("[FaultVerifyData]task is finished in 2 hour.not need to run again.");
            return;
        }
        RUN_LOGGER.warn("[FaultVerifyData] start to sync unclear alarm.dataSet={}", this.dataSetName);
        // 校验上报数据
        boolean isSendSuccess = this.handleUnclearFaults();

        RUN_LOGGER.warn("[FaultVerifyData] end to sync unclear alarm.dataSet={}", this.dataSetName);

        if (isSendSuccess) {
            // 上报odea
            boolean isSuccess = upload2ODAE();

            RUN_LOGGER.warn("[FaultVerifyData] upload2ODAE state={}.dataSet={}", isSuccess, this.dataSetName);

            // The config timestamp advances only after the data upload reports success. The flag
            // upload result inside `generFlagCSV` is only logged and does not block
            // `updateKeyValue`.
            if (isSuccess) {
                // 生成对账标记csv
                this.generFlagCSV();

                // 更新kv
                this.updateKeyValue();
            }
        } else {
            // On a failed query or an empty result, any partial temporary file is removed and the
            // stored time id stays unchanged, so the next call tries again.
            CsvFileUtil.deleteFile(this.tmpDataCSVName);
        }

        RUN_LOGGER.warn("[FaultVerifyData] end task.dataSet={}", this.dataSetName);

    }

    /**
     * 获取未恢复告警数据
     *
     * @return true：都处理了 false：失败
     */
    private boolean handleUnclearFaults() {
        // 开始序号
        int startIndex = 1;

        // 查询到的告警数目
        int queryResultSize = 0;

        // 处理的条数
        int handleResultSum = 0;
        int index = 0;
        // `startIndex` is a page number starting at 1, with a fixed page size of 2000. Paging
        // stops at the first page shorter than 2000. Example: 4500 faults gives pages of 2000,
        // 2000 and 500, three queries in all. Exactly 4000 needs a third query that returns 0.
        do {
            try {
                List<FaultDetail> faultList = this.queryFaultDao.queryUnClearFaults(this.fauldIdList, startIndex,
                        2000);
                queryResultSize = faultList.size();
                // The sum counts raw query results, before any rows are removed in
                // `buildHDFSObjCustomize`.
                handleResultSum += queryResultSize;
                if (CollectionUtils.isNotEmpty(faultList)) {
                    // `index` counts only non-empty pages, so this setup runs once per task, on
                    // the first page that has data.
                    if (index == 0) {
                        // 首次告警，创建一个时间id
                        this.setTimeId(System.currentTimeMillis());
                        // Removes a leftover file from an earlier run before the header is
                        // written, because later pages append to it.
                        CsvFileUtil.deleteFile(this.getTmpDataCSVName());
                        // 首次创建对应的csv的head
                        this.generFaultCSVHead();
                    }
                    // 分包处理
                    handleOnePackageFaults(faultList, index);
                    index++;
                }
                startIndex++;
            } catch (ServiceException e) {
                RUN_LOGGER.error("[FaultVerifyData]query fault list fail,startIndex={}", startIndex);
                RUN_LOGGER.error("[FaultVerifyData]query fault list exception.", e);
                // An exception on any page abandons the whole run; rows already written stay in
                // the file until `doTask` deletes it.
                return false;
            }
        } while (queryResultSize == 2000);
        RUN_LOGGER.error("[FaultVerifyData]handle fault list handleResultSum={}", handleResultSum);
        return handleResultSum != 0;
    }

    /**
     * 处理一页告警数据
     *
     * @param faultDetails 告警信息
     * @param packageNo    包号
     * @throws ServiceException                      异常
     */
    private void handleOnePackageFaults(List<FaultDetail> faultDetails, int packageNo) throws ServiceException {
        // Guards against an empty list even though `handleUnclearFaults` only passes non-empty
        // pages.
        if (CollectionUtils.isEmpty(faultDetails)) {
            RUN_LOGGER.warn("[FaultVerifyData] package is empty.dataSet={}", this.dataSetName);
            return;
        }

        RUN_LOGGER.warn("[FaultVerifyData] package size={},packageNo={}", faultDetails.size(), packageNo);

        // Transform FaultObj to FaultObjLJ
        List<FaultInfoLJObj> faultLjObjList = transform2LJObj(faultDetails);

        // Every row may have been removed for lacking inventory data; nothing is appended in that
        // case.
        if (CollectionUtils.isEmpty(faultLjObjList)) {
            RUN_LOGGER.warn("[FaultVerifyData] transform2LJObj result is empty.end. task.dataSet={}", this.dataSetName);
            return;
        }

        RUN_LOGGER.warn("[FaultVerifyData] faultLjObjList size={},dataSet={},packageNo={}", faultLjObjList.size(),
                this.dataSetName, packageNo);
        // Appends this page's rows without a header. The header was written once by
        // `generFaultCSVHead` on the first page.
        generFaultCSVData(faultLjObjList);
        RUN_LOGGER.warn("[FaultVerifyData] end one package task.dataSet={}", this.dataSetName);
    }

    /**
     * 构造FaultInfoLJobj
     *
     * @param faultDetails 原始告警信息
     * @return 构造后的fault列表
     */
    private List<FaultInfoLJObj> transform2LJObj(List<FaultDetail> faultDetails) {
        RUN_LOGGER.info("[transform2LJObj]trans from 2lJObj, faultDetails size is {}", faultDetails.size());
        List<FaultInfoLJObj> faultLjObjList = new ArrayList<>();
        Map<String, Set<String>> resIdsByResTypeMap = new HashMap<>();
        for (FaultDetail detail : faultDetails) {
            FaultInfoLJObj faultLjObj = new FaultInfoLJObj();
            // The resource instance id and type id are both extracted from the fault's extended
            // attribute string; the instance id becomes the row id.
            String userDataStr = detail.getExtAttr();

            // 资源实例id
            String resInsId = VerificationAlarmUtil.getResInsIdByUserData(userDataStr);

            // 资源类型id
            String resTypeId = VerificationAlarmUtil.getResTypeIdByUserData(userDataStr);

            buildHDFSObjCommon(faultLjObj, detail, resInsId, this.getTimeId());
            faultLjObjList.add(faultLjObj);
            // Only rows with no resource UUID from the fault itself are queued for inventory
            // lookup, grouped by resource type so each lookup call covers one type.
            if (StringUtils.isEmpty(faultLjObj.getR20025P1019())) {
                if (resIdsByResTypeMap.get(resTypeId) == null) {
                    Set<String> resIds = new HashSet<>();
                    resIds.add(resInsId);
                    resIdsByResTypeMap.put(resTypeId, resIds);
                } else {
                    resIdsByResTypeMap.get(resTypeId).add(resInsId);
                }
            }
        }
        // Lookup and filtering happen after the whole page is built, so the returned list can be
        // shorter than `faultDetails`.
        buildHDFSObjCustomize(faultLjObjList, resIdsByResTypeMap);
        return faultLjObjList;
    }

    /**
     * 对告警进行二次处理
     *
     * @param faultLjObjList 告警信息
     * @param resIdsByResTypeMap 资源id通过type分类存储的map
     */
    private void buildHDFSObjCustomize(List<FaultInfoLJObj> faultLjObjList,
                                       Map<String, Set<String>> resIdsByResTypeMap) {
        // One map is merged across all resource types, so an id returned under two types keeps the
        // value from the type processed last.
        Map<String, String> resiD2DevIdMap = new HashMap<>();

        for (Map.Entry<String, Set<String>> entry : resIdsByResTypeMap.entrySet()) {
            String resType = entry.getKey();
            Set<String> uuids = entry.getValue();
            List<String> uuidList = new ArrayList<>(uuids);
            int dataSize = uuidList.size();
            int i = 0;
            // Ids are sent in batches of at most 200. Example: 450 ids gives ranges 0–200, 200–400
            // and 400–450, three calls. A one-second sleep follows each call, including the last,
            // so larger pages take proportionally longer.
            while (i < dataSize) {
                int toIndex = Math.min(i + 200, dataSize);
                Set<String> onePackageSet = new HashSet<>(uuidList.subList(i, toIndex));
                Map<String, String> tmp = InvQueryUtil.getDevUuids(resType, onePackageSet);
                i = toIndex;
                if (MapUtils.isNotEmpty(tmp)) {
                    resiD2DevIdMap.putAll(tmp);
                }
                try {
                    // 每包查询间隔1秒
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop carries on with the next batch.
                    RUN_LOGGER.error("[buildHDFSObjCustomize]wait 1 second error.", e);
                }
            }
        }
        // 删除缺少资源信息的告警
        Iterator<FaultInfoLJObj> it = faultLjObjList.iterator();

        int removeObjSize = 0;
        while (it.hasNext()) {
            FaultInfoLJObj obj = it.next();
            String uuid = obj.getRowId();
            String resUuid = obj.getR20025P1019();
            long faultId = obj.getR20025P1014();
            // Rows that came with a resource UUID keep their existing device id, which may be
            // empty, and only get their key computed.
            if (StringUtils.isNotEmpty(resUuid)) {
                set20025ResInsId(obj, uuid, faultId, obj.getR20025P1020());
            } else {
                // 从资源查询结果中获取设备id
                String devID = StringUtils.isNotEmpty(obj.getR20025P1020()) ? obj.getR20025P1020()
                        : resiD2DevIdMap.get(uuid);
                if (StringUtils.isNotEmpty(devID)) {
                    // The row id is copied into the resource UUID column, so every row that
                    // survives has a non-empty resource UUID.
                    obj.setR20025P1019(uuid);
                    obj.setR20025P1020(devID);
                    set20025ResInsId(obj, uuid, faultId, devID);
                } else {
                    RUN_LOGGER.warn("[buildHDFSObjCustomize]inv info is missing,faultobj uuid={}, obj={}", uuid, obj);
                    // Rows with no device id from either source are dropped and never reach the
                    // CSV.
                    it.remove();
                    removeObjSize++;
                }
            }
        }
        RUN_LOGGER.warn("[buildHDFSObjCustomize]remove alarm size ={}", removeObjSize);
    }

    /**
     * 设置20025里面的资源实例id
     *
     * @param obj     告警信息
     * @param uuid    资源实例id
     * @param faultId 告警id
     * @param devID   设备id
     */
    private void set20025ResInsId(FaultInfoLJObj obj, String uuid, long faultId, String devID) {
        RUN_LOGGER.info("[set20025ResInsId]set 20025 res insId");
        // Fault ids 1001, 1005, 1006 and 1013 use a readable key such as "abc_1005" and ignore the
        // device id. All others join device id, uuid and fault id with "_" and pass the result
        // through `VerificationAlarmUtil.generIdByKey`.
        if (1001 == faultId || 1005 == faultId || 1006 == faultId || 1013 == faultId) {
            obj.setResInsId(uuid + "_" + faultId);
        } else {
            StringJoiner sj = new StringJoiner("_");
            sj.add(devID);
            sj.add(uuid);
            sj.add(String.valueOf(faultId));
            String resIdKey = VerificationAlarmUtil.generIdByKey(sj.toString());
            obj.setResInsId(resIdKey);
        }
    }

    /**
     * 构造FaultInfo通用部分
     *
     * @param faultLjObj  Obj对象
     * @param faultDetail FaultDetail对象
     * @param resInsId    资源实例id
     * @param currentTimeId   时间id
     */
    private void buildHDFSObjCommon(FaultInfoLJObj faultLjObj, FaultDetail faultDetail, String resInsId,
                                    long currentTimeId) {
        RUN_LOGGER.info("[buildHDFSObjCommon]build HDFS Obj common");

        // All rows share the run's time id, and the row id is the resource instance id parsed from
        // the extended attributes.
        faultLjObj.setTimeId(currentTimeId);
        faultLjObj.setRowId(resInsId);
        faultLjObj.setR20025P1002(faultDetail.getMainType());

        faultLjObj.setR20025P1003(faultDetail.getSubType());
        faultLjObj.setR20025P1004(faultDetail.getFaultObject());
        faultLjObj.setR20025P1005(faultDetail.getFaultPoint());
        faultLjObj.setR20025P1006(faultDetail.getFaultReason());
        faultLjObj.setR20025P1007(faultDetail.getCurrentValue());
        // This column is always written as 0.
        faultLjObj.setR20025P1008(0L);
        faultLjObj.setR20025P1010(faultDetail.getStatus());

        faultLjObj.setR20025P1011(faultDetail.getFaultLevel());
        faultLjObj.setR20025P1012(faultDetail.getExtAttr());
        // The alarm serial must be numeric text when present. `Long.parseLong` throws
        // `NumberFormatException`, and the paging loop catches only `ServiceException`. An empty
        // serial becomes 0.
        if (StringUtils.isNotEmpty(faultDetail.getFaultAlarmSn())) {
            faultLjObj.setR20025P1013(Long.parseLong(faultDetail.getFaultAlarmSn()));
        } else {
            faultLjObj.setR20025P1013(0L);
        }
        faultLjObj.setR20025P1014(faultDetail.getFaultId());
        faultLjObj.setR20025P1015(faultDetail.getCategory());
        faultLjObj.setR20025P1016(faultDetail.getFaultObjectId());
        faultLjObj.setR20025P1017(faultDetail.getFaultPointId());

        // The resource UUID and device id are copied only when non-empty. Otherwise they stay
        // unset, and `buildHDFSObjCustomize` relies on that to decide which rows need an inventory
        // lookup.
        String setR20025P1019 = faultDetail.getResUuid();
        if (StringUtils.isNotEmpty(setR20025P1019)) {
            faultLjObj.setR20025P1019(setR20025P1019);
        }
        String setR20025P1020 = faultDetail.getDevID();
        if (StringUtils.isNotEmpty(setR20025P1020)) {
            faultLjObj.setR20025P1020(setR20025P1020);
        }

        faultLjObj.setR20025P1017(faultDetail.getFaultPointId());
        faultLjObj.setR20025I10001(faultDetail.getExistTime());
        faultLjObj.setR20025I10002(faultDetail.getEventTime());
        faultLjObj.setR20025I10003(faultDetail.getClearedTime());
        faultLjObj.setR20025I10004(faultDetail.getEmergency());
        faultLjObj.setR20025I10005(faultDetail.getImpact());
    }

    /**
     * 生成对账标记全量，用于告警上报后给北向通知
     *
     */
    private void generFlagCSV() {
        // The flag file lives in the same directory as the data file but is named after the switch
        // data set, and any old copy is removed first.
        String dataSetFileName = CsvFileUtil.getFilePath(VerificationConst.VERIFY_FAULT_DATA_FILE_PATH,
                this.switchDataSetName);
        CsvFileUtil.deleteFile(dataSetFileName);

        MessageData message = new MessageData();
        message.setHeads(VerificationConst.getNotifyswitchcolhead());
        message.setResourceSpec(-1);

        // The row has four fixed values: marker key "isCompared", "1", the run's start time id and
        // the current time as end time. The flag column header must therefore have at least four
        // entries.
        Object[] columnValues = new Object[VerificationConst.getNotifyswitchcolhead().size()];
        columnValues[0] = "isCompared";
        columnValues[1] = "1";
        columnValues[2] = String.valueOf(this.getTimeId());
        final long endtime = System.currentTimeMillis();
        columnValues[3] = String.valueOf(endtime);
        String csvContent = Arrays.toString(columnValues);

        message.appendContent(columnValues);
        RUN_LOGGER.warn("generFlagCSV starttime={},endtime={},csvContent={}", this.getTimeId(), endtime, csvContent);

        // Following the pattern of `generFaultCSVHead` and `generFaultCSVData`, the first write
        // with `true` produces the header and the second with `false` appends the single row.
        CsvFileUtil.writeDataToCsvFile(dataSetFileName, message, true);
        CsvFileUtil.writeDataToCsvFile(dataSetFileName, message, false);

        int state = CsvFileUtil.uploadCsvToOdae(switchDataSetName, VerificationConst.VERIFY_FAULT_DATA_FILE_PATH,
                "number");
        // A status of 0 means success; any other value is only logged.
        if (state == 0) {
            RUN_LOGGER.warn("generFlagCSV is success!! ");
        } else {
            RUN_LOGGER.error("generFlagCSV : upload the file to odea is failed");
        }
        CsvFileUtil.deleteFile(this.getTmpDataCSVName());
    }

    /**
     * 更新kv表中的值为当前时间id
     *
     */
    private void updateKeyValue() {
        RUN_LOGGER.info("[updateKeyValue]update key value");

        // Stores the same start time id that `checkIsNeed2Run` compares against the current time
        // on the next call.
        Map<String, String> alarmSwitchMap = new HashMap<>(1);

        alarmSwitchMap.put(this.switchDataSetName, String.valueOf(this.getTimeId()));

        ConfigDaoUtil.saveConfigValueByKey(alarmSwitchMap);
    }

    /**
     * 生成上传告警封装的messageData
     *
     * @return messageData
     */
    private MessageData generFaultDataMessage() {
        RUN_LOGGER.info("[generFaultDataMessage]gener fault data message");
        MessageData message = new MessageData();
        message.setHeads(VerificationConst.getUnclearalarmcolhead());
        // Both CSV kinds use a resource spec of -1; the data CSV uses the unresolved-alarm column
        // header.
        message.setResourceSpec(-1);
        return message;
    }

    /**
     * 生成告警数据csv head数据
     *
     */
    private void generFaultCSVHead() {
        RUN_LOGGER.info("[generFaultCSVHead]gener fault csv head");
        MessageData message = generFaultDataMessage();
        // Writes only the header into a fresh file; `handleUnclearFaults` deletes the old file
        // before calling this.
        CsvFileUtil.writeDataToCsvFile(this.getTmpDataCSVName(), message, true);
    }

    /**
     * 生成告警数据csv 内容数据
     *
     *
     * @param faultLjObjList 告警列表
     */
    private void generFaultCSVData(List<FaultInfoLJObj> faultLjObjList) {
        RUN_LOGGER.info("[generFaultCSVData]gener fault csv data, faultLjObjList size is {}", faultLjObjList.size());

        MessageData message = generFaultDataMessage();

        for (FaultInfoLJObj obj : faultLjObjList) {
            // Each array is sized from the unresolved-alarm header, which must have at least 25
            // entries. Positions must match that header's order: 18–20 hold the first three extra
            // time fields, 21–22 hold resource UUID and device id, and 23–24 hold the last two
            // extra fields.
            Object[] columnValues = new Object[VerificationConst.getUnclearalarmcolhead().size()];
            columnValues[0] = obj.getTimeId();
            columnValues[1] = obj.getResInsId();
            columnValues[2] = obj.getRowId();
            columnValues[3] = obj.getR20025P1002();
            columnValues[4] = obj.getR20025P1003();
            columnValues[5] = obj.getR20025P1004();
            columnValues[6] = obj.getR20025P1005();
            columnValues[7] = obj.getR20025P1006();
            columnValues[8] = obj.getR20025P1007();
            columnValues[9] = obj.getR20025P1008();
            columnValues[10] = obj.getR20025P1010();
            columnValues[11] = obj.getR20025P1011();
            columnValues[12] = obj.getR20025P1012();
            columnValues[13] = obj.getR20025P1013();
            columnValues[14] = obj.getR20025P1014();
            columnValues[15] = obj.getR20025P1015();
            columnValues[16] = obj.getR20025P1016();
            columnValues[17] = obj.getR20025P1017();
            columnValues[21] = obj.getR20025P1019();
            columnValues[22] = obj.getR20025P1020();
            columnValues[18] = obj.getR20025I10001();
            columnValues[19] = obj.getR20025I10002();
            columnValues[20] = obj.getR20025I10003();
            columnValues[23] = obj.getR20025I10004();
            columnValues[24] = obj.getR20025I10005();
            message.appendContent(columnValues);

        }
        // One append per page, so the file grows page by page until `upload2ODAE` sends it.
        CsvFileUtil.writeDataToCsvFile(this.getTmpDataCSVName(), message, false);
    }

    /**
     * 把告警数据csv文件上传到ODEA
     *
     * @return 是否同步成功，true：同步成功 false：失败
     */
    private boolean upload2ODAE() {
        // Uploads the file named by the data set from the shared verification directory; a status
        // of 0 means success.
        int state = CsvFileUtil.uploadCsvToOdae(this.dataSetName, VerificationConst.VERIFY_FAULT_DATA_FILE_PATH,
                "number");
        // The temporary file is removed whether or not the upload succeeded, so a failed upload is
        // not retried from the same file.
        CsvFileUtil.deleteFile(this.getTmpDataCSVName());
        if (state == 0) {
            RUN_LOGGER.info("about the Third Step is success!! ");
            return true;
        } else {
            RUN_LOGGER.error("Third Step : upload the file to odea is failed");
            return false;
        }
    }

    private long getTimeId() {
        // Holds 0 until the first non-empty page of a run sets it. After that it keeps the
        // previous run's value until the next run with data overwrites it.
        return timeId;
    }

    private void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    private String getTmpDataCSVName() {
        return tmpDataCSVName;
    }
}
