/*
 * Sorts incoming change records by status and routes them to ChangeDBMgrService for storage.
 * Records with status "Valid" take the insert path, "Invalid" ones take the update path, and other
 * statuses are dropped. Both paths remove duplicates, then ask the database which change IDs
 * already exist and split the records into stored ("couple") and new ("single") lists. The insert
 * path writes only the new records, while the update path updates stored records and inserts new
 * ones.
 */
package com.huawei.misara.srv.alarm.receiver.change.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 单板变更数据存储
 *
 */
@Component
public class ChangeDataService {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ChangeDataService.class);

    @Autowired
    private ChangeDBMgrService changeDBMgrService;

    /**
     * 保存变更事件
     *
     * @param changeList 单板变更列表
     */
    public void saveChangeData(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return;
        }

        List<ChangeRecord> insertList = new ArrayList<>();
        List<ChangeRecord> updateList = new ArrayList<>();

        // One timestamp is taken before the loop, so every record in the call gets the same insert
        // time.
        long currentTime = System.currentTimeMillis();
        for (ChangeRecord changeData : changeList) {
            changeData.setInsertTime(currentTime);

            if ("Valid".equals(changeData.getStatus())) {
                insertList.add(changeData);
            } else if (changeData.getStatus().equals("Invalid")) {
                updateList.add(changeData);
            }
        }

        // 处理插入告警，更新告警，实际上执行结果一致，只不过可能是覆盖数据
        handleInsertData(insertList);
        // The insert path runs first, so records it writes are already in the database when the
        // update path queries for existing change IDs.
        handleUpdateData(updateList);
    }

    /**
     * 处理插入告警
     *
     * @param changeList 单板变更列表
     */
    private void handleInsertData(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return;
        }
        // 去除重复的变更记录
        List<ChangeRecord> insertList = changeList.stream().distinct().collect(Collectors.toList());

        List<ChangeRecord> coupleList = new ArrayList<>();
        List<ChangeRecord> singleList = new ArrayList<>();
        handleChangeMatch(insertList, coupleList, singleList);

        LOGGER.warn("[ChangeDataService]insert data start.insertList:{},coupleList:{},singleList:{}",
            insertList.size(), coupleList.size(), singleList.size());

        // 只管单条插入,insertChange,自动走批量插入，单条插入的逻辑
        List<ChangeRecord> successList = changeDBMgrService.insertChange(singleList);

        LOGGER.warn("[ChangeDataService]insert data end.insertList:{},singleList:{},coupleList:{},success:{}",
            insertList, singleList.size(), coupleList, successList.size());
    }

    /**
     * 处理更新告警
     *
     * @param changeList 单板变更列表
     */
    private void handleUpdateData(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return;
        }
        // 去除重复的变更记录
        List<ChangeRecord> updateList = changeList.stream().distinct().collect(Collectors.toList());

        List<ChangeRecord> coupleList = new ArrayList<>();
        List<ChangeRecord> singleList = new ArrayList<>();

        handleChangeMatch(updateList, coupleList, singleList);

        LOGGER.warn("[ChangeDataService]update data start.updateList:{},coupleList:{},singleList:{}",
            updateList.size(), coupleList.size(), singleList.size());

        // 已存在的数据批量更新updateChange
        List<ChangeRecord> couple = changeDBMgrService.updateChange(coupleList);

        // 不存在的数据仍旧插入
        List<ChangeRecord> single = changeDBMgrService.insertChange(singleList);

        LOGGER.warn("[ChangeDataService]update data end.updateList:{},coupleSize:{},singleSize:{},currentTime:{}",
            updateList.size(), couple.size(), single.size(), System.currentTimeMillis());
    }

    /**
     * 告警更新处理关联关系
     *
     * @param changeList 单板变更列表
     * @param coupleList 成对数据列表
     * @param singleList 单条数据列表
     */
    private void handleChangeMatch(List<ChangeRecord> changeList,
        List<ChangeRecord> coupleList, List<ChangeRecord> singleList) {

        // A single query covers the whole list, and the returned list is never null, so size()
        // below needs no check.
        List<ChangeRecord> dbList = changeDBMgrService.getChangeDetailWithChangeIds(changeList);
        LOGGER.warn("[ChangeDataService]query data finished.queryData:{},dbList:{}",
            changeList.size(), dbList.size());

        // 按changeId建立数据库记录索引
        Map<String, ChangeRecord> changeDbMap = new HashMap<>(dbList.size());
        for (ChangeRecord data : dbList) {
            // If several stored rows share a change ID, the last one put wins; only the key's
            // presence matters for the split.
            changeDbMap.put(data.getChangeId(), data);
        }

        for (ChangeRecord changeRecord : changeList) {
            // 以changeId查询出来的dbData，说明这条记录已经存在，成对处理
            ChangeRecord dbData = changeDbMap.get(changeRecord.getChangeId());
            // For example, input IDs a and b with only a stored put a in coupleList and b in
            // singleList; both lists are filled in place for the caller.
            if (dbData != null) {
                coupleList.add(changeRecord);
            } else {
                singleList.add(changeRecord);
            }
        }
    }
}
