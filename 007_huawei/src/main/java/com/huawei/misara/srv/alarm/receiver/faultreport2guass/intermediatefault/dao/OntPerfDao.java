package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.mapper.OntPerfMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedPerformanceData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OntPerfDao {
    @Autowired
    private OntPerfMapper ontPerfMapper;

    /**
     * find ont perf data by time
     *
     * @param resInsIdList res ins id list
     * @param startTime start time
     * @param endTime end time
     * @return ont perf data list
     */
    public List<MarkedPerformanceData> queryOntPerfDataByTime(List<String> resInsIdList, long startTime, long endTime) {
        return ontPerfMapper.queryOntPerfDataByTime(resInsIdList, startTime, endTime);
    }
}
