/*
 * Holds one error entry read from or written to JSON: an error code, an object ID and name, an
 * operation description and a network element UUID. Getter and setter auto-detection is off, so
 * Jackson finds the fields directly. Each setter carries the same JSON name as its field, so on
 * reading Jackson fills a value through its setter, and on writing it reads the fields. Keys not
 * listed here are skipped rather than failing the parse.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 错误的详细信息
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ErrorDetail {
    /**
     * Boxed Integer, so a missing or JSON null errCode stays null rather than 0; code that unboxes
     * it must check for null first.
     */
    @JsonProperty("errCode")
    private Integer errCode;

    @JsonProperty("objID")
    private Integer objID;

    @JsonProperty("objName")
    private String objName;

    @JsonProperty("strOperDesc")
    private String strOperDesc;

    @JsonProperty("neUuid")
    private String neUuid;

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public Integer getErrCode() {
        return errCode;
    }

    /**
     * 获取对象ID
     *
     * @return 对象id
     */
    public Integer getObjID() {
        return objID;
    }

    /**
     * 获取对象名
     *
     * @return 对象名
     */
    public String getObjName() {
        return objName;
    }

    /**
     * 获取操作描述
     *
     * @return 操作描述
     */
    public String getStrOperDesc() {
        return strOperDesc;
    }

    /**
     * 获取网元uuid
     *
     * @return 网元uuid
     */
    public String getNeUuid() {
        return neUuid;
    }

    @JsonProperty("errCode")
    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    @JsonProperty("objID")
    public void setObjID(Integer objID) {
        this.objID = objID;
    }

    @JsonProperty("objName")
    public void setObjName(String objName) {
        this.objName = objName;
    }

    @JsonProperty("strOperDesc")
    public void setStrOperDesc(String strOperDesc) {
        this.strOperDesc = strOperDesc;
    }

    @JsonProperty("neUuid")
    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }
}
