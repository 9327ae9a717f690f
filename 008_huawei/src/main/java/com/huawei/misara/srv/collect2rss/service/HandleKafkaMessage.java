/*
 * Turns a batch of change notifications into one net set of adds, updates and deletes and pushes
 * it to RssIncSyncService. The batch is sorted by change time, oldest first, and each record is
 * filed under a className@resId key in one of three maps that live only for this call. Later
 * events on the same key merge with or cancel earlier ones, so each key ends up in at most one
 * map. The non-empty maps are then sent in the order add, update, delete.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.collect2rss.model.Notification;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * kafka增量数据刷新服务
 *
 */
@Component
public class HandleKafkaMessage {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(HandleKafkaMessage.class);

    @Autowired
    private RssIncSyncService rssIncSyncService;

    /**
     * Sorting must come before handleData, because how one event on a key is resolved depends on
     * which event for that key came earlier.
     */
    public void handleKafkaMessage(List<Notification> messageList) {
        LOGGER.warn("the messageData size:{}", messageList.size());
        sort(messageList);
        handleData(messageList);
    }

    private void syncDataToRss(Map<String, Map<String, Object>> addLocalCache,
                               Map<String, Map<String, Object>> updateLocalCache,
                               Map<String, Map<String, Object>> delLocalCache) {
        LOGGER.warn("[handleKafkaMessage]inc sync start.");
        // Empty maps are skipped, so the service is called only for kinds of change that actually
        // occurred in the batch.
        if (!addLocalCache.isEmpty()) {
            LOGGER.warn("[handleKafkaMessage]add data to rss");
            rssIncSyncService.syncAddDatas(addLocalCache);
        }
        if (!updateLocalCache.isEmpty()) {
            LOGGER.warn("[handleKafkaMessage]update data to rss");
            rssIncSyncService.syncUpdateDatas(updateLocalCache);
        }
        if (!delLocalCache.isEmpty()) {
            LOGGER.warn("[handleKafkaMessage]del data from rss");
            rssIncSyncService.syncDeleteDatas(delLocalCache);
        }
        LOGGER.warn("[handleKafkaMessage]inc sync end");
    }

    private void handleData(List<Notification> messageList) {
        Map<String, Map<String, Object>> addCache = new HashMap<>();
        Map<String, Map<String, Object>> updateCache = new HashMap<>();
        Map<String, Map<String, Object>> delCache = new HashMap<>();
        for (Notification notification : messageList) {
            // 消息内容objList：包括当前变化数据的列表
            List<Map<String, Object>> objList = notification.getObjList();
            // resType即modelName: notification的className
            String className = notification.getClassName();
            // action是已转换的增删改操作: notification的action
            String action = notification.getAction();
            // A null action becomes the empty string, and it falls through to default along with
            // any unknown action, so such notifications are ignored.
            switch (action == null ? "" : action) {
                case "add":
                    handleAddData(className, objList, addCache, updateCache, delCache);
                    break;
                case "delete":
                    handleDelData(className, objList, addCache, updateCache, delCache);
                    break;
                case "modify":
                    handleUpdateData(className, objList, addCache, updateCache, delCache);
                    break;
                default:
                    break;
            }
        }
        LOGGER.warn("[handleKafkaMessage]addData {} , updateData {}, delData {}", addCache.size(), updateCache.size(), delCache.size());
        syncDataToRss(addCache, updateCache, delCache);
    }

    private void handleUpdateData(String className, List<Map<String, Object>> objList,
                                  Map<String, Map<String, Object>> addCache,
                                  Map<String, Map<String, Object>> updateCache,
                                  Map<String, Map<String, Object>> delCache) {
        if (CollectionUtils.isEmpty(objList)) {
            LOGGER.warn("the update message is null !");
            return;
        }
        for (Map<String, Object> dataMap : objList) {
            String updateKey = getKey(className, dataMap);
            // An update that arrives after a pending delete of the same key is logged and dropped,
            // and the delete stands.
            if (delCache.containsKey(updateKey)) {
                LOGGER.warn("the update msg is error ,the msg:{}", updateKey);
            } else if (addCache.containsKey(updateKey)) {
                // Updating a record that is still pending as an add merges the new fields into it,
                // so one add carries the latest values. Example: add {resId:1,a:1} then modify
                // {resId:1,a:2} sends a single add {resId:1,a:2}.
                for (Map.Entry<String, Object> field : dataMap.entrySet()) {
                    addCache.get(updateKey).put(field.getKey(), field.getValue());
                }
            } else if (updateCache.containsKey(updateKey)) {
                for (Map.Entry<String, Object> field : dataMap.entrySet()) {
                    updateCache.get(updateKey).put(field.getKey(), field.getValue());
                }
            } else {
                // The incoming map itself becomes the cached record, so later modifies of this key
                // write into it.
                updateCache.put(updateKey, dataMap);
            }
        }
    }

    private void handleDelData(String className, List<Map<String, Object>> objList,
                               Map<String, Map<String, Object>> addCache,
                               Map<String, Map<String, Object>> updateCache,
                               Map<String, Map<String, Object>> delCache) {
        if (CollectionUtils.isEmpty(objList)) {
            LOGGER.warn("the del message is null !");
            return;
        }
        for (Map<String, Object> dataMap : objList) {
            String key = getKey(className, dataMap);
            // A second delete of the same key is ignored, and the first stays the one that is
            // sent.
            if (delCache.containsKey(key)) {
                LOGGER.warn("the delCache had this data ,the data key:{}", key);
            } else if (addCache.containsKey(key)) {
                // An add and a delete within one batch cancel out, and nothing is sent for that
                // key.
                addCache.remove(key);
            } else if (updateCache.containsKey(key)) {
                // A pending update is dropped because the delete supersedes it.
                updateCache.remove(key);
                delCache.put(key, dataMap);
            } else {
                delCache.put(key, dataMap);
            }
        }
    }

    private void handleAddData(String className, List<Map<String, Object>> objList,
                               Map<String, Map<String, Object>> addCache,
                               Map<String, Map<String, Object>> updateCache,
                               Map<String, Map<String, Object>> delCache) {
        if (CollectionUtils.isEmpty(objList)) {
            LOGGER.warn("the add message is null !");
            return;
        }
        for (Map<String, Object> dataMap : objList) {
            String key = getKey(className, dataMap);
            // An add supersedes a pending update or delete of the same key, so only the add, with
            // the newest data, is sent.
            if (updateCache.containsKey(key)) {
                LOGGER.warn("the add message in updateCache , the data key:{}", key);
                updateCache.remove(key);
                addCache.put(key, dataMap);
            } else if (addCache.containsKey(key)) {
                // A repeated add replaces the earlier record entirely, with no field merging.
                addCache.remove(key);
                addCache.put(key, dataMap);
            } else if (delCache.containsKey(key)) {
                delCache.remove(key);
                addCache.put(key, dataMap);
            } else {
                addCache.put(key, dataMap);
            }
        }
    }

    /**
     * Example: className "ne" with resId 42 gives "ne@42". Records without a resId all map to
     * "ne@null" and so fold into one entry.
     */
    private String getKey(String className, Map<String, Object> dataMap) {
        String key = className + "@" + dataMap.get("resId");
        return key;
    }

    /**
     * Sorts the caller's list in place by ascending change time; every notification needs a
     * non-null change time for compareTo.
     */
    private void sort(List<Notification> messageList) {
        messageList.sort((o1, o2) -> {
            Long changeTime1 = o1.getChangeTime();
            Long changeTime2 = o2.getChangeTime();
            return changeTime1.compareTo(changeTime2);
        });
    }
}
