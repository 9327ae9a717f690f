/*
 * Turns a set of local CSV inventory files into one iterator of row maps, with one reader per
 * non-empty file. readInvDatas first re-fetches the files from an HFS path while any of them is
 * zero bytes, using loadFromHfs and downloadFileFromHfs. It then wraps each remaining file in a
 * ResCsvReader and queues it in the nested Iter. Iter drains the readers in queue order, treating
 * an empty map from read() as the end of a file, closing that reader and moving on.
 */
package com.huawei.misara.srv.collect2rss.model;

import com.huawei.baize.base.io.FileTypeUtils;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.rssinvutil.rssexport.HfsFileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Queue;
import java.util.function.Function;

public class ResDataReader implements Closeable {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ResDataReader.class);
    /**
     * Upper bound on HFS reloads per readInvDatas call; each pass of the loop below makes at most
     * one reload.
     */
    private static final int TRY_TIMES = 5;

    public ResDataReader() {
    }
    public Iterator<Map<String, Object>> readInvDatas(String resType, String hfsPath, File[] fileList) {
        // Identity mapping, so callers receive the row maps unchanged; with no readers added,
        // hasNext() is false at once.
        Iter<Map<String, Object>> iter = new Iter<>(it -> it);
        File[] files = fileList;
        if (files.length == 0) {
            return iter;
        }
        int tryTime = 0;
        while (tryTime < TRY_TIMES) {
            // 遇到0字节csv文件时从hfs重新拉取，最多TRY_TIMES次
            Optional<File> emptyFile = Arrays.stream(files).filter(file -> file.length() == 0).findFirst();
            if (!emptyFile.isPresent()) {
                break;
            }
            try {
                File[] reloaded = loadFromHfs(hfsPath);
                // A reload that finds no CSV files, or fails, keeps the previous list, so the next
                // pass sees the same empty file and tries again until TRY_TIMES is reached.
                if (reloaded.length > 0) {
                    files = reloaded;
                }
            } catch (IOException e) {
                LOGGER.error("[ResDataReader]resType {} datas load failed", resType);
            }
            LOGGER.warn("try to reload from hfs times: {}, file: {}", tryTime, emptyFile.get().getName());
            tryTime++;
        }
        // Files still zero bytes after the retries are skipped; three files with one still empty
        // give two readers.
        Arrays.stream(files).filter(csvFile -> csvFile.length() > 0)
            .map(csvFile -> new ResCsvReader(resType, csvFile)).forEach(iter::add);
        return iter;
    }

    public File[] loadFromHfs(String hfsPath) throws IOException {
        Optional<File> optionalFile = downloadFileFromHfs(hfsPath);
        try {
            if (optionalFile.isPresent()) {
                File hfsLocalDir = optionalFile.get();
                // Only entries FileTypeUtils accepts as CSV are kept; an IOException during the
                // type check drops that entry instead of aborting the listing.
                File[] files = hfsLocalDir.listFiles((dir, name) -> {
                    try {
                        return FileTypeUtils.checkType(dir + File.separator + name, "CSV");
                    } catch (IOException ex) {
                        LOGGER.error("[loadFromHfs] error happens when check File type");
                        return false;
                    }
                });
                // listFiles yields null when the directory cannot be listed; both that and an
                // empty result become an empty array, so callers never get null.
                if (files == null || files.length == 0) {
                    LOGGER.warn("Cannot found inv files in collect path");
                    return new File[0];
                }
                return files;
            }
        } catch (NoSuchElementException e) {
            LOGGER.warn("hfsLocalDir is no value");
        }
        return new File[0];
    }

    private Optional<File> downloadFileFromHfs(String hfsPath) {
        // A blank path returns before any remote call is made.
        if (hfsPath == null || hfsPath.isEmpty()) {
            LOGGER.warn("Remote hfs path is not exist");
            return Optional.empty();
        }
        return HfsFileUtils.readToCollect(hfsPath);
    }

    @Override
    public void close() throws IOException {

    }
    private static final class Iter<E> implements Iterator<E> {
        private final Function<Map<String, Object>, E> function;
        /**
         * The head of the queue is the reader being consumed; curReader mirrors it and moves on
         * only through nextReader.
         */
        private final Queue<ResCsvReader> csvReaderQueue = new LinkedList<>();
        private ResCsvReader curReader;
        /**
         * Starts true so an iterator with no readers reports no elements; add and addAll clear it.
         */
        private boolean endFlag = true;

        Iter(Function<Map<String, Object>, E> function) {
            this.function = function;
        }

        public void add(ResCsvReader reader) {
            endFlag = false;
            csvReaderQueue.add(reader);
            if (curReader == null) {
                curReader = reader;
            }
        }

        public void addAll(Collection<ResCsvReader> reader) {
            endFlag = false;
            csvReaderQueue.addAll(reader);
            if (curReader == null) {
                curReader = csvReaderQueue.peek();
            }
        }


        @Override
        public boolean hasNext() {
            return !endFlag;
        }

        @Override
        public E next() {
            try {
                // With readers A (one row) and B (no rows), the first call returns A's row; the
                // second closes A, reads B empty, closes B, and returns the function applied to an
                // empty map, leaving hasNext() false.
                Map<String, Object> data = curReader.read();
                if (data.isEmpty()) {
                    do {
                        if (nextReader() == null) {
                            data = new HashMap<>();
                            break;
                        }
                        data = curReader.read();
                    } while (data.isEmpty());
                }
                return function.apply(data);
            } catch (IOException ex) {
                // Iterator.next cannot throw checked exceptions, so read or close failures are
                // rethrown unchecked.
                throw new IllegalStateException("Read csv data failed", ex);
            }
        }

        private ResCsvReader nextReader() throws IOException {
            // poll removes and closes the exhausted reader before peek exposes the next one; an
            // empty queue sets endFlag.
            ResCsvReader lastCsvReader = csvReaderQueue.poll();
            if (lastCsvReader != null) {
                lastCsvReader.close();
            }
            curReader = csvReaderQueue.peek();
            if (curReader == null) {
                endFlag = true;
            }
            return curReader;
        }
    }
}
