/*
 * Relative REST paths the threshold service posts to, paired by owner type: nemgrtransservice
 * paths serve type 4025 and nesvc_v8trans paths serve type 4027.
 */
package com.huawei.utraffic.mbbcbb.managementapi.threshold.setting;

public interface UrlDefine {
    String SUBHEALTH_THRESHOLD_URL = "/rest/nemgrtransservice/v1/nesubhealththreshold";
    String V8_SUBHEALTH_THRESHOLD_URL = "/rest/nesvc_v8trans/v1/nesubhealththreshold";
    String SUBHEALTH_TASK_URL = "/rest/nemgrtransservice/v1/nesubhealththreshold/taskresult";
    String V8_SUBHEALTH_TASK_URL = "/rest/nesvc_v8trans/v1/nesubhealththreshold/taskresult";
    /**
     * Interface fields are implicitly public static final constants.
     */
    String SUBHEALTH_POWERSHAKE_THRESHOLD_URL = "/rest/nemgrtransservice/v1/nesubhealthpowershakethreshold/taskresult";
    String V8_SUBHEALTH_POWERSHAKE_THRESHOLD_URL = "/rest/nesvc_v8trans/v1/nesubhealthpowershakethreshold/taskresult";
}
