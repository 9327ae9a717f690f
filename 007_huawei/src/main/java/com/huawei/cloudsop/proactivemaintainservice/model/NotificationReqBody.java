/*
 * Request body for a configuration change notice, holding a single event string bound to JSON
 * through the field. Any other keys in the body are ignored.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 配置变更通知
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NotificationReqBody {
    /**
     * No allowed set of event values is enforced here, and the field is null when absent.
     */
    @JsonProperty("event")
    private String event;

    /**
     * get event
     *
     * @return event
     */
    public String getEvent() {
        return event;
    }

    /**
     * set event
     *
     * @param event event
     */
    public void setEvent(String event) {
        this.event = event;
    }
}
