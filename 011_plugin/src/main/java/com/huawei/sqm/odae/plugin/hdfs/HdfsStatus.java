/*
 * Keeps small per-application status files in HDFS, in a fixed status directory followed by the
 * application name, with one shared object per application name. A read resolves the file and
 * returns empty when it is missing or has no readable bytes. Otherwise it decodes the file through
 * a caller-supplied function or as JSON into the requested type. Each decoded value is cached by
 * file name with the file's modification time, so an unchanged file is not decoded again. A write
 * overwrites the file and then drops that name's cache entry, so the next read reloads it.
 */
package com.huawei.sqm.odae.plugin.hdfs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.sqm.odae.plugin.comm.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HdfsStatus {
    private static final Logger LOGGER = LoggerFactory.getLogger(HdfsStatus.class);
    /**
     * One instance per application name, shared across threads; computeIfAbsent on the concurrent
     * map creates at most one per name.
     */
    private static final Map<String, HdfsStatus> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Decoded status values keyed by status file name; each entry keeps the modification time seen
     * when it was read, which later reads compare to tell whether the file changed.
     */
    private final Map<String, Info> cache = new ConcurrentHashMap<>();
    private final Map<String, String> hadoopConf;
    private final String applicationName;

    private HdfsStatus(String applicationName, Map<String, String> hadoopConf) {
        this.hadoopConf = hadoopConf;
        this.applicationName = applicationName;
    }

    public static HdfsStatus getInstance(String applicationName, Map<String, String> hadoopConf) {
        // Only the first call for a given application name builds the instance; later calls with
        // that name return it, and their hadoopConf argument is not used.
        return INSTANCES.computeIfAbsent(applicationName, k -> new HdfsStatus(applicationName, hadoopConf));
    }

    /**
     * 从Hdfs读取状态数据
     *
     * @param statusFileName 状态文件名称
     * @param valueType      状态数据类型
     * @return 状态数据
     */
    public <T> Optional<T> readStatusFromHdfs(String statusFileName, Class<T> valueType) throws IOException {
        return readStatusFromHdfs(statusFileName, inputStream -> Utils.fromJson(inputStream, valueType));
    }

    public <T> Optional<T> readStatusFromHdfs(String statusFileName,
                                              Function<InputStream, T> readFun) throws IOException {
        // Returns empty when the file does not exist or its stream reports no available bytes, and
        // neither case touches the cache.
        long startTime = System.currentTimeMillis();
        String statusPath = String.format(Locale.ENGLISH,
                "/srv/bigdata/pipeline/status/%s", applicationName);
        // The FileSystem is looked up from a Configuration rebuilt from hadoopConf on every call.
        FileSystem fs = FileSystem.get(HdfsUtils.getConf(hadoopConf));
        //状态目录不存在则创建一个
        if (!fs.exists(new Path(statusPath))) {
            // The directory is created even when the read then returns empty because the file is
            // absent.
            fs.mkdirs(new Path(statusPath));
        }
        //检查指定的文件是否存在
        Path statusFile = new Path(String.format(Locale.ENGLISH, "%s/%s", statusPath, statusFileName));
        if (!fs.exists(statusFile)) {
            return Optional.empty();
        }
        Info info = cache.get(statusFileName);
        long modificationTime = fs.getFileStatus(statusFile).getModificationTime();
        // A hit needs an exact match of modification times; any rewrite of the file forces a fresh
        // decode.
        if (info != null && modificationTime == info.getLastModificationTime()) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("{} no change,cost:{}", statusFileName, System.currentTimeMillis() - startTime);
            }
            // The cached object is returned as it is, cast to T without a check.
            return Optional.of((T) (info.getContent()));
        }
        //读取文件内容
        try (InputStream inputStream = new BufferedInputStream(fs.open(statusFile))) {
            // available() reports what can be read without blocking; zero is treated as an empty
            // file and yields empty without caching anything.
            if (inputStream.available() == 0) {
                return Optional.empty();
            }
            T value = readFun.apply(inputStream);
            // The stored time was read before the file was opened, so a change made between the
            // two calls is still detected on the next read.
            cache.put(statusFileName, new Info(modificationTime, value));
            return Optional.of(value);
        }
    }

    public <T> Optional<T> readStatusFromHdfs(String statusFileName,
                                              TypeReference<T> valueTypeRef) throws IOException {
        return readStatusFromHdfs(statusFileName, inputStream -> Utils.fromJson(inputStream, valueTypeRef));
    }

    public void writeStatusToHdfs(String statusFileName, Consumer<OutputStream> writeFun) throws IOException {
        String statusPath = String.format(Locale.ENGLISH, "/srv/bigdata/pipeline/status/%s", applicationName);
        Path statusFile = new Path(String.format(Locale.ENGLISH, "%s/%s", statusPath, statusFileName));
        // create with overwrite true replaces any existing file, and closing the buffered stream
        // flushes it before the cache entry is cleared.
        try (OutputStream outputStream = new BufferedOutputStream(
                FileSystem.get(HdfsUtils.getConf(hadoopConf)).create(statusFile, true))) {
            writeFun.accept(outputStream);
        }
        // The entry is removed rather than set to the written value, so the next read decodes from
        // the file.
        updateCache(statusFileName);
    }

    /**
     * 将状态信息写入Hdfs
     *
     * @param statusFileName 状态文件名称
     * @param obj            状态信息
     */
    public void writeStatusToHdfs(String statusFileName, Object obj) throws IOException {
        String statusPath = String.format(Locale.ENGLISH,
                "/srv/bigdata/pipeline/status/%s", applicationName);
        Path statusFile = new Path(String.format(Locale.ENGLISH,
                "%s/%s", statusPath, statusFileName));
        try (OutputStream outputStream = new BufferedOutputStream(
                FileSystem.get(HdfsUtils.getConf(hadoopConf)).create(statusFile, true))) {
            // Same path layout and overwrite as the stream-based overload, with the object
            // serialized as JSON.
            Utils.writeJson(outputStream, obj);
        }
        updateCache(statusFileName);
    }

    private void updateCache(String statusFileName) {
        cache.remove(statusFileName);
    }

    /**
     * Immutable pair of a file's modification time and the value decoded from it.
     */
    private static class Info implements Serializable {
        private static final long serialVersionUID = 257684845380751398L;

        private final long lastModificationTime;
        private final Object content;

        public long getLastModificationTime() {
            return lastModificationTime;
        }

        public Object getContent() {
            return content;
        }

        public Info(long lastModificationTime, Object content) {
            this.lastModificationTime = lastModificationTime;
            this.content = content;
        }
    }
}
