/*
 * User or device query condition bean read from JSON. It holds an element UUID, a search keyword,
 * a search-box type code and a user UUID. Jackson fills the private fields directly because only
 * field visibility is enabled. The annotated getters name the same properties as the fields.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户/设备查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ConditionFilter {

    /**
     * 网元UUID
     */
    @JsonProperty("neUuid")
    private String neUuid = null;

    /**
     * 查询关键字(宽带账号或网元名称)
     */
    @JsonProperty("condition")
    private String condition = null;

    /**
     * 搜索框类型: 1用户, 2 OLT, 3 PON口 ...
     */
    @JsonProperty("type")
    private String type = null;

    /**
     * 用户UUID
     */
    @JsonProperty("userUuid")
    private String userUuid = null;

    /**
     * get neUuid
     *
     * @return neUuid
     */
    @JsonProperty("neUuid")
    public String getNeUuid() {
        // Every field defaults to null, so an omitted property comes back null from its getter.
        return neUuid;
    }

    /**
     * get condition
     *
     * @return condition
     */
    @JsonProperty("condition")
    public String getCondition() {
        return condition;
    }

    /**
     * get type
     *
     * @return type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * get userUuid
     *
     * @return userUuid
     */
    @JsonProperty("userUuid")
    public String getUserUuid() {
        // userUuid and neUuid are independent; nothing here requires either one to be set.
        return userUuid;
    }
}
