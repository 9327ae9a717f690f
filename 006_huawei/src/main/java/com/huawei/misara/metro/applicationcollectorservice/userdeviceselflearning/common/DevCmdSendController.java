/*
 * Queues ONT self-learning query requests for OLT and BRAS devices and feeds them to
 * OntSelfLearningThreadPool in timed batches from two background threads started by
 * handleThread(true). Callers enqueue with addOltOntQueue/addBrasOntQueue; the worker loops drain
 * up to oltQueueSize or brasQueueSize entries per cycle, every 10 s for OLT and every 30 s for
 * BRAS. Per-key failure counts gate BRAS re-queries and reset once a day, and per-device start
 * flags and done times throttle how often a device may be polled. Polling intervals and batch
 * sizes come from configuration when the single instance is built, and a two-way port UUID map is
 * kept alongside.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntSelfLeaningFromOltInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndDeviceInfoRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningBrasTask;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningOltTask;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningThreadPool;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 设备命令下发控制类
 */
public final class DevCmdSendController {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(DevCmdSendController.class);

    /**
     * 86,400,000 ms; clearCache compares elapsed time since clearCacheTime against this to decide
     * when failure counts start over.
     */
    private static final long ONE_DAY_TIME_MILLIS = 60L * 60L * 24L * 1000L;

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static volatile DevCmdSendController instance;

    /**
     * Failure count per ONT key for OLT queries, raised by addOltFailOnt and emptied with
     * failOntInBras when a day has passed.
     */
    private final ConcurrentHashMap<String, Integer> failOntInOlt = new ConcurrentHashMap<>();

    /**
     * Failure count per ONT key for BRAS queries; isNeed2SendToBras compares it against twice
     * clearCacheFlag.
     */
    private final ConcurrentHashMap<String, Integer> failOntInBras = new ConcurrentHashMap<>();

    /**
     * Holds each BRAS/OLT port pair in both directions, so either UUID looks up the other.
     */
    private final Map<String, String> userPort2PortMap = new HashMap<>();

    /**
     * Created without a capacity bound, so put only blocks if the queue reaches Integer.MAX_VALUE
     * entries.
     */
    private final LinkedBlockingQueue<OltQueryInfo> waitOltOntQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<BrasQueryInfo> waitBrasOntQueue = new LinkedBlockingQueue<>();

    /**
     * Time per device id recorded by setDevDoneTime; a value of 0 means the device is currently
     * not waiting out an interval.
     */
    private final Map<String, Long> waitDevMap = new ConcurrentHashMap<>();
    /**
     * Per device id: null means the device was never checked, true means the last isMeAvailable
     * call granted it, false means it did not.
     */
    private final Map<String, Boolean> meBeginMap = new ConcurrentHashMap<>();


    /**
     * Fallback for the polling status switch when the config value is empty.
     */
    private static final String SELF_LEARNING_VALUE_STOP = "1";
    /**
     * Fallback polling intervals, in seconds, for OLT and non-OLT devices.
     */
    private static final String SELF_LEARNING_TEN_INTERVAL = "10";
    private static final String SELF_LEARNING_SIXTY_INTERVAL = "60";

    /**
     * Start of the current one-day failure-count window, in epoch milliseconds.
     */
    private long clearCacheTime = 0;

    /**
     * Polling intervals in milliseconds, replaced in the constructor from configuration.
     */
    private int oltInterval = 10 * 1000;
    private int notOLTInterval = 60 * 1000;

    /**
     * Loop condition of both worker threads; handleThread sets it.
     */
    private boolean isRunThread = true;
    private Thread brasQueueThread;
    private Thread oltQueueThread;
    /**
     * Batch sizes taken from each queue per worker cycle; static, and overwritten by the
     * constructor with half the task size.
     */
    private static int oltQueueSize = 30;
    private static int brasQueueSize = 30;
    /**
     * Multiplier for the BRAS failure limit: with the default 3, a key is re-queried until 6
     * failures are recorded.
     */
    private static int clearCacheFlag = 3;
    private int oltTaskSize = 50;

    private int brasTaskSize = 100;

    /**
     * 构造方法
     */
    private DevCmdSendController() {
        // The failure-count window starts when the singleton is built.
        clearCacheTime = System.currentTimeMillis();
        Map<String, String> keyValueMap = getPollingSettings();
        // Config values are seconds, e.g. "15" gives 15000 ms; a non-numeric value throws
        // NumberFormatException out of the constructor.
        oltInterval = Integer.parseInt(keyValueMap.getOrDefault(SelfLearningConstants.OLT_INTERVAL,
                SELF_LEARNING_TEN_INTERVAL)) * 1000;
        notOLTInterval = Integer.parseInt(keyValueMap.getOrDefault(SelfLearningConstants.NOT_OLT_INTERVAL,
                SELF_LEARNING_SIXTY_INTERVAL)) * 1000;

        // getPollingSettings only adds the task-size keys when they are configured, so these
        // defaults apply otherwise.
        oltTaskSize = Integer.parseInt(keyValueMap.getOrDefault(SelfLearningConstants.ONT_USER_SELFLEARNING_OLT_TASK_SIZE ,
                "50"));

        brasTaskSize = Integer.parseInt(keyValueMap.getOrDefault(SelfLearningConstants.ONT_USER_SELFLEARNING_BRAS_TASK_SIZE ,
                "100"));
        // Batch size is half the task size, e.g. 50 gives 25; a task size of 1 gives 0, which is
        // raised to 1 so each cycle still drains an entry.
        setOltQueueSize(oltTaskSize / 2);
        if (getOltQueueSize() == 0){
            setOltQueueSize(1);
        }
        // Same halving for BRAS, e.g. the default 100 gives a batch of 50.
        setBrasQueueSize(brasTaskSize / 2);
        if (getBrasQueueSize() == 0){
            setBrasQueueSize(1);
        }
        // An empty value keeps clearCacheFlag at its current value; an unparseable one is logged
        // and also leaves it unchanged.
        String ontUserSelflearningDayRetry =
                ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.ONT_USER_SELFLEARNING_DAY_RETRY);

        if (!StringUtils.isEmpty(ontUserSelflearningDayRetry)){
            try {
                setClearCacheFlag(Integer.parseInt(ontUserSelflearningDayRetry));
            } catch (NumberFormatException e) {
                RUN_LOGGER.error("get ontUserSelflearningDayRetry fail.", e);
            }

        }

    }

    /**
     * Passing true starts a new pair of worker threads; passing false clears isRunThread and
     * interrupts both, which ends a thread's sleep early so it drains one more batch before seeing
     * the flag and exiting.
     */
    synchronized public void handleThread(boolean queueState) {
        RUN_LOGGER.warn("handleThread#ONT selfLearning sub Thread running queueState={}", queueState);
        isRunThread = queueState;
        if (queueState) {
            doTask();
        } else {
            if (brasQueueThread != null) {
                brasQueueThread.interrupt();
                brasQueueThread = null;
            }
            if (oltQueueThread != null){
                oltQueueThread.interrupt();
                oltQueueThread = null;
            }
        }
    }

    /**
     * The BRAS thread cycles every 30 s and the OLT thread every 10 s; references are kept so
     * handleThread(false) can interrupt them.
     */
    private void doTask() {
        brasQueueThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RUN_LOGGER.info("start brasQueueThread.");
                handleBusyBrasQueue();
            }
        });
        brasQueueThread.setName("brasQueue");
        brasQueueThread.start();
        oltQueueThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RUN_LOGGER.info("start oltQueue.");
                handleBusyOltQueue();
            }
        });
        oltQueueThread.setName("oltQueueThread");
        oltQueueThread.start();
    }


    /**
     * 单例
     *
     * @return
     */
    synchronized public static DevCmdSendController getInstance() {
        if (instance == null) {
            synchronized (DevCmdSendController.class) {
                if (instance == null) {
                    instance = new DevCmdSendController();
                }
            }
        }

        return instance;
    }



    /**
     * 判断是否需要下发bras查询
     *
     * @param key
     * @return
     */
    public boolean isNeed2SendToBras(String key) {
        RUN_LOGGER.info("isNeed2SendToBras start, key is {}", key);
        Integer value = failOntInBras.get(key);
        if (value == null) {
            return true;
        } else {
            return value < clearCacheFlag * 2;
        }
    }


    /**
     * 增加olt失败ont缓存
     *
     * @param key
     */
    public void addOltFailOnt(String key) {
        RUN_LOGGER.info("addOltFailOnt start, key is {}", key);
        clearCache();
        Integer count = failOntInOlt.get(key);
        if (count == null) {
            failOntInOlt.putIfAbsent(key, 1);
        } else {
            count = count + 1;
            failOntInOlt.put(key, count);
        }
    }


    /**
     * 增加bras失败ont缓存
     *
     * @param key
     */
    public void addBrasFailOnt(String key) {
        RUN_LOGGER.info("addBrasFailOnt start, key is {}", key);
        clearCache();
        Integer count = failOntInBras.get(key);
        if (count == null) {
            failOntInBras.putIfAbsent(key, 1);
        } else {
            count = count + 1;
            failOntInBras.put(key, count);
        }
    }

    /**
     * 清除缓存
     */
    synchronized  private  void clearCache() {
        RUN_LOGGER.warn("clearCache start");
        if (System.currentTimeMillis() - clearCacheTime > ONE_DAY_TIME_MILLIS) {
            failOntInOlt.clear();
            failOntInBras.clear();
            clearCacheTime = System.currentTimeMillis();
        }

    }

    /**
     * 把OLT待查询数据增加到队列中
     *
     * @param meId
     * @param waitReqOnt
     */
    synchronized  public void addOltOntQueue(String meId, OntSelfLeaningFromOltInfo waitReqOnt) {

        OltQueryInfo tmpObj = new OltQueryInfo(meId, waitReqOnt);
        try {
            waitOltOntQueue.put(tmpObj);
        } catch (InterruptedException e) {
            RUN_LOGGER.error("add olt ont Queue fail.");
        }
    }

    /**
     * 把Bras待查询数据增加到队列中
     *
     * @param brasId
     * @param waitReqOnt
     */
    synchronized public void addBrasOntQueue(String brasId, UserAndDeviceInfoRelation waitReqOnt) {

        BrasQueryInfo tmpObj = new BrasQueryInfo(brasId, waitReqOnt);

        try {
            waitBrasOntQueue.put(tmpObj);
        } catch (InterruptedException e) {
            RUN_LOGGER.error("add bras ont Queue fail.");
        }

    }


    /**
     * 从队列中获取待查询OLT数据
     *
     * @param querCount
     * @return
     */
    synchronized private List<OltQueryInfo> getOltOntFromQueue(int querCount) {
        RUN_LOGGER.warn("getOltOntFromQueue start,querCount is {}", querCount);
        List<OltQueryInfo> pollResult = new ArrayList<>();
        for (int i = 0; i < querCount; i++) {
            OltQueryInfo oneData = waitOltOntQueue.poll();
            if (oneData != null) {
                pollResult.add(oneData);
            }
        }
        return pollResult;
    }

    /**
     * Only the exact strings "OLT" and "BRAS" match; any other role, including null, gives 0.
     */
    public int getQueueSize(String meRole) {
        RUN_LOGGER.info("getQueueSize start, meRole is {}", meRole);
        if ("OLT".equals(meRole)) {
            return waitOltOntQueue.size();
        }
        if ("BRAS".equals(meRole)) {
            return waitBrasOntQueue.size();
        }
        return 0;
    }


    /**
     * 从队列中获取待查询Bras设备数据
     *
     * @param querCount
     * @return
     */
    synchronized private List<BrasQueryInfo> getBrasOntFromQueue(int querCount) {
        RUN_LOGGER.info("getBrasOntFromQueue start, querCount is {}", querCount);
        List<BrasQueryInfo> pollResult = new ArrayList<>();
        for (int i = 0; i < querCount; i++) {
            BrasQueryInfo oneData = waitBrasOntQueue.poll();
            if (oneData != null) {
                pollResult.add(oneData);
            }
        }
        return pollResult;
    }

    /**
     * 设置设备重新收集时间
     *
     * @param meId
     */
    synchronized public void setDevDoneTime(String meId, Long doneTime) {
        RUN_LOGGER.warn("setDevDoneTime start,meId is {},dongTime is {}", meId, doneTime);
        waitDevMap.put(meId, doneTime);
    }

    /**
     * 获取设备应该完成的时间
     *
     * @param meId
     * @return
     */
    synchronized private Long getDevDoneTime(String meId) {
        RUN_LOGGER.warn("getDevDoneTime start,meId is {}", meId);
        return waitDevMap.get(meId);
    }

    /**
     * Returns null for a device never passed to isMeAvailable or setIsMeBegin.
     */
    synchronized public Boolean getIsMeBegin(String meID) {
        RUN_LOGGER.warn("getIsMeBegin start,meID is {}", meID);
        return meBeginMap.get(meID);
    }

    synchronized public void setIsMeBegin(String meID, Boolean isProcessing) {
        RUN_LOGGER.warn("setIsMeBegin start,meID is {},isProcessing is {}", meID, isProcessing);
        meBeginMap.put(meID, isProcessing);
    }

    /**
     * The first call for a device marks it begun and returns true. Later calls return true only
     * after the role's interval has passed since the recorded done time, e.g. OLT interval 10000
     * ms with doneTime 4000 ms ago gives waitTime 6000 and false. With no done time (null or 0)
     * the result is false, so a granted device stays blocked until setDevDoneTime is called.
     */
    synchronized public boolean isMeAvailable(String meId, String meRole) {
        RUN_LOGGER.info("isMeAvailable start, meId is {}, meRole is {}", meId, meRole);
        Boolean isProcessing = getIsMeBegin(meId);
        if (isProcessing == null) {
            setIsMeBegin(meId, true);
            return true;
        }

        Long doneTime = getDevDoneTime(meId);
        if (doneTime != null && doneTime != 0L) {
            int needWaitTime = getMeInterval(meRole);
            long waitTime = needWaitTime - (System.currentTimeMillis() - doneTime);
            boolean isAvailable = waitTime <= 0;
            if (isAvailable) {
                // Clearing the done time means the next call returns false again until a new done
                // time is set.
                setDevDoneTime(meId, 0L);
            }
            setIsMeBegin(meId, isAvailable);
            return isAvailable;
        }
        setIsMeBegin(meId, false);
        return false;
    }

    /**
     * 获取设备收集时间间隔
     *
     * @param meRole
     * @return
     */
    private int getMeInterval(String meRole) {
        RUN_LOGGER.warn("getMeInterval start,meRole is {}", meRole);
        if ("OLT".equals(meRole)) {
            return oltInterval;
        } else {
            return notOLTInterval;
        }
    }

    /**
     * Returns config values keyed by SelfLearningConstants, filling status and interval defaults
     * when empty; task-size keys appear only when configured.
     */
    private Map<String, String> getPollingSettings() {
        RUN_LOGGER.info("getPollingSettings start");
        Map<String, String> keyValueMap = new HashMap<>();
        // 获取机制的控制总开关
        String selfLearningStatus = ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.POLLING_STATUS);
        if (StringUtils.isEmpty(selfLearningStatus)) {
            selfLearningStatus = SELF_LEARNING_VALUE_STOP;
        }
        keyValueMap.put(SelfLearningConstants.POLLING_STATUS, selfLearningStatus);
        // 获取OLT设备的轮询间隔配置参数
        String oltInterval = ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.OLT_INTERVAL);
        if (StringUtils.isEmpty(oltInterval)) {
            oltInterval = SELF_LEARNING_TEN_INTERVAL;
        }
        keyValueMap.put(SelfLearningConstants.OLT_INTERVAL, oltInterval);
        // 获取非OLT设备的轮询间隔配置参数
        String notOltInterval = ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.NOT_OLT_INTERVAL);
        if (StringUtils.isEmpty(notOltInterval)) {
            notOltInterval = SELF_LEARNING_SIXTY_INTERVAL;
        }
        keyValueMap.put(SelfLearningConstants.NOT_OLT_INTERVAL, notOltInterval);
        // 获取OLT任务的线程池大小
        String oltPoolSize = ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.ONT_USER_SELFLEARNING_OLT_TASK_SIZE);
        if (StringUtils.isNotEmpty(oltPoolSize)) {
            keyValueMap.put(SelfLearningConstants.ONT_USER_SELFLEARNING_OLT_TASK_SIZE, oltPoolSize);
        }

        // 获取BRAS任务的线程池大小
        String brasPoolSize = ConfigDaoUtil.getConfigValueByKey(SelfLearningConstants.ONT_USER_SELFLEARNING_BRAS_TASK_SIZE);
        if (StringUtils.isNotEmpty(brasPoolSize)) {
            keyValueMap.put(SelfLearningConstants.ONT_USER_SELFLEARNING_BRAS_TASK_SIZE, brasPoolSize);
        }
        return keyValueMap;
    }

    /**
     * 处理Bras队列中的内容
     */
    private void handleBusyBrasQueue() {
        while (isRunThread) {
            try {
                TimeUnit.SECONDS.sleep(30L);
            } catch (InterruptedException e) {
                RUN_LOGGER.error("handleBusyBrasQueue: sleep fail ");
            }
            List<BrasQueryInfo> brasOntList = getBrasOntFromQueue(brasQueueSize);

            for (BrasQueryInfo queryOnt : brasOntList) {
                String brasId = queryOnt.getDevId();
                UserAndDeviceInfoRelation ontUserInfo = queryOnt.getOntQueryInf();

                if (ontUserInfo != null && !StringUtils.isEmpty(brasId)) {
                    RUN_LOGGER.info("BrasQueue,brasId={}", brasId);
                    OntSelfLearningThreadPool.getInstance().executeBrasTask(
                            new OntSelfLearningBrasTask(brasId, ontUserInfo));
                }
            }

            int queueSize = getQueueSize("BRAS");
            if (queueSize > 0) {
                RUN_LOGGER.info("BrasQueue size={}", queueSize);
            }
        }
    }

    /**
     * 处理Olt队列中的内容
     */
    private void handleBusyOltQueue() {
        while (isRunThread) {
            try {
                TimeUnit.SECONDS.sleep(10L);
            } catch (InterruptedException e) {
                RUN_LOGGER.error("handleBusyOltQueue: sleep fail ");
            }
            List<OltQueryInfo> oltOntList = getOltOntFromQueue(oltQueueSize);
            for (OltQueryInfo ontInfo : oltOntList) {
                String oltId = ontInfo.getDevId();
                OntSelfLeaningFromOltInfo ontUserInfo = ontInfo.getOntQueryInf();
                if (ontUserInfo != null && !StringUtils.isEmpty(oltId)) {
                    RUN_LOGGER.info("OltQueue,oltId={}", oltId);
                    OntSelfLearningThreadPool.getInstance().executeOltTask(
                            new OntSelfLearningOltTask(oltId, ontUserInfo));
                }
            }

            int queueSize = getQueueSize("OLT");
            if (queueSize > 0) {
                RUN_LOGGER.info("OltQueue size={}", queueSize);
            }
        }

    }
    /**
     * 增加端口Uuid关系
     *
     * @param brasPortUuid
     * @param oltPortUuid
     */
    public void addPortRelation(String brasPortUuid, String oltPortUuid) {
        RUN_LOGGER.info("addPortRelation start,brasPortUuid is {},oltPortUuid is {}", brasPortUuid, oltPortUuid);
        userPort2PortMap.put(brasPortUuid, oltPortUuid);
        userPort2PortMap.put(oltPortUuid, brasPortUuid);
    }


    /**
     * Returns null for a UUID never passed to addPortRelation.
     */
    public String getPortRelation(String portUuid){
        return userPort2PortMap.get(portUuid);
    }

    /**
     * Returns the text before the first dot, e.g. "GE0/1/0.100" gives "GE0/1/0"; a name without a
     * dot comes back whole, ".100" gives "", and null or empty input gives null.
     */
    public String splitSubIntfaceName(String subIntfaceName) {
        RUN_LOGGER.info("splitSubIntfaceName start,subIntfaceName is {}", subIntfaceName);
        String mainIntfaceName = null;
        if (StringUtils.isNotEmpty(subIntfaceName)) {
            String[] splitArr = subIntfaceName.split("\\.");
            mainIntfaceName = splitArr[0];
        }
        return mainIntfaceName;
    }

    /**
     * Static, so the value is shared by all code in the JVM; the constructor overwrites it when
     * the singleton is built.
     */
    public static void setOltQueueSize(int oltQueueSize) {
        DevCmdSendController.oltQueueSize = oltQueueSize;
    }

    public static int getOltQueueSize() {
        return oltQueueSize;
    }

    public static void setBrasQueueSize(int brasQueueSize) {
        DevCmdSendController.brasQueueSize = brasQueueSize;
    }

    public static int getBrasQueueSize() {
        return brasQueueSize;
    }

    /**
     * Changes the BRAS failure limit, which isNeed2SendToBras reads as twice this value.
     */
    public static void setClearCacheFlag(int clearCacheFlag) {
        DevCmdSendController.clearCacheFlag = clearCacheFlag;
    }

    public static int getClearCacheFlag() {
        return clearCacheFlag;
    }


    /**
     * Task sizes read from configuration; the queue batch sizes are half of these.
     */
    public int getOltTaskSize() {
        return oltTaskSize;
    }

    public int getBrasTaskSize() {
        return brasTaskSize;
    }


    /**
     * Queue entry pairing an OLT device id with its ONT query data, created by addOltOntQueue and
     * unpacked by handleBusyOltQueue.
     */
    static class OltQueryInfo {
        String devId;
        OntSelfLeaningFromOltInfo ontQueryInf;

        protected OltQueryInfo(String meId, OntSelfLeaningFromOltInfo ontInfo) {

            this.devId = meId;

            this.ontQueryInf = ontInfo;
        }

        public String getDevId() {
            return devId;
        }

        public OntSelfLeaningFromOltInfo getOntQueryInf() {
            return ontQueryInf;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setOntQueryInf(OntSelfLeaningFromOltInfo ontQueryInf) {
            this.ontQueryInf = ontQueryInf;
        }

    }

    /**
     * Queue entry pairing a BRAS device id with its user/device relation, created by
     * addBrasOntQueue and unpacked by handleBusyBrasQueue.
     */
    static class BrasQueryInfo {
        String devId;
        UserAndDeviceInfoRelation ontQueryInf;

        protected BrasQueryInfo(String meId, UserAndDeviceInfoRelation ontInfo) {
            this.devId = meId;
            this.ontQueryInf = ontInfo;
        }

        public String getDevId() {
            return devId;
        }

        public UserAndDeviceInfoRelation getOntQueryInf() {
            return ontQueryInf;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setOntQueryInf(UserAndDeviceInfoRelation ontQueryInf) {
            this.ontQueryInf = ontQueryInf;
        }
    }
}
