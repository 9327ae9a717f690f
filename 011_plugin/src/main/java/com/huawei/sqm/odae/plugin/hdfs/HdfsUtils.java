/*
 * Helpers for HDFS: picking a numbered partition folder under a directory, and converting between
 * a string map and a Hadoop Configuration. getMaxNumber and getMinNumber share one search. It
 * takes the largest or smallest all-digit child name and accepts it only if that folder holds a
 * _SUCCESS marker. Otherwise it tries one neighbour toward the middle and falls back to 0.
 */
package com.huawei.sqm.odae.plugin.hdfs;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.function.IntFunction;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HdfsUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(HdfsUtils.class);

    private HdfsUtils() {
    }

    public static int getMaxNumber(String folder, FileSystem fs) throws IOException {
        // Example: children 3, 4 and 5, where 5 lacks _SUCCESS; the max is 5, the fallback tries
        // 4, and 4 is returned if its marker exists, else 0.
        return getSpecNumber(folder, fs, Integer::max, number -> number - 1);
    }

    private static int getSpecNumber(String folder,
                                     FileSystem fs,
                                     IntBinaryOperator reduceFun,
                                     IntFunction<Integer> tolerantFun) throws IOException {
        Path invFloder = new Path(folder);
        if (!fs.exists(invFloder)) {
            LOGGER.warn("{} not exists", folder);
            return 0;
        }
        FileStatus[] partitionFolders = fs.listStatus(invFloder);
        if (ArrayUtils.isEmpty(partitionFolders)) {
            LOGGER.warn("{} no inv", folder);
            return 0;
        }
        // Non-digit names such as marker files are skipped. With no numeric names the result is 0,
        // and NumberUtils.toInt also turns a digit string too large for an int into 0.
        int number = Arrays.stream(partitionFolders).map(f -> f.getPath().getName()).filter(NumberUtils::isDigits)
                .mapToInt(name -> NumberUtils.toInt(name, 0))
                .reduce(reduceFun).orElse(0);
        Path partitionFolder = new Path(invFloder, String.valueOf(number));
        if (fs.exists(new Path(partitionFolder, "_SUCCESS"))) {
            LOGGER.warn("{} number {} exist", folder, number);
            return number;
        }
        int tolerantNumber = tolerantFun.apply(number);
        LOGGER.warn("{} number {} not exist,try {}", folder, number, tolerantNumber);
        partitionFolder = new Path(invFloder, String.valueOf(tolerantNumber));
        if (fs.exists(new Path(partitionFolder, "_SUCCESS"))) {
            LOGGER.warn("{} number {} exist", folder, tolerantNumber);
            return tolerantNumber;
        }
        LOGGER.warn("{} number {} not exist,use 0", folder, tolerantNumber);
        // 0 is returned for a missing directory, for an empty listing, and when neither candidate
        // has a _SUCCESS marker.
        return 0;
    }

    public static int getMinNumber(String folder, FileSystem fs) throws IOException {
        // Falls back to the next number up; for example, with children 1 and 2 where 1 is
        // incomplete, 2 is returned if it has _SUCCESS.
        return getSpecNumber(folder, fs, Integer::min, number -> number + 1);
    }

    public static Configuration getConf(Map<String, String> hadoopConf) {
        // new Configuration() loads Hadoop's default resources, and each map entry then overrides
        // the matching key.
        Configuration config = new Configuration();
        for (Map.Entry<String, String> entry : hadoopConf.entrySet()) {
            config.set(entry.getKey(), entry.getValue());
        }
        return config;
    }

    public static Map<String, String> getHadoopConf(Configuration config) {
        // Copies every property the Configuration iterates over into a new map, the reverse of
        // getConf.
        Map<String, String> hadoopConf = new HashMap<>();
        for (Iterator<Map.Entry<String, String>> it = config.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            hadoopConf.put(entry.getKey(), entry.getValue());
        }
        return hadoopConf;
    }

}
