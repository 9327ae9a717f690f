/*
 * Hands a batch of changed rows and a resource type to the chosen RssInvOperator constant's
 * rssChange.
 */
package com.huawei.misara.srv.rssinvutil;

import java.util.List;
import java.util.Map;

/**
 * Rss表更新时的监听方法
 *
 */
public class RssInvChangeExcutor
{
    
    public void apply(List<Map<String, Object>> data,String resType,RssInvOperator operator) {
        operator.rssChange(data, resType);
    };

}
