package com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultSuppressedRule;

import java.util.List;

/**
 * 故障关联规则Mapper接口
 *
 */
public interface FaultCorrelationMapper {
    /**
     * 查询根告警和派生告警组合
     *
     * @return 告警关联规则
     */
    List<FaultCorrelationRule> getFaultCorrelationRules();

    /**
     * 根告警和派生告警组合的开关设置
     *
     * @param faultSuppressedRules 告警关联规则
     * @return 更新数量
     */
    int updateFaultCorrelationRules(List<FaultSuppressedRule> faultSuppressedRules);

    /**
     * 根据根告警和派生告警获取数据库中老的关联规则
     *
     * @param faultCorrelations 告警关联规则
     * @return 老的告警关联规则
     */
    List<FaultSuppressedRule> getNeedUpdateList(List<FaultCorrelationRule> faultCorrelations);

    /**
     * 查询所有关联规则是否被打开
     *
     * @return 打开的关联规则
     */
    List<FaultSuppressedRule> getIsOpenRules();
}
