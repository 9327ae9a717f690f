/*
 * Batches message bodies in a list that starts empty and is never replaced; null messages are
 * dropped.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

import java.util.ArrayList;
import java.util.List;

/**
 * 发往故障恢复通知主题的一批消息
 */
public class MessageInfo {

    private List<MessageBody> messages = new ArrayList<>();

    /**
     * 添加一条消息, 空消息忽略
     *
     * @param message 消息
     */
    public void addMessages(MessageBody message) {
        if (message != null) {
            messages.add(message);
        }
    }

    public List<MessageBody> getMessages() {
        // Returns the live list, not a copy.
        return messages;
    }
}
