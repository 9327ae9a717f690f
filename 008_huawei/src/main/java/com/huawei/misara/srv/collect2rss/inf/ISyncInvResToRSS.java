/*
 * Three sync calls. Each takes a resource type and a list of attribute maps for added, updated or
 * deleted resources.
 */
package com.huawei.misara.srv.collect2rss.inf;

import java.util.List;
import java.util.Map;

public interface ISyncInvResToRSS {
    void syncAddedRes(String resType, List<Map<String, Object>> addResourceList);
    void syncUpdateRes(String resType, List<Map<String, Object>> updateResourceList);
    void syncDeleteRes(String resType, List<Map<String, Object>> deleteResourceList);
}
