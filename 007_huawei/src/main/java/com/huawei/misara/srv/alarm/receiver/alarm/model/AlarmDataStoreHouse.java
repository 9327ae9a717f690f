/*
 * Buffers alarm-related records in six static, process-wide blocking queues, so producer code can
 * hand data over and consumer threads can drain it later in batches. Each add method feeds one
 * queue, and each batchTake method drains the same queue through
 * BlockingQueueUtils.getDataFromQueue. That method clears the caller's buffer, polls until a
 * minimum or maximum count is met or a time window runs out, and returns -1 when nothing arrived.
 * The queues, the user key and the anonymisation flag are static, so all instances share them. The
 * class also loads a device name properties file from the classpath.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.model;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.AlarmRecord;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.utils.AnonymousUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 存放告警信息的数据仓库
 */
public class AlarmDataStoreHouse {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmDataStoreHouse.class);

    /**
     * 阻塞队列,用于缓存新告警
     */
    private static BlockingQueueUtils<FaultDetail> alarmQueue = new BlockingQueueUtils<>("newAlarmQueue");

    /**
     * 阻塞队列,用于缓存U2000告警
     */
    private static BlockingQueueUtils<AlarmRecord> u2000SubscribedAlarmQueue = new BlockingQueueUtils<>(AlarmConstant.ALARMDATA_QUEUE_MAX_LENGTH, "u2000SubscribedAlarmQueue");

    /**
     * 操作数据
     */
    private static BlockingQueueUtils<AlarmOperation> operationQueue = new BlockingQueueUtils<>("alarmOperationQueue");

    /**
     * 更新数据
     */
    private static BlockingQueueUtils<FaultDetail> updateFaultQueue = new BlockingQueueUtils<>("updateFaultQueue");

    /**
     * Pon更新数据
     */
    private static BlockingQueueUtils<PonOpticalModel> updatePonQueue = new BlockingQueueUtils<>("updatePonQueue");

    /**
     * 关系数据
     */
    private static BlockingQueueUtils<FaultClassification> relationsQueue = new BlockingQueueUtils<>("relationsQueue");

    /**
     * 用户密钥
     */
    private static volatile String userKey = "";

    /**
     * 是否需要匿名化当前用户的信息
     */
    private static volatile boolean needUserAnonymous = false;

    /**
     * 最后一次更新时间
     */
    private static volatile long lastUpdateTime;

    /**
     * 获取properties
     *
     * @return Properties
     */
    public Properties getProperties() {
        ClassLoader classLoader = this.getClass().getClassLoader();
        if (classLoader == null) {
            RUNLOGGER.error("[AlarmTask]get classLoader null.");
            // Callers get null here, which differs from the Properties object returned after a
            // failed load.
            return null;
        }
        Properties prop = new Properties();
        // The file is read through this class's own class loader. On IOException the error is
        // logged and the Properties object is still returned, empty or partly filled.
        try (InputStream is = classLoader.getResourceAsStream("deviceName2Type.properties")) {
            prop.load(is);
        } catch (IOException e) {
            RUNLOGGER.error("[AlarmTask]Load system properties failed...");
        }
        return prop;
    }

    /**
     * 存放信息
     *
     * @param dataList 数据集合
     */
    public void addAlarmData(List<FaultDetail> dataList) {
        RUNLOGGER.info("[addAlarmData] start to run this function");
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        for (FaultDetail data : dataList) {
            // 只保留category为1的告警
            if (data.getCategory() != 1) {
                continue;
            }
            alarmQueue.put(data);
        }
    }

    /**
     * 存放信息
     *
     * @param data 告警
     */
    public void addU2000SubscribedAlarmData(List<AlarmRecord> data) {
        // The whole list is accepted or rejected as a unit. With a current size of 90, a list of
        // 20 and a limit of 100, the sum 110 is not below 100, so none of the 20 records is
        // queued.
        if (u2000SubscribedAlarmQueue.size() + data.size() < AlarmConstant.ALARMDATA_QUEUE_LENGTH) {
            u2000SubscribedAlarmQueue.put(data);
        } else {
            // Rejected records are only counted in the log and are not retried.
            RUNLOGGER.warn("[AlarmCallback]queue is maxSize.reject size:{}", data.size());
        }
    }

    /**
     * 存放告警操作数据
     *
     * @param data 数据
     */
    public void addAlarmOperationData(AlarmOperation data) {
        RUNLOGGER.info("[addAlarmOperationData] start to run this function");
        // This blocks while the operation queue is full. An interrupt is logged inside
        // BlockingQueueUtils, the item is not queued, and no exception reaches the caller.
        operationQueue.put(data);
    }

    /**
     * 存放告警操作数据
     *
     * @param dataList 数据集合
     */
    public void addAlarmOperationData(List<AlarmOperation> dataList) {
        RUNLOGGER.info("[addAlarmOperationData  param List] start to run this function");
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // Elements are queued one at a time. An interrupt partway through leaves the earlier
        // elements queued and skips the rest.
        operationQueue.put(dataList);
    }

    /**
     * 存放信息
     *
     * @param dataList 数据集合
     */
    public void addUpdateFaultData(List<FaultDetail> dataList) {
        RUNLOGGER.info("[addUpdateFaultData] start to run this function");
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        updateFaultQueue.put(dataList);
    }

    /**
     * 存放Pon更新数据
     *
     * @param dataList 数据集合
     */
    public void addUpdatePonCauseData(List<PonOpticalModel> dataList) {
        RUNLOGGER.info("[addUpdatePonCauseData] start to run this function");
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        updatePonQueue.put(dataList);
    }

    /**
     * 存放关系数据处理
     *
     * @param dataList 数据集合
     */
    public void addRelationsQueueData(List<FaultClassification> dataList) {
        RUNLOGGER.info("[addRelationsQueueData] start to run this function");
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        relationsQueue.put(dataList);
    }

    /**
     * 取出信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeAlarmData(List<FaultDetail> buf, int minNum, int maxNum) throws InterruptedException {
        RUNLOGGER.info("[batchTakeAlarmData] start to run this function");
        // A fixed minimum of 100 is passed in place of minNum. With 30 alarms waiting, the call
        // polls again after 400 ms pauses (a fifth of the 2000 ms default wait) until 100 arrive,
        // maxNum is reached or the window ends. It then returns 30 or more, or -1 if nothing
        // arrived.
        return alarmQueue.getDataFromQueue(buf, 100, maxNum);
    }

    /**
     * 取出告警信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeU2000SubscribedAlarm(List<AlarmRecord> buf, int minNum, int maxNum) throws InterruptedException {
        RUNLOGGER.info("[batchTakeU2000SubscribedAlarm] start to run this function");
        // This uses the same fixed minimum of 100 as the new-alarm drain. A slow trickle of
        // subscribed alarms is therefore returned only after the wait window closes.
        return u2000SubscribedAlarmQueue.getDataFromQueue(buf, 100, maxNum);
    }

    /**
     * 取出信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeAlarmOperationData(List<AlarmOperation> buf, int minNum, int maxNum)
        throws InterruptedException {
        RUNLOGGER.info("[batchTakeAlarmOperationData] start to run this function");
        // A minimum of 1 makes the call return as soon as any operation is polled, with at most
        // maxNum items per batch.
        return operationQueue.getDataFromQueue(buf, 1, maxNum);
    }

    /**
     * 取出信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeUpdateFaultData(List<FaultDetail> buf, int minNum, int maxNum) throws InterruptedException {
        RUNLOGGER.info("[batchTakeUpdateFaultData] start to run this function");
        // With the same minimum of 1, the first non-empty poll returns its items.
        return updateFaultQueue.getDataFromQueue(buf, 1, maxNum);
    }

    /**
     * 取出信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeUpdatePonCauseData(List<PonOpticalModel> buf, int minNum, int maxNum)
        throws InterruptedException {
        RUNLOGGER.info("[batchTakeUpdatePonCauseData] start to run this function");
        // The minimum of 1 returns PON updates as soon as any are available, up to maxNum.
        return updatePonQueue.getDataFromQueue(buf, 1, maxNum);
    }

    /**
     * 取出信息
     *
     * @param buf    数据集合
     * @param minNum 最小数量
     * @param maxNum 最大数量
     * @throws InterruptedException InterruptedException
     */
    public int batchTakeRelationsQueueData(List<FaultClassification> buf, int minNum, int maxNum)
        throws InterruptedException {
        RUNLOGGER.info("[batchTakeRelationsQueueData] start to run this function");
        // Unlike the other drains, this passes the caller's minNum through. If minNum exceeds
        // maxNum, maxNum is used as the minimum.
        return relationsQueue.getDataFromQueue(buf, minNum, maxNum);
    }

    /**
     * 提供设置用户密钥的入口
     */
    public void setUserKeyValue() {
        // This instance entry point delegates to the static setter, for callers that hold an
        // instance.
        setUserKey();
    }

    /**
     * 设置userKey
     */
    public static void setUserKey() {
        // This writes the shared static key, so getUserKey on every instance sees the new value.
        userKey = CommonUtils.getUserKey();
    }

    /**
     * 提供获取用户密钥的入口
     */
    public String getUserKey() {
        return userKey;
    }

    /**
     * 提供设置是否需要用户信息匿名化的入口
     */
    public void setNeedUserAnonymousValue() {
        setNeedUserAnonymous();
    }

    /**
     * 设置标志位
     */
    public static void setNeedUserAnonymous() {
        // The flag is volatile and static, so a refresh made through any instance is visible to
        // readers on other threads without locking.
        needUserAnonymous = AnonymousUtil.isUserAnonymousFlag();
    }

    /**
     * 提供获取是否需要用户信息匿名化的入口
     */
    public boolean isNeedUserAnonymous() {
        return needUserAnonymous;
    }

    /**
     * 获取u2000AlarmQueue存储的大小
     *
     * @return int 长度
     */
    public int getU2000AlarmSize() {
        // This reports the current count, which addU2000SubscribedAlarmData compares against its
        // limit before accepting a list.
        return u2000SubscribedAlarmQueue.size();
    }
}
