/*
 * Command execution request bean filled from JSON with an element UUID, a command line and a type
 * code. Jackson writes the private fields directly, and other code has no setter to change them.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设备命令执行条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CommandFilter {

    /**
     * 网元UUID
     */
    @JsonProperty("neUuid")
    private String neUuid = null;

    /**
     * 命令行
     */
    @JsonProperty("cmd")
    private String cmd = null;

    /**
     * 网元类型(搜索框类型: 2 OLT, 4 LSW, 6 BRAS ...)
     */
    @JsonProperty("type")
    private String type = null;

    /**
     * get neUuid
     *
     * @return neUuid
     */
    @JsonProperty("neUuid")
    public String getNeUuid() {
        // A property absent from the JSON leaves its field null, so each getter can return null.
        return neUuid;
    }

    /**
     * get cmd
     *
     * @return cmd
     */
    @JsonProperty("cmd")
    public String getCmd() {
        return cmd;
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
}
