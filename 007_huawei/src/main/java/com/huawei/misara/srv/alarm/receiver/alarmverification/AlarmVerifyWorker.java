/*
 * Waits a fixed five minutes, then runs three fault verification jobs at the same time on a new
 * three-thread pool. Each job pairs one fault-id list from VerificationConst with a fault dataset
 * name, a switch dataset name and a log label, which are the 15m, OLT 5m and ETH 5m sets. Each
 * Runner passes its values to a new FaultVerifyData, calls its doTask, and logs the start and the
 * elapsed milliseconds under its label. The pool is shut down right after the jobs are submitted,
 * so doTask returns without waiting for them to finish.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarmverification.common.VerificationConst;
import com.huawei.misara.srv.alarm.receiver.alarmverification.impl.FaultVerifyData;
import com.huawei.misara.srv.alarm.receiver.alarmverification.inf.AlarmCheckInf;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Runs the fault verification tasks for the 15m, OLT 5m and ETH 5m datasets.
 *
 */
public class AlarmVerifyWorker {

    /**
     * Static, so both the outer class and the nested Runner log through this one logger.
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmVerifyWorker.class);

    /**
     * Created eagerly with the private constructor, so getInstance always returns this same
     * stateless object.
     */
    private static final AlarmVerifyWorker INSTANCE = new AlarmVerifyWorker();

    private AlarmVerifyWorker() {

    }

    public static AlarmVerifyWorker getInstance() {
        return INSTANCE;
    }

    /**
     * A rejected submission is only logged with the job's label, so the jobs submitted after it
     * are still tried.
     */
    private void doJob(Runner runnable, ExecutorService executor) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            RUNLOGGER.error("[AlarmVerifyWorker] execut RejectedExecutionException,flag= {}", runnable.getLogFlag(), e);
        }
    }

    public void doTask() {
        try {
            // Blocks the calling thread for 300 seconds, which is five minutes. If it is
            // interrupted, the interruption is logged and the jobs still start.
            TimeUnit.SECONDS.sleep(300L);
        } catch (InterruptedException e) {
            RUNLOGGER.warn("[ODAESyn]sleep error.{}", e);
        }
        // The three threads match the three jobs below, so none of the jobs waits in the queue
        // behind another.
        ExecutorService executor = Executors.newFixedThreadPool(3);
        doJob(new Runner(VerificationConst.FAULT_IDS_15M, VerificationConst.VERIFY_DATASET_15M_DATASET,
                VerificationConst.VERIFY_FLAG_DATASET_15M_DATASET, "fault15mVerifyData"), executor);
        doJob(new Runner(VerificationConst.FAULT_IDS_OLT_5M, VerificationConst.VERIFY_DATASET_OLT5M_DATASET,
                VerificationConst.VERIFY_FLAG_DATASET_OLT5M_DATASET, "faultOLT5mVerifyData"), executor);
        doJob(new Runner(VerificationConst.FAULT_IDS_ETH_5M, VerificationConst.VERIFY_DATASET_ETH5M_DATASET,
                VerificationConst.VERIFY_FLAG_DATASET_ETH5M_DATASET, "faultETH5mVerifyData"), executor);
        // After shutdown the pool accepts no new work, but the three jobs already submitted still
        // run to completion. Each call to doTask therefore creates its own new pool.
        executor.shutdown();
    }

    private static class Runner implements Runnable {

        private final List<Integer> faultIds;

        private final String faultDataSet;

        private final String switchDataSet;

        private final String logFlag;

        private Runner(List<Integer> ids, String dataSet, String flagDataSet, String flag) {
            this.faultIds = ids;
            this.faultDataSet = dataSet;
            this.switchDataSet = flagDataSet;
            this.logFlag = flag;
        }

        @Override
        public void run() {
            RUNLOGGER.warn("[AlarmVerifyWorker] flag ={} start.", this.logFlag);
            long faultVerifyTime = System.currentTimeMillis();
            // Each run builds a new FaultVerifyData, so the runners share no verification state.
            AlarmCheckInf faultVerifyData =
                    new FaultVerifyData(faultIds, faultDataSet, switchDataSet);
            faultVerifyData.doTask();
            // The elapsed time covers only FaultVerifyData.doTask. It does not include the time
            // the job spent queued or in the earlier sleep.
            long time = System.currentTimeMillis() - faultVerifyTime;
            RUNLOGGER.warn("[AlarmVerifyWorker] flag ={} end.cost:{}", this.logFlag, time);
        }

        public String getLogFlag() {
            return logFlag;
        }

    }
}
