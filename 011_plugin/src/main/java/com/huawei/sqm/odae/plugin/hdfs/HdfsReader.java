/*
 * Loads one file from the HDFS directory folder/number, taking the first entry whose name matches
 * the parameter's regex, and turns it into a value with whichever reader function the HdfsParam
 * carries. The single enum instance caches results by cache key. Each cache entry records the
 * number it was read from and the keys already looked up and not found. read and readOnDemand
 * reuse an entry only when its number equals the requested one, while readUnchangedOnDemand never
 * compares numbers. The public cached reads run under one of four locks, chosen from the folder's
 * hash.
 */
package com.huawei.sqm.odae.plugin.hdfs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum  HdfsReader {
    INSTANCE;

    private static final Logger LOGGER = LoggerFactory.getLogger(HdfsReader.class);
    /**
     * Limit used by readAll: 1024 * 1024 * 1000 = 1,048,576,000 bytes.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 1000L;
    /**
     * Only the initial capacity of the list in filterAndRead; it does not cap how many lines are
     * kept.
     */
    private static final int MAX_LINES = 1000000;
    private final transient Map<String, Info> caches = new ConcurrentHashMap<>();
    /**
     * The number of locks must stay a power of two for the mask in getLock to work.
     */
    private final transient Lock [] locks = new Lock[]{new ReentrantLock(),
            new ReentrantLock(),
            new ReentrantLock(),
            new ReentrantLock()};

    /**
     * Reads the directory numbered by HdfsUtils.getMaxNumber for the folder, without a lock and
     * without touching the cache. Returns an empty Optional when that directory or a matching file
     * is absent.
     */
    public <T> Optional<T> readNewst(HdfsParam<T> hdfsParam) throws IOException {
        long startTime = System.currentTimeMillis();
        FileSystem fs = FileSystem.get(HdfsUtils.getConf(hdfsParam.getHadoopConf()));
        int maxNumber = HdfsUtils.getMaxNumber(hdfsParam.getFolder(), fs);
        Path lastInvPath = getInvPath(fs,  hdfsParam, maxNumber);
        if (lastInvPath == null) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("read null {} {},cost:{}", hdfsParam.getFolder(), maxNumber, System.currentTimeMillis() - startTime);
            }
            return Optional.empty();
        }
        T content = readFromHdfs( hdfsParam, fs, lastInvPath);
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("read {} {},cost:{}", hdfsParam.getFolder(), maxNumber, System.currentTimeMillis() - startTime);
        }
        return  Optional.of(content);
    }

    /**
     * Builds folder/partitionNumber, so folder "inv" and 7 give "inv/7", and returns the first
     * listed path whose whole name matches getFileName as a regex. Returns null rather than
     * throwing when the directory is missing or nothing matches, and callers treat null as nothing
     * to read.
     */
    private <T> Path getInvPath(FileSystem fs, HdfsParam<T> hdfsParam, int partitionNumber) throws IOException {
        Path invFoler = new Path(String.format(Locale.ENGLISH, "%s/%d", hdfsParam.getFolder(), partitionNumber));
        if (!fs.exists(invFoler)) {
            LOGGER.warn("{} not exists", invFoler);
            return null;
        }
        FileStatus[] invPaths = fs.listStatus(invFoler, path -> path.getName().matches(
                hdfsParam.getFileName()));
        if (ArrayUtils.isEmpty(invPaths)) {
            LOGGER.warn("{} isEmpty", invFoler.toString());
            return null;
        }
        return invPaths[0].getPath();
    }

    /**
     * Chooses a reader by precedence: the filter plus the filtered-rows function first, then the
     * stream function, otherwise getReadAllFun. A filter set without its rows function falls
     * through to the other modes.
     */
    private <T> T readFromHdfs(HdfsParam<T> hdfsParam, FileSystem fs, Path invPath) throws IOException {
        if (hdfsParam.getFilterOneRow() != null && hdfsParam.getReadFilteredRowsFun() != null) {
            return  filterAndRead(hdfsParam, fs, invPath);
        }
        if (hdfsParam.getReadStreamFun()!= null) {
            return readStream(hdfsParam, fs, invPath);
        }
        return readAll(hdfsParam, fs, invPath);
    }

    /**
     * Decodes the file as UTF-8 line by line, keeps the lines that pass the filter in file order,
     * and hands the whole list to the rows function.
     */
    private <T> T filterAndRead(HdfsParam<T> hdfsParam, FileSystem fs, Path invPath) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
            fs.open(invPath), StandardCharsets.UTF_8))) {
            List<String> lines = new ArrayList<>(MAX_LINES);
            String line;
            while ((line = reader.readLine()) != null) {
                if (hdfsParam.getFilterOneRow().test(line)) {
                    lines.add(line);
                }
            }
            return hdfsParam.getReadFilteredRowsFun().apply(lines);
        }
    }

    /**
     * The stream is closed as soon as the function returns, so its result must not read from the
     * stream later.
     */
    private <T> T readStream(HdfsParam<T> hdfsParam, FileSystem fs, Path invPath) throws IOException {
        try (FSDataInputStream inputStream = fs.open(invPath)) {
            return hdfsParam.getReadStreamFun().apply(inputStream);
        }
    }

    private <T> T readAll(HdfsParam<T> hdfsParam, FileSystem fs, Path invPath) throws IOException {
        try (FSDataInputStream inputStream = fs.open(invPath)) {
            // The buffer length comes from available() and is checked against MAX_FILE_SIZE before
            // the buffer is allocated.
            int size = inputStream.available();
            if (size > MAX_FILE_SIZE) {
                throw  new IOException("file  too large,size :" + size);
            }
            byte [] buff = new byte [size];
            // readFully either fills all size bytes or throws, so the string is never built from a
            // partly filled buffer.
            inputStream.readFully(buff, 0, size);
            LOGGER.warn("read {} ,size:{}", invPath, size);
            return hdfsParam.getReadAllFun().apply(new String(buff, StandardCharsets.UTF_8));
        }
    }

    /**
     * Copies keys so the removals made during lookup never change the caller's set. Returns the
     * cached map itself, which holds every key loaded so far, not only the requested ones.
     */
    public <T> Map<String, T> readUnchangedOnDemand(HdfsParam<Map<String, T>> hdfsParam, Set<String> keys) throws IOException {
        Lock lock = getLock(hdfsParam);
        lock.lock();
        try {
            return  readFromCacheOrLatestInv(hdfsParam, new HashSet<>(keys));
        } finally {
            lock.unlock();
        }
    }

    private <T> Lock getLock(HdfsParam<T> hdfsParam) {
        int hash = hdfsParam.getFolder().hashCode();
        // Masking with length - 1 keeps the index in 0..3 even for a negative hash; for example,
        // hash -7 gives 1. Distinct folders may share a lock.
        return locks[hash & (locks.length - 1)];
    }

    private <T> Map<String, T> readFromCacheOrLatestInv(HdfsParam<Map<String, T>> hdfsParam, Set<String> keys) throws IOException {
        // The entry is created once with an empty map, and this path never checks its number, so a
        // newer number does not replace it.
        Info cache = caches.computeIfAbsent(hdfsParam.getCacheKey(),
                cacheKey -> new Info(hdfsParam.getPartitionNumber(), new HashMap<String, T>()));
        Map<String, T> rst = (Map<String, T>)cache.getContent();
        // Skips keys that are already loaded or already known to be missing, so a missing key
        // causes at most one HDFS read per entry.
        keys.removeIf(key -> rst.containsKey(key) || cache.noFindkeys.contains(key));
        if (keys.isEmpty()) {
            LOGGER.warn("{} all keys load form cache", hdfsParam.getCacheKey());
            return rst;
        }
        FileSystem fs = FileSystem.get(HdfsUtils.getConf(hdfsParam.getHadoopConf()));
        // Reads the newest number rather than the number in the request.
        Path invPath = getInvPath(fs, hdfsParam, HdfsUtils.getMaxNumber(hdfsParam.getFolder(), fs));
        if (invPath == null) {
            LOGGER.warn("not find {}", hdfsParam.getFolder());
            return rst;
        }
        Map<String, T> content = readFromHdfs( hdfsParam, fs, invPath);
        // Merges the whole file into the cached map, so keys nobody asked for are served from the
        // cache later; for a shared key, the file's value replaces the cached one.
        rst.putAll(content);
        keys.removeIf(key -> rst.containsKey(key));
        if (!keys.isEmpty()) {
            LOGGER.warn("{} not find keys:{}", hdfsParam.getCacheKey(), keys);
            // If a and b are requested and the file has only a, b is recorded here and later
            // requests for b skip HDFS.
            cache.noFindkeys.addAll(keys);
            return rst;
        }
        LOGGER.warn("{} some keys load form file,and all hit,size:{}",
                hdfsParam.getCacheKey(), content.size());
        return rst;
    }



    public <K, V> Map<K, V> readOnDemand(HdfsParam<Map<K, V>> hdfsParam, Set<K> keys) throws IOException {
        Lock lock = getLock(hdfsParam);
        lock.lock();
        try {
            return readFromCacheOrGivenInv(hdfsParam, new HashSet<>(keys));
        } finally {
            lock.unlock();
        }
    }

    /**
     * A cached entry for the same number is topped up key by key. Otherwise the given number is
     * read in full and cached, and its full map, or an empty map, is returned.
     */
    private <K, V> Map<K, V> readFromCacheOrGivenInv(HdfsParam<Map<K, V>> hdfsParam, Set<K> keys) throws IOException {
        FileSystem fs = FileSystem.get(HdfsUtils.getConf(hdfsParam.getHadoopConf()));
        Info cache = caches.get(hdfsParam.getCacheKey());
        if (cache != null && cache.getPartitionNumber() == hdfsParam.getPartitionNumber()) {
            return readFromGivenInvIfNeed(fs, hdfsParam, keys, cache);
        }
        return  readFromGivenInv(hdfsParam, true).orElse(Collections.emptyMap());
    }

    private <K, V> Map<K, V> readFromGivenInvIfNeed(FileSystem fs, HdfsParam<Map<K, V>> hdfsParam, Set<K> keys, Info cache) throws IOException {
        Map<K, V> rst = (Map<K, V>)cache.getContent();
        keys.removeIf(key -> rst.containsKey(key) || cache.noFindkeys.contains(key));
        if (keys.isEmpty()) {
            LOGGER.warn("{} all keys load form cache", hdfsParam.getCacheKey());
            return rst;
        }
        // Loads the requested number; with no matching file, the cached map comes back unchanged.
        Path invPath = getInvPath(fs, hdfsParam, hdfsParam.getPartitionNumber());
        if (invPath == null) {
            return rst;
        }
        Map<K, V> content = readFromHdfs(hdfsParam, fs, invPath);
        rst.putAll(content);
        keys.removeIf(key -> rst.containsKey(key));
        if (!keys.isEmpty()) {
            LOGGER.warn("{} not find keys:{}", hdfsParam.getCacheKey(), keys);
            cache.noFindkeys.addAll(keys);
            return rst;
        }
        LOGGER.warn("{} some keys load form file,and all hit,size:{}",
                hdfsParam.getCacheKey(), content.size());
        return rst;
    }

    /**
     * Whole-value read: returns the cached value when its number matches, otherwise reads and
     * caches the requested number, all under the folder's lock.
     */
    public <T> Optional<T> read(HdfsParam<T> hdfsParam) throws IOException {
        Lock lock = getLock(hdfsParam);
        lock.lock();
        try {
            //try read from cache
            Optional<T> rstOptional = readFromCache(hdfsParam);
            if (rstOptional.isPresent()) {
                return rstOptional;
            }
            return readFromGivenInv(hdfsParam, true);
        } finally {
            lock.unlock();
        }
    }

    private <T> Optional<T> readFromCache(HdfsParam<T> hdfsParam) throws IOException {
        Info cache = caches.get(hdfsParam.getCacheKey());
        // The test is for equality only, so a cached entry with any other number, lower or higher,
        // counts as a miss.
        if (cache != null && cache.getPartitionNumber() == hdfsParam.getPartitionNumber()) {
            LOGGER.warn("{} in same number:{}", hdfsParam.getFolder(), hdfsParam.getPartitionNumber());
            return Optional.of((T) cache.content);
        }
        return Optional.empty();
    }

    /**
     * Public and unlocked. With cache true it replaces any entry under the cache key, which also
     * discards that entry's noFindkeys. The logged size is the map size for Map content and 0
     * otherwise.
     */
    public <T> Optional<T> readFromGivenInv(HdfsParam<T> hdfsParam, boolean cache) throws IOException {
        FileSystem fs = FileSystem.get(HdfsUtils.getConf(hdfsParam.getHadoopConf()));
        Path invPath = getInvPath( fs, hdfsParam, hdfsParam.getPartitionNumber());
        if (invPath == null) {
            return Optional.empty();
        }
        long startTime = System.currentTimeMillis();
        T content =  readFromHdfs(hdfsParam, fs, invPath);
        if (cache) {
            caches.put(hdfsParam.getCacheKey(), new Info(hdfsParam.getPartitionNumber(), content));
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("{} change,use {},cost:{},size:{}", hdfsParam.getFolder(), hdfsParam.getPartitionNumber(), System.currentTimeMillis() - startTime, content instanceof Map ? ((Map)content).size() : 0);
        }
        return  Optional.of(content);
    }



    /**
     * noFindkeys is a plain HashSet and is changed only inside the locked on-demand paths.
     */
    private static class Info {
        private final int partitionNumber;
        private final Object content;
        private final Set<Object> noFindkeys = new HashSet<>();

        public int getPartitionNumber() {
            return partitionNumber;
        }

        public Object getContent() {
            return content;
        }

        public Set<Object> getNoFindkeys() {
            return noFindkeys;
        }

        public Info(int partitionNumber, Object content) {
            this.partitionNumber = partitionNumber;
            this.content = content;
        }
    }
}
