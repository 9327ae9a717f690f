/*
 * Moves inventory archives between the local disk and the HFS store. A read syncs the archive from
 * the server and resolves its local path. It then clears a target directory named after the
 * archive without its extension and unzips the archive into that directory. readToCollect also
 * swaps "SCAN" for "COLLECT" in that directory name. The zip and file-creation helpers log
 * problems and report failure through booleans or empty Optionals, except where zipFile passes
 * IOException on.
 */
package com.huawei.misara.srv.rssinvutil.rssexport;

import com.huawei.baize.base.io.FileTypeUtils;
import com.huawei.baize.base.io.ZipUtils;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.hfs.api.HFSFile;
import com.huawei.nce.hfs.api.HFSUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.util.FileSystemUtils;

/**
 * HfsFileUtils
 *
 */
public final class HfsFileUtils {

    private static final Logger LOGGER = OssLogFactory.getLogger(HfsFileUtils.class);

    /**
     * This sync return code is accepted as well as SUCCESS, so reading goes on instead of failing.
     */
    private static final int RET_CODE = -12;

    private static final int SUCCESS = 0;

    private HfsFileUtils() {

    }

    /**
     * 根据路径判断文件是否存在
     *
     * @param hfsPath : hfs路径
     * @return boolean
     */
    public static boolean exist(String hfsPath) {
        HFSFile hfsFile = new HFSFile(hfsPath);
        return hfsFile.exists();
    }

    public static Optional<File> read(String hfsPath) {
        return readHFSFile(hfsPath, false);
    }

    public static Optional<File> readToCollect(String hfsPath) {
        return readHFSFile(hfsPath, true);
    }

    private static Optional<File> readHFSFile(String hfsPath, boolean toCollect) {
        int ret = HFSUtil.syncFromServer(hfsPath, true);
        if (ret != SUCCESS && ret != RET_CODE) {
            LOGGER.error("Read from hfs server failed, errCode: {}", ret);
            return Optional.empty();
        }
        try {
            HFSFile hfsFile = new HFSFile(hfsPath);
            // beforeRead is called before the canonical path is resolved and checked for
            // existence.
            HFSUtil.beforeRead(hfsFile);
            String zipFileName = hfsFile.getCanonicalPath();
            if (!new File(zipFileName).exists()) {
                LOGGER.error("File not exists");
                return Optional.empty();
            }
            // The extension is cut at the last dot, so "/d/SCAN_1.zip" gives "/d/SCAN_1". With
            // toCollect it becomes "/d/COLLECT_1". replace changes every "SCAN" in the path,
            // including ones in parent directories.
            String unzipDirName = zipFileName.substring(0, zipFileName.lastIndexOf('.'));
            if (toCollect) {
                unzipDirName = unzipDirName.replace("SCAN", "COLLECT");
            }
            // Clearing the target first keeps files from an earlier extraction out of the new
            // result.
            deleteDir(unzipDirName);
            unzipFile(zipFileName, unzipDirName);
            return Optional.of(new File(unzipDirName));
        } catch (IOException ex) {
            LOGGER.error("Read file from HFS errors");
            return Optional.empty();
        }
    }

    private static void deleteDir(String unzipDirName) throws IOException {
        File unzipDir = new File(unzipDirName);
        if (unzipDir.exists()) {
            FileSystemUtils.deleteRecursively(unzipDir);
        }
    }


    /**
     * 解压zip文件
     *
     * @param zipFileName  要解压的zip文件
     * @param unzipDirName 解压的目标目录
     */
    public static void unzipFile(String zipFileName, String unzipDirName) {
        File file = new File(zipFileName);
        if (!file.exists()) {
            LOGGER.error("File not exists");
            return;
        }

        File unzipDir = new File(unzipDirName);
        if (!unzipDir.exists()) {
            // A failed mkdirs is only logged, and extraction is still attempted.
            boolean mkdirsflag = unzipDir.mkdirs();
            if (!mkdirsflag) {
                LOGGER.warn("create dir error");
            }
        }

        // For a directory, listFiles returns its entries and each zip among them is extracted into
        // the same target. For a plain file it returns null, so the file itself is the only
        // candidate.
        File[] files = file.listFiles();
        List<File> zips = files == null ? Collections.singletonList(file) : Arrays.asList(files);
        zips.stream().filter(zip -> {
            try {
                // An entry is unzipped only if its content passes the type check and its name ends
                // in ".zip". Errors are logged and the entry is skipped.
                return FileTypeUtils.checkType(zip.getPath(), ".zip") && zip.toString().endsWith(".zip");
            } catch (IOException e) {
                LOGGER.error("[loadFromHfs] error happens when check File type");
                return false;
            }
        }).forEach(zip -> {
            try {
                // A failed extraction is logged and does not stop the remaining archives.
                ZipUtils.unzip(zip.toPath(), Paths.get(unzipDirName), false);
            } catch (IOException e) {
                LOGGER.error("Unzip file from HFS errors");
            }
        });
    }

    /**
     * 文件压缩
     *
     * @param zipFileName 文件压缩后的文件
     * @param filePath    待压缩文件或者文件路径
     * @return true or false
     */
    public static boolean zipFile(String zipFileName, String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            LOGGER.error("File or dir not exists");
            return false;
        }

        File zipFile = new File(zipFileName);
        if (zipFile.isDirectory()) {
            LOGGER.error("Zip file can't be a directory.");
            return false;
        }

        // Any IOException from zipping propagates to the caller rather than turning into false.
        ZipUtils.zip(filePath, zipFileName, false);
        return true;
    }

    /**
     * 创建文件
     *
     * @param path 文件路径
     * @return Optional<File>
     */
    public static Optional<File> createFile(String path) {
        File file = new File(path);
        // A missing parent directory is created first. The method returns empty only if that
        // fails, if createNewFile reports false, or if creation throws.
        if (file.getParentFile().exists() || (!file.getParentFile().exists() && file.getParentFile().mkdirs())) {
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        return Optional.empty();
                    }
                    return Optional.of(file);
                } catch (IOException ex) {
                    LOGGER.error("Create file failed");
                    return Optional.empty();
                }
            } else {
                // An existing file is returned as it is, with its content untouched.
                return Optional.of(file);
            }
        }
        return Optional.empty();

    }
}
