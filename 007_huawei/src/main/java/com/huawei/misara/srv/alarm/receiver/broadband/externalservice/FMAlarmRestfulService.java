/*
 * Queries current alarms from a fault-management REST service and registers an alarm subscription
 * there. Both query methods build a scroll request with filters from newFilter, a page size of
 * 1000 and a fixed list of returned fields. They then hand the request to iterateResult, which
 * posts page after page, follows the server's iterator and appends every hit to the caller's list.
 * Query errors are logged and end the scroll, so callers get whatever pages arrived before the
 * failure. The subscribe method instead lets ServiceException reach its caller.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.externalservice;

import com.google.common.collect.ImmutableList;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.FmAlarmStatus;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.Param;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.ScrollQueryParam;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.ScrollQueryResult;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.SubscribeNewParam;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.RestfulUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Description: FM告警上报服务，用于告警双向订阅
 **/
@Component("fmAlarmRestfulService")
public class FMAlarmRestfulService {
    /**
     * 运行日志对象
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(FMAlarmRestfulService.class);

    /**
     * Field name for the latest occurrence time, requested as one of the current-alarm query
     * fields.
     */
    private static final String EVENT_TIME = "LatestOCCURUTC";
    /**
     * Upper bound on rows read per scroll: divided by PACKAGE_SIZE it allows 200 requests, so at
     * most 200,000 hits are collected.
     */
    private static final long CURRENT_ALARM_MAX_SZIE = 200_000L;

    // 订阅类型
    private static final String SUBSCRIBE_DATA_TYPE_CURRENT = "current";

    // 订阅上传的字段
    private static final List<String> CHANGE_FIELDS = Arrays.asList("nativeMoDn", "nativeMoName",
            "additionalInformation", "severity", "affectedService", "cleared");

    // 批量查询最大包长
    private static final int PACKAGE_SIZE = 1000;

    // 未清除告警
    private static final List<String> UNCLEARED_LIST = ImmutableList
            .of(String.valueOf(FmAlarmStatus.UNCLEARED.getStatus()));

    // 查询当前告警 需要返回的字段
    private static final List<String> CURRENT_FIELDS_LIST = ImmutableList
            .of("alarmId", "csn", "alarmName", "cleared", EVENT_TIME, "occurUtc",
                    "moi", "matchKey", "additionalInformation", "identifier",
                    "severity", "nativeMeDn");

    // 按subCsn查询当前告警 需要返回的字段
    private static final List<String> CURRENT_SUBCSN_FIELDS_LIST = ImmutableList
            .of("subCsn", "cleared", "occurUtc", "clearUtc");

    /**
     * 获取当前活动告警
     *
     * @param alarmList 订阅告警
     * @return 当前活动告警
     */
    public List<Map<Object, String>> getCurrentAlarms(List<String> alarmList) {
        // Two filters are sent: matchKey must be one of alarmList, and cleared must equal the
        // uncleared status, passed as a string because filter values are strings.
        List<Param.FiltersBean> filtersBeans = new ArrayList<>(2);
        filtersBeans.add(newFilter("matchKey", "in", alarmList));
        filtersBeans.add(newFilter("cleared", "=", UNCLEARED_LIST));

        ScrollQueryParam.QueryBean query = new ScrollQueryParam.QueryBean();
        query.setFilters(filtersBeans);

        ScrollQueryParam queryParam = new ScrollQueryParam();
        queryParam.setSize(PACKAGE_SIZE);
        queryParam.setFields(CURRENT_FIELDS_LIST);
        queryParam.setQuery(query);

        List<Map<Object, String>> totalHits = new ArrayList<>();
        // totalHits is filled in place; if a page request fails, the pages read so far are still
        // returned rather than an error.
        iterateResult(queryParam, FmAlarmConstant.POST_UNCLEARED_ALARM, totalHits, CURRENT_ALARM_MAX_SZIE);

        return totalHits;
    }

    /**
     * 获取当前活动告警
     *
     * @param subCsnList 告警列表
     * @return 当前活动告警
     */
    public List<Map<Object, String>> getCurrentAlarmsWithSubCsn(List<String> subCsnList) {
        List<Param.FiltersBean> filtersBeans = new ArrayList<>(1);
        // No cleared filter is sent here; cleared, occurUtc and clearUtc are requested so the
        // caller can tell each returned entry's state.
        filtersBeans.add(newFilter("subCsn", "in", subCsnList));

        ScrollQueryParam.QueryBean query = new ScrollQueryParam.QueryBean();
        query.setFilters(filtersBeans);

        ScrollQueryParam queryParam = new ScrollQueryParam();
        queryParam.setSize(PACKAGE_SIZE);
        queryParam.setFields(CURRENT_SUBCSN_FIELDS_LIST);
        queryParam.setQuery(query);

        List<Map<Object, String>> totalHits = new ArrayList<>();
        iterateResult(queryParam, FmAlarmConstant.POST_UNCLEARED_ALARM, totalHits, CURRENT_ALARM_MAX_SZIE);

        return totalHits;
    }

    /**
     * Posts queryParam to url repeatedly and appends each page's hits to totalHits. It stops on a
     * short page, after maxSize / PACKAGE_SIZE requests, or on any failure. queryParam is changed
     * in place by setIterator, so it should not be reused to start a fresh scroll.
     */
    private void iterateResult(ScrollQueryParam queryParam, String url, List<Map<Object, String>> totalHits,
            long maxSize) {
        boolean isComplete = false;
        String curIterator = null;

        // With maxSize 200,000 and PACKAGE_SIZE 1000 the loop runs at most 200 times; integer
        // division drops any remainder, so a maxSize below 1000 would send no request at all.
        for (int i = 0; i < maxSize / PACKAGE_SIZE && !isComplete; i++) {
            // The first request goes out without an iterator; each later one carries the iterator
            // returned with the previous page so the server continues the same scroll.
            if (curIterator != null) {
                queryParam.setIterator(curIterator);
            }

            ScrollQueryResult curResult;
            try {
                // A ServiceException is logged and ends the scroll; hits already added stay in
                // totalHits.
                curResult = RestfulUtil.post(url, JsonUtil.toJson(queryParam), ScrollQueryResult.class);
            } catch (ServiceException e) {
                RUNLOGGER.error("[getUnClearedAlarms] post occur unexpected error.{}", e.getMessage());
                return;
            }

            if (curResult == null) {
                return;
            }

            // Any result code other than 1 stops the scroll, the same way a null response does.
            if (curResult.getResCode() != 1) {
                RUNLOGGER.error("[getUnClearedAlarms] post failed, msg: ");
                return;
            }

            totalHits.addAll(curResult.getHits());
            // A page with fewer than 1000 hits is taken as the last. With exactly 2000 matching
            // alarms, pages of 1000, 1000 and then 0 are fetched, so a third request is made.
            if (curResult.getHits().size() < PACKAGE_SIZE) {
                isComplete = true;
            }

            curIterator = curResult.getIterator();
        }
    }

    /**
     * 构建查询参数实体
     *
     * @param field    参数字典
     * @param operator 操作逻辑符号
     * @param values   字段所传值
     * @return FiltersBean
     */
    private static Param.FiltersBean newFilter(String field, String operator, List<String> values) {
        // Name and field are both set to the same given string.
        Param.FiltersBean filter = new Param.FiltersBean();
        filter.setName(field);
        filter.setField(field);
        filter.setOperator(operator);
        filter.setValues(values);
        return filter;
    }

    /**
     * 订阅警告数据
     *
     * @param alarmIds 告警id集合
     * @return 订阅ID
     * @throws ServiceException 异常
     */
    public String subscribeU2000Alarm(List<String> alarmIds) throws ServiceException {
        // Builds a subscription on alarmId in alarmIds for current data. It asks the server to
        // push changes of the CHANGE_FIELDS fields to the subscribed-alarms path set as the url.
        List<Param.FiltersBean> filtersBeans = new ArrayList<>(1);
        filtersBeans.add(newFilter("alarmId", "in", alarmIds));
        SubscribeNewParam.ConditionBean.QueryBean query = new SubscribeNewParam.ConditionBean.QueryBean();
        query.setFilters(filtersBeans);
        SubscribeNewParam.ConditionBean condition = new SubscribeNewParam.ConditionBean();
        condition.setQuery(query);
        condition.setDataType(SUBSCRIBE_DATA_TYPE_CURRENT);
        SubscribeNewParam param = new SubscribeNewParam();
        param.setCondition(condition);
        param.setUrl(FmAlarmConstant.PUT_SUBSCRIBED_U2000_ALARMS);
        param.setChangedFields(CHANGE_FIELDS);
        // Unlike the queries, a ServiceException from the post propagates here; the returned
        // string is the post's response, which the Javadoc above calls the subscription ID.
        return RestfulUtil.post(FmAlarmConstant.POST_SUBSCRIBE_ALARM, JsonUtil.toJson(param));
    }
}
