package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.MultiCycleTypeEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public interface IntermediaFaultHandler {

    /**
     * 更新故障影响范围信息
     *
     * @param faultDetailList    调用工具评估后的故障影响数据列表
     * @param thresholdModelMap  各资源的门限配置
     * @param currentTimeMillis  当前时间
     * @return                   返回融合后故障集合(已持久化)
     */
    List<FaultDetailLJ> updateFaultImpact(List<FaultDetailLJ> faultDetailList, Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis);

    /**
     * 故障恢复逻辑点判断
     *
     * @param faultDetailList    调用工具评估后的故障影响数据列表
     * @param thresholdModelMap  各资源的门限配置
     * @param currentTimeMillis  当前时间
     * @return                   返回已恢复的故障集合(已持久化)
     */
    List<FaultDetailLJ> recoveredFault(List<FaultDetailLJ> faultDetailList, Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis);

    /**
     * 多周期故障上报过滤器
     * 过滤条件 + 可线上自定义
     *
     * @param waitProducedList          候选待多周期产生故障列表
     * @param thresholdModelMap         各资源的门限配置
     * @param currentTimeMillis         当前时间
     * @return  按多周期类型分类的故障列表
     */
    default EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeProduceFault(final List<FaultDetailLJ> waitProducedList,
                                                              final Map<String, ThresholdModel> thresholdModelMap,
                                                              final long currentTimeMillis) {
        return new EnumMap<>(MultiCycleTypeEnum.class);
    };

    /**
     * 直接上报配置定制（抗干扰场景下可定制主动告警上报配置）
     *
     * @param waitProducedList  候选待多周期产生故障列表
     * @param thresholdModelMap 各资源的门限配置
     * @return  主动上报列表
     */
    default List<FaultDetailLJ> fastProduceFault(List<FaultDetailLJ> waitProducedList, Map<String, ThresholdModel> thresholdModelMap) {
        return waitProducedList;
    }

    /**
     *  多周期故障恢复逻辑点判断
     *  逻辑点 + 可线上自定义修改
     *
     * @param waitRecoverList           候选多周期恢复故障列表
     * @param thresholdModelMap         各资源的门限配置
     * @param currentTimeMillis         当前时间
     * @return  按多周期类型分类的故障列表
     */
    default EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> getMultiTypeRecoverFault(List<FaultDetailLJ> waitRecoverList,
                                                                 Map<String, ThresholdModel> thresholdModelMap,
                                                                 long currentTimeMillis) {
        return new EnumMap<>(MultiCycleTypeEnum.class);
    }

    /**
     * 抗干扰：候选故障恢复过滤判定
     *
     * @param faultDetailList       待分类候选故障集合
     * @param thresholdModelMap     资源门限集合
     * @param currentTimeMillis     当前时间戳
     * @return  Map.get(false):     直接上报
     *          Map.get(true):      多周期上报
     */
    default Map<Boolean, List<FaultDetailLJ>> getRecoverFaultMap(List<FaultDetailLJ> faultDetailList, Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        return Collections.emptyMap();
    }

    /**
     * 抗干扰：候选故障生成过滤判定
     *
     * @param faultDetailList       待分类候选故障集合
     * @param thresholdModelMap     资源门限集合
     * @param currentTimeMillis     当前时间戳
     * @return  Map.get(false):     直接上报
     *          Map.get(true):      多周期上报
     */
    default Map<Boolean, List<FaultDetailLJ>> getProduceFaultMap(List<FaultDetailLJ> faultDetailList, Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        return Collections.emptyMap();
    }
}
