/*
 * Receives batches of fault report events and turns those that persist across several periods into
 * stored faults. handleReportEvent groups events by status and loads thresholds for the distinct
 * fault ids. handleEvent then passes unrecovered events (status 2) and recovered ones (status 1)
 * to FaultCountService. The events FaultCountService marks for conversion are read from its
 * pending list, converted by Event2FaultAdapter, cleared and persisted through
 * FaultPersistService. Fault reports sent to handleReportFault are only logged.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultReportService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * pon接收光功率过高，连续上报几个周期才进行故障上报
 * 
 */
@Component
public class MultiPeriodFaultService implements FaultReportService {


    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(MultiPeriodFaultService.class);

    @Autowired
    private FaultCountService faultCountService;

    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    @Autowired
    private Event2FaultAdapter event2FaultAdapter;

    @Autowired
    private FaultPersistService faultPersistService;


    @Override
    public void handleReportFault(List<FaultDetailLJ> eventList) {
        LOGGER.info("nothing to do");
    }

    @Override
    public void handleReportEvent(List<FaultReportModel> eventList) {
        // A null or empty batch skips the threshold query and the counting entirely.
        if (CollectionUtils.isEmpty(eventList)) {
            return;
        }
        // 按照状态进行故障进行分类
        Map<Integer, List<FaultReportModel>> status2FaultMap =
                eventList.stream().collect(Collectors.groupingBy(FaultReportModel::getStatus));
        // Duplicate fault ids collapse in the set, so a batch of five 1034 events issues one
        // threshold query with one id.
        List<Integer> collect =
                eventList.stream().map(FaultReportModel::getFaultId).collect(Collectors.toList());
        Set<Integer> faultIds = new HashSet<>(collect);
        Map<String, ThresholdModel> thresholds = queryThresholdWithFaultIds(faultIds);
        handleEvent(status2FaultMap, thresholds);
    }


    /**
     * 处理事件上报
     * 
     * @param status2FaultMap
     * @param thresholds
     */
    private void handleEvent(Map<Integer, List<FaultReportModel>> status2FaultMap,
            Map<String, ThresholdModel> thresholds) {
        if (MapUtils.isEmpty(status2FaultMap)) {
            return;
        }
        // 处理持续类事件
        faultCountService.handleCrossEvent(status2FaultMap.get(2), thresholds);
        // 处理非持续类事件
        faultCountService.handleUnCrossEvent(status2FaultMap.get(1), thresholds);
        // The pending list lives in FaultCountService, not in this call, so it is read there after
        // both counting passes.
        if (CollectionUtils.isEmpty(faultCountService.getEvent2FaultList())) {
            return;
        }
        // 事件转故障，
        List<FaultDetail> faultDetails = transformEventToFault(faultCountService.getEvent2FaultList(), thresholds);
        // removeAllEvent is called before persist, so it runs even when persisting then throws.
        faultCountService.removeAllEvent();
        faultPersistService.persist(faultDetails);
    }

    private List<FaultDetail> transformEventToFault(List<FaultReportModel> transformToFaultList,
            Map<String, ThresholdModel> thresholds) {
        return event2FaultAdapter.adapterToFault(transformToFaultList, thresholds);
    }

    /**
     * 根据faultid查询阈值
     * 
     * @param faultIds
     */
    private Map<String, ThresholdModel> queryThresholdWithFaultIds(Set<Integer> faultIds) {
        LOGGER.info("[queryThresholdWithFaultIds] start to run this function");
        List<Integer> parameterIds = new ArrayList<>(faultIds);
        Map<String, ThresholdModel> map = new HashMap<>();
        // This branch is not reached from handleReportEvent, since a non-empty batch always yields
        // at least one id. An empty set returns an empty map without a query.
        if (CollectionUtils.isEmpty(parameterIds)) {
            return map;
        }
        List<ThresholdModel> list = alarmThreshodDao.getThresholdByTypelist(parameterIds);
        if (CollectionUtils.isNotEmpty(list)) {
            // Thresholds are keyed as faultId_indicator, for example 1034_ followed by the
            // indicator enum. Two models with the same pair make Collectors.toMap throw
            // IllegalStateException.
            map = list.stream().collect(Collectors.toMap(
                    model -> model.getFaultId() + "_" + model.getIndicatorEnum(), Function.identity()));
        }
        return map;
    }
}
