/*
 * Supplies one shared helper for delayed fault status handling. It builds a key from four fields
 * of a fault detail and checks whether a recovery's comma-separated CSN list matches the alarm's.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.Arrays;
import java.util.List;

public class FaultHandleUtil {

    private static final String UNDERLINE = "_";

    private static final String COMMA = ",";

    /**
     * Volatile so the double-checked lazy initialisation in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile FaultHandleUtil instance = null;

    private FaultHandleUtil() {
    }

    public static FaultHandleUtil getInstance() {

        if (null == instance) {
            synchronized (FaultHandleUtil.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if (null == instance) {
                    instance = new FaultHandleUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取四元组的key
     *
     * @param faultDetail bean
     * @return key
     */
    public String getFaultQuadrupleKey(FaultDetailLJ faultDetail) {
        // Fields are joined with underscores: object 5, point 7, fault 9 and event time 100 give
        // 5_7_9_100.
        return faultDetail.getFaultObjectId() + UNDERLINE + faultDetail.getFaultPointId() + UNDERLINE +
                faultDetail.getFaultId() + UNDERLINE + faultDetail.getEventTime();
    }

    /**
     * 比较恢复的csns是否与告警csns一致
     *
     * @param unRecoveredCsns 告警csns
     * @param recoveredCsns   恢复csns
     * @return 一致返回true
     */
    public boolean compareCsns(String unRecoveredCsns, String recoveredCsns) {
        String[] unRecoveredCsnArr = unRecoveredCsns.split(COMMA);
        List<String> unRecoveredCsnList = Arrays.asList(unRecoveredCsnArr);

        String[] recoveredCsnArr = recoveredCsns.split(COMMA);
        List<String> recoveredCsnList = Arrays.asList(recoveredCsnArr);

        // The size check plus one-way containment ignores order but not exact multiplicity: a,a,b
        // against a,b,b has three entries each, and every left entry is found, so the result is
        // true.
        if (unRecoveredCsnList.size() != recoveredCsnList.size()) {
            return false;
        }

        for (String s : unRecoveredCsnList) {
            if (!recoveredCsnList.contains(s)) {
                return false;
            }
        }
        return true;
    }

}
