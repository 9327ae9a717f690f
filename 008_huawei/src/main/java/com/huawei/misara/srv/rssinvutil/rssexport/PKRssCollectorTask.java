/*
 * Exports the configured columns of one resource type from a remote resource service into zipped
 * JSON files, waits for that export to finish, then turns the JSON lines into CSV files on local
 * disk. startTask drives the steps in order: read the column list from ConfigMgr, build and POST
 * an export request, poll the task status every 15 seconds until it finishes or an hour passes,
 * sync the HFS path locally, unzip it into a tmp directory and convert each file into a csv
 * directory. The same column list fixes the export filter, the CSV header and the order of cells
 * in each row. Checked exceptions are logged and reported to the caller as false.
 */
package com.huawei.misara.srv.rssinvutil.rssexport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.hfs.api.HFSUtil;
import com.huawei.misara.srv.collect2rss.service.ConfigMgr;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.ExportConfig;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.ExportResponse;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.MappingAttribute;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.ObjectExportParam;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.ObjectExportQueryParam;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.ObjectMapping;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.SyncTask;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.TaskStatus;
import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.TextExportConfig;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only paths and type names taken from one SyncTask, so each instance serves a single export
 * run.
 */
class PKRssCollectorTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(PKRssCollectorTask.class);

    private static final String EXPORT_RESOURCE_TO_FILE_URL = "/rest/resource/v3/objects/action/export";


    private static final String EXPORT_PROGRESS = "/rest/resource/v3/export-tasks";

    /**
     * Checked against elapsed wall time in the polling loop of startTask, so an export still
     * running after 3,600,000 ms fails the whole task.
     */
    private static final int TIMEOUT = 3600 * 1000;//下载超时时间 一小时

    private static final String DEFAULT_ENCTYPE = "application/json";//默认格式

    private static final int QUERY_TASK_INTERVAL = 15 * 1000;//每隔15秒查询一次结果

    private static final String RUNNING = "RUNNING";

    private static final String FINISHED = "FINISHED";

    private static final String FORMAT = "JSON";

    /**
     * Passed with the target HFS directory to TextExportConfig as the writer the export service
     * uses.
     */
    private static final String FILEWRITER = "com.huawei.u2020.commoninvext.filewriter.impl.HFSFileWriter";

    /**
     * Caps each exported file at 500,000 records.
     */
    private static final int MAXFILERECORDCOUNT = 50 * 10000;

    private static final String COMPRESSED = "ZIP";

    private static final String HFSROOTDIR = "/opt/backup/hfs";

    /**
     * Number of parsed rows buffered before each append to a CSV file.
     */
    private static final int BATCHWRITERSIZE = 10000;

    private final String resType;

    private final String collectResType;

    private final String hfsPath;

    private final String csvDirPath;

    private final String tmpDirPath;

    /**
     * The tmp and csv directories sit under the HFS path, for example "a/b" gives "a/b/tmp" and
     * "a/b/csv"; dealWithFileList later prefixes all of them with HFSROOTDIR to get local paths.
     */
    PKRssCollectorTask(SyncTask task) {
        resType = task.getSyncResType();
        collectResType = task.getCollectResType();
        hfsPath = task.getHfsPath();
        String hfsArchiveDir = hfsPath;
        tmpDirPath = hfsArchiveDir + File.separator + "tmp";
        csvDirPath = hfsArchiveDir + File.separator + "csv";
    }

    public boolean startTask() {
        LOGGER.warn("[PKRSSCollector] resType {} : begin to get resource from RSS", resType);
        try {
            List<String> resColList = ConfigMgr.getInstance().queryResColList(collectResType);
            // With no columns configured there is nothing to filter or map, so the task stops
            // before sending any request.
            if (resColList.isEmpty()) {
                LOGGER.error("[RSSCollector] resType {} : resource properties of baseline are empty.", resType);
                return false;
            }
            ObjectExportParam exportParam = createResourceExportParam(resColList);
            String exportTaskId = sendExportRequest(EXPORT_RESOURCE_TO_FILE_URL, exportParam);
            // A null id comes from a non-OK response or a response without a task id.
            if (null == exportTaskId) {
                LOGGER.error("[RSSCollector] resType {} : export task failed.", resType);
                return false;
            } else {
                long beginTime = System.currentTimeMillis();
                List<String> fileNameList = new ArrayList<>();
                // isExportFinished fills fileNameList only once the status is FINISHED; the
                // timeout is checked only after an unfinished poll, so the real wait can exceed
                // TIMEOUT by up to one interval plus request time.
                while (!isExportFinished(exportTaskId, fileNameList)) {
                    LOGGER.warn("[RSSCollector] resType {} : Export is Running!", resType);
                    long current = System.currentTimeMillis();
                    if (current - beginTime > TIMEOUT) {
                        LOGGER.error("[RSSCollector] resType {} : Export file timeout, over 60 minutes!", resType);
                        return false;
                    }
                    // An interrupt during this sleep lands in the catch below and the task returns
                    // false.
                    Thread.sleep(QUERY_TASK_INTERVAL);
                }
                // An export that produced no files counts as success, and nothing is synced or
                // converted.
                if (fileNameList.isEmpty()) {
                    LOGGER.warn("[RSSCollector] resType {} : the fileList exported is empty, collect finished.", resType);
                    return true;
                }
            }
            LOGGER.warn("[RSSCollector] resType {} : collect finished.start transform json to csv ", resType);
            // Local copy of the export directory once HFS has synced it; dealWithFileList unzips
            // it into the tmp directory.
            String destZipFile = HFSROOTDIR + File.separator + hfsPath;
            if(!dealWithFileList(destZipFile)){
                LOGGER.error("[RSSCollector] resType {} : convert json to csv failed!", resType);
                return false;
            }
            LOGGER.warn("[RSSCollector] resType {} : export data success!", resType);
            return true;
        } catch (IOException e) {
            LOGGER.error("[RSSCollector] resType {} : collect fail, io exception.{}", resType, e);
            return false;
        } catch (ServiceException | InterruptedException e) {
            LOGGER.error("[RSSCollector] resType {} : collect fail", resType);
            return false;
        }
    }


    /**
     * Each column is mapped to itself, so the exported attribute names match the names convertData
     * later looks up in every row.
     */
    private ObjectExportParam createResourceExportParam(List<String> resColList) {
        ObjectExportQueryParam queryParam = new ObjectExportQueryParam(resType);
        queryParam.setVersion("v3.0");
        queryParam.setColumnFilter(resColList);
        ObjectMapping mapping = new ObjectMapping();
        mapping.setModel(resType);
        List<MappingAttribute> attributes = new ArrayList<>();
        for (String resCol : resColList) {
            attributes.add(new MappingAttribute(resCol, resCol));
        }
        mapping.setAttributes(attributes);
        ExportConfig export = getExportConfig();
        return new ObjectExportParam(queryParam, mapping, export);
    }

    /**
     * The export writes zipped JSON into the task's HFS path, with files split by record count
     * rather than by size.
     */
    private ExportConfig getExportConfig() {
        String hfsDir = hfsPath;
        TextExportConfig text = new TextExportConfig(hfsDir, FILEWRITER);
        text.setFormat(FORMAT);
        text.setFileNameFormat("${mappingModel}-${version}-${yyyyMMddHHmmss}-${serial}");
        text.setMaxFileSize(0);
        text.setMaxFileRecordCount(MAXFILERECORDCOUNT);
        text.setCompressed(COMPRESSED);
        return new ExportConfig(text);
    }

    /**
     * Returns the task id from the response body, or null when the response is not OK; a
     * ServiceException from the POST is logged and rethrown wrapped.
     */
    private String sendExportRequest(String url, ObjectExportParam exportParam) throws ServiceException {
        String rssTaskId = null;
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", DEFAULT_ENCTYPE);
            restfulParametes.putHttpContextHeader("Accept", DEFAULT_ENCTYPE);
            restfulParametes.setRawData(JsonUtil.toJson(exportParam));
            LOGGER.warn("[RSSCollector] resType {} : the query para is :{}", resType, JsonUtil.toJson(exportParam));
            RestfulResponse response = RestfulProxy.post(url, restfulParametes);
            if (!CommonUtil.isResponseOK(response)) {
                LOGGER.error("[RSSCollector] resType {} : collect resource data error, response is  {}", resType, response.getResponseContent());
                return rssTaskId;
            }
            ExportResponse exportResponse = JsonUtil.fromJson(response.getResponseContent(), ExportResponse.class);
            rssTaskId = exportResponse.getTaskId();
            return rssTaskId;
        } catch (ServiceException e) {
            LOGGER.error("[RSSCollector] resType {} : export task for resource failed, errorInfo: {}", resType, e);
            throw new ServiceException(e);
        }
    }

    /**
     * Reports RUNNING as false and FINISHED as true, adding the finished task's file names to the
     * caller's list; any other status becomes a ServiceException that ends the polling loop in
     * startTask.
     */
    private boolean isExportFinished(String exportTaskId, List<String> fileNameList) throws ServiceException {
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", DEFAULT_ENCTYPE);
            restfulParametes.putHttpContextHeader("Accept", DEFAULT_ENCTYPE);
            // Appends the task id as a path segment using File.separator.
            String queryProcessUrl = EXPORT_PROGRESS + File.separator + exportTaskId;
            RestfulResponse response = RestfulProxy.get(queryProcessUrl, restfulParametes);
            if (!CommonUtil.isResponseOK(response)) {
                LOGGER.error("[RSSCollector] when query export task progress, the response occur exception. the url is :{}", queryProcessUrl);
                throw new ServiceException("query task process failed");
            }
            TaskStatus taskStatus = JsonUtil.fromJson(response.getResponseContent(), TaskStatus.class);
            if (taskStatus.getStatus().equals(FINISHED)) {
                LOGGER.warn("[RSSCollector] resType {} : the task {} finish success", resType, exportTaskId);
                fileNameList.addAll(taskStatus.getFileNameList());
                LOGGER.warn("[RSSCollector] resType {} : the export file list is {}", resType, fileNameList);
                return true;
            } else if (taskStatus.getStatus().equals(RUNNING)) {
                LOGGER.info("[RSSCollector] resType {} : the task {} is running", resType, exportTaskId);
                return false;
            } else {
                LOGGER.error("[RSSCollector] resType {} : export task error ,the retCode is {}, the exportTaskId is {}", resType, taskStatus.getRetCode(), exportTaskId);
                throw new ServiceException("export task error");
            }
        } catch (ServiceException e) {
            LOGGER.error("[RSSCollector] resType {} : query task progress failed", resType);
            throw new ServiceException(e);
        }
    }

    /**
     * HFSUtil.syncFromServer must return 0 before anything is unzipped; after that the method
     * returns true, and I/O failures propagate as IOException.
     */
    private boolean dealWithFileList(String destZipFile) throws IOException {
        LOGGER.warn("[RSSCollector] resType {} : start to deal with file list!", resType);
        int downloadResp = HFSUtil.syncFromServer(hfsPath, true);
        if (downloadResp != 0) {
            LOGGER.error("[RSSCollector] resType {} : download file from hfs failed!", resType);
            return false;
        }
        String localTmpDir = HFSROOTDIR + File.separator + tmpDirPath;
        //创建csv目录
        String localCsvTmpDir = HFSROOTDIR + File.separator + csvDirPath;
        FileUtils.initDir(localTmpDir);
        FileUtils.initDir(localCsvTmpDir);
        // The tmp directory is filled only after both directories are initialised, and convert2Csv
        // reads every entry found there.
        HfsFileUtils.unzipFile(destZipFile, localTmpDir);
        convert2Csv(localTmpDir, localCsvTmpDir);
        LOGGER.warn("[RSSCollector] resType {} : succeed to deal with file list!", resType);
        return true;
    }

    /**
     * Each file in the tmp directory becomes a CSV with the same base name in the csv directory,
     * for example "res-1.json" gives "res-1.csv".
     */
    private void convert2Csv(String localTmpDir, String localCsvTmpDir) throws IOException {
        File tmpDir = new File(localTmpDir);
        // One buffer is shared across files, and the tail flush empties it after each file, so
        // rows never carry over into the next CSV.
        List<Map<String, Object>> rowData = new ArrayList<>(0);
        File[] tmpJsonFiles = tmpDir.listFiles();
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // converted and no error is raised.
        if (tmpDir.isDirectory() && null != tmpJsonFiles) {
            for (File jsonFile : tmpJsonFiles) {
                String jsonFilePath = jsonFile.getCanonicalPath();
                String jsonFileName = jsonFile.getName();
                String csvFilePath = localCsvTmpDir + File.separator + jsonFileName.substring(0, jsonFileName.lastIndexOf('.')) + ".csv";
                int totalSize = 0;
                try (BufferedReader reader = Files.newBufferedReader(Paths.get(jsonFilePath), StandardCharsets.UTF_8)) {
                    // Each line is parsed as its own JSON object, so the files are read as one
                    // record per line.
                    for (String row = reader.readLine(); row != null; row = reader.readLine()) {
                        Map<?, ?> maps = JSONObject.parseObject(row, Map.class);
                        Map<String, Object> map = new HashMap<>();
                        // Entries with non-String keys are dropped, because convertData looks
                        // values up by column name.
                        for (Map.Entry<?, ?> entry : maps.entrySet()) {
                            Object objKey = entry.getKey();
                            if (objKey instanceof String) {
                                map.put((String) objKey, entry.getValue());
                            }
                        }
                        rowData.add(map);
                        // totalSize is still 0 only for a file's first batch, which is the batch
                        // that writes the header; for example, 25,000 rows give appends at 10,000
                        // with header and at 20,000, then a tail of 5,000, for a total of 25,000.
                        if (rowData.size() >= BATCHWRITERSIZE) {
                            convertJson2Csv(rowData, csvFilePath, totalSize == 0);
                            totalSize += BATCHWRITERSIZE;
                            rowData.clear();
                        }
                    }
                    // Writes the rows left after the last full batch; a file with fewer than
                    // 10,000 rows is written here in one go, header included.
                    if (!rowData.isEmpty()) {
                        convertJson2Csv(rowData, csvFilePath, totalSize == 0);
                        totalSize += rowData.size();
                        rowData.clear();
                    }
                }
                LOGGER.warn("[RSSCollector] resType: {}, total size is {}", resType, totalSize);
            }
        }
    }

    /**
     * Appends to the file, so the header row depends only on isFirstBatch; the return value is
     * always true.
     */
    private boolean convertJson2Csv(List<Map<String, Object>> rowData, String csvFileName, boolean isFirstBatch) throws IOException {
        List<String[]> csvData = convertData(rowData, isFirstBatch);
        FileUtils.writeCsvFile(csvFileName, csvData, true);//always append
        return true;
    }

    /**
     * Re-reads the column list for every batch and emits cells in that order; List values become
     * JSON text, while missing or null values become empty strings, so with columns a,b,c the row
     * {"a":1,"b":[2,3]} gives "1", "[2,3]", "".
     */
    private List<String[]> convertData(List<Map<String, Object>> rowData, boolean isFirstBatch) {
        List<String[]> result = new ArrayList<>();
        List<String> attrList = ConfigMgr.getInstance().queryResColList(collectResType);
        if (isFirstBatch) {
            result.add(attrList.toArray(new String[0]));
        }
        for (Map<String, Object> dataMap : rowData) {
            List<String> lineData = new ArrayList<>(attrList.size());
            for (String attr : attrList) {
                Object value = dataMap.get(attr);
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
