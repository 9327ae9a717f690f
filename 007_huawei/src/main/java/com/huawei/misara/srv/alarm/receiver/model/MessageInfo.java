/*
 * Collects message bodies into one batch in the order they are added.
 */
package com.huawei.misara.srv.alarm.receiver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 发往消息队列的一批消息
 */
public class MessageInfo {
    /**
     * Initialised here and never reassigned, so getMessages never returns null and hands out the
     * live list.
     */
    private List<MessageBody> messages = new ArrayList<>();

    public List<MessageBody> getMessages() {
        return messages;
    }

    /**
     * 追加一条消息
     *
     * @param message 消息
     */
    public void addMessages(MessageBody message) {
        messages.add(message);
    }
}
