package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import java.util.Map;

/**
 * This service is for query user and device relation
 *
 */
public interface QueryUserDeviceInfoService {
    /**
     * start to query user and device info
     */
    void starSelfLearningHandler(Map<String, String> queryParam);

    /**
     * get isFinsh
     *
     * @return isFinsh
     */
    boolean isFinsh();
}
