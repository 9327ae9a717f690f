/*
 * Starts the alarm receiver's background work once its Spring-injected collaborators are set. init
 * installs the process exception handler, registers static alarm information, starts consuming
 * fault data with the relation handler, loads ONU single-fault data on its own thread, then starts
 * the change-consistency and optical-line fault aggregation tasks. The refresh listener and
 * destroy only log.
 */
package com.huawei.misara.srv.alarm.receiver;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.register.RegisterAlarmStaticInfo;
import com.huawei.misara.srv.alarm.receiver.change.service.ChangeConsistency;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultAggService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.HandleRelationForFault;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.OnuSingleFaultHandler;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.PonFaultDataConsumer;
import com.misara.cbb.common.util.ProcessExceptionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * <p>AlarmReceiverModule.</p>
 */
public class AlarmReceiverModule implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmReceiverModule.class);
    /**
     * A count of minutes, paired with TimeUnit.MINUTES, so each retry waits one minute.
     */
    private static final int ONE_MINUTE = 1;

    @Autowired
    private OnuSingleFaultHandler onuSingleFaultHandler;

    @Autowired
    private ChangeConsistency changeConsistency;

    @Autowired
    private HandleRelationForFault handleRelationForFault;

    @Autowired
    private IFaultAggService faultAggService;

    /**
     * init.
     */
    protected void init() {
        MisaraLogFactory.getRunLogger().warn("Init AlarmReceiverMoudle");

        // Initialize global exception capture
        ProcessExceptionUtil.initExceptionHandler();

        // Register static information
        RegisterAlarmStaticInfo.getInstance().handleRegisterAlmStaticInfo();

        // Consume alarm data
        PonFaultDataConsumer.startHandleData(handleRelationForFault);

        // Initialize onu single fault
        initOnuSingleFaultData();
        // Deal with change consistency task
        changeConsistency.doConsistencyTask();

        // Start optical line fault aggregation task
        faultAggService.doOpticalLineFaultAggTask();
        RUNLOGGER.warn("AlarmReceiverModule: alarm receiver is inited!!!");
    }

    /**
     * <p>Destroy bean.</p>
     */
    protected void destroy() {
        MisaraLogFactory.getRunLogger().warn("AlarmReceiverModule: alarm receiver destoryed!!!");
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        MisaraLogFactory.getRunLogger().warn("AlarmReceiverModule: onApplicationEvent enter!");
    }

    /**
     * Loads ONU single-fault data on a one-thread pool so init does not wait for the database. A
     * CannotCreateTransactionException is logged and the load is retried after a one-minute sleep,
     * with no limit on attempts. An interrupt during the sleep ends the retries. Any other
     * exception escapes the task and also ends it.
     */
    private void initOnuSingleFaultData() {
        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.execute(() -> {
            while (true) {
                try {
                    onuSingleFaultHandler.initOnuSingleFault();
                    // Reached only when the load returns normally, which ends the retry loop.
                    break;
                } catch (CannotCreateTransactionException exception) {
                    RUNLOGGER.error("initOnuSingleFaultData jdbc error", exception);
                    try {
                        TimeUnit.MINUTES.sleep(ONE_MINUTE);
                    } catch (InterruptedException interruptedException) {
                        RUNLOGGER.error("initOnuSingleFaultData interrupt", exception);
                        break;
                    }
                }
            }
        });
        // Stops new submissions while the already queued task keeps running, so the pool's thread
        // ends once the retry loop exits.
        exec.shutdown();
    }
}
