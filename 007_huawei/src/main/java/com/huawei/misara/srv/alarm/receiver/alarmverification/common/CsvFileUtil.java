/*
 * Writes MessageData to CSV files, builds CSV paths, uploads a finished CSV to an ODAE file
 * dataset and deletes CSV files. writeDataToCsvFile opens an appending CsvFileWriteHandle, writes
 * either the header row or every content row, and always closes the handle. uploadCsvToOdae checks
 * the file's length, sets its permission to 640, opens a dataset connection, sends the whole file
 * as one FileEvent and closes the connection. Results are reported as status codes or booleans and
 * failures are logged rather than thrown.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification.common;

import com.huawei.bsp.deploy.util.FilePathUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.utraffic.cbb.alarm.util.FileUtils;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.MessageData;
import com.misara.cbb.common.data.file.CsvFileMgr;
import com.misara.cbb.common.data.file.CsvFileWriteHandle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class CsvFileUtil {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(CsvFileUtil.class);

    public static final int SUCCEED = 0;

    public static final int DATA_FAILED = -3;

    private static final String CSV = ".csv";

    // 目录赋予 rwxr-x---，750
    private static final String DIR_PERMISSION = "750";

    // 文件赋予 rw-r-----，640
    private static final String FILE_PERMISSION = "640";

    private CsvFileUtil() {
        
    }

    /**
     * Locks on the object CsvFileMgr returns for this name, so writers that get the same object do
     * not interleave lines. Any IOException, including a row whose width differs from the header,
     * yields DATA_FAILED, and the handle is closed either way. Rows written before the failing one
     * stay in the file.
     */
    public static int writeDataToCsvFile(String fileName, MessageData message, boolean isWriteHead) {

        int result = SUCCEED;

        synchronized (CsvFileMgr.instance().getFileName(fileName)) {
            CsvFileWriteHandle csvHandle = null;
            try {
                // The true flag is passed on every call, so header and content calls go to the
                // same file, one after the other.
                csvHandle = new CsvFileWriteHandle(fileName, true);

                if (isWriteHead) {
                    writeCsvHead(csvHandle, message);
                } else {
                    writeCsvFile(csvHandle, message);
                }
                
            } catch (IOException ex) {
                result = DATA_FAILED;
                RUN_LOGGER.error("CsvFileUtil:Close file path failed ");
            } finally {
                if (csvHandle != null) {
                    csvHandle.close();
                }
            }
        }
        return result;
    }

    /**
     * Writes only the header list from mdata as a single line; the content rows are not touched.
     */
    private static void writeCsvHead(CsvFileWriteHandle csvHandle, MessageData mdata) throws IOException {
        writeHeadToCsv(csvHandle);

        List<Object> head = mdata.getHeads();
        Object[] headData = head.toArray();
        csvHandle.putLine(headData);
    }

    private static void writeCsvFile(CsvFileWriteHandle csvHandle, MessageData mdata) throws IOException {
        writeHeadToCsv(csvHandle);
        // Every content row must have exactly as many cells as there are headers. For example,
        // with 3 headers a row of 2 cells throws at its index, and later rows are skipped.
        int isize = mdata.getHeads().size();
        int rowid = -1;
        List<Object[]> rowdatas = mdata.getContents();
        for (Object[] rowData : rowdatas) {
            rowid++;
            if (rowData.length == isize) {
                csvHandle.putLine(rowData);
            } else {
                String str = "MessageData Contents array at " + rowid + ", info:" + mdata.toString();
                RUN_LOGGER.error("MessageData Contents array at {}", rowid);
                throw new IOException(str);

            }
        }
    }

    /**
     * Only marks the handle's fileBeforExist flag as true when it is false; it writes no data
     * itself.
     */
    private static void writeHeadToCsv(CsvFileWriteHandle csvHandle) throws IOException {

        if (!csvHandle.isFileBeforExist()) {
            csvHandle.setFileBeforExist(true);
        }
    }

    /**
     * 根据路径和dataSet名称获取路径.
     * 
     * @param filePath 路径
     * @param dataSetName dataSet名称
     * @return filePath 路径
     */
    public static String getFilePath(String filePath, String dataSetName) {
        // Inserts a separator only when filePath lacks a trailing one. For example, "/data" and
        // "alarm" give "/data/alarm.csv" on a system whose separator is "/", and "/data/" gives
        // the same result.
        StringBuilder fileName = new StringBuilder(256);
        fileName.append(filePath);

        String dataSetNameTemp = dataSetName + CSV;
        if (!filePath.endsWith(File.separator)) {
            fileName.append(File.separator);
        }
        fileName.append(dataSetNameTemp);
        return fileName.toString();
    }

    /**
     * .上传CSV文件到odea上
     * @param odaeDataSetName odeadataset的名称 filePath 文件路径 policeName 使用的策略名称
     * @return state 上传
     */
    public static int uploadCsvToOdae(String odaeDataSetName, String filePath, String policeName) {
        // Starts at 1, which is returned for a size or permission failure and for any caught
        // exception. Otherwise the value returned by sendEvent is used.
        int state = 1;
        Map<String, Object> parms = new HashMap<String, Object>();
        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        FileEvent fileEvent;
        try {
            // filePath is joined to the name with no separator added, unlike getFilePath, so
            // callers must pass a path that already ends with one.
            File file = new File(filePath + odaeDataSetName + CSV);
            if (!FileUtils.checkFileLengthLegal(file)) {
                RUN_LOGGER.error("check file length error,file is too big!");
                return state;
            }
            if (!setFilePermission(file)) {
                RUN_LOGGER.error("set file permission error!");
                return state;
            }
            // 先去创建连接
            fileDataSetConn = helper.createFileConn(odaeDataSetName, parms);
            // 发送整个文件到dataset
            if (StringUtils.isEmpty(policeName)) {
                fileEvent = new FileEvent(filePath + odaeDataSetName + CSV, StringUtils.EMPTY);
            } else {
                fileEvent = new FileEvent(filePath + odaeDataSetName + CSV, policeName);
            }
            try {
                state = fileDataSetConn.sendEvent(fileEvent, false, true);
            } catch (IOException e) {
                RUN_LOGGER.error("the reason about failed is");
            }
        } catch (ServerException e) {
            if (RUN_LOGGER.isErrorEnabled()) {
                RUN_LOGGER.error("dataset is " + odaeDataSetName);
            }
        } catch (DatasetNotFoundException e) {
            if (RUN_LOGGER.isErrorEnabled()) {
                RUN_LOGGER.error("daBlockingQueueUtilstaset is " + odaeDataSetName,e.getMessage());
            }
        } finally {
            // Closing happens only if createFileConn returned, because the connection variable
            // stays null until then.
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
        return state;
    }

    /** . 删除不需要的CSV文件
     * @param fileName 文件名称
     * @return status 是否删除成功 */
    public static boolean deleteFile(String fileName) {
        // Returns true when nothing exists at the path or it is not a regular file. It returns
        // false only when a delete attempt fails.
        File file = new File(fileName); // 创建文件对象  
        if (file.exists() && file.isFile()) { // 判断文件是否存在并且该文件是一个标准文件  
            if (file.delete()) { // 文件存在则删除文件（一次性的）  
                RUN_LOGGER.info("delete the csv file about regioninfo");
                return true;
            } else {
                RUN_LOGGER.error("delete the csv failed");
                return false;
            }
        } else {
        RUN_LOGGER.info("the file is not exsist!");
        }
        return true;
    }

    /**
     * 设置目录和文件的权限.
     * @param file 文件
     * @return true/false 是否设置成功
     */
    private static boolean setFilePermission(File file) {
        // Regular files get 640 and directories get 750. A path that is neither, for example a
        // missing file, gives false without attempting a change.
        boolean result = false;
        try {
            if (file.isFile()) {
             
                result = FilePathUtil.setFilePermision(file.toPath(), FILE_PERMISSION);
            } else if (file.isDirectory()) {
                
                result = FilePathUtil.setFilePermision(file.toPath(), DIR_PERMISSION);               
            } else {
                result = false;
            }
        } catch (IOException e) {
            RUN_LOGGER.error("set file permission get io exception");
            result = false;
        }
        return result;
    }
}
