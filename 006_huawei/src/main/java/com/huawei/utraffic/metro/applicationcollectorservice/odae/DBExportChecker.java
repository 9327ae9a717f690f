/*
 * Holds per-dataset column rules for CSV export: which columns must hold long integers and which
 * must have line breaks removed. Both rule tables are built once in the static block as
 * unmodifiable maps from dataset name to column names. Only the
 * csv_inventory_fastresolve_videoUser dataset has entries. getCheckColumns picks a table by check
 * type, and the three package-level methods answer whether a dataset has rules and whether a
 * column falls under them.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.odae;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class DBExportChecker {
    /**
     * Check-type codes that select the numeric table (1) or the line-break table (2).
     */
    static final int CHECK_NUMBERIC_TYPE = 1;

    static final int CHECK_LINE_TYPE = 2;

    private static final Map<String, Set<String>> LONG_TYPE_COLLECTOR;

    private static final Map<String, Set<String>> LINE_TYPE_COLLECTOR;
    static {
        Set<String> videoUserSet = new HashSet<String>();
        videoUserSet.add("oltUuid");
        videoUserSet.add("isVip");
        videoUserSet.add("dataSource");
        Map<String, Set<String>> temp = new HashMap<String, Set<String>>();
        temp.put("csv_inventory_fastresolve_videoUser", videoUserSet);
        LONG_TYPE_COLLECTOR = Collections.unmodifiableMap(temp);
        Set<String> lineTempSet = new HashSet<String>();
        lineTempSet.add("sn");
        Map<String, Set<String>> lineTempMap = new HashMap<String, Set<String>>();
        lineTempMap.put("csv_inventory_fastresolve_videoUser", lineTempSet);
        LINE_TYPE_COLLECTOR = Collections.unmodifiableMap(lineTempMap);
    }

    private DBExportChecker() {

    }
    /**
     * columns of the dataset to check for the given check type
     * @param datasetName
     * @param checkType
     * @return the columns, or null if the dataset has none
     */
    private static Set<String> getCheckColumns(String datasetName, int checkType) {
        // A check type other than 1 or 2 leaves this null, which MapUtils treats as empty, so the
        // method returns an empty set; an unknown dataset instead gets null from get.
        Map<String, Set<String>> collectors = null;
        if (checkType == CHECK_NUMBERIC_TYPE) {
            collectors = LONG_TYPE_COLLECTOR;
        }
        if (checkType == CHECK_LINE_TYPE) {
            collectors = LINE_TYPE_COLLECTOR;
        }
        if (MapUtils.isEmpty(collectors)) {
            return Collections.<String>emptySet();
        }
        return collectors.get(datasetName);
    }

    /**
     * Returns true when some configured column name ends with key, ignoring case; for example, key
     * "UUID" matches the configured "oltUuid". A dataset without rules, including a null column
     * set, gives false.
     */
    static boolean hasKeyIgnoreCase(String datasetName, String key, int checkType) {
        Set<String> columns = getCheckColumns(datasetName, checkType);
        if (CollectionUtils.isEmpty(columns)) {
            return false;
        }
        for (String next : columns) {
            if (StringUtils.endsWithIgnoreCase(next, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the dataset has at least one column under the numeric check.
     */
    static boolean checkNumber(String datasetName) {
        boolean isNumberCheck = CollectionUtils.isNotEmpty(getCheckColumns(datasetName, CHECK_NUMBERIC_TYPE));
        return isNumberCheck;
    }

    static boolean checkLineType(String datasetName) {
        return CollectionUtils.isNotEmpty(getCheckColumns(datasetName, CHECK_LINE_TYPE));
    }
}
