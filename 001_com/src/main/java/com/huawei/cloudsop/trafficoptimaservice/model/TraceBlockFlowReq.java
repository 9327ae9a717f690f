package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 阻断流溯源请求: 流标识和五元组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TraceBlockFlowReq {

    /**
     * id
     */
    @JsonProperty("id")
    private String id = null;

    /**
     * srcIp
     */
    @JsonProperty("srcIp")
    private String srcIp = null;

    /**
     * dstIp
     */
    @JsonProperty("dstIp")
    private String dstIp = null;

    /**
     * srcPort
     */
    @JsonProperty("srcPort")
    private String srcPort = null;

    /**
     * dstPort
     */
    @JsonProperty("dstPort")
    private String dstPort = null;

    /**
     * protocol
     */
    @JsonProperty("protocol")
    private String protocol = null;

    /**
     * get id
     *
     * @return id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get srcIp
     *
     * @return srcIp
     */
    @JsonProperty("srcIp")
    public String getSrcIp() {
        return srcIp;
    }

    /**
     * set srcIp
     *
     * @param srcIp srcIp
     */
    public void setSrcIp(String srcIp) {
        this.srcIp = srcIp;
    }

    /**
     * get dstIp
     *
     * @return dstIp
     */
    @JsonProperty("dstIp")
    public String getDstIp() {
        return dstIp;
    }

    /**
     * set dstIp
     *
     * @param dstIp dstIp
     */
    public void setDstIp(String dstIp) {
        this.dstIp = dstIp;
    }

    /**
     * get srcPort
     *
     * @return srcPort
     */
    @JsonProperty("srcPort")
    public String getSrcPort() {
        return srcPort;
    }

    /**
     * set srcPort
     *
     * @param srcPort srcPort
     */
    public void setSrcPort(String srcPort) {
        this.srcPort = srcPort;
    }

    /**
     * get dstPort
     *
     * @return dstPort
     */
    @JsonProperty("dstPort")
    public String getDstPort() {
        return dstPort;
    }

    /**
     * set dstPort
     *
     * @param dstPort dstPort
     */
    public void setDstPort(String dstPort) {
        this.dstPort = dstPort;
    }

    /**
     * get protocol
     *
     * @return protocol
     */
    @JsonProperty("protocol")
    public String getProtocol() {
        return protocol;
    }

    /**
     * set protocol
     *
     * @param protocol protocol
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
