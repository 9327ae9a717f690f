/*
 * Drains self-learning results from the SelfLearningDataStoreHouse queues every 30 seconds, turns
 * them into RMDataBean rows, keeps one row per ONT MAC in each batch and writes them through
 * RMDataServiceNew. starSelfLearningHandler runs the loop on the caller's thread until isRunThread
 * is cleared through handleThread. processSaveDb reads scene and pollingStatus each round to
 * decide which queues to drain. In scene "4" the loop ends once the ontInv queue is empty; in
 * other scenes it ends when scene switches to "4", and the queues are then cleared. finishFlag is
 * false while a run is active, and isFinsh reports it.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataServiceNew;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.MacAndAccessInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndDeviceInfoRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndMac;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoService;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.springframework.stereotype.Component;

/**
 * @ClassName SelfLearningDataSaveConsumer
 * @Description 自学习结果保存服务
 **/
@Component
public class SelfLearningDataSaveConsumer implements QueryUserDeviceInfoService {
    /**
     * 将数据库中null转成--
     **/
    public final static String DB_NULL_VALUE = "--".intern();

    /**
     * 日志对象
     **/
    private static final Logger RUN_LOGGER =
            MisaraLogFactory.getRunLogger(SelfLearningDataSaveConsumer.class);

    /**
     * 批量插入数据库，单次插入数据条数
     **/
    private static final int DATA_PER_NUM_INSERTDB = 1000;
    /**
     * Batch limit used only for the scene "4" ontInv queue, where one take may return up to 50000
     * beans instead of 1000.
     */
    private static final int ONT_INV_DATA_PER_NUM_INSERTDB = 50000;

    /**
     * Seconds to sleep between save rounds in both loop variants.
     */
    private static final int INSERT_WAIT_TIME = 30;
    /**
     * Passed together with a batch limit to every batchTake call on the store house.
     */
    private static final int MIN = 1;

    /**
     * 是否在运行
     */
    private boolean isRunThread = true;

    /**
     * 自学习结果实体仓库
     **/
    private SelfLearningDataStoreHouse selfLearningDataStoreHouse;

    /**
     * RmData 处理服务
     **/
    private RMDataServiceNew rmDataServer;
    /**
     * Refreshed from configuration on entry and in every processSaveDb call; "4" selects ontInv
     * handling and "999" changes how ONT beans are built and inserted.
     */
    private String scene = "4";
    /**
     * True when no run is active; starSelfLearningHandler sets it false on entry and its finally
     * block resets it, even when an unchecked exception ends the loop.
     */
    private boolean finishFlag = true;

    /**
     * Blocks the calling thread for the whole run. Which loop runs is fixed by the scene read on
     * entry; a scene change only ends the non-4 loop.
     */
    @Override
    public void starSelfLearningHandler(Map<String, String> pollLearningMap) {
        RUN_LOGGER.warn("enter SelfLearningDataSaveConsumer.");
        scene = ConfigDaoUtil.getConfigValueByKey("scene");
        finishFlag = false;
        try {
        //更新线程状态
        handleThread(true);
        // Scene 4 saves first and then sleeps, so the first batch is written at once; the other
        // branch waits 30 seconds before its first save.
        if ("4".equals(scene)) {
            while (isRunThread) {
                try {
                    // 处理落库
                    processSaveDb();
                } catch (SecurityException e) {
                    RUN_LOGGER.error("SelfLearningDataSaveConsumer: processSaveDB fail:{}",
                            e.getMessage());
                }
                try {
                    //等待一段时间，再执行保存
                    TimeUnit.SECONDS.sleep(INSERT_WAIT_TIME);
                } catch (InterruptedException e) {
                    RUN_LOGGER.error("SelfLearningDataSaveConsumer: sleep for insert DB! ");
                }
                // Emptiness is checked after the save and the 30-second sleep, so data queued
                // during the sleep keeps the loop going for another round.
                if (getDataStoreHouse().isOntInvSelfLearningDataQueueEmpty()) {
                    RUN_LOGGER.warn("ontInvSelfLearningDataQueue is empty , quit SelfLearningDataSaveConsumer");
                    this.handleThread(false);
                }
            }
        }else {
            while (isRunThread) {
                try {
                    //等待一段时间，再执行保存
                    TimeUnit.SECONDS.sleep(INSERT_WAIT_TIME);
                } catch (InterruptedException e) {
                    RUN_LOGGER.error("SelfLearningDataSaveConsumer: sleep for insert DB! ");
                }
                try {
                    // 处理落库
                    processSaveDb();
                } catch (SecurityException e) {
                    RUN_LOGGER.error("SelfLearningDataSaveConsumer: processSaveDB fail:{}",
                            e.getMessage());
                }

                // Scene is re-read every round so that a switch to "4" ends this loop after the
                // current save.
                scene = ConfigDaoUtil.getConfigValueByKey("scene");

                if ("4".equals(scene)) {
                    RUN_LOGGER.error("SelfLearningDataSaveConsumer: switch scenario to 4, consumer stop! ");
                    this.handleThread(false);
                }

            }
            // Drops anything still queued when the non-4 loop ends; the scene 4 branch does not
            // clear the queues.
            clearCache();
        }
        } finally {
            finishFlag = true;
        }
    }

    /**
     * pollingStatus "0" with scene "4" takes the ontInv batch and with other scenes the SIG data.
     * "3" takes the ontInv batch or the ONT batch in the same way. Any other value, including the
     * default "1", skips both. ontProperty data is handled in every case. An InterruptedException
     * from a handler skips the rest of the round, ontProperty included.
     */
    private void processSaveDb() {
        String selfLearningSwitch = getSelfLeaningSwich();
        scene = ConfigDaoUtil.getConfigValueByKey("scene");
        try {
            if ("0".equals(selfLearningSwitch)) {
                if ("4".equals(scene)) {
                    handleOntInvSelfLearning();
                } else {
                    handleSigData();
                }
            } else if ("3".equals(selfLearningSwitch)) {
                if ("4".equals(scene)) {
                    handleOntInvSelfLearning();
                } else {
                    handleOntSelfLearningData();
                }
            }
            // Runs for every switch and scene value, after the scene-specific handler.
            handleOntPropertyData();
        } catch (InterruptedException e) {
            RUN_LOGGER.error("processSaveDB failed,selfLearningSwitch:{},scene:{}", selfLearningSwitch, scene);
            RUN_LOGGER.error("processSaveDB failed:{}", e.getMessage());
        }
    }

    /**
     * @MethodName: handleOntInvSelfLearning
     * @Description: 处理ontInv数据
     * @return: void
     */
    private void handleOntInvSelfLearning() throws InterruptedException {
        // Takes up to 50000 beans and keeps the first bean per ONT MAC, so MACs [A, B, A] give [A,
        // B]. SQL and persistence failures are only logged, and the beans already taken are not
        // put back on the queue.
        List<RMDataBean> rmDataBeanList = new ArrayList<>();
        List<RMDataBean> dbResult = new ArrayList<>();
        // 取数据
        getDataStoreHouse().batchTakeOntInvSelfLearningData(rmDataBeanList, MIN, ONT_INV_DATA_PER_NUM_INSERTDB);
        RUN_LOGGER.warn("[sigSelfLearning] before rmDataBeanList.size={}", rmDataBeanList.size());
        // oltMac去重
        Set<String> filterOltMac = new HashSet<>();
        for (RMDataBean rmDataBean : rmDataBeanList) {
            String oltMac = rmDataBean.getOntMac();
            if (filterOltMac.contains(oltMac)) {
                continue;
            }
            filterOltMac.add(oltMac);
            dbResult.add(rmDataBean);
        }
        // The set lives only for this batch, so duplicates are removed within one batch and not
        // across rounds.
        filterOltMac.clear();

        RUN_LOGGER.warn("[sigSelfLearning] after dbResult.size={}", dbResult.size());

        if (CollectionUtils.isNotEmpty(dbResult)) {
            try {
                getrmDataServer().insertOntInv2RmdataDB(dbResult);
            } catch (SQLException e) {
                RUN_LOGGER.error("[sigSelfLearning] insertOntInv2RmdataDB fail.");
            } catch (PersistenceException e) {
                RUN_LOGGER.error("[sigSelfLearning] insertOntInv2RmdataDB fail. PersistenceException");
            }
        }
    }

    /**
     * @MethodName: handleSigData
     * @Description: 处理SIG数据
     * @return: void
     */
    private void handleSigData() throws InterruptedException {
        // Handles two independent batches of up to 1000 each: OLT records from MacAndAccessInfo
        // and BRAS records from UserAndMac. Each batch is deduplicated by MAC on its own and
        // inserted only if non-empty. Insert exceptions are not caught here.
        List<MacAndAccessInfo> macDeviceInfoDataList = new ArrayList<>();
        getDataStoreHouse().batchTakeMacAndDeviceInfoData(macDeviceInfoDataList, MIN, DATA_PER_NUM_INSERTDB);

        List<RMDataBean> oltDbResult = new ArrayList<>();
        Set<String> filterOltMac = new HashSet<>();
        for (MacAndAccessInfo oltData : macDeviceInfoDataList) {
            RMDataBean rmDataBean = getOltSelfLearningResult(oltData);
            String oltMac = rmDataBean.getOntMac();
            if (filterOltMac.contains(oltMac)) {
                continue;
            }
            filterOltMac.add(oltMac);
            oltDbResult.add(rmDataBean);
        }
        filterOltMac.clear();

        if (CollectionUtils.isNotEmpty(oltDbResult)) {
            // The current scene is passed along with the OLT rows.
            this.getrmDataServer().insertOltRmdataListToDB(oltDbResult, scene);
        }

        RUN_LOGGER.warn("[sigSelfLearning] oltDBResult.size={}", oltDbResult.size());

        List<UserAndMac> userAndMacList = new ArrayList<>();
        // The BRAS batch is taken even when the OLT batch was empty, because the two queues are
        // drained independently.
        getDataStoreHouse().batchTakeUserMacData(userAndMacList, MIN, DATA_PER_NUM_INSERTDB);

        List<RMDataBean> brasDbResult = new ArrayList<>();
        Set<String> filterBrasMac = new HashSet<>();
        for (UserAndMac brasData : userAndMacList) {
            RMDataBean rmDataBean = getBrasSelfLearningResult(brasData);
            String brasMac = rmDataBean.getOntMac();
            if (filterBrasMac.contains(brasMac)) {
                continue;
            }
            filterBrasMac.add(brasMac);
            brasDbResult.add(rmDataBean);
        }

        filterBrasMac.clear();

        if (CollectionUtils.isNotEmpty(brasDbResult)) {
            getrmDataServer().insertBrasRmdataListToDB(brasDbResult);
        }

        RUN_LOGGER.warn("[sigSelfLearning] brasDBResult.size={}", brasDbResult.size());
    }

    /**
     * @MethodName: handleOntPropertyData
     * @Description: 处理ontProperty数据
     * @return: void
     */
    private void handleOntPropertyData() throws InterruptedException {
        // Up to 1000 property beans are taken and reduced to one per ONT MAC. An empty take
        // returns early without logging.
        List<RMDataBean> rmData2OntPropertyList = new ArrayList<>(DATA_PER_NUM_INSERTDB);
        getDataStoreHouse().batchTakeOntPropertyData(rmData2OntPropertyList, MIN, DATA_PER_NUM_INSERTDB);

        if (CollectionUtils.isEmpty(rmData2OntPropertyList)) {
            return;
        }

        Set<String> filterOltMac = new HashSet<>();
        List<RMDataBean> ontPropertyDbResult = new ArrayList<>(DATA_PER_NUM_INSERTDB);
        for (RMDataBean rmDataBean : rmData2OntPropertyList) {
            String oltMac = rmDataBean.getOntMac();
            if (filterOltMac.contains(oltMac)) {
                continue;
            }
            filterOltMac.add(oltMac);
            ontPropertyDbResult.add(rmDataBean);
        }
        filterOltMac.clear();

        if (CollectionUtils.isNotEmpty(ontPropertyDbResult)) {
            getrmDataServer().insertOntPropertyRmdataListToDB(ontPropertyDbResult);
        }

        RUN_LOGGER.warn("[sigSelfLearning] ontPropertyDBResult.size={}", ontPropertyDbResult.size());
    }

    /**
     * Copies the OLT location fields and stores "--" in account, city, county, zone and PON port
     * number, so those columns are never null. Both timestamps are the current time, and the data
     * source is 2.
     */
    private RMDataBean getOltSelfLearningResult(MacAndAccessInfo oltResult) {
        RMDataBean rmDataBean = new RMDataBean();

        /**
         *将空值转为DB_NULL_VALUE写入库，避免盲查不到
         */
        rmDataBean.setBandAccount(DB_NULL_VALUE);
        rmDataBean.setCity(DB_NULL_VALUE);
        rmDataBean.setCounty(DB_NULL_VALUE);
        rmDataBean.setZone(DB_NULL_VALUE);
        rmDataBean.setOlt(oltResult.getNeName());
        rmDataBean.setPortType(oltResult.getAccessType());
        rmDataBean.setPonPortNo(DB_NULL_VALUE);

        rmDataBean.setPonPort(oltResult.getAccessPort());
        rmDataBean.setOltNeIP(oltResult.getNeIp());
        rmDataBean.setOntID(oltResult.getOntId());
        rmDataBean.setOntMac(oltResult.getUserMac());
        rmDataBean.setOltUuid(oltResult.getNeUuid());

        rmDataBean.setDataSource(2);
        rmDataBean.setOltport(oltResult.getOltPort());
        rmDataBean.setUpdatetime(System.currentTimeMillis());
        rmDataBean.setImportTime(System.currentTimeMillis());

        return rmDataBean;
    }

    /**
     * The BRAS side supplies the account as the user ID, the MAC, the user type and the BRAS port.
     * The OLT-side fields and the user UUID are written as "--", and the timestamps are the
     * current time.
     */
    private RMDataBean getBrasSelfLearningResult(UserAndMac brasResult) {
        RMDataBean rmDataBean = new RMDataBean();

        /**
         *将空值转为DB_NULL_VALUE写入库，避免盲查不到
         */
        rmDataBean.setBandAccount(brasResult.getUserId());
        rmDataBean.setCity(DB_NULL_VALUE);
        rmDataBean.setCounty(DB_NULL_VALUE);
        rmDataBean.setZone(DB_NULL_VALUE);
        rmDataBean.setPonPort(DB_NULL_VALUE);
        rmDataBean.setOlt(DB_NULL_VALUE);
        rmDataBean.setOltNeIP(DB_NULL_VALUE);
        rmDataBean.setPortType(DB_NULL_VALUE);
        rmDataBean.setPonPortNo(DB_NULL_VALUE);
        rmDataBean.setOntMac(brasResult.getUserMac());
        rmDataBean.setUserUuid(DB_NULL_VALUE);

        rmDataBean.setDataSource(2);
        rmDataBean.setUserType(brasResult.getUserType());
        rmDataBean.setBrasport(brasResult.getBrasPort());
        rmDataBean.setUpdatetime(System.currentTimeMillis());
        rmDataBean.setImportTime(System.currentTimeMillis());

        return rmDataBean;
    }

    /**
     * @MethodName: handleOntSelfLearningData
     * @Description: 处理ont自学习结果
     * @return: void
     */
    private void handleOntSelfLearningData() throws InterruptedException {
        // 待落库数据,运行时频繁增删
        List<UserAndDeviceInfoRelation> ontUserInfoDataList = new ArrayList<>();

        // 从缓存队列中取数据
        getDataStoreHouse().batchTakeOntSelfLearningInfoData(ontUserInfoDataList, MIN, DATA_PER_NUM_INSERTDB);
        // 待回写数据列表
        List<RMDataBean> dbResult = new ArrayList<>(ontUserInfoDataList.size());

        // ontMac去重
        Set<String> filterOntMac = new HashSet<>();
        // 处理
        for (UserAndDeviceInfoRelation userAndDeviceInfoRelation : ontUserInfoDataList) {
            // Each relation is converted before the MAC check, so duplicates are converted too but
            // only the first bean per MAC is kept.
            RMDataBean rmDataBean = getOntSelfLearningDataResult(userAndDeviceInfoRelation);
            String ontMac = rmDataBean.getOntMac();
            // 去重
            if (filterOntMac.contains(ontMac)) {
                continue;
            }
            filterOntMac.add(ontMac);
            dbResult.add(rmDataBean);
        }
        filterOntMac.clear();

        RUN_LOGGER.warn("[handleOntSelfLearningData] ontUserInfoDataList.size={},insertDB size ={}",
                ontUserInfoDataList.size(), dbResult.size());

        //增量盲查更新脏数据
        if (CollectionUtils.isNotEmpty(dbResult)) {
                // Scene "999" writes through the OLT insert with the scene; every other scene uses
                // insertRmdataListToDB with 2.
                if ("999".equals(scene)) {
                    getrmDataServer().insertOltRmdataListToDB(dbResult, scene);
                }else {
                    getrmDataServer().insertRmdataListToDB(dbResult, 2);
                }
        }
    }

    /**
     * Uses the scene field last read by starSelfLearningHandler or processSaveDb. Scene "999"
     * builds an OLT-style bean stamped with the current time. Other scenes also copy the user ID,
     * user type and BRAS port, and take both updatetime and importTime from the relation's update
     * time.
     */
    public RMDataBean getOntSelfLearningDataResult(UserAndDeviceInfoRelation userAndDeviceInfoRelation) {
        RMDataBean rmDataBean = new RMDataBean();

        if ("999".equals(scene)){
            /**
             *将空值转为DB_NULL_VALUE写入库，避免盲查不到
             */
            rmDataBean.setBandAccount(DB_NULL_VALUE);
            rmDataBean.setCity(DB_NULL_VALUE);
            rmDataBean.setCounty(DB_NULL_VALUE);
            rmDataBean.setZone(DB_NULL_VALUE);
            rmDataBean.setOlt(userAndDeviceInfoRelation.getNeName());
            rmDataBean.setPortType(userAndDeviceInfoRelation.getAccessType());
            rmDataBean.setPonPortNo(DB_NULL_VALUE);

            rmDataBean.setPonPort(userAndDeviceInfoRelation.getAccessPort());
            rmDataBean.setOltNeIP(userAndDeviceInfoRelation.getNeIp());
            rmDataBean.setOntID(userAndDeviceInfoRelation.getOntId());
            rmDataBean.setOntMac(userAndDeviceInfoRelation.getUserMac());
            rmDataBean.setOltUuid(userAndDeviceInfoRelation.getNeUuid());

            rmDataBean.setDataSource(2);
            rmDataBean.setOltport(userAndDeviceInfoRelation.getOltPort());
            rmDataBean.setUpdatetime(System.currentTimeMillis());
            rmDataBean.setImportTime(System.currentTimeMillis());
        }else {
            /**
             *构建规划实体，常量和轮询关联表中不存在的信息设为DB_NULL_VALUE
             *表中已有的信息设为用户从va中获取的真实值，确保插入数据不污染表中其他信息
             */
            rmDataBean.setBandAccount(userAndDeviceInfoRelation.getUserId());
            rmDataBean.setOntMac(userAndDeviceInfoRelation.getUserMac());
            rmDataBean.setOlt(userAndDeviceInfoRelation.getNeName());
            rmDataBean.setOltNeIP(userAndDeviceInfoRelation.getNeIp());
            rmDataBean.setOltUuid(userAndDeviceInfoRelation.getNeUuid());
            rmDataBean.setPonPort(userAndDeviceInfoRelation.getAccessPort());
            rmDataBean.setOntID(userAndDeviceInfoRelation.getOntId());
            rmDataBean.setUpdatetime(userAndDeviceInfoRelation.getUpdateTime());
            rmDataBean.setPortType(userAndDeviceInfoRelation.getAccessType());
            rmDataBean.setOltport(userAndDeviceInfoRelation.getOltPort());
            rmDataBean.setUserType(userAndDeviceInfoRelation.getUserType());
            rmDataBean.setBrasport(userAndDeviceInfoRelation.getBrasPort());

            rmDataBean.setCity(DB_NULL_VALUE);
            rmDataBean.setCounty(DB_NULL_VALUE);
            rmDataBean.setZone(DB_NULL_VALUE);
            rmDataBean.setPonPortNo(DB_NULL_VALUE);

            rmDataBean.setImportTime(userAndDeviceInfoRelation.getUpdateTime());
            rmDataBean.setDataSource(2);
        }
        return rmDataBean;
    }

    /**
     * 获取自学习开关
     *
     * @return String
     */
    private String getSelfLeaningSwich() {
        // Reads pollingStatus through getKeyValueCache, while scene and the pool sizes use
        // getConfigValueByKey; a null or empty value becomes "1".
        String ontSelfLearnSwitch = ConfigDaoUtil.getKeyValueCache("pollingStatus");
        return StringUtils.isEmpty(ontSelfLearnSwitch) ? "1"
                : ontSelfLearnSwitch;
    }

    /**
     * @MethodName: handleThread
     * @Description: 更新线程的运行状态
     * @currentRunThreadState 当前运行线程状态
     * @return: void
     */
    public void handleThread(boolean currentRunThreadState) {
        // A running loop sees the new value only at its next condition check, so a stop waits for
        // the current save and up to 30 seconds of sleep.
        RUN_LOGGER.warn("handleThread#DataSaver selfLearning running state={}", currentRunThreadState);
        this.isRunThread = currentRunThreadState;
    }

    /**
     * @MethodName: clearCache
     * @Description: 清空缓存数据
     * @return: void
     */
    private void clearCache() {
        getDataStoreHouse().clearQueue();
    }

    /**
     * @MethodName: getrmDataServer
     * @Description: 获取RmData处理服务
     * @return: com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataServiceNew
     */
    private synchronized RMDataServiceNew getrmDataServer() {
        // Looked up once and cached; synchronized so concurrent first callers share the same
        // cached bean.
        if (rmDataServer == null) {
            rmDataServer = AlarmReceiverActivator.getBean(RMDataServiceNew.class);
        }
        return rmDataServer;
    }

    /**
     * @MethodName: getDataStoreHouse
     * @Description: 获取自学习结果队列
     * @return: com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse
     */
    private synchronized SelfLearningDataStoreHouse getDataStoreHouse() {
        // Returns the store house singleton on each call; no reference is kept in the field.
        return SelfLearningDataStoreHouse.getInstance();
    }

    /**
     * Reports finishFlag: true before the first run and after each run ends, false while
     * starSelfLearningHandler is looping.
     */
    @Override
    public boolean isFinsh() {
        return finishFlag;
    }
}
