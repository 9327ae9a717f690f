/*
 * Runs timer-triggered maintenance jobs chosen by a task-type string. doTimerTask passes the type
 * through four dispatchers in a fixed order: registration, statistics, consistency and fault
 * handling. Each dispatcher compares the type against its own constants and starts the matching
 * jobs. Most jobs are wrapped in a Runnable and handed to a fresh one-thread executor that is shut
 * down at once, so the caller returns before the work ends. A few calls run inline on the caller's
 * thread. Spring injects the collaborating services, which all jobs share.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.TimerServiceDelegate;
import com.huawei.misara.cbb.alarm.common.AlarmSchedulerFactory;
import com.huawei.misara.srv.alarm.receiver.alarm.register.RegisterAlarm;
import com.huawei.misara.srv.alarm.receiver.alarm.service.ChangeHandle;
import com.huawei.misara.srv.alarm.receiver.alarmverification.AlarmVerifyWorker;
import com.huawei.misara.srv.alarm.receiver.change.register.RegisterChange;
import com.huawei.misara.srv.alarm.receiver.change.service.ChangeConsistency;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.DelayFaultHandleService;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.FaultDelayService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultAggService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultRecoverService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IProblemAnalysisService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.IntermediaFaultServiceImpl;
import com.huawei.misara.srv.alarm.receiver.incident.service.IncidentServiceImpl;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.odae.AlarmThreSyschronizer;
import com.huawei.misara.srv.alarm.receiver.ponagg.service.DataConsistency;
import com.huawei.misara.srv.alarm.receiver.utils.LoggerExceptionHandler;
import com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.service.inf.IWeakOpticalStatistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TimerServiceDelegateImpl implements TimerServiceDelegate {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(TimerServiceDelegateImpl.class);

    /**
     * These task-type keys are matched with equals against the incoming string, so matching is
     * case-sensitive: "FaultAgg" would start nothing, only "faultagg" would.
     */
    private static final String TIMER_TASK_EXPORT_CONSISTENCY = "exportconsistency";


    private static final String TIMER_FAULT_SUMMARY = "faultagg";

    private static final String TIMER_STATITICS_ANALYSIS = "weakopticalstatitics";
    private static final String TIMER_STATITICS_WEAK_OPT_ERROR = "weakopterrorstatitics";

    private static final String TIMER_ALARMTHRESHOLD_SYS = "alarmThrsholdSys";

    private static final String TIMER_VERIFY_ALARM = "verifyalarm";

    private static final String TIMER_CHANGE_DATA = "handleChangeData";
private static final String PRODUCE_FAULT = "produceFault";
private static final String RECOVER_ABNORMAL_FAULT = "recoverAbnormalFault";
    private static final String REGISTER_ALARM = "registeralarm";
    private static final String REGISTER_CHANGE = "registerchange";

    /**
     * 定时任务使用的弱光误码查询类型
     */
    private static final int WEAKOPTERROR_QUERY_TYPE_CRON = 2;

    /**
     * These collaborators are injected by Spring through field injection. Since injection is
     * required by default, any missing bean stops the context from starting instead of failing
     * when a timer fires.
     */
    @Autowired
    private IFaultAggService faultAggService;
@Autowired
    private IFaultRecoverService faultRecoverService;
    @Autowired
    private RegisterAlarm registerAlarm;
    @Autowired
    private FaultDelayService faultDelayService;
    @Autowired
    private IWeakOpticalStatistics weakOpticalStatistics;
    @Autowired
    private IProblemAnalysisService problemAnalysisService;
    @Autowired
    private DataConsistency dataConsistency;
    @Autowired
    private DelayFaultHandleService delayFaultHandleService;
@Autowired
private IntermediaFaultServiceImpl intermediaFaultService;
    @Autowired
    private RegisterChange registerChange;
    @Autowired
    private ChangeConsistency changeConsistency;

    @Autowired
    private ChangeHandle changeHandle;

    @Autowired
    private IncidentServiceImpl incidentService;

    /**
     * 入口
     *
     * @param ctx      HttpContext
     * @param tasktype 定时任务类型
     * @throws ServiceException ServiceException
     */
    @Override
    public void doTimerTask(HttpContext ctx, String tasktype) throws ServiceException {
        long beginTime = System.currentTimeMillis();
        LOGGER.info("[TimerTask]doTimerTask start!tasktype = {},", tasktype, beginTime);
        // Every key across the four dispatchers is distinct, so at most one branch fires for a
        // given type. An unknown type matches nothing, and so does a null type, because
        // constant.equals(null) is false. In that case the method only logs the start and exit.
        doRegister(tasktype);

        doStatistics(tasktype);
        doConsistency(tasktype);
        handleFault(tasktype);
        // Most jobs only get started on background threads, so this cost measures dispatch time,
        // not how long the work takes to finish.
        long cost = System.currentTimeMillis() - beginTime;
        LOGGER.info("[TimerTask]doTimerTask exit!tasktype = {},cost:{}", tasktype, cost);
    }

    private void handleFault(String tasktype) {
        // Threshold synchronization runs inline, so doTimerTask does not return until sync()
        // returns.
        if (TIMER_ALARMTHRESHOLD_SYS.equals(tasktype)) {
            AlarmThreSyschronizer.INSTANCE.sync();
        }
if(PRODUCE_FAULT.equals(tasktype)){
    produceFault();
}
if(RECOVER_ABNORMAL_FAULT.equals(tasktype)){
    recoverAbnormalFault();
}
        // Each delay-fault job gets its own executor, so detail processing and the Kafka send can
        // overlap, and nothing enforces an order between them.
        if ("delayfault".equals(tasktype)) {
            delayFaultDetail();
            delayFaultToKafka();
        }
    }

    private void doConsistency(String tasktype) {
        // Alarm verification is called directly on the caller's thread rather than through an
        // executor.
        if (TIMER_VERIFY_ALARM.equals(tasktype)) {
            AlarmVerifyWorker.getInstance().doTask();
        }
        // This task type fans out into three jobs. Export consistency and incident ageing start in
        // the background, while change consistency runs inline between them, so doTimerTask waits
        // only for the middle job.
        if (TIMER_TASK_EXPORT_CONSISTENCY.equals(tasktype)) {
            doExportConsistencyTask();
            changeConsistency.doConsistencyTask();
            doDeleteIncidentTask();
        }
    }

    private void doRegister(String tasktype) {
        if (REGISTER_ALARM.equals(tasktype)) {
            registerAlarmInfo();
        }
        if (REGISTER_CHANGE.equals(tasktype)) {
            registerChangeInfo();
        }
    }

    private void doStatistics(String tasktype) {
        if (TIMER_FAULT_SUMMARY.equals(tasktype)) {
            doFaultAgg();
        }
        if (TIMER_STATITICS_ANALYSIS.equals(tasktype)) {
            doStatisticsAnalysis();
        }
        if (TIMER_STATITICS_WEAK_OPT_ERROR.equals(tasktype)) {
            doStaticWeakOptError();
        }
        if (TIMER_CHANGE_DATA.equals(tasktype)) {
            doChangeDataTask();
        }
    }

    private void doExportConsistencyTask() {
        LOGGER.warn("[doExportConsistencyTask] starting!");
        Runnable runnable = () -> dataConsistency.executeInternal();

        // This sets a JVM-wide default handler that logs exceptions escaping any thread that has
        // no handler of its own. Several methods here reinstall a new instance on every run.
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        // Each run creates a new single-thread executor. shutdown() refuses further tasks but lets
        // the queued one finish, and the worker thread ends once that task does, so nothing is
        // left open afterwards.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(runnable);
        es.shutdown();
    }

    private void doFaultAgg() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A ServiceException from either step is logged. If aggregation throws, ageing of
                // the problem-analysis data is skipped for this run.
                try {
                    faultAggService.doOpticalLineFaultAgg();
                    problemAnalysisService.ageingProblemAnalysisData();
                } catch (ServiceException e) {
                    LOGGER.warn("doFaultAgg fail.e:{}", e);
                }
            }
        };
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(runnable);
        es.shutdown();
    }

    private void registerAlarmInfo() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                registerAlarm.registerAlarms();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(runnable);
        es.shutdown();
    }

    private void delayFaultToKafka() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                delayFaultHandleService.sendDelayFaultToKafka();
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();

        // This catch covers only submitting and shutting down, such as a rejected submission.
        // Failures inside sendDelayFaultToKafka happen later, on the worker thread.
        try {
            es.submit(runnable);
            es.shutdown();
        } catch (Exception e) {
            LOGGER.warn("delay Fault send kafka fail.e:{}", e);
        }
    }
    /**
     * Fault production and abnormal-fault recovery go through the same injected service. Each runs
     * in its own one-shot executor, following the same pattern as the delay-fault Kafka job.
     */
    private void produceFault() {
        Runnable runnable = () -> intermediaFaultService.handleImFault();

        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();

        try {
            es.submit(runnable);
            es.shutdown();
        } catch (Exception e) {
            LOGGER.warn("produce Fault fail.e:{}", e);
        }
    }
    private void recoverAbnormalFault() {
        Runnable runnable = () -> intermediaFaultService.recoverAbnormalFault();

        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();

        try {
            es.submit(runnable);
            es.shutdown();
        } catch (Exception e) {
            LOGGER.warn("recover Fault fail.e:{}", e);
        }
    }
    private void delayFaultDetail() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                faultDelayService.delayFaultDetail();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(runnable);
        es.shutdown();
    }

    private void doStatisticsAnalysis() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                weakOpticalStatistics.doWeakOpticalStatistics();

            }
        };
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(runnable);
        es.shutdown();
    }

    private void doStaticWeakOptError() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The checked ServiceException is logged here, so the worker thread ends
                    // normally instead of reaching the default uncaught-exception handler.
                    problemAnalysisService.getWeakOptAndOntError(WEAKOPTERROR_QUERY_TYPE_CRON);
                } catch (ServiceException e) {
                    LOGGER.warn("doStaticWeakOptError fail.e:{}", e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(runnable);
        es.shutdown();
    }

    /**
     * 注册变更信息
     */
    private void registerChangeInfo() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                registerChange.registerChange();
            }
        };
        // A fixed pool of one thread behaves here like the single-thread executors above: one
        // worker runs the task once, and the pool is shut down right after the task is queued.
        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.execute(runnable);
        exec.shutdown();
    }

    /**
     * 定时处理变更数据
     */
    private void doChangeDataTask() {


        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                changeHandle.doChangeData();
            }

        };

        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.execute(runnable);
        exec.shutdown();

    }

    private void doDeleteIncidentTask() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed ageing run is only logged. It runs again the next time the
                    // export-consistency timer fires.
                    incidentService.incidentDataAgeingMechanism();
                } catch (ServiceException e) {
                    LOGGER.warn("[ChangeConsistency]handle history failed.", e);
                }
            }
        };
        // Incident ageing uses an executor from the shared scheduler factory, created with this
        // class and a thread count of 1. Like the others, it is shut down right after its single
        // task is queued.
        ExecutorService es1 = AlarmSchedulerFactory.createExecutorWithUnBoundQueue(this.getClass(), 1);
        es1.execute(runnable);
        es1.shutdown();
    }

}
