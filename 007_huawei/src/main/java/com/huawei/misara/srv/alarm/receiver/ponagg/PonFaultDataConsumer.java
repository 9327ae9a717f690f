/*
 * Runs one background worker thread that waits 120 seconds and then loops forever over two queues
 * held by an AlarmDataStoreHouse. In each cycle, PON optical records are first written in bulk
 * through PonFaultDaoUtil, and then fault classifications are passed one at a time to
 * HandleRelationForFault. startHandleData creates and starts the thread at most once. The DAO and
 * the store house are assigned inside run, so handleData relies on that setup and is only called
 * from the worker loop after it.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.FaultClassification;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.HandleRelationForFault;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 从数据仓库中取出PON故障数据并进行入库及故障关联处理
 */
@Component
public final class PonFaultDataConsumer extends Thread {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(PonFaultDataConsumer.class);
    private static final int TIMEOUT_ONE_HUNDRED_TWENTY = 120;

    /**
     * Static singleton guarded by the synchronized startHandleData, so later calls do nothing and
     * their handler argument is ignored.
     */
    private static PonFaultDataConsumer instance;

    /**
     * Stays null until run finishes its startup wait and fetches the bean.
     */
    private PonFaultDaoUtil ponFaultDaoUtil;

    /**
     * Created in run, and every cycle takes its data from this one instance.
     */
    private AlarmDataStoreHouse alarmDataStoreHouse;

    private final HandleRelationForFault handleRelationForFault;

    /**
     * 构造函数
     *
     * @param handleRelationForFault handleRelationForFault
     */
    private PonFaultDataConsumer(HandleRelationForFault handleRelationForFault) {
        this.handleRelationForFault = handleRelationForFault;
    }

    /**
     * 开启线程
     *
     * @param handleRelationForFault handleRelationForFault
     */
    public static synchronized void startHandleData(HandleRelationForFault handleRelationForFault) {
        if (instance == null) {
            instance = new PonFaultDataConsumer(handleRelationForFault);
            instance.start();
        }
    }

    /**
     * 线程run方法
     */
    @Override
    public void run() {
        RUNLOGGER.warn("[ponConsumer]start to handle pon consumer.");
        try {
            // If the thread is interrupted, the wait ends early, the error is logged and setup
            // goes on as normal.
            TimeUnit.SECONDS.sleep(TIMEOUT_ONE_HUNDRED_TWENTY);
        } catch (InterruptedException e) {
            RUNLOGGER.error("[ponConsumer]sleep for insert DB! ");
        }
        ponFaultDaoUtil = AlarmReceiverActivator.getBean(PonFaultDaoUtil.class);
        alarmDataStoreHouse = new AlarmDataStoreHouse();
        // There is no exit condition. Catching Exception keeps a failing cycle, such as a DAO
        // error, from ending the thread, but an Error still ends it.
        while (true) {
            try {
                handleData();
            } catch (Exception e) {
                RUNLOGGER.error("[ponConsumer]handle failed.e:{}", e);
            }
        }
    }

    /**
     * 处理从数据仓库中取出的数据
     */
    private void handleData() {
        List<PonOpticalModel> updatePonList = new ArrayList<>();
        // New lists are made in every cycle, so nothing carries over. PON updates taken in a cycle
        // are written before that cycle's relations are handled.
        addPonFaultData(updatePonList);
        handleUpdatePonData(updatePonList);
        List<FaultClassification> dataList = new ArrayList<>();
        addRelationsQueueData(dataList);
        handleFaultRelations(dataList);
    }

    private void addPonFaultData(List<PonOpticalModel> updatePonList) {
        try {
            // Fills the given list in place, passing NUMBER_ONE and 500. If the take is
            // interrupted, the list is still passed to handleUpdatePonData as it stands.
            alarmDataStoreHouse.batchTakeUpdatePonCauseData(updatePonList, PonFaultConstant.NUMBER_ONE,
                    500);
        } catch (InterruptedException e) {
            RUNLOGGER.error("[ponConsumer]get data fail.{}", e);
        }
    }

    private void handleUpdatePonData(List<PonOpticalModel> updatePonList) {
        if (CollectionUtils.isEmpty(updatePonList)) {
            return;
        }
        // Returns the records that were written, and both sizes are logged. For example, if 500
        // are taken and 498 succeed, the log shows 500 and 498.
        List<PonOpticalModel> successList = ponFaultDaoUtil.updatePonFault(updatePonList);
        RUNLOGGER.warn("[ponConsumer]update pon data end.updatePonList:{},successList:{}", updatePonList.size(),
                successList.size());
    }

    private void addRelationsQueueData(List<FaultClassification> dataList) {
        try {
            // Same pattern as addPonFaultData, with NUMBER_ONE and 10 as the arguments.
            alarmDataStoreHouse.batchTakeRelationsQueueData(dataList, PonFaultConstant.NUMBER_ONE,
                    10);
        } catch (InterruptedException e) {
            RUNLOGGER.error("[ponConsumer]get data fail.{}", e);
        }
    }

    private void handleFaultRelations(List<FaultClassification> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        RUNLOGGER.warn("[ponConsumer] handle fault relations start.");
        // Items are handled in order. An exception from handleRelation leaves the lambda, skips
        // the rest of this batch and is caught by the loop in run.
        dataList.forEach(data -> {
            // The return only skips this null element, not the whole batch.
            if (data == null) {
                return;
            }
            handleRelationForFault.handleRelation(data.getProcessData(), data.getUpdateData(),
                    data.getRecoveredData());
            RUNLOGGER.warn("[ponConsumer] handle fault relations go to next, this data update time is {}.",
                    data.getUpdateTime());
        });
        RUNLOGGER.warn("[ponConsumer] handle fault relations end. dataList size is {}.", dataList.size());
    }
}
