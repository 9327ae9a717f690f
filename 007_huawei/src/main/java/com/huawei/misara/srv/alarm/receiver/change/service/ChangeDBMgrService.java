/*
 * Persists change records through ChangeDao and reads them back, using a KeyValueDBMgr setting to
 * decide how far back time-based reads go. Inserts and updates first try one batch call. If the
 * batch call throws, every record is retried one at a time, and only the records that succeed are
 * returned, so callers get the subset actually written. Reads either fetch records matching given
 * change IDs or fetch everything newer than a cutoff taken from the configured validity time,
 * grouped by the leading segment of the alarm location.
 */
package com.huawei.misara.srv.alarm.receiver.change.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.change.dao.ChangeDao;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 变更数据的数据库操作
 */
@Component
public class ChangeDBMgrService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ChangeDBMgrService.class);

    @Autowired
    private ChangeDao changeDao;

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    /**
     * 批量插入单板变更数据
     *
     * @param changeList 事件参数
     * @return 插入成功的数据列表
     */
    public List<ChangeRecord> insertChange(List<ChangeRecord> changeList) {

        // Null or empty input returns an immutable empty list without touching the database.
        if (CollectionUtils.isEmpty(changeList)) {
            return Collections.emptyList();
        }

        List<ChangeRecord> successList = new ArrayList<>();

        boolean succeess = false;
        // The flag is set only after the batch call returns, so any exception from the batch
        // leaves it false and sends the whole list to the per-record fallback.
        try {
            changeDao.insertChangeByBatch(changeList);
            successList.addAll(changeList);
            succeess = true;
        } catch (Exception e) {
            LOGGER.error("[ChangeDB]insert change sql failed.e:{}", e.getMessage());
        }

        if (!succeess) {
            // The fallback retries the entire list, not only the rows that failed; each record
            // that fails again is logged and left out of the result.
            successList.addAll(insertChangeBySingle(changeList));
        }

        return successList;
    }

    /**
     * 单条插入
     *
     * @param changeList  需要插入的数据
     * @return  List<ChangeRecord>
     */
    private List<ChangeRecord> insertChangeBySingle(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return Collections.emptyList();
        }

        List<ChangeRecord> successList = new ArrayList<>();
        // One failing record does not stop the loop. For example, with three records where the
        // second throws, the first and third are returned.
        for (ChangeRecord changeRecord : changeList) {
            try {
                changeDao.insertSingleChange(changeRecord);
                successList.add(changeRecord);
            } catch (Exception e) {
                LOGGER.error("[ChangeDB]insert change  failed. {}", e.getMessage());
            }
        }
        return successList;
    }

    /**
     * 批量更新单板变更数据
     *
     * @param changeList 事件参数
     * @return 更新成功的数据列表
     */
    public List<ChangeRecord> updateChange(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return Collections.emptyList();
        }

        List<ChangeRecord> successList = new ArrayList<>();
        boolean succeess = false;
        try {
            // This uses the same batch-then-single pattern as insertChange, with the DAO's update
            // calls in place of inserts.
            changeDao.updateChangeByBatch(changeList);
            successList.addAll(changeList);
            succeess = true;
        } catch (Exception e) {
            LOGGER.error("[ChangeDB]update change sql failed.e:{}", e.getMessage());
        }

        if (!succeess) {
            successList.addAll(updateSingleChange(changeList));
        }

        return successList;
    }

    private List<ChangeRecord> updateSingleChange(List<ChangeRecord> changeList) {
        if (CollectionUtils.isEmpty(changeList)) {
            return Collections.emptyList();
        }

        List<ChangeRecord> successList = new ArrayList<>();
        for (ChangeRecord changeRecord : changeList) {
            try {
                changeDao.updateSingleChange(changeRecord);
                successList.add(changeRecord);
            } catch (Exception e) {
                LOGGER.error("[ChangeDB]update change failed. {}", e.getMessage());
            }
        }
        return successList;
    }

    /**
     * 查询单板变更数据
     *
     * @param changeDataList 单板变更数据列表
     * @return List
     */
    public List<ChangeRecord> getChangeDetailWithChangeIds(List<ChangeRecord> changeDataList) {
        if (CollectionUtils.isEmpty(changeDataList)) {
            return Collections.emptyList();
        }
        List<ChangeRecord> details = changeDao.getChangeDetailWithChangeIds(changeDataList);
        // A null or empty DAO result becomes an empty list, so callers can call size() and iterate
        // without a null check.
        if (CollectionUtils.isEmpty(details)) {
            return Collections.emptyList();
        }
        return details;
    }

    /**
     * 查询有效期内的变更数据，按告警定位信息的第一段分组
     *
     * @return 分组后的变更数据
     */
    public Map<String, List<ChangeRecord>> getAllChangeData() {
        // The window is the configured validity time plus 420000 ms. With the default of 7200000
        // ms, the window is 7620000 ms, and the cutoff passed to the DAO as a string is the
        // current time minus that.
        long changeValidTime = getChangeVilidTime() + 420000L;
        String currenTime = String.valueOf(System.currentTimeMillis() - changeValidTime);
        List<ChangeRecord> changeList = changeDao.getChangeDetailByTime(currenTime);

        LOGGER.warn("[ChangeDB]handle Change data.details:{},currenTime:{}", changeList.size(), currenTime);
        if (CollectionUtils.isEmpty(changeList)) {
            return Collections.emptyMap();
        }

        Map<String, List<ChangeRecord>> changeMap = new HashMap<>(changeList.size());
        for (ChangeRecord record : changeList) {
            // The grouping key is the text before the first semicolon, so location "A;B;C" goes
            // under "A". A location without a semicolon is used whole.
            String[] locationSplit = record.getChangeAlarmLocation().split(";");
            List<ChangeRecord> records = changeMap.computeIfAbsent(locationSplit[0], v -> new ArrayList<>());
            records.add(record);
        }

        return changeMap;
    }

    /**
     * 变更数据一致性间隔
     *
     * @return long
     */
    public long getChangeVilidTime() {
        KeyValueEntry keyValue = keyValueDBMgr.getKeyValue("changeValidTime");
        if (keyValue != null && !StringUtils.isEmpty(keyValue.getAttrValue())) {
            // The stored value is in hours and is converted to milliseconds, so "3" gives
            // 10800000. A non-numeric value makes Long.parseLong throw NumberFormatException to
            // the caller.
            return Long.parseLong(keyValue.getAttrValue()) * 3600000L;
        }
        // A missing entry or blank value falls back to 7200000 ms, which is two hours.
        return 7200000L;
    }

}
