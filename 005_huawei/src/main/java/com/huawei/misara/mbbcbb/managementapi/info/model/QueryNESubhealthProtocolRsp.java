/*
 * Response body holding PortInfo entries, read from and written under the JSON key protInfo rather
 * than the field name.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class QueryNESubhealthProtocolRsp {
    /**
     * Starts as an empty list, so a response without protInfo gives no entries instead of null; an
     * explicit JSON null still goes through the setter and leaves null.
     */
    @JsonProperty("protInfo")
    List<PortInfo> portInfo = new ArrayList<>();

    public List<PortInfo> getPortInfo() {
        return portInfo;
    }

    @JsonProperty("protInfo")
    public void setPortInfo(List<PortInfo> portInfo) {
        this.portInfo = portInfo;
    }

}
