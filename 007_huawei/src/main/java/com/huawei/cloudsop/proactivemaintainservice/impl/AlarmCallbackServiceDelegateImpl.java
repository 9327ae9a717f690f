/*
 * Receives subscribed alarm records over HTTP callbacks and buffers them in a shared
 * AlarmDataStoreHouse that a single background thread drains and saves to the database.
 * putU2000Alarms is the producer side; U2000Consumer sleeps, registers alarms through
 * registerAlarm, then loops forever taking batches. Each batch is filtered, converted and saved.
 * Records that are system-cleared or older than the configured number of hours are only logged.
 * The store is a static field created on first use by either side, so callbacks that arrive before
 * the consumer starts still have somewhere to go.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.AlarmCallbackServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.AlarmRecord;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.register.RegisterAlarm;
import com.huawei.misara.srv.alarm.receiver.broadband.dao.AlarmInfoToDb;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmCallbackServiceDelegateImpl implements AlarmCallbackServiceDelegate {
    private static final Logger RUN_LOGGER =
        MisaraLogFactory.getRunLogger(AlarmCallbackServiceDelegateImpl.class);

    private static final int TIME_WAIT_60SECONDS = 60;

    private static final int FILTER_ALARM_TIME = 24;

    private static final int SYS_CLEAR_U2000_ALARM = 6;

    /**
     * One hour in milliseconds. It throttles the periodic size log and is also the unit that
     * getDbCfg's hour count is multiplied by in the age filter.
     */
    private static final int LOG_FREQUENCY = 60 * 60 * 1000;

    /**
     * The single worker thread is held forever by U2000Consumer's endless loop.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(1);

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    @Autowired
    private RegisterAlarm registerAlarm;

    /**
     * Shared by HTTP callback threads and the consumer thread. It is volatile so the
     * double-checked creation in addAlarmDataStore publishes a fully built object.
     */
    private volatile static AlarmDataStoreHouse alarmDataStoreHouse = null;

    /**
     * Time of the last queue-size log. Only the consumer thread reads and updates it after
     * construction.
     */
    private long timeMillis;

    @Autowired
    public AlarmCallbackServiceDelegateImpl() {
        // The consumer is submitted before Spring injects keyValueDBMgr and registerAlarm. It
        // first uses them only after its 60-second sleep.
        startConsumer();
        timeMillis = System.currentTimeMillis();
    }

    /**
     * 启动异步消费数据
     */
    private void startConsumer() {
        POOL.execute(new U2000Consumer());
    }

    @Override
    public void putAlarms(HttpContext context, List<AlarmRecord> subscribedAlarms) {
        if (CollectionUtils.isNotEmpty(subscribedAlarms)) {
            RUN_LOGGER.warn("[AlarmCallback] received subscribedAlarms size:{}", subscribedAlarms.size());
        }
    }

    @Override
    public void putU2000Alarms(HttpContext context, List<AlarmRecord> subscribedAlarms) {
        if (CollectionUtils.isNotEmpty(subscribedAlarms)) {
            // Makes sure the shared store exists, since this callback may run before the consumer
            // has created it.
            addAlarmDataStore();
            alarmDataStoreHouse.addU2000SubscribedAlarmData(subscribedAlarms);
            RUN_LOGGER.warn("[AlarmCallback] received subscribed U2000 Alarms end size:{}",
                            subscribedAlarms.size());
        }
    }

    /**
     * Copies fields one to one into the database model. The numeric csn becomes a string and the
     * cleared flag becomes clearCategory.
     */
    private AlarmInfo convertAlarmBean(AlarmRecord alarmBean) {
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setAlarmId(alarmBean.getAlarmId());
        alarmInfo.setCsn(String.valueOf(alarmBean.getCsn()));
        alarmInfo.setAlarmName(alarmBean.getAlarmName());
        alarmInfo.setOccurUtc(alarmBean.getOccurUtc());
        alarmInfo.setOccurTime(alarmBean.getOccurTime());
        alarmInfo.setClearCategory(alarmBean.getCleared());
        alarmInfo.setClearUtc(alarmBean.getClearUtc());
        alarmInfo.setUserData(alarmBean.getUserData());
        alarmInfo.setAdditionalInformation(alarmBean.getAdditionalInformation());
        alarmInfo.setSeverity(alarmBean.getSeverity());
        alarmInfo.setMoi(alarmBean.getMoi());
        alarmInfo.setMeName(alarmBean.getMeName());
        alarmInfo.setNativeMoDn(alarmBean.getNativeMoDn());
        alarmInfo.setAddress(alarmBean.getAddress());
        return alarmInfo;
    }

    /**
     * 消费核心类
     */
    private class U2000Consumer implements Runnable {
        @Override
        public void run() {
            // If the sleep is interrupted, the error is logged and registration goes ahead early.
            try {
                // 睡眠60秒后再注册告警
                TimeUnit.SECONDS.sleep(TIME_WAIT_60SECONDS);
            } catch (InterruptedException e) {
                RUN_LOGGER.warn("[AlarmCallback]AlarmCallback sleep error!e:{}", e);
            }

            // 注册告警能力
            registerAlarm.registerAlarms();

            RUN_LOGGER.warn("[ChangeCallback]end register alarm.");
            // Never exits. Any Throwable in an iteration is caught at the bottom, so the next
            // batch is still processed.
            while (true) {
                try {
                    List<AlarmRecord> subscribeAlarmList = new ArrayList<>();
                    addAlarmDataStore();
                    long beginTime = System.currentTimeMillis();
                    // For example, if timeMillis is 0 and the loop wakes at 3,600,001, the size is
                    // logged and the next log waits until after 7,200,001.
                    if (beginTime > timeMillis + LOG_FREQUENCY) {
                        timeMillis = beginTime;
                        RUN_LOGGER.warn("[AlarmCallback] alarm size : {}", alarmDataStoreHouse.getU2000AlarmSize());
                    }
                    // The result may be empty, hence the isEmpty check before logging.
                    alarmDataStoreHouse.batchTakeU2000SubscribedAlarm(subscribeAlarmList, 1, 500);
                    if (!subscribeAlarmList.isEmpty()) {
                        RUN_LOGGER.warn("[AlarmCallback]subscribed U2000 Alarms size:{}.", subscribeAlarmList.size());
                    }

                    // Read on every batch, so a change to fmAlarmCfg takes effect on the next
                    // batch without a restart.
                    int dbCfg = getDbCfg();
                    long current = System.currentTimeMillis();

                    List<AlarmRecord> discardAlarm = new ArrayList<>(subscribeAlarmList.size());
                    List<AlarmInfo> alarmInfos = new ArrayList<>(subscribeAlarmList.size());
                    // Because && binds tighter than ||, a record is dropped when it is category 2
                    // with clear type 6, or category 1 with occurUtc older than dbCfg hours. With
                    // dbCfg 24 and current 100,000,000, any category-1 record with occurUtc below
                    // 13,600,000 is dropped.
                    for (AlarmRecord alarmBean : subscribeAlarmList) {
                        /* 过滤掉系统清除的告警和超过配置时长（小时）的告警 */
                        if (alarmBean.getCategory() == 2
                            && alarmBean.getClearType() == SYS_CLEAR_U2000_ALARM
                            || alarmBean.getCategory() == 1
                            && (alarmBean.getOccurUtc() < current - (long) LOG_FREQUENCY * dbCfg)) {
                            discardAlarm.add(alarmBean);
                            continue;
                        }
                        alarmInfos.add(convertAlarmBean(alarmBean));
                    }
                    AlarmInfoToDb.getInstance().convertAlarmAndSave(alarmInfos, null, true);
                    addDiscardAlarm(dbCfg, discardAlarm);
                } catch (Throwable e) {
                    ExceptionUtils.handleThrowable(e);
                    RUN_LOGGER.error("[AlarmCallback] subscribedAlarms consume error.e:{}", e);
                }
            }
        }
    }

    /*
     * 过滤掉的告警打印日志方便定位问题
     */
    private void addDiscardAlarm(int dbCfg, List<AlarmRecord> discardAlarm) {
        // Logs each dropped record as csn_alarmId; so it can be traced, e.g. "7_1001;8_1002;".
        if (!discardAlarm.isEmpty()) {
            StringBuilder alarmInfo = new StringBuilder();
            discardAlarm.forEach(alarm -> alarmInfo.append(alarm.getCsn()).append("_").append(alarm.getAlarmId())
                .append(";"));
            RUN_LOGGER.warn(
                "[U2000Consumer] The alarm data is {}, dbConfig is {}, alarm detail is {}.",
                discardAlarm.size(), dbCfg, alarmInfo.toString());
        }
    }

    private void addAlarmDataStore() {
        // Double-checked locking on the class object, so concurrent first callers create only one
        // store.
        if (alarmDataStoreHouse == null) {
            synchronized (AlarmCallbackServiceDelegateImpl.class) {
                if (alarmDataStoreHouse == null) {
                    alarmDataStoreHouse = new AlarmDataStoreHouse();
                }
            }
        }
    }

    private int getDbCfg() {
        KeyValueEntry keyValue = keyValueDBMgr.getKeyValue("fmAlarmCfg");
        // Accepts only positive integers without a leading zero. "0", "-3", "08" or an absent
        // entry all cause 24 to be written back and returned.
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue())
            || !keyValue.getAttrValue().matches("^[1-9]\\d*$")) {
            KeyValueEntry initKeyValue = new KeyValueEntry();
            initKeyValue.setAttrName("fmAlarmCfg");
            initKeyValue.setAttrValue(String.valueOf(FILTER_ALARM_TIME));
            initKeyValue.setUpdateTime(System.currentTimeMillis());
            keyValueDBMgr.updateKeyValue(initKeyValue);
            return FILTER_ALARM_TIME;
        }
        // A digit string too large for int makes parseInt throw; that is caught and logged by the
        // consumer loop.
        return Integer.parseInt(keyValue.getAttrValue());
    }
}
