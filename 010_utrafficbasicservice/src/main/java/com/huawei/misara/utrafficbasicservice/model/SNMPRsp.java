package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Answer of the SNMP configuration operations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SNMPRsp {
    /**
     * result code, 0 on success
     */
    @Valid
    @JsonProperty("code")
    private int code = 0;

    /**
     * result message
     */
    @Valid
    @JsonProperty("message")
    private String message = null;

    /**
     * number of matching configurations
     */
    @Valid
    @JsonProperty("total")
    private int total = 0;

    /**
     * configurations of the page, one per IP
     */
    @Valid
    @JsonProperty("snmpList")
    private List<SNMPList> snmpList = new ArrayList<SNMPList>();

    /**
     * get code
     *
     * @return code
     */
    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    /**
     * set code
     *
     * @param code code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * get message
     *
     * @return message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * set message
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * get total
     *
     * @return total
     */
    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    /**
     * set total
     *
     * @param total total
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * get snmpList
     *
     * @return snmpList
     */
    @JsonProperty("snmpList")
    public List<SNMPList> getSnmpList() {
        return snmpList;
    }

    /**
     * set snmpList
     *
     * @param snmpList snmpList
     */
    public void setSnmpList(List<SNMPList> snmpList) {
        this.snmpList = snmpList;
    }
}
