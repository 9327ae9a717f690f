/*
 * Maps each change kind to one ResChangeNotifyUtil call: ADD to addResToRSS, UPDATE to
 * updateResToRSS and DELETE to deleteResToRSS, each passed the rows and resource type unchanged.
 * Any new constant must implement the abstract rssChange.
 */
package com.huawei.misara.srv.rssinvutil;

import java.util.List;
import java.util.Map;

public enum RssInvOperator
{
    ADD
    {
        public void rssChange(List<Map<String, Object>> data,String resType) {
            ResChangeNotifyUtil.addResToRSS(data,resType);
        };
    },
    UPDATE
    {
        public void rssChange(List<Map<String, Object>> data,String resType) {
            ResChangeNotifyUtil.updateResToRSS(data,resType);
        };
    },
    DELETE
    {
        public void rssChange(List<Map<String, Object>> data,String resType) {
            ResChangeNotifyUtil.deleteResToRSS(data,resType);
        };
    };

    public abstract void rssChange(List<Map<String, Object>> data,String resType);
}
