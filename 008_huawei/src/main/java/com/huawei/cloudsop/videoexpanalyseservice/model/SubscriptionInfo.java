package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A topic subscription of a northbound Kafka channel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SubscriptionInfo {
    /**
     * subscribed topic
     */
    @JsonProperty("topic")
    private TopicEnum topic;

    /**
     * get topic
     *
     * @return subscribed topic
     */
    @JsonProperty("topic")
    public TopicEnum getTopic() {
        return topic;
    }

    /**
     * set topic
     *
     * @param topic subscribed topic
     */
    public void setTopic(TopicEnum topic) {
        this.topic = topic;
    }

    /**
     * Northbound performance topics.
     */
    public enum TopicEnum {
        PERFORMANCE_OLT_ETHERNET_PORT_5MIN,
        PERFORMANCE_OLT_PON_PORT_15MIN,
        PERFORMANCE_ONU_PON_PORT_15MIN,
        PERFORMANCE_ONU_PON_PORT_60MIN,
        PERFORMANCE_OLT_BOARD_HEALTH_15MIN
    }
}
