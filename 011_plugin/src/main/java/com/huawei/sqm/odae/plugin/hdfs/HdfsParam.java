/*
 * Carries the settings for one HDFS read: a folder, a solt string, a file name, a Hadoop
 * configuration map, a partition count, and four callbacks. The callbacks are a String predicate
 * plus functions from a list of strings, a single string and an InputStream to T. Code outside
 * this package can create instances only through the nested builder, which collects values by
 * chained setters and hands them to the package-private constructor in build(). Once built, the
 * fields are final and are only read through getters.
 */
package com.huawei.sqm.odae.plugin.hdfs;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class HdfsParam<T> {
    private final String folder;
    private final String solt;
    private final String fileName;
    private final Map<String, String> hadoopConf;
    private final Predicate<String> filterOneRow;
    private final Function<List<String>, T> readFilteredRowsFun;
    private final Function<String, T> readAllFun;
    private final Function<InputStream, T> readStreamFun;
    private final int partitionNumber;


    /**
     * The key is built from folder and solt only, so params differing just in fileName or
     * callbacks share a key; folder "a" and solt "b" give "a,b", and a null part appears as
     * "null".
     */
    public String getCacheKey() {
        return String.join(",", folder, solt);
    }

    /**
     * Package-private; it stores every argument as given, so the hadoopConf map and the callbacks
     * are shared with the caller, not copied.
     */
    HdfsParam(String folder, String solt, String fileName, Map<String, String> hadoopConf,
              Predicate<String> filterOneRow, Function<List<String>, T> readFilteredRowsFun,
              Function<String, T> readAllFun, Function<InputStream, T> readStreamFun,
              int partitionNumber) {
        this.folder = folder;
        this.solt = solt;
        this.fileName = fileName;
        this.hadoopConf = hadoopConf;
        this.filterOneRow = filterOneRow;
        this.readFilteredRowsFun = readFilteredRowsFun;
        this.readAllFun = readAllFun;
        this.readStreamFun = readStreamFun;
        this.partitionNumber = partitionNumber;
    }

    public static <T> HdfsParamBuilder<T> builder() {
        return new HdfsParamBuilder<T>();
    }

    public String getFolder() {
        return this.folder;
    }

    public String getSolt() {
        return this.solt;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Map<String, String> getHadoopConf() {
        return this.hadoopConf;
    }

    public Predicate<String> getFilterOneRow() {
        return this.filterOneRow;
    }

    public Function<List<String>, T> getReadFilteredRowsFun() {
        return this.readFilteredRowsFun;
    }

    public Function<String, T> getReadAllFun() {
        return this.readAllFun;
    }

    public Function<InputStream, T> getReadStreamFun() {
        return this.readStreamFun;
    }

    public int getPartitionNumber() {
        return this.partitionNumber;
    }


    /**
     * Unset values stay null and partitionNumber stays 0, since build() passes fields through
     * without defaults or checks; each setter returns this for chaining and may be called again to
     * overwrite.
     */
    public static class HdfsParamBuilder<T> {
        private String folder;
        private String solt;
        private String fileName;
        private Map<String, String> hadoopConf;
        private Predicate<String> filterOneRow;
        private Function<List<String>, T> readFilteredRowsFun;
        private Function<String, T> readAllFun;
        private Function<InputStream, T> readStreamFun;
        private int partitionNumber;

        /**
         * Package-private; callers outside the package obtain a builder through
         * HdfsParam.builder().
         */
        HdfsParamBuilder() {
        }

        public HdfsParamBuilder<T> folder(String folder) {
            this.folder = folder;
            return this;
        }

        public HdfsParamBuilder<T> solt(String solt) {
            this.solt = solt;
            return this;
        }

        public HdfsParamBuilder<T> fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public HdfsParamBuilder<T> hadoopConf(Map<String, String> hadoopConf) {
            this.hadoopConf = hadoopConf;
            return this;
        }

        public HdfsParamBuilder<T> filterOneRow(Predicate<String> filterOneRow) {
            this.filterOneRow = filterOneRow;
            return this;
        }

        public HdfsParamBuilder<T> readFilteredRowsFun(Function<List<String>, T> readFilteredRowsFun) {
            this.readFilteredRowsFun = readFilteredRowsFun;
            return this;
        }

        public HdfsParamBuilder<T> readAllFun(Function<String, T> readAllFun) {
            this.readAllFun = readAllFun;
            return this;
        }

        public HdfsParamBuilder<T> readStreamFun(Function<InputStream, T> readStreamFun) {
            this.readStreamFun = readStreamFun;
            return this;
        }

        public HdfsParamBuilder<T> partitionNumber(int partitionNumber) {
            this.partitionNumber = partitionNumber;
            return this;
        }

        /**
         * Each call creates a new HdfsParam from the current values, so one builder can produce
         * several instances that all share the same map and callback references.
         */
        public HdfsParam<T> build() {
            return new HdfsParam<T>(folder, solt, fileName, hadoopConf, filterOneRow, readFilteredRowsFun,
                                    readAllFun, readStreamFun, partitionNumber);
        }

        /**
         * Lambda callbacks print as a class name and hash, as Object.toString gives.
         */
        public String toString() {
            return "HdfsParam.HdfsParamBuilder(folder=" + this.folder + ", solt=" + this.solt +
                    ", fileName=" + this.fileName + ", hadoopConf=" + this.hadoopConf
                    + ", filterOneRow=" + this.filterOneRow + ", readFilteredRowsFun=" + this.readFilteredRowsFun +
                    ", readAllFun=" + this.readAllFun + ", readStreamFun=" + this.readStreamFun +
                    ", partitionNumber=" + this.partitionNumber + ")";
        }
    }
}
