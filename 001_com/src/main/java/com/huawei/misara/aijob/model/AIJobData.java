/*
 * Lombok data holder for an AI job: a task count plus its list of tasks.
 */
package com.huawei.misara.aijob.model;

import java.util.List;

import lombok.Data;

@Data
public class AIJobData {
    private int taskNum;
    private List<AITask> taskList;
}
