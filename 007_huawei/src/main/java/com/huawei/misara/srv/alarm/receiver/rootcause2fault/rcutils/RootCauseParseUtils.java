/*
 * Builds the detail text for a weak-optical-power PON fault from a root-cause model, as key,value
 * pairs joined by "<>": the lowest ONU power, the localized alarm location, the localized root
 * causes and, in the multi-ONT variant, the number of affected ONTs. Both public builders parse
 * the power the same way and then call deduplicationDesc, which appends the root-cause pair; only
 * the multi-ONT builder appends anything after it.
 */
package com.huawei.misara.srv.alarm.receiver.rootcause2fault.rcutils;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.constant.Constant;

/**
 * 根因模型解析工具类
 */
public final class RootCauseParseUtils {
    private static final String UNKNOWN = "Unknown";

    private static final int LENGTH_TWO = 2;

    private RootCauseParseUtils() {

    }

    /**
     * 获取多个ont的current value
     *
     * @param rootCause 根因模型数据
     * @param frameInfo  告警点位置
     * @return currentValue
     */
    public static String getCurrentValueForMultiOnts(PonOpticalModel rootCause, String frameInfo) {
        StringBuilder builder = new StringBuilder();
        // Only the first ";"-separated entry is read, and only if it splits into exactly two parts
        // on "=", so "p=-27.5;q=-25" yields "-27.5" while "p=-27.5=x" or an entry without "="
        // keeps the default 0.0.
        String[] tyPowers = rootCause.getCurrentValue().split(";");
        String value = "0.0";
        if (tyPowers.length > 0) {
            String typicalOpticalPower = tyPowers[0];
            if (typicalOpticalPower.split("=").length == LENGTH_TWO) {
                value = typicalOpticalPower.split("=")[1];
            }
        }
        // Keys are written as raw tokens and only the location goes through ResourceUtil; the
        // trailing "<>" separates the root-cause pair that deduplicationDesc appends next.
        builder.append("detail_onu_minimum_power").append(",").append(value).append("<>").append("detail_weak_optical_location")
                .append(",").append(ResourceUtil.getMessage(frameInfo)).append("<>");
        deduplicationDesc(rootCause, builder);
        // The affected ONT count is the number of "_"-separated ids in the broken-ONU string, e.g.
        // "a_b_c" gives 3.
        int onts = rootCause.getBrokenOnu().split("_").length;
        builder.append("<>").append("detail_impact").append(",").append(onts);
        return builder.toString();
    }

    /**
     * 去重desc中根因与模型中root_cause信息参数
     *
     * @param rootCause 根因模型
     * @param builder   builder
     */
    public static void deduplicationDesc(PonOpticalModel rootCause, StringBuilder builder) {
        // Root causes arrive as "_"-joined codes, and each kept code is translated through
        // Constant.FAULT and then ResourceUtil.
        String[] rcs = rootCause.getRootCause().split("_");
        StringBuilder rcString = new StringBuilder();
        for (String rc : rcs) {
            if (PonFaultConstant.PON_DETERIORATES_RCS.contains(rc)) {
                rcString.append(ResourceUtil.getMessage(Constant.FAULT.get(rc))).append("_");
                // The break keeps only the first code that belongs to PON_DETERIORATES_RCS, so for
                // "X_Y_Z" with X and Z in that set the result lists X then Y, and Z is dropped.
                break;
            }
        }
        // Codes outside that set are all kept, in their original order, after the single
        // deteriorate code.
        for (String rc : rcs) {
            if (!PonFaultConstant.PON_DETERIORATES_RCS.contains(rc)) {
                rcString.append(ResourceUtil.getMessage(Constant.FAULT.get(rc))).append("_");
            }
        }
        // Strips the trailing "_" left by the loops, or falls back to Unknown when no code was
        // appended.
        rcString = new StringBuilder(rcString.length() > 0 ? rcString.substring(0, rcString.length() - 1) : UNKNOWN);
        builder.append("detail_root_cause").append(",").append(rcString);
    }

    /**
     * 获取单个ont的current value
     *
     * @param rootCause 根因模型数据
     * @param frameInfo  告警点位置
     * @return currentValue
     */
    public static String getCurrentValueForSingleOnt(PonOpticalModel rootCause, String frameInfo) {
        StringBuilder builder = new StringBuilder();
        String[] tyPowers = rootCause.getCurrentValue().split(";");
        String value = "0.0";
        if (tyPowers.length > 0) {
            String typicalOpticalPower = tyPowers[0];
            if (typicalOpticalPower.split("=").length == LENGTH_TWO) {
                value = typicalOpticalPower.split("=")[1];
            }
        }
        builder.append("detail_onu_minimum_power").append(",").append(value).append("<>").append("detail_weak_optical_location")
                .append(",").append(ResourceUtil.getMessage(frameInfo)).append("<>");
        // Ends with the root-cause pair and, unlike the multi-ONT builder, adds no impact count.
        deduplicationDesc(rootCause, builder);
        return builder.toString();
    }
}
