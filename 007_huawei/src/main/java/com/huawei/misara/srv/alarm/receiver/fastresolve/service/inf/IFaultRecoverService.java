/*
 * Declares one operation that processes a batch of fault recoveries, each given as an untyped
 * key-value map.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import java.util.List;
import java.util.Map;

public interface IFaultRecoverService {
    /**
     * 处理故障恢复
     *
     * @param recovers List<Map<String, Object>>
     */
    void doFaultRecover(List<Map<String, Object>> recovers);
}
