/*
 * Converts collected resource records into CSV files for each task. It then compares them with an
 * export of the current RSS inventory and writes the differences back into RSS.
 * transformModelToCsv is called once per resource role and writes rows into
 * HFSROOTDIR/INVDIR/taskId/role.csv. compareAndNotify exports RSS data for a type into
 * RSSEXPORTDIR/type/taskId and compares the two directories. It replays added and deleted rows
 * from CSV and modified rows from JSON through the sync handler of the type, in packages of
 * INSERT_PACKAGE_SIZE. The two phases share only the directory layout derived from the task id, so
 * the CSV writing for a task must finish before compareAndNotify reads it; afterwards both
 * directories are deleted where possible.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.comparator.cbb.before.DataIBLComp;
import com.huawei.nce.anly.comparator.cbb.before.DataSortingComp;
import com.huawei.nce.anly.comparator.cbb.before.IDataIBLComp;
import com.huawei.nce.anly.comparator.cbb.before.IDataSortingComp;
import com.huawei.nce.anly.comparator.cbb.common.CompException;
import com.huawei.nce.anly.comparator.cbb.common.CompResult;
import com.huawei.nce.hfs.api.HFSFile;
import com.huawei.misara.srv.collect2rss.impl.AbstractSyncHandler;
import com.huawei.misara.srv.collect2rss.syncconstants.SyncConstant;
import com.huawei.misara.srv.rssinvutil.rssexport.FileUtils;
import com.huawei.misara.srv.rssinvutil.rssexport.PKRssExportService;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.SyncTask;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 同步采集后的资源到RSS 服务
 */
@Component
public class SyncCollectResToRssService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(SyncCollectResToRssService.class);

    /**
     * Local root of the HFS store; the collected CSV directory and the absolute RSS export
     * directory are built under it, while HFSFile and the export task get paths relative to it.
     */
    private static final String HFSROOTDIR = "/opt/backup/hfs";
    // 同步任务的文件保存路径
    private static final String INVDIR = "analyzer/inv/PKSYNC/";
    // 导出任务的CSV文件保存路径
    private static final String RSSEXPORTDIR = "analyzer/inv/FAN/";
    /**
     * Maximum number of rows converted and handed to FileUtils.writeCsvFile in one call from
     * convert2Csv.
     */
    private static final int BATCHWRITERSIZE = 10000;
    //写入RSS批次大小
    private static final int INSERT_PACKAGE_SIZE = 1000;

    /**
     * Method tokens passed to insertDataToRSS; any value other than ADD or UPDATE is treated as a
     * delete.
     */
    private static final String ADD = "ADD";
    private static final String UPDATE = "UPDATE";
    private static final String DELETE = "DELETE";

    @Autowired
    private PKRssExportService pkRssExportService;

    /**
     * 将采集接口的结果转换并写入CSV文件
     *
     * @param datas       接口服务返回的结果集
     * @param resRole     主角色
     * @param taskId      任务id
     */
    public boolean transformModelToCsv(List<Map<String, Object>> datas, String resRole, String taskId) throws IOException {
        //step1.通过factory获取实现类
        AbstractSyncHandler handler = SyncHandlerFactory.getSyncHandlerWithRole(resRole);
        // An unknown role returns false without writing anything, the same result as when
        // conversion yields no data.
        if (handler == null) {
            LOGGER.error("[transformModelToCsv] resType :{} not exist", resRole);
            return false;
        }
        //step2.进行模型转换和数据补全
        List<Map<String, Object>> rssDatas = handler.changeModel(resRole, datas);
        if (CollectionUtils.isEmpty(rssDatas)) {
            // 对于转换后的数据为空的情况不需要写入RSS
            return false;
        }

        //step3.进行数据写入前附加属性
        rssDatas = handler.appendField(rssDatas);

        // Removes every key that contains the role string anywhere, not only exact matches; for
        // role "port" a key "portName" would also be dropped.
        for (Map<String, Object> rssData : rssDatas) {
            rssData.entrySet().removeIf(tmpEntry -> tmpEntry.getKey().contains(resRole));
        }

        //step4.进行数据写入到CSV文件
        try {
            // The IOException is wrapped in a new IOException that keeps the original as its cause
            // and is rethrown to the caller.
            convert2Csv(rssDatas, resRole, taskId);
        } catch (IOException e) {
            LOGGER.error("[transformModelToCsv] convert csv file failed,{}", resRole);
            throw new IOException(e);
        }
        return true;
    }

    /**
     * 导出RSS数据,调用比对算法并遍历比较结果同步到RSS,最后删除临时文件
     *
     * @param taskId      导出任务的id
     * @param resType     资源类型
     */
    public void compareAndNotify(String resType, String taskId) throws CompException {
        //step1.通过pk服务的表名转换资源类型,并且导出结果到hfs
        SyncTask syncTask = new SyncTask();
        syncTask.setCollectResType(resType);
        // The sync resource type is looked up from the collected type through SyncConstant's
        // mapping, so both names travel in the task.
        syncTask.setSyncResType(SyncConstant.getResMapping().get(resType));
        // Export path relative to HFS, e.g. resType "port" and taskId "t1" give
        // analyzer/inv/FAN/port/t1; the comparison later reads the "csv" subdirectory under it.
        String rssExportRelativeDir = RSSEXPORTDIR + resType + File.separator + taskId;
        syncTask.setHfsPath(rssExportRelativeDir);
        // A failed export stops the whole sync with a CompException before anything is compared or
        // deleted.
        boolean isSuccess = pkRssExportService.doExport(syncTask);
        if (!isSuccess) {
            LOGGER.error("[compareAndNotify]export rss inv failed.{}", resType);
            throw new CompException("export rss inv failed");
        }
        //step2.采集结果从文件读取,通过接口从rss读取并比较
        String collectDir = HFSROOTDIR + File.separator + INVDIR + taskId;
        File collectCsvDir = new File(collectDir);
        //compare 处理多文件
        CompResult result = compare(resType, collectCsvDir, taskId);

        //step3.遍历比较结果,并同步到RSS
        LOGGER.warn("[compareAndNotify] resType {} : send rss message.", resType);
        notifyCompRes(result, resType);

        //step4.删除对应的文件
        HFSFile hfsFile = new HFSFile(rssExportRelativeDir);
        try {
            // checkState throws IllegalStateException when delTree returns false, which also skips
            // deleting the local collected directory; the failure is only logged.
            Preconditions.checkState(hfsFile.delTree(), "delete the rss csv file failure");
            FileUtils.delFile(collectCsvDir);
        } catch (IllegalStateException e) {
            LOGGER.error("[RSSCollector] resType {} : delete file from hfs failed!", resType);
        }
    }

    private CompResult compare(String resType, File collectCsvDir, String taskId) throws CompException {
        // Collected data is required; without its directory there is nothing to compare, so this
        // is treated as an error.
        if (!collectCsvDir.exists()) {
            LOGGER.warn("[compareAndNotify]collect file path not exist.{}", resType);
            throw new CompException("collect file path not exist");
        }
        CompResult result = new CompResult();
        String rssExportAbsoluteDir = HFSROOTDIR + File.separator + RSSEXPORTDIR + resType + File.separator + taskId + File.separator + "csv";
        File rssCsvDir = new File(rssExportAbsoluteDir);
        // With no RSS export directory, every collected file is treated as new; otherwise both
        // directories exist here and are compared.
        if (!rssCsvDir.exists()) {
            result = compWithOneNull(collectCsvDir, resType);
        }
        if (rssCsvDir.exists() && collectCsvDir.exists()) {
            result = compWithBothNonNull(rssCsvDir, collectCsvDir, resType);
        }
        return result;
    }

    private CompResult compWithOneNull(File collectCsvDir, String resType) {
        CompResult result = new CompResult();
        List<File> collectCsvFiles = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, in which case the add
        // list stays empty.
        if (collectCsvDir.listFiles() != null) {
            collectCsvFiles = Arrays.asList(Objects.requireNonNull(collectCsvDir.listFiles()));
        }
        LOGGER.warn("[compareAndNotify]export rss inv is empty.{}", resType);
        result.setAddFileList(collectCsvFiles);
        result.setSuccess(true);
        return result;
    }

    private CompResult compWithBothNonNull(File rssCsvDir, File collectCsvDir, String resType) throws CompException {
        // The column index of the resource id comes from configuration; -1 means none is
        // configured and the comparison cannot run.
        int index = ConfigMgr.getInstance().getResIdIndex(resType);
        if (index == -1) {
            throw new CompException("can not get resId index");
        }
        List<File> collectCsvFiles = new ArrayList<>();
        if (collectCsvDir.listFiles() != null) {
            collectCsvFiles = Arrays.asList(Objects.requireNonNull(collectCsvDir.listFiles()));
        }
        List<File> rssCsvFiles = new ArrayList<>();
        if (rssCsvDir.listFiles() != null) {
            rssCsvFiles = Arrays.asList(Objects.requireNonNull(rssCsvDir.listFiles()));
        }
        IDataIBLComp compare = new DataIBLComp();
        CompResult result = new CompResult();
        // The IBL comparison needs both file lists to be non-empty; otherwise it is marked failed
        // so the sorting comparison runs instead.
        if (CollectionUtils.isNotEmpty(collectCsvFiles) && CollectionUtils.isNotEmpty(rssCsvFiles)) {
            result = compare.compareResourceByIblForCsv(rssCsvFiles, collectCsvFiles, index);
        } else {
            result.setSuccess(false);
        }
        if (!result.isSuccess()) {
            LOGGER.error("[compareAndNotify] resType {} :ibl compare resource failed.", resType);
            // Fallback: the sorting comparator gets the same inputs, including any empty list, and
            // only its failure ends in an exception.
            IDataSortingComp sortingComp = new DataSortingComp();
            result = sortingComp.compareResourceForCsv(rssCsvFiles, collectCsvFiles, index);
        }
        if (!result.isSuccess()) {
            LOGGER.error("[compareAndNotify] resType {} :sort compare resource failed.", resType);
            throw new CompException("both ways of compare failed");
        }
        return result;
    }

    private void notifyCompRes(CompResult result, String resType) {
        // Added and deleted results come as CSV files and modified results as JSON files; they are
        // applied in the order add, delete, update.
        if (!CollectionUtils.isEmpty(result.getAddFileList())) {
            readDataFromCsv(result.getAddFileList(), resType, ADD);
        }
        if (!CollectionUtils.isEmpty(result.getDeleteFlieList())) {
            readDataFromCsv(result.getDeleteFlieList(), resType, DELETE);
        }
        if (!CollectionUtils.isEmpty(result.getMdfFileList())) {
            readDataFromJson(result.getMdfFileList(), resType, UPDATE);
        }
    }

    private void readDataFromJson(List<File> fileList, String resType, String method) {
        // The buffer collects one whole file at a time, because each file is parsed as a single
        // JSON array rather than line by line.
        StringBuilder jsonBuffer = new StringBuilder();
        for (File file : fileList) {
            try (InputStream inputStream = Files.newInputStream(file.toPath());
                 InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                String line = bufferedReader.readLine();
                List<Map<String, Object>> data;
                while (line != null) {
                    jsonBuffer.append(line);
                    line = bufferedReader.readLine();
                }
                if (jsonBuffer.length() > 0) {
                    List<?> datas = JsonUtil.fromJson(jsonBuffer.toString(), List.class);
                    data = getCheckedList(datas);
                    // Records are sent in slices of INSERT_PACKAGE_SIZE; 2500 records give the
                    // ranges 0–1000, 1000–2000 and 2000–2500.
                    for (int start = 0; start < data.size(); start += INSERT_PACKAGE_SIZE) {
                        int end = Math.min(start + INSERT_PACKAGE_SIZE, data.size());
                        // A copy of the subList is passed so the handler gets a list that does not
                        // depend on the parsed data.
                        insertDataToRSS(new ArrayList<>(data.subList(start, end)), resType, method);
                    }
                    // The buffer is reset only after a file with content, so the next file starts
                    // from an empty buffer.
                    jsonBuffer = new StringBuilder();
                }
            } catch (IOException e) {
                // A read failure is logged and the loop moves on to the next file; packages
                // already sent stay applied.
                LOGGER.error("[readDataFromJson] read json file failed.");
            }
        }
    }

    /**
     * 防御性编码
     * 将需要解析的对象转为Map
     *
     * @param datas         需要解析的对象
     */
    private List<Map<String, Object>> getCheckedList(List<?> datas) {
        // Elements that are not maps are dropped, and inside each map only String keys are kept,
        // with their values left as they are.
        List<Map<String, Object>> data = new ArrayList<>();
        for (Object datum : datas) {
            if (datum instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) datum).entrySet()) {
                    Object objKey = entry.getKey();
                    if (objKey instanceof String) {
                        String key = (String) objKey;
                        map.put(key, entry.getValue());
                    }
                }
                data.add(map);
            }
        }
        return data;
    }

    private void readDataFromCsv(List<File> fileList, String resType, String method) {
        for (File file : fileList) {
            // A failing file is logged and skipped, so the remaining files are still processed.
            try {
                batchCsvHandle(file, resType, method);
            } catch (IOException e) {
                LOGGER.error("[readDataFromCsv]read csv failed");
            }
        }

    }

    private void batchCsvHandle(File file, String resType, String method) throws IOException {
        List<Map<String, Object>> datas = new ArrayList<>(1000);
        try (InputStream input = Files.newInputStream(Paths.get(file.getCanonicalPath()));
            ) {
            // The file is parsed with the default CSV format as UTF-8, and the first record is
            // taken as the header row.
            CSVParser parser = CSVParser.parse(input, StandardCharsets.UTF_8, CSVFormat.DEFAULT);
            List<String> headList = new ArrayList<>(1000);
            Iterator<CSVRecord> recordIterator = parser.iterator();
            if (recordIterator.hasNext()) {
                CSVRecord headers = recordIterator.next();
                for (String header : headers) {
                    headList.add(header);
                }
            }
            int totalSize = 0;
            // Starts at 1 for the header, so after the increment below it holds the 1-based row
            // number of the current record.
            int line = 1;
            while (recordIterator.hasNext()) {
                List<Object> valueList = new ArrayList<>(1000);
                CSVRecord csvValue = recordIterator.next();
                for (String data : csvValue) {
                    valueList.add(data);
                }
                line++;
                // A row whose field count differs from the header is logged and skipped instead of
                // being mapped.
                if (headList.size() != valueList.size()) {
                    LOGGER.error("[batchCsvHandle] csv data of {} row has empty data", line);
                    continue;
                }
                // Maps each header to the value in the same column; Collectors.toMap throws
                // IllegalStateException if two headers are equal.
                Map<String, Object> map = headList
                        .stream()
                        .collect(Collectors.toMap(keys -> keys, keys -> valueList.get(headList.indexOf(keys))));
                datas.add(map);
                totalSize++;
                // Each full package of INSERT_PACKAGE_SIZE rows is flushed to RSS and counting
                // starts again.
                if (totalSize == INSERT_PACKAGE_SIZE) {
                    insertDataToRSS(datas, resType, method);
                    datas.clear();
                    totalSize = 0;
                }
            }
            // Sends the final partial package; 2500 rows give packages of 1000, 1000 and 500.
            if (CollectionUtils.isNotEmpty(datas)) {
                insertDataToRSS(datas, resType, method);
            }

        } catch (IOException e) {
            LOGGER.error("[batchCsvHandle] csv file parse failed");
            // The exception is logged here and rethrown so readDataFromCsv can skip this file.
            throw e;
        }
    }

    /**
     * 写入RSS:根据对应资源和请求类型写入RSS
     * @param data
     * @param resType
     * @param method
     */
    private void insertDataToRSS(List<Map<String, Object>> data, String resType, String method) {
        // The handler is chosen by resource type for every package; with no handler, the package
        // is logged and dropped.
        AbstractSyncHandler handler = SyncHandlerFactory.getSyncHandlerWithRole(resType);
        if (handler == null) {
            LOGGER.error("[transformModelToCsv] resType :{} not exist", resType);
            return;
        }
        // Only exact ADD and UPDATE select their sync calls; every other method string goes to
        // syncDeleteRes.
        if (ADD.equals(method)) {
            handler.syncAddedRes(resType, data);
        } else if (UPDATE.equals(method)) {
            handler.syncUpdateRes(resType, data);
        } else {
            handler.syncDeleteRes(resType, data);
        }
    }

    /**
     * 将结果数据写入到CSV文件
     *
     * @param rssDatas 同步后的数据
     * @param resType 主角色
     * @throws IOException
     */
    private void convert2Csv(List<Map<String, Object>> rssDatas, String resType, String taskId) throws IOException {
        // 构建CSV文件路径
        String localCsvDir = HFSROOTDIR + File.separator + INVDIR + taskId + File.separator;
        File dir = new File(localCsvDir);
        boolean isFirst = false;
        // isFirst is true only when this call created the task directory, and only then is the
        // header row written.
        if (!dir.exists()) {
            isFirst = true;
            // If the directory cannot be created the method returns without writing, and no
            // exception reaches the caller.
            if (!dir.mkdirs()) {
                return;
            }
        }
        String fileName = localCsvDir + resType + ".csv";
        List<Map<String, Object>> rowData = new ArrayList<>(rssDatas.size());
        for (Map<String, Object> m : rssDatas) {
            rowData.add(m);
            // Rows are written in batches of BATCHWRITERSIZE; 25000 rows give 10000 (with the
            // header if first), 10000 and 5000.
            if (rowData.size() >= BATCHWRITERSIZE) {
                writeData2Csv(rowData, fileName, isFirst, resType);
                rowData.clear();
                // Later batches never repeat the header row.
                isFirst = false;
            }
        }
        if (!rowData.isEmpty()) {
            writeData2Csv(rowData, fileName, isFirst, resType);
        }
    }

    /**
     * 将数据分批写入到CSV文件
     *
     * @param rowData
     * @param csvFileName
     * @return
     * @throws IOException
     */
    private boolean writeData2Csv(List<Map<String, Object>> rowData, String csvFileName, boolean isFirstBatch, String resType) throws IOException {
        // The result is always true; write errors surface only as an IOException from
        // FileUtils.writeCsvFile.
        LOGGER.warn("[transformModelToCsv] resType {} : start to write data to csv file {}", resType, csvFileName);
        List<String[]> csvData = convertData(rowData, isFirstBatch, resType);
        FileUtils.writeCsvFile(csvFileName, csvData, true);
        return true;
    }

    /**
     * 数据模型转换
     *
     * @param rowData
     * @return
     */
    private List<String[]> convertData(List<Map<String, Object>> rowData, boolean isFirstBatch, String resType) {
        List<String[]> result = new ArrayList<>();
        // 获取需要插入数据库的字段进行转换
        List<String> attrList = ConfigMgr.getInstance().queryResColList(resType);
        if (isFirstBatch) {
            result.add(attrList.toArray(new String[0]));
        }
        for (Map<String, Object> dataMap : rowData) {
            List<String> lineData = new ArrayList<>(attrList.size());
            for (String attr : attrList) {
                Object value = dataMap.get(attr);
                // List values are written as fastjson JSON text, e.g. a list of 1 and 2 becomes
                // "[1,2]"; a missing or null value becomes an empty string, and any other value
                // uses toString.
                if (value instanceof List) {
                    lineData.add(JSON.toJSONString(value));
                } else {
                    lineData.add(value == null ? "" : value.toString());
                }
            }
            result.add(lineData.toArray(new String[0]));
        }
        return result;
    }
}
