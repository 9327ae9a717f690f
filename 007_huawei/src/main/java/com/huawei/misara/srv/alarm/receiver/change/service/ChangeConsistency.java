/*
 * Reconciles change records held in the database with those returned by a remote REST change query
 * over a time window. doConsistencyTask hands doConsistency to a new executor. doConsistency waits
 * one minute and stops unless the deployment is co-deployed. It then purges aged records and reads
 * a stored cursor as the window start. Remote records are fetched page by page and compared by
 * change id with the stored ones: missing records are inserted, and those whose status differs are
 * updated. The cursor moves to the window end only when the insert and update calls return lists
 * as long as the lists passed in, so the next run starts from the old cursor again.
 */
package com.huawei.misara.srv.alarm.receiver.change.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.cbb.alarm.common.AlarmSchedulerFactory;
import com.huawei.misara.srv.alarm.receiver.change.dao.ChangeDao;
import com.huawei.misara.srv.alarm.receiver.change.model.ChangeQueryResult;
import com.huawei.misara.srv.alarm.receiver.change.model.OperationFilter;
import com.huawei.misara.srv.alarm.receiver.change.model.QueryConditionFilter;
import com.huawei.misara.srv.alarm.receiver.change.model.SortOrder;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 变更一致性查询
 *
 */
@Component
public class ChangeConsistency {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ChangeConsistency.class);

    /**
     * Initial capacity for the two time filters built in constructQueryParams.
     */
    private static final int CAPACITY_TWO = 2;

    /**
     * Passed as the second argument of the executor factory in doConsistencyTask.
     */
    private static final int ONE_MIN_TIMEOUT = 1;

    /**
     * 获取最近一次变更数据的时间
     */
    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    /**
     * Used only by the aging step, for the record count and the time-based delete.
     */
    @Autowired
    private ChangeDao changeDao;

    /**
     * Reads stored records for the remote change ids and performs the insert and update. The sizes
     * of the lists it returns decide whether the cursor advances.
     */
    @Autowired
    private ChangeDBMgrService changeDBMgrService;

    /**
     * 补偿任务方发开始
     */
    public void doConsistencyTask() {
        Runnable runnable = () -> {
            doConsistency();
        };

        // A new executor is built on each call; shutdown below lets the one submitted task finish
        // but accepts no more.
        ExecutorService es1 = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(getClass(), ONE_MIN_TIMEOUT);

        es1.execute(runnable);

        es1.shutdown();
    }

    /**
     * 变更一致性查询
     */
    public void doConsistency() {
        // 1分钟间隔
        try {
            // Fixed one-minute delay before any work; an interruption is only logged and the run
            // goes on.
            TimeUnit.MINUTES.sleep(1);
        } catch (InterruptedException e) {
            RUN_LOGGER.error("[onuSingleFault]Interrupted Exception");
        }

        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();

        RUN_LOGGER.warn("[ChangeConsistency]task start.isCoDeploy:{}", coDeployScenario);
        // Outside co-deployment the run ends before aging, cursor reading or any remote call.
        if (!coDeployScenario) {
            return;
        }

        // The window end is taken once here and is both the query upper bound and the next cursor
        // value.
        long taskEndTime = System.currentTimeMillis();
        String endTime = String.valueOf(taskEndTime);
        try {
            // An aging failure is logged and does not stop reconciliation.
            changeDataAgeingMechanism();
        } catch (ServiceException e) {
            RUN_LOGGER.warn("[ChangeConsistency]handle history failed.", e);
        }

        // With no valid stored cursor and taskEndTime 1700000000000, the start is 1699913600000,
        // which is 24 hours earlier.
        String startTime = getCursor(taskEndTime);
        RUN_LOGGER.warn("[ChangeConsistency]The time range of this mission is {} - {}.", startTime, endTime);

        // 处理更新
        try {
            changeConsistency(startTime, endTime);
        } catch (ServiceException e) {
            // Returning here skips updateCursor, so the same window is covered again next run.
            RUN_LOGGER.error("[ChangeConsistency] The service exception. task end. error msg is {}", e.getMessage());
            return;
        }

        RUN_LOGGER.warn("[ChangeConsistency]Task finished.");
    }

    /**
     * 获取变更一致性
     *
     * @param startTime startTime
     * @param endTime endTime
     * @throws ServiceException e
     */
    private void changeConsistency(String startTime, String endTime) throws ServiceException {
        // 从CNC获取变更，查询到的列表按照changeId排序
        List<ChangeRecord> nbiList = getChangeDetailFromNbi(startTime, endTime);
        // An empty remote result, which includes every failed remote query, returns without moving
        // the cursor.
        if (CollectionUtils.isEmpty(nbiList)) {
            return;
        }

        // 从数据中查询指定的变更，nbiList已经按照changeId排序
        List<ChangeRecord> gaussList = changeDBMgrService.getChangeDetailWithChangeIds(nbiList);
        RUN_LOGGER.warn("[ChangeConsistency]get data.nbiList:{},gaussList:{}", nbiList.size(), gaussList.size());

        List<ChangeRecord> changeDiff = new ArrayList<>(gaussList.size());
        List<ChangeRecord> changeLost = new ArrayList<>(gaussList.size());

        // 执行一致性比较
        changeComparator(nbiList, gaussList, changeDiff, changeLost);

        // 插入漏的变更数据
        List<ChangeRecord> insertList = changeDBMgrService.insertChange(changeLost);

        // 替换不同的变更数据
        List<ChangeRecord> updateList = changeDBMgrService.updateChange(changeDiff);

        RUN_LOGGER.warn("[ChangeConsistency]insert data end.insertList is {},updateList is {}.",
                insertList.size(), updateList.size());
        // 只有CNC和数据库一致，才正常记录游标的更新.
        // 不一致暂时不处理，这些数据打印一下日志。
        if ((insertList.size() == changeLost.size()) && changeDiff.size() == updateList.size()) {
            updateCursor(endTime);
        }
    }

    /**
     * 与数据库的变更数据进行变更比较
     *
     * @param nbiList  北向接口查询的数据列表
     * @param gaussList  数据库查询的数据列表
     * @param changeDiff  状态不同的数据列表
     * @param changeLost  需要补充的数据列表
     */
    private void changeComparator(List<ChangeRecord> nbiList,
        List<ChangeRecord> gaussList,
        List<ChangeRecord> changeDiff,
        List<ChangeRecord> changeLost) {
        // 把CNC查询的数据，灌入Map,防止双重循环
        Map<String, ChangeRecord> nbiMap = new HashMap<>(nbiList.size());
        // Both maps are keyed by change id; for a duplicate id the later record overwrites the
        // earlier, and the returned previous value is discarded.
        Map<String, ChangeRecord> gaussMap = new HashMap<>(gaussList.size());

        nbiList.forEach(detail -> {
            ChangeRecord record = nbiMap.put(detail.getChangeId(), detail);
        });

        gaussList.forEach(detail -> {
            ChangeRecord record = gaussMap.put(detail.getChangeId(), detail);
        });

        RUN_LOGGER.warn("[ChangeConsistency]comparator nbiMap:{},gaussMap:{}", nbiMap.size(), gaussMap.size());

        long currentTime = System.currentTimeMillis();

        for (Map.Entry<String, ChangeRecord> entry : nbiMap.entrySet()) {
            // CNC查询的数据
            ChangeRecord nbiDetail = entry.getValue();
            // Every remote record gets the same insert time, including ones that match and are
            // never written.
            nbiDetail.setInsertTime(currentTime);

            // Records present only in the database are never looked up and stay untouched.
            ChangeRecord gaussDetail = gaussMap.get(entry.getKey());
            if (gaussDetail == null) {
                changeLost.add(nbiDetail);
                continue;
            }
            // Only status is compared; a remote record with a null status would throw
            // NullPointerException here.
            if (!nbiDetail.getStatus().equals(gaussDetail.getStatus())) {
                changeDiff.add(nbiDetail);
            }
        }
        RUN_LOGGER.warn("[ChangeConsistency] comparator end.ChangeLost is {}, changeDiff is {}.",
                changeLost.size(), changeDiff.size());
    }

    /**
     * 从Nbi获取变更
     *
     * @param beginTime 开始时间
     * @param endTime  结束时间
     * @return List<ChangeRecord>
     * @throws ServiceException 服务异常
     */
    private List<ChangeRecord> getChangeDetailFromNbi(String beginTime, String endTime) throws ServiceException {
        List<ChangeRecord> changeList = new ArrayList<>();
        QueryConditionFilter queryParam = constructQueryParams(beginTime, endTime);
        RUN_LOGGER.warn("[ChangeConsistency]req json:{}", JsonUtil.toJson(queryParam));
        try {
            // Loops through pages until the service reports no next page; the request body is
            // rebuilt each time because the page number changes.
            while (true) {
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.setRawData(JsonUtil.toJson(queryParam));
                restfulParametes.putHttpContextHeader("Content-Type", "application/json");
                RestfulResponse response = RestfulProxy.post(
                    "/rest/fannbiintegrationservice/v1/change/query-alarm-location", restfulParametes);
                // Any early return in this loop drops the pages already gathered in changeList.
                if (null == response) {
                    RUN_LOGGER.warn("[ChangeConsistency]]get change rsp is null.");
                    return Collections.emptyList();
                }

                // Only 200 and 202 count as success.
                if (response.getStatus() != 200 && response.getStatus() != 202) {
                    RUN_LOGGER.warn("[ChangeConsistency]]get change status = {}", response.getStatus());
                    return Collections.emptyList();
                }

                ChangeQueryResult result = JSONParser.parseObjectClass(response.getResponseContent(),
                    ChangeQueryResult.class);

                if (null == result) {
                    RUN_LOGGER.error("[ChangeConsistency]get change rsult is null.");
                    return Collections.emptyList();
                }

                // An empty page yields an empty result even when earlier pages held records.
                if (CollectionUtils.isEmpty(result.getList())) {
                    return Collections.emptyList();
                }

                changeList.addAll(result.getList());

                // Example: 2500 matching records at 1000 per page take pages 1, 2 and 3, and the
                // third reports no next page.
                if (!result.isHasNext()) {
                    return changeList;
                }
                queryParam.setPage(queryParam.getPage() + 1);
            }
        } catch (ServiceException e) {
            // Remote call errors are logged and turned into an empty list, so changeConsistency
            // sees no data rather than an exception.
            RUN_LOGGER.error("[ChangeConsistency]get change error.{}", e);
        }
        return Collections.emptyList();
    }

    /**
     * 构造请求参数
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return QueryConditionFilter
     */
    private QueryConditionFilter constructQueryParams(String beginTime, String endTime) {
        List<OperationFilter> operList = new ArrayList<>(CAPACITY_TWO);
        // gt and lt give an exclusive window: a record at exactly the cursor or the end time is
        // not matched by these filters.
        OperationFilter startFilter = new OperationFilter("from-time", beginTime, "gt");
        operList.add(startFilter);

        OperationFilter endFilter = new OperationFilter("to-time", endTime, "lt");
        operList.add(endFilter);

        List<SortOrder> orderList = new ArrayList<>(1);
        SortOrder order = new SortOrder();
        // Ascending change-id order keeps paging stable between requests.
        order.setFieldName("change-id");
        order.setDirection("ASC");
        orderList.add(order);

        QueryConditionFilter filter = new QueryConditionFilter();
        filter.setAndConditionFilter(operList);
        filter.setPage(1);
        filter.setPageSize(1000);
        filter.setSorts(orderList);
        return filter;
    }

    /**
     * 获取游标
     *
     * @param taskEndTime 当前任务结束游标
     * @return 上次最后结束时间
     */
    private String getCursor(long taskEndTime) {
        KeyValueEntry keyValue = keyValueDBMgr.getKeyValue("lastChangeCursor");
        // Only a string of digits with no leading zero is accepted as a cursor; anything else
        // falls back to 24 hours before the task end.
        if (keyValue != null && !StringUtils.isEmpty(keyValue.getAttrValue())
                && keyValue.getAttrValue().matches("^[1-9]\\d*$")) {
            String value = keyValue.getAttrValue();
            if (value.contains(" ")) {
                value = String.valueOf(CommonUtil.formatMilliSecond(keyValue.getAttrValue()));
            }
            return value;
        } else {
            return String.valueOf(taskEndTime - 86400000L);
        }
    }

    /**
     * 更新游标
     *
     * @param taskEndTime 任务结束时间
     */
    private void updateCursor(String taskEndTime) {
        KeyValueEntry keyValueEntry = new KeyValueEntry();
        keyValueEntry.setAttrName("lastChangeCursor");
        keyValueEntry.setAttrValue(taskEndTime);
        // Stores the window end in milliseconds, a form the check in getCursor accepts.
        keyValueDBMgr.updateKeyValue(keyValueEntry);
        RUN_LOGGER.warn("[ChangeConsistency]update cursor.The new cursor is {}.", taskEndTime);
    }


    /**
     * ONU变更数据老化机制,默认老化时间为90天（3个月）
     *
     * @throws ServiceException e
     */
    @Transactional(rollbackFor = ServiceException.class)
    private void changeDataAgeingMechanism() throws ServiceException {
        long currentTime = System.currentTimeMillis();
        try {
            // The default of 90 days is replaced by the configured value; a non-numeric value
            // throws NumberFormatException, which is not caught here or in doConsistency.
            int agingTime = 90;
            // 获取老化时间
            String changeAgingValue = ConfigDaoUtil.getConfigValueByKey("changeAgingTime");
            if (StringUtils.isNotEmpty(changeAgingValue)) {
                agingTime = Integer.parseInt(changeAgingValue);
            }
            // 计算删除时间
            String deleteTime = String.valueOf(AgingDataUtil.getZero(currentTime)
                    - agingTime * 86400000L);

            // The counts before and after the delete are used only for the log line.
            int beforeCount = changeDao.getAllChangeCount();
            changeDao.deleteChangeData(deleteTime);
            int endCount = changeDao.getAllChangeCount();

            RUN_LOGGER.warn("[ChangeConsistency]finish delete aging data,deleteTime:{},beforeCount:{},endCount:{}",
                    deleteTime, beforeCount, endCount);
        } catch (DataAccessException e) {
            // Database errors are wrapped as ServiceException, which doConsistency logs before
            // continuing.
            throw new ServiceException("[ChangeConsistency]environment unusual，delete data failed.{}", e.getMessage());
        }
    }

}
