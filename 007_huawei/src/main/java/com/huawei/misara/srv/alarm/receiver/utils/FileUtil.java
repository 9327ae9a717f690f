/*
 * Writes rows of map values to a CSV file through CsvFileWriteHandle, and deletes files by name.
 * writeCSVFile optionally writes a header row, then one line per record. It logs I/O errors
 * without rethrowing them and closes the handle in every case. deleteFile reports success when the
 * file is removed or was never a regular file.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.file.CsvFileWriteHandle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * csv文件操作
 *
 */
public final class FileUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FileUtil.class);

    private FileUtil() {
        LOGGER.info("fileUtil");
    }

    /**
     * 写入到CSV文件
     *
     * @param records  需要写的文件
     * @param filePath 文件路径
     * @param headers  表头数据
     */
    public static void writeCSVFile(List<Map<String, Object>> records, String filePath, List<String> headers) {
        // Starts as null so that the finally block can skip close when the constructor throws.
        CsvFileWriteHandle csvHandle = null;
        try {
            csvHandle = new CsvFileWriteHandle(filePath, true);

            // After this check the flag is always true, whatever state the handle reported.
            if (!csvHandle.isFileBeforExist()) {
                csvHandle.setFileBeforExist(true);
            }

            // A null or empty header list writes no header line. A non-empty one is written again
            // on every call.
            if (CollectionUtils.isNotEmpty(headers)) {
                csvHandle.putLine(headers.toArray());
            }

            // 循环插入每一行数据
            for (Map<String, Object> record : records) {
                // Columns follow the map's iteration order and keys are dropped. A LinkedHashMap
                // keeps insertion order; a HashMap's order need not match the headers.
                List<Object> oneLine = new ArrayList<>(record.size());
                for (Map.Entry<String, Object> entry : record.entrySet()) {
                    oneLine.add(entry.getValue());
                }
                csvHandle.putLine(oneLine.toArray());
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException must be caught before
            // IOException, their supertype. Each catch only logs a fixed message, so the caller
            // cannot tell that the write failed.
            LOGGER.error("File Not Found");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Unsupported Encoding");
        } catch (IOException e) {
            LOGGER.error("IOException");
        } finally {
            // Runs on success and on each caught exception, so the handle is released whenever it
            // was created.
            if (Objects.nonNull(csvHandle)) {
                csvHandle.close();
            }
        }
    }

    /**
     * 删除网元关系和阈值告警的CSV文件
     *
     * @param fileName 文件名称
     * @return 执行的结果
     */
    public static Boolean deleteFile(String fileName) {
        final File file = new File(fileName);
        // 文件存在删除文件
        if (file.exists() && file.isFile()) {
            // FALSE is returned only when a regular file exists and delete fails.
            if (file.delete()) {
                LOGGER.info("delete the csv file about threshold or nerelation");
                return Boolean.TRUE;
            }
            LOGGER.error("delete the csv failed");
            return Boolean.FALSE;
        }
        // 文件不存在的情况直接返回成功
        LOGGER.info("the file is not exsist!");
        // A missing path also gets here, and so does a directory, which is left in place but still
        // reported as TRUE.
        return Boolean.TRUE;
    }
}
