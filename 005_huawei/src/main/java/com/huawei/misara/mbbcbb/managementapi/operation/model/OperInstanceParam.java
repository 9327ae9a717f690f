/*
 * Carries one instance operation request (a resource list, an indicator list, an OTN flag and an
 * action) bound from JSON by Jackson. Jackson binds the fields directly and ignores plain getters
 * and setters, so only the fields and the setters marked with @JsonProperty map the four JSON
 * keys. Unknown keys are dropped rather than failing the read. Lombok @Data still adds equals,
 * hashCode and toString. The field-level NONE settings stop Lombok from making accessors beside
 * the hand-written ones.
 */
package com.huawei.misara.mbbcbb.managementapi.operation.model;

import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceIndicator;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 操作任务路由实例资源信息list
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public class OperInstanceParam {
    /**
     * 实例资源列表
     */
    @JsonProperty("resourceList")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Valid
    private List<InstanceResource> resourceList = new ArrayList<InstanceResource>();

    /**
     * 实例指标列表
     */
    @JsonProperty("indicatorList")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Valid
    private List<InstanceIndicator> indicatorList = new ArrayList<InstanceIndicator>();

    /**
     * 是否OTN
     */
    @JsonProperty("isOTN")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Valid
    private Boolean isOTN;

    /**
     * 实例参数操作
     */
    @JsonProperty("action")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Valid
    private InstanceOperation action;

    /**
     * 获取实例资源列表
     */
    public List<InstanceResource> getResourceList() { return resourceList; }

    /**
     * 获取实例指标列表
     */
    public List<InstanceIndicator> getIndicatorList() { return indicatorList; }

    /**
     * 获取是否OTN
     */
    public Boolean getIsOTN() {
        // Boxed, so null means the key was absent or null in the request; callers must check
        // before unboxing.
        return isOTN;
    }

    /**
     * 实例参数操作
     */
    public InstanceOperation getAction() {
        return action;
    }

    @JsonProperty("resourceList")
    public void setResourceList(List<InstanceResource> resourceList) {
        // Replaces the list outright, so a JSON null here puts null in place of the default empty
        // list.
        this.resourceList = resourceList;
    }

    @JsonProperty("indicatorList")
    public void setIndicatorList(List<InstanceIndicator> indicatorList) {
        this.indicatorList = indicatorList;
    }

    @JsonProperty("isOTN")
    public void setIsOTN(Boolean isOTN) {
        this.isOTN = isOTN;
    }

    @JsonProperty("action")
    public void setAction(InstanceOperation action) {
        // Stores the reference as given; the nested object's constraints are checked only when a
        // validator runs on this object, through @Valid.
        this.action = action;
    }
}
