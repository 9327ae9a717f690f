/*
 * Builds and writes system operation-log entries for automatically handled faults and for rogue
 * ONT detection. For a fault batch, getFaultSuppressFaultLog describes each fault, appendParam
 * joins the lines into one StringBuilder, getParamDetail caps the length, and writeSysLog writes
 * the result. Every write ends in writeLog, which localises the source and operation keys and logs
 * at WARNING level. One shared instance is reached through getInstance and keeps no instance
 * fields.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 系统操作日志: 服务自动处理故障(抑制、恢复、更新影响、暗纤检测)时记录的操作日志
 */
public final class OperateLogUtil {
    /**
     * 操作日志详情的最大长度
     */
    private static final int MAX_DETAIL_LENGTH = 4000;

    /**
     * Counted inside the length cap, so a truncated detail is exactly MAX_DETAIL_LENGTH characters
     * long.
     */
    private static final String ELLIPSIS = "...";

    /**
     * These are message-resource keys resolved through ResourceUtil in writeLog, not the displayed
     * text.
     */
    private static final String SYS_LOG_FAULT_UPDATE_SOURCE = "operator.log.sys.fault.update.source";

    private static final String SYS_LOG_FAULT_UPDATE_OPERATION = "operator.log.sys.fault.update.name";

    private static final String SYS_LOG_ROGUE_ONT_SOURCE = "operator.log.sys.rogue.ont.detect.source";

    private static final String SYS_LOG_ROGUE_ONT_OPERATION = "operator.log.sys.rogue.ont.detect.name";

    /**
     * Created eagerly when the class loads; the class has no instance fields, so sharing it adds
     * no shared mutable state.
     */
    private static final OperateLogUtil INSTANCE = new OperateLogUtil();

    private OperateLogUtil() {
    }

    /**
     * get instance
     *
     * @return OperateLogUtil
     */
    public static OperateLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 一条故障的日志描述: 故障名称, 故障对象, 故障点
     *
     * @param faultDetail 故障
     * @return 描述
     */
    public String getFaultSuppressFaultLog(FaultDetail faultDetail) {
        // Looks up the fault name under the key "reason_" plus the fault id, so id 12 reads
        // reason_12, and then adds the object and point in parentheses.
        return ResourceUtil.getMessage("reason_" + faultDetail.getFaultId()) + " (" + faultDetail.getFaultObject()
            + ", " + faultDetail.getFaultPoint() + ")";
    }

    /**
     * 追加一段参数, 不是第一段时先加分隔符
     *
     * @param param 参数
     * @param builder 已有内容
     * @param separator 分隔符
     */
    public void appendParam(String param, StringBuilder builder, String separator) {
        // An empty builder gets no leading separator, so appending "a" and then "b" with "\n"
        // gives "a\nb".
        if (builder.length() > 0) {
            builder.append(separator);
        }
        builder.append(param);
    }

    /**
     * 操作日志详情, 超长时截断
     *
     * @param builder 详情内容
     * @return 详情
     */
    public String getParamDetail(StringBuilder builder) {
        if (builder.length() <= MAX_DETAIL_LENGTH) {
            return builder.toString();
        }
        // Keeps the first 3997 characters and adds "...", giving exactly 4000; a 5000-character
        // detail loses its last 1003 characters.
        return builder.substring(0, MAX_DETAIL_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
    }

    /**
     * 写一条成功的系统操作日志
     *
     * @param sourceKey 来源的国际化key
     * @param operationKey 操作名称的国际化key
     * @param detail 详情
     * @param isSystem 是否由系统自动执行
     */
    public void writeSysLog(String sourceKey, String operationKey, String detail, boolean isSystem) {
        writeLog(sourceKey, operationKey, detail, isSystem, LogResult.SUCCESSFUL);
    }

    /**
     * 记录更新了影响用户数的故障
     *
     * @param updateFaults 需要更新影响的故障
     * @param updatedFaults 更新后的故障
     */
    public void writeUpdateFaultSysLogByBatch(List<FaultDetail> updateFaults, List<FaultDetail> updatedFaults) {
        // A null or empty updatedFaults list writes no log at all.
        if (CollectionUtils.isEmpty(updatedFaults)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (FaultDetail faultDetail : updatedFaults) {
            // Each fault becomes one line: its localised name, object and point, then " impact="
            // and its impact value.
            appendParam(getFaultSuppressFaultLog(faultDetail) + " impact=" + faultDetail.getImpact(), builder, "\n");
        }
        // The joined text is capped before writing, so a long batch loses its last faults; passing
        // true makes the log target "System".
        writeSysLog(SYS_LOG_FAULT_UPDATE_SOURCE, SYS_LOG_FAULT_UPDATE_OPERATION, getParamDetail(builder), true);
    }

    /**
     * 记录一次暗纤(流氓ONT)检测
     *
     * @param rogueOntDetail 网元IP和PON口
     * @param isSuccess 检测接口是否调用成功
     */
    public void writeRogueOntDetectSysLog(RogueONTDetail rogueOntDetail, boolean isSuccess) {
        // The detail reads neIp/ponPort followed by rssi and offlineUsersPercentage, and it is not
        // passed through the length cap.
        String detail = rogueOntDetail.getNeIp() + "/" + rogueOntDetail.getPonPort() + " rssi="
            + rogueOntDetail.getRssi() + " offlineUsersPercentage=" + rogueOntDetail.getOfflineUsersPercentage();
        // Unlike writeSysLog, the result follows isSuccess, so a failed detection call is logged
        // as FAILURE.
        writeLog(SYS_LOG_ROGUE_ONT_SOURCE, SYS_LOG_ROGUE_ONT_OPERATION, detail, true,
            isSuccess ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

    private void writeLog(String sourceKey, String operationKey, String detail, boolean isSystem,
        LogResult result) {
        String source = ResourceUtil.getMessage(sourceKey);
        // System-run entries name "System" as the target; otherwise the localised source also
        // serves as the target.
        String target = isSystem ? "System" : source;
        OperationLogUtils.writeLogString(null, LogLevel.WARNING, target, source,
            ResourceUtil.getMessage(operationKey), detail, result);
    }
}
