/*
 * Static file helpers for export work: checking that a path exists, copying a file into a
 * directory, creating directory trees, writing rows to a CSV file after creating its parent
 * folder, and deleting a file tree. The methods share no state except the logger and need no call
 * order, though writeCsvFile creates its own parent folder, so it does not depend on initDir.
 */
package com.huawei.misara.srv.rssinvutil.rssexport;

import com.misara.cbb.common.data.file.CsvFileWriteHandle;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具类
 *
 */
public final class FileUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

    private FileUtils() {

    }

    /**
     * 校验文件是否存在
     *
     * @param path : 文件路径
     * @return 文件是否存在
     */
    public static boolean exists(String path) {
        File file = org.apache.commons.io.FileUtils.getFile(path);
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 拷贝文件
     *
     * @param srcFilePath  源文件
     * @param destDirPath 拷贝到文件目录
     * @throws IOException 拷贝失败
     */
    public static void copyFileToDir(String srcFilePath, String destDirPath)
            throws IOException {
        File srcFile = new File(srcFilePath);
        File destDir = new File(destDirPath);
        org.apache.commons.io.FileUtils.copyFileToDirectory(srcFile, destDir);
    }

    /**
     * 初始化文件目录
     *
     * @param dirPath string
     * @return boolean
     * @throws IOException 文件错误
     */
    public static boolean initDir(String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Returns mkdirs' result, so false means the tree could not be created. An existing
            // path returns true even if it is a plain file.
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * 写CSV文件
     *
     * @param filePath 文件全路径
     * @param lstData  待写入文件的内容
     * @param isAppend 是否为追加写
     * @throws IOException 文件写入异常
     */
    public static void writeCsvFile(String filePath, List<String[]> lstData, boolean isAppend)
            throws IOException {
        // An empty list returns before any folder or file is created. A null list throws
        // NullPointerException.
        if (lstData.isEmpty()) {
            return;
        }

        CsvFileWriteHandle csvHandle = null;
        String normalizeFilePath = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
        // Keeps everything before the last separator, e.g. "/data/out/a.csv" gives "/data/out". A
        // path with no separator makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String savePath = normalizeFilePath.substring(0, normalizeFilePath.lastIndexOf(File.separator));
        File savePathFolder = org.apache.commons.io.FileUtils.getFile(savePath);
        if (savePathFolder == null) {
            throw new IOException();
        } else if (!savePathFolder.exists()) {
            if (!savePathFolder.mkdirs()) {
                throw new IOException();
            }
        }
        try {
            csvHandle = new CsvFileWriteHandle(filePath, isAppend);
            for (final String[] rowData : lstData) {
                csvHandle.putLine(rowData);
            }
        } catch (final IOException ex) {
            LOGGER.error("[writeDataToCsvFile]:Close file path failed ");
            throw ex;
        } finally {
            // The handle stays null if its constructor threw, so close runs only on a handle that
            // was opened.
            if (csvHandle != null) {
                csvHandle.close();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param file 文件
     */
    public static void delFile(File file) {
        try {
            com.huawei.baize.base.io.FileUtils.deleteRecursive(file.toPath());
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked exception, so callers need not
            // declare it.
            throw new IllegalStateException("delete the collect csv file failure");
        }
    }
}
