/*
 * Declares one operation that forwards a list of ResNotification records into a data pipeline.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.misara.srv.alarm.receiver.model.ResNotification;

import java.util.List;

public interface IRhmToPipelineService {
    /**
     * rhm到数据管道
     *
     */
    void doRhmToPipeline(List<ResNotification> resNotifications);
}
