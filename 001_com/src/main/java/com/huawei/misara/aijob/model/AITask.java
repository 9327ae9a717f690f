/*
 * Lombok data bean for one AI task, holding its identity, description, scenario, resource type,
 * status, timing fields and an over-range object count.
 */
package com.huawei.misara.aijob.model;

import lombok.Data;

@Data
public class AITask {
    private String taskName;
    private int taskId;
    private String description;
    private String scenario;
    private String resource_type;
    private String status;
    private long updataTime;
    private long running_time;
    private int overRangeObjNum;
}
