/*
 * Request body carrying HealthStatusModel entries under the JSON key uuidStatusInfoList, with each
 * element deserialized by Jackson into that type; other keys are ignored.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class QueryNESubhealthStatusReq {

    /**
     * Has no default value, so the list is null when the key is missing, and callers must check
     * before iterating.
     */
    @JsonProperty("uuidStatusInfoList")
    private List<HealthStatusModel> uuidStatusInfoList;

    public List<HealthStatusModel> getUuidStatusInfoList() {
        return uuidStatusInfoList;
    }

    @JsonProperty("uuidStatusInfoList")
    public void setUuidStatusInfoList(List<HealthStatusModel> uuidStatusInfoList) {
        this.uuidStatusInfoList = uuidStatusInfoList;
    }

}
