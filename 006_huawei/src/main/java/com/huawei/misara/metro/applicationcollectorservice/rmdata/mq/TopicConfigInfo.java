/*
 * Holds two integer topic settings, topicMode and concurrency, nested inside TopicInfo; both stay
 * 0 until set.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

public class TopicConfigInfo {
    private int topicMode;

    private int concurrency;

    public int getTopicMode() {
        return topicMode;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public void setTopicMode(int topicMode) {
        this.topicMode = topicMode;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }
}
