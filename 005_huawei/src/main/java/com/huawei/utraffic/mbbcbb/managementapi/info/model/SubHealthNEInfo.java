package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 按物理ID查到的网元信息（网元歧义消除）：网元的UUID、名称、归属类型（见OwnerType）与转发分组
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SubHealthNEInfo {
    /**
     * 网元物理ID
     */
    @JsonProperty("phyId")
    private String phyId;

    /**
     * 网元UUID
     */
    @JsonProperty("uuid")
    private String uuid;

    /**
     * 网元名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 归属类型
     */
    @JsonProperty("ownerType")
    private String ownerType;

    /**
     * 转发过滤使用的分组
     */
    @JsonProperty("group")
    private String group;
}
