/*
 * Runs scheduled jobs chosen by a task-type string: an RM data delete service on its own thread, a
 * ten-minute ONT refresh, the self-learning cron job, saving self-learning results, and an
 * inventory sync. The ten-minute job reads ONT records from the RM database page by page. It feeds
 * both the raw and the derived records into the shared self-learning data store. A busy flag on
 * this bean makes a second call return at once while a refresh is still running.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.TimerResourceDelegate;
import com.huawei.misara.cbb.alarm.common.AlarmSchedulerFactory;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.odae.InventorySynchronizer;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataDBMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataDeleteService;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataUtil;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningThreadMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.SelfLearningService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TimerResourceDelegateImpl implements TimerResourceDelegate {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(TimerResourceDelegateImpl.class);

    private static final String TIMER_TASK_TENMINUTE = "10min";

    private static final String TIMER_TASK_SELFLEARNING = "selflearning";

    private static final String TIMER_TASK_RM_LEARNING = "rmlearning";

    private static final String TIMER_TASK_RM_UPLOAD = "uploadrm";

    private static final String TIME_TASK_RMDATA_SYNC = "rmatasyncfromkafka";

    private static final int PER_PAGE_SIZE = 1000;

    private static final SelfLearningDataStoreHouse INSTANCE = SelfLearningDataStoreHouse.getInstance();

    @Autowired
    private SelfLearningService userDevicSelfLearningService;

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Autowired
    private SelfLearningThreadMgr selfLearningThreadMgr;

    @Override
    public void doTimerTask(HttpContext context, String tasktype) throws ServiceException {
        LOGGER.info("[TimerTask]doTimerTask enter! tasktype = {}",tasktype);
        // Task types are matched in order against fixed strings. A null or unknown type matches
        // none of them, so only the two log lines run.
        if (TIME_TASK_RMDATA_SYNC.equals(tasktype)) {
            addDeleteInvNotify();
        } else if (TIMER_TASK_TENMINUTE.equals(tasktype)) {
            do10MinuteTask();
        } else if (TIMER_TASK_SELFLEARNING.equals(tasktype)) {
            selfLearningThreadMgr.doCronTask();
        } else if (TIMER_TASK_RM_LEARNING.equals(tasktype)) {
            doRmLearningTask();
        } else if (TIMER_TASK_RM_UPLOAD.equals(tasktype)) {
            doRmUploadToODAETask();
        }
        LOGGER.info("[TimerTask]doTimerTask exit!",tasktype);
    }

    private void addDeleteInvNotify() throws ServiceException {
        // Each call builds a new one-thread executor. Calling shutdown right after execute lets
        // the submitted delete service run to the end but accepts no more tasks, so this method
        // returns without waiting.
        ExecutorService es2 = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(this.getClass(), 1);
        es2.execute(AlarmReceiverActivator.getBean(RMDataDeleteService.class));
        es2.shutdown();
    }

    /**
     * True only while the paging loop in do10MinuteTask is running. Nothing in this class makes
     * reads and writes of the flag atomic.
     */
    private boolean bUpdataRmdataing;

    /**
     * 规划任务处理
     */
    private void doRmLearningTask() {
        userDevicSelfLearningService.saveUserDeviceSelfLearning();
    }

    private void do10MinuteTask() throws ServiceException {
        // 自学习状态检查
        Map<String, String> pollLearningMap = selfLearningThreadMgr.getKeyValue();
        String scene = pollLearningMap.get("scene");
        // Scene "4" skips the whole refresh before the busy flag is checked or set.
        if ("4".equals(scene)) {
            // 场景4时不更新ONT信息
            return;
        }

        String pollingStatus = pollLearningMap.get("pollingStatus");
        // A pollingStatus of "1" stops the refresh. A missing or empty status lets it go on.
        if (StringUtils.isNotEmpty(pollingStatus) && "1".equals(pollingStatus)) {
            LOGGER.warn("[do10MinuteTask] selflearn is stop.pollingStatus={}", pollingStatus);
            // 自学习关闭
            return;
        }

        if(isbUpdataRmdataing()){
            LOGGER.warn("do10MinuteTask is running,wait next time.");
            return;
        }

        LOGGER.warn("[do10MinuteTask]start update ont info to rmdata.");
        // The flag is set before the try block and cleared in finally, so an exception from any
        // page still clears it for the next run.
        setbUpdataRmdataing(true);
        int maxPacktSize = PER_PAGE_SIZE;
        int index = 0;
        int totalRecord = 0;
        int insertRecord = 0;
        int rmdataQuerySize = 0;
        try {
        // Each page starts at offset index*1000. The loop goes on while a page comes back full.
        // With 2500 rows it reads 1000, 1000 and 500 rows, then stops. With exactly 2000 rows a
        // third query returns 0 rows and ends the loop. In both cases totalRecord is the full row
        // count.
        do {
            List<RMDataBean> rmDataList = rmDataDBMgr.getOntInfo(index * maxPacktSize, maxPacktSize);
            rmdataQuerySize = rmDataList.size();
            // insertRecord counts only the records derived from this page, not the rows read.
            List<RMDataBean> result = RMDataUtil.getOntInfoForUpdateRmdata(rmDataList);

            if (CollectionUtils.isNotEmpty(result)) {
                insertRecord += result.size();
                INSTANCE.addOntPropertyData(result);
            }
            // The raw page is added after its derived records, even when no records were derived.
            INSTANCE.addOntPropertyData(rmDataList);
            index++;
            totalRecord += rmdataQuerySize;
        } while (rmdataQuerySize == maxPacktSize);
        } finally {
            setbUpdataRmdataing(false);
        }
        LOGGER.warn("[do10MinuteTask]end update ont info to rmdata.handle totalRecord={},insertRecord={}",
                totalRecord,
                insertRecord);
    }

    private void doRmUploadToODAETask() {
        InventorySynchronizer.INSTANCE.sync();
    }

    /**
     * Public accessors let code outside this class read or change the busy flag that
     * do10MinuteTask checks.
     */
    public boolean isbUpdataRmdataing() {
        return bUpdataRmdataing;
    }

    public void setbUpdataRmdataing(boolean bUpdataRmdataing) {
        this.bUpdataRmdataing = bUpdataRmdataing;
    }

}
