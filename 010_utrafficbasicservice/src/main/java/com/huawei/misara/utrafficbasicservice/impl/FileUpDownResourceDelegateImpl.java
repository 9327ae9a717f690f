/*
 * Manages per-session upload and download files in a folder named after the session, under the var
 * home directory. Every name taken from a request passes checkName, which allows only letters,
 * digits, underscore, dot and hyphen and rejects names made only of dots, so no name can add a
 * path separator or parent step. generateFileName creates an empty file with a millisecond
 * timestamp in its name. getFileName returns one file's path or zips all the session's files, and
 * deleteFile removes a single file.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.FileUpDownResourceDelegate;

import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 会话的上传下载文件，位于 var/updownfile/&lt;会话&gt;/ 下：生成带时间戳的文件名、取下载路径（未指定文件时把会话的文件打包）、删除文件
 */
@Component
public class FileUpDownResourceDelegateImpl implements FileUpDownResourceDelegate {
    private static final String NAME_PATTERN = "[A-Za-z0-9_.-]+";

    private static final String ZIP = ".zip";

    @Override
    public String getFileName(HttpContext context, String type, String identity) throws ServiceException {
        File folder = sessionFolder(type);
        if (StringUtils.isNotEmpty(identity)) {
            File file = new File(folder, checkName(identity));
            if (!file.isFile()) {
                throw ImplUtil.error(404, "file " + identity + " not found");
            }
            return file.getAbsolutePath();
        }
        // Existing zips are left out, so an earlier archive is not packed into the new one. A
        // missing folder lists null and becomes a 404.
        File[] files = folder.listFiles(file -> file.isFile() && !file.getName().endsWith(ZIP));
        if (files == null || files.length == 0) {
            throw ImplUtil.error(404, "no file in session " + type);
        }
        // Sorting by path gives a stable entry order in the archive.
        Arrays.sort(files);
        // The archive is named after the session and overwritten on each call. For example,
        // session "s1" holding a.txt and b.csv yields s1.zip with both files.
        File zip = new File(folder, type + ZIP);
        try (OutputStream out = Files.newOutputStream(zip.toPath());
            ZipOutputStream zipOut = new ZipOutputStream(out)) {
            for (File file : files) {
                zipOut.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zipOut);
                zipOut.closeEntry();
            }
        } catch (IOException e) {
            throw new ServiceException("zip of session " + type + " failed", e);
        }
        return zip.getAbsolutePath();
    }

    @Override
    public String generateFileName(HttpContext context, String type, String content, boolean format)
        throws ServiceException {
        // content: 文件名（基础名+扩展名），format: 是否先删除会话的旧文件
        File folder = sessionFolder(type);
        String name = checkName(content);
        int dot = name.lastIndexOf('.');
        // The name is split at the last dot, and a dot at position 0 counts as no extension.
        // "report.tar.gz" gives "report.tar_<time>.gz", while ".cfg" becomes ".cfg_<time>".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        try {
            if (format) {
                // With format set, every file in the folder, zips included, is deleted first. A
                // folder that does not exist yet lists null and is treated as empty.
                File[] old = folder.listFiles(File::isFile);
                for (File file : old == null ? new File[0] : old) {
                    Files.delete(file.toPath());
                }
            }
            // The folder may not exist on first use, so it is created before the new file.
            Files.createDirectories(folder.toPath());
            // The timestamp has millisecond precision. createFile fails if the resulting name
            // already exists, and that failure surfaces as a ServiceException.
            String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            File file = new File(folder, base + "_" + time + ext);
            Files.createFile(file.toPath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new ServiceException("create file " + name + " failed", e);
        }
    }

    @Override
    public Boolean deleteFile(HttpContext context, String type, String path) throws ServiceException {
        File file = new File(sessionFolder(type), checkName(path));
        try {
            // Returns false when the file does not exist, instead of failing.
            return Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            throw new ServiceException("delete " + path + " failed", e);
        }
    }

    private static File sessionFolder(String session) throws ServiceException {
        return new File(Settings.homeDir("var"), "updownfile" + File.separator + checkName(session));
    }

    private static String checkName(String name) throws ServiceException {
        // The second test rejects ".", "..", and any other run of dots, which the character
        // pattern alone would accept.
        if (name == null || !name.matches(NAME_PATTERN) || name.matches("\\.+")) {
            throw ImplUtil.error(400, "bad name: " + name);
        }
        return name;
    }
}
