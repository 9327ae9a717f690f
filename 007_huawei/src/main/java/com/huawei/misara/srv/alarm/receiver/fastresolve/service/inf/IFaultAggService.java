/*
 * Declares two no-argument operations for optical link fault aggregation: one as a task and one
 * run directly.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

public interface IFaultAggService {

    /**
     * 光链路富化聚合任务
     */
    void doOpticalLineFaultAggTask();

    /**
     * 光链路富化聚合
     */
    void doOpticalLineFaultAgg();
}
