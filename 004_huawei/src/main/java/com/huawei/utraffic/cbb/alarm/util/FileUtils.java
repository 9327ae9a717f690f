/*
 * Handles file upload and download: it validates uploaded items and paths, prepares the temporary
 * upload folder, writes POI workbooks to disk, and streams a file to the HTTP response as an
 * attachment. The assert methods and FileChecker.checkItem signal failure by throwing
 * ServiceException. The check methods return a boolean instead. writeFile2Response runs three
 * helpers in a fixed order: fetch the servlet response, reset it and set the download headers,
 * then copy the file bytes. Errors while writing or copying are only logged.
 */
package com.huawei.utraffic.cbb.alarm.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.cbb.alarm.common.AlarmServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 文件操作工具类
 *
 */

public final class FileUtils {

    public static final String FILE_NOT_EXIST = "File not exist!";

    public static final String FILE_SIZE_TO_LARGE = "Oversize file!";

    public static final String FILE_CREATE_ERROR = "Error happened when create file!";

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, the size limit for each uploaded item enforced by
     * FILE_SIZE_CHECKERER.
     */
    public static final int FILE_MAX_SIZE = 2 * 1024 * 1024;

    private static final Logger LOGGER = OssLogFactory.getLogger(FileUtils.class);

    private static final int FILENAME_MAX_SIZE = 256;

    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes, the limit checkFileLengthLegal applies while it reads
     * a file.
     */
    private static final long FILE_MAX_LENGTH = 150 * 1024 * 1024;

    /**
     * Matches a whole path that is exactly "." or that contains one of these: a slash or backslash
     * followed by one or two dots, one or two dots followed by a slash or backslash, or "..". Each
     * bracket class holds only a dot. Example: "a/../b" and "./x" match, but "report.csv" does
     * not.
     */
    private static final Pattern PATTERN = Pattern.compile("(.*([/\\\\]{1}[\\.\\.]{1,2}|[\\.\\.]{1,2}[/\\\\]{1}|\\.\\.).*|\\.)");

    private FileUtils() {
    }

    public enum FileChecker {

        NULL_CHECKERR(FILE_NOT_EXIST) {
            @Override
            boolean check(FileItem fileItem) {
                return fileItem != null;
            }
        },
        FILE_SIZE_CHECKERER(FILE_SIZE_TO_LARGE) {
            @Override
            boolean check(FileItem fileItem) {
                return fileItem.getSize() <= FILE_MAX_SIZE;
            }
        },
        FILE_NAME_CHECKERER("UPLOAD.FILENAMETOOLONG") {
            @Override
            boolean check(FileItem fileItem) {
                // A null name fails; otherwise the trimmed name may be at most 256 characters
                // long.
                return fileItem.getName() != null && fileItem.getName().trim().length() <= FILENAME_MAX_SIZE;
            }
        };

        private final String errorDess;

        FileChecker(String errorDes) {
            this.errorDess = errorDes;
        }

        /**
         * Runs the checkers in declaration order and throws at the first failure, so NULL_CHECKERR
         * runs first and the size and name checks never receive a null item.
         */
        public static void checkItem(FileItem item) throws ServiceException {
            for (FileChecker checker : FileChecker.values()) {
                if (!checker.check(item)) {
                    throw new ServiceException(checker.getErrorDes());
                }
            }
        }

        abstract boolean check(FileItem fileItem);

        public String getErrorDes() {
            return this.errorDess;
        }
    }

    /**
     * 获取上传文件存放目录
     *
     * @return temporaryFilePath 文件存放目录
     */
    public static String getTemporaryFilePath() {
        return DefaultEnvUtil.getAppTmpDir() + File.separator;
    }

    /**
     * 文件类型检查，是否为csv文件
     */
    public static boolean checkFileNameCSV(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }
        // NFKC folds compatibility characters such as full-width letters and dots into ASCII
        // before the test. The pattern needs at least one character before a case-insensitive .csv
        // ending: "data.CSV" passes and ".csv" fails.
        String norFileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
        return norFileName.matches("^.+\\.(?i)(csv)$");
    }

    /**
     * 文件长度合法性检查
     * @param file 上传的文件
     */
    public static boolean checkFileLengthLegal(File file) {
        boolean result;
        if ((null == file) || (!file.exists())) {
            // A null or missing file throws an AlarmServiceException with the localized
            // FILE_NOT_EXIST message instead of returning false.
            throw new AlarmServiceException(ResourceUtil.getMessage(FILE_NOT_EXIST));
        }

        // 读取当前上传的文件的大小，判断文件大小是否超过阈值
        int length = 0;
        try (InputStream inputStream = Files.newInputStream(file.toPath());
                BufferedInputStream fileInputStream = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int len;
            // Counts the size by reading 1 KB blocks and returns false as soon as the running
            // total passes the limit, so an oversized file is not read to its end.
            while ((len = fileInputStream.read(buffer)) != -1) {
                length += len;
                // 文件大小检查，文件最大不能超过FILE_MAX_LENGTH
                if (length > FILE_MAX_LENGTH) {
                    result = false;
                    return result;
                }
            }
        } catch (IOException e) {
            LOGGER.error("read file error!");
            return false;
        }
        // The test is strictly less-than, so a file of exactly 157,286,400 bytes is rejected here
        // even though the loop let it through.
        result = length < FILE_MAX_LENGTH;
        return result;
    }

    /**
     * 检查文件路径是否不包含相对路径
     *
     * @param filePath 文件路径
     * @return 是否规范
     */
    public static boolean isNotContainsRelativePath(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        // Normalizing first makes full-width dots and slashes count as path characters for
        // PATTERN. Null or empty paths return false.
        String norFilePath = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
        Matcher matcher = PATTERN.matcher(norFilePath);
        return !matcher.matches();
    }

    public static void createDir(String errorFilePath) {
        File temp = new File(errorFilePath);
        // Only the parent directories of the given path are created, never the file itself. A path
        // with no parent does nothing, and a mkdirs failure is only logged.
        File tempParent = temp.getParentFile();
        if (tempParent == null) {
            return;
        }
        if (!tempParent.exists() && !tempParent.mkdirs()) {
            LOGGER.error("createDir mkdirs failed!");
        }
    }

    public static void writeWBToFile(Workbook wb, String errorFilePath) {
        try (OutputStream outputStream = Files.newOutputStream(Paths.get(errorFilePath))){
            wb.write(outputStream);
        } catch (FileNotFoundException fe) {
            LOGGER.error("can not find the file");
        } catch (IOException ioe){
            LOGGER.error("write file failed! ");
        }
    }

    /**
     * 文件写入到response中
     * @param context http上下文
     * @param errorFilePath 文件路径
     * @param fileName 文件名称
     * @throws ServiceException
     */
    public static void writeFile2Response(HttpContext context, String errorFilePath,String fileName) throws ServiceException {
        HttpServletResponse response = getResponseFromHttpContext(context);
        setResponseHeader4Download(context, response, fileName);
        writeTemplateFile2Response(response, errorFilePath);
    }

    private static HttpServletResponse getResponseFromHttpContext(HttpContext context) throws ServiceException {
        try {
            // Reads the private httpServletResponse field of the HttpContext by reflection. If its
            // class has no such field, a ServiceException is thrown and nothing is written.
            Field field = context.getClass().getDeclaredField("httpServletResponse");
            field.setAccessible(true);
            return (HttpServletResponse) field.get(context);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LOGGER.error(" get response from httpcontext failed! ");
            throw new ServiceException("get response from httpcontext failed");
        }
    }

    private static void setResponseHeader4Download(HttpContext context, HttpServletResponse response, String fileName) {
        try {
            // reset clears any headers and body already buffered, so it must come before the
            // download headers set below.
            response.reset();
            context.setResponseHeader("Content-Type", "application/octet-stream");
            // Re-reads the UTF-8 bytes of the name as ISO-8859-1, so each byte passes into the
            // header unchanged. For example, "报表.xlsx" becomes a string of its raw UTF-8 byte
            // values.
            String fileNameDisplay = new String(fileName.getBytes("UTF-8"), "ISO8859-1");
            context.setResponseHeader("Content-Disposition", "attachment;filename=" + fileNameDisplay);
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubdomains");
            response.setHeader("X-Frame-Options", "SAMEORIGIN");
            response.setHeader("X-XSS-Protection", "1; mode=block");
            response.setHeader("X-Download-Options", "noopen");
            response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("X-Content-Type-Options", "nosniff");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("set response header failed! ");
        }
    }

    private static void writeTemplateFile2Response(HttpServletResponse response, String errorFilePath) {

        // The path is canonicalized before opening. The resources close in reverse order: the
        // buffered stream first, then the servlet stream, then the file stream.
        try (InputStream fis = Files.newInputStream(Paths.get(new File(errorFilePath).getCanonicalPath()));
                OutputStream os = response.getOutputStream();
                BufferedInputStream bis = new BufferedInputStream(fis)) {
            // 缓冲区
            byte[] byteBuf = new byte[8192];
            // Copies in 8 KB chunks and writes only the count each read returned, so the last,
            // shorter chunk is not padded.
            int byteread = bis.read(byteBuf, 0, byteBuf.length);
            while (byteread != -1) {
                // 输出文件流
                os.write(byteBuf, 0, byteread);
                byteread = bis.read(byteBuf, 0, byteBuf.length);
            }
            os.flush();
            response.flushBuffer();
        } catch (IOException ioe) {
            LOGGER.error("Download template Failed!");
        }
    }

    public static void assertUploadFolderExist() throws ServiceException {
        String savePath;
        try {
            savePath = new File(getTemporaryFilePath()).getCanonicalPath();
        } catch (IOException e) {
            throw new ServiceException(FILE_CREATE_ERROR);
        }
        File saveFolder = new File(savePath);
        // The folder counts as ready if it already exists or mkdirs succeeds. If both fail,
        // FILE_CREATE_ERROR is thrown, the same as for a canonicalization IOException.
        boolean folderNotReady = !saveFolder.exists() && !saveFolder.mkdirs();
        if (folderNotReady) {
            throw new ServiceException(FILE_CREATE_ERROR);
        }
    }

    public static void assertReqMultipart(HttpServletRequest req) throws ServiceException {
        if (!ServletFileUpload.isMultipartContent(req)) {
            throw new ServiceException("request is not multipart content.");
        }
    }

    public static void assertFilePathSafty(HttpServletRequest req) throws ServiceException {
        // Checks the request's fileName parameter; a missing or empty parameter also fails,
        // because isNotContainsRelativePath returns false for it.
        if (!FileUtils.isNotContainsRelativePath(req.getParameter("fileName"))) {
            throw new ServiceException("file path invalid.");
        }
    }

    //文件删除 删除失败记录日志
    public static void deleteFile(File file, String deleteFileType) {
        // A failure is only logged with the deleteFileType label; callers get no result.
        boolean isDelete = file.delete();
        if (!isDelete) {
            LOGGER.warn("{} delete failed.", deleteFileType);
        }
    }
}
