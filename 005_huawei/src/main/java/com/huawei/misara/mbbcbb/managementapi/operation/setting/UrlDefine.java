/*
 * Holds REST paths for instance tasks; the operate path carries one %s placeholder for
 * format-style filling.
 */
package com.huawei.misara.mbbcbb.managementapi.operation.setting;

public interface UrlDefine {
    /**
     * 监测/取消监测任务下发接口
     */
    String OPERATE_INSTANCE_URL = "/rest/performancemonitorservice/v1/telemetryinstance/instance/%s";
    /**
     * 任务进度查询
     */
    String INSTANCE_PROGRESS_URL = "/rest/performancemonitorservice/v1/telemetryinstance/progress/";
}
