package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A northbound Kafka channel instance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class KafkaInstance {
    /**
     * instance uuid
     */
    @JsonProperty("uuid")
    private String uuid;

    /**
     * channel status
     */
    @JsonProperty("status")
    private StatusEnum status;

    /**
     * subscribed topics
     */
    @JsonProperty("subscriptionInfo")
    private List<SubscriptionInfo> subscriptionInfo = new ArrayList<>();

    /**
     * get uuid
     *
     * @return instance uuid
     */
    @JsonProperty("uuid")
    public String getUuid() {
        return uuid;
    }

    /**
     * set uuid
     *
     * @param uuid instance uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * get status
     *
     * @return channel status
     */
    @JsonProperty("status")
    public StatusEnum getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status channel status
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    /**
     * get subscriptionInfo
     *
     * @return subscribed topics
     */
    @JsonProperty("subscriptionInfo")
    public List<SubscriptionInfo> getSubscriptionInfo() {
        return subscriptionInfo;
    }

    /**
     * set subscriptionInfo
     *
     * @param subscriptionInfo subscribed topics
     */
    public void setSubscriptionInfo(List<SubscriptionInfo> subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    /**
     * Status of the channel.
     */
    public enum StatusEnum {
        START, STOP
    }
}
