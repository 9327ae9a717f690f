/*
 * Wraps a single TopicConfigInfo under config, which is null until setConfig is called.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

public class TopicInfo {
    private TopicConfigInfo config;

    public TopicConfigInfo getConfig() {
        return config;
    }

    public void setConfig(TopicConfigInfo config) {
        this.config = config;
    }
}
