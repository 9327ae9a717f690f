/*
 * Holds a task progress reply: per-resource results, a progress value and a resource type id,
 * mapped to JSON keys by Jackson.
 */
package com.huawei.misara.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ProgressTelemetryInstanceResp {
    /**
     * 资源结果列表
     */
    @JsonProperty("resResults")
    private final List<ProgressTelemetryInstanceResult> resResults = new ArrayList<ProgressTelemetryInstanceResult>();

    /**
     * 任务进度
     */
    @JsonProperty("progress")
    private Double progress;

    /**
     * 资源类型id
     */
    @JsonProperty("resTypeId")
    private String resTypeId;

    /**
     * The list is final and has no setter, so it is never null and callers add results through the
     * reference returned here.
     */
    public List<ProgressTelemetryInstanceResult> getResResults() {
        return resResults;
    }

    public Double getProgress() {
        return progress;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    @JsonProperty("progress")
    public void setProgress(Double progress) {
        this.progress = progress;
    }

    @JsonProperty("resTypeId")
    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }
}
