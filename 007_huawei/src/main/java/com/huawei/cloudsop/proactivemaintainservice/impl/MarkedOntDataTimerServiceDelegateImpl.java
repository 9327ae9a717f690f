/*
 * Runs one of three timer-driven jobs on marked ONT data, chosen by the task type string. Each job
 * is handed a time boundary taken at call time. A string matching none of the three is only
 * logged.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.MarkedOntDataTimerServiceDelegate;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.rootcause.MarkedDataHandleService;
import com.huawei.misara.srv.alarm.receiver.utils.TimeUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * MarkedOntDataTimerServiceDelegateImpl
 *
 */
@Component
public class MarkedOntDataTimerServiceDelegateImpl implements MarkedOntDataTimerServiceDelegate {
    private static final OssLog LOGGER = OssLogFactory.getLogger(MarkedOntDataTimerServiceDelegateImpl.class);

    /**
     * The switch compares strings exactly and with case, so a caller must send these values as
     * written.
     */
    private static final String HANDLE_MARKED_ONT_DATA_TASKTYPE = "handlemarkedontdataoutput";
    private static final String HANDLE_UNMARKED_ONT_DATA_TASKTYPE = "handleunmarkedontdataoutput";
    private static final String DELETE_OLD_DATA = "deleteoldnaiedata";

    @Autowired
    private MarkedDataHandleService markedDataHandleService;

    @Override
    public void doNaieDataTimerTask(HttpContext context, String taskType) throws ServiceException {
        // Logged at warn level so that each timer trigger shows up in the run log.
        LOGGER.warn("[handleMarkedData] handleMarkedData task started, taskType: {}", taskType);
        // Switching on a String throws NullPointerException when taskType is null.
        switch (taskType) {
            case HANDLE_MARKED_ONT_DATA_TASKTYPE:
                // Marked data uses the start of today as its boundary.
                markedDataHandleService.outputMarkedData2Hdfs(TimeUtils.getTodayStartTime());
                break;
            case HANDLE_UNMARKED_ONT_DATA_TASKTYPE:
                // Unmarked data uses the start of the current hour as its boundary, so its
                // boundary is finer than the daily boundary used by the other two jobs.
                markedDataHandleService.outputUnMarkedData2Hdfs(TimeUtils.getThisHourStartTime());
                break;
            case DELETE_OLD_DATA:
                // Deletion is bounded by the start of today, like the marked-data output.
                markedDataHandleService.deleteOldData(TimeUtils.getTodayStartTime());
                break;
            default:
                // Unknown types end the call normally, so the caller gets no error.
                LOGGER.warn("[handleMarkedData] receive unknown timer tasktype, tasktype: {}", taskType);
        }
    }
}
