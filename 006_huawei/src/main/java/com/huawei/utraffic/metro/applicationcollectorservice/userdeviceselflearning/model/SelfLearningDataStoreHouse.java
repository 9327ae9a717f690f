/*
 * Holds six process-wide queues that carry self-learning data from producers to batch consumers;
 * each queue is a static field, so every caller of the single instance shares the same queues.
 * Producers call the add methods, and consumers call the matching batchTake methods with a buffer
 * and min and max bounds, and the queue fills that buffer in place. clearQueue empties four of the
 * queues one after another through repeated batch takes and logs how many elements it removed from
 * each.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.BlockingQueueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * data store house object
 *
 */
public class SelfLearningDataStoreHouse {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(SelfLearningDataStoreHouse.class);

    /**
     * Filled by addUserAndMacData and read by batchTakeUserMacData; clearQueue reports the count
     * it removes here as brasMacSize.
     */
    private static final BlockingQueueUtils<UserAndMac> USER_MAC_DATA_QUEUE = new BlockingQueueUtils<>("userMacDataQueue");

    /**
     * Filled by addMacDeviceInfoData; clearQueue reports the count it removes here as oltMacSize.
     */
    private static final BlockingQueueUtils<MacAndAccessInfo> MAC_AND_DEVICE_INFO_DATA_QUEUE = new BlockingQueueUtils<>("macAndDeviceInfoDataQueue");

    /**
     * Filled by addOntSelfLearningInfoData; clearQueue reports the count it removes here as
     * ontMacSize.
     */
    private static final BlockingQueueUtils<UserAndDeviceInfoRelation> ONT_SELF_LEARNING_INFO_DATA_QUEUE = new BlockingQueueUtils<>("ontSelfLearningInfoDataQueue");

    /**
     * The only queue with an emptiness check, and clearQueue does not drain it.
     */
    private static final BlockingQueueUtils<RMDataBean> ONT_INV_SELF_LEARNING_DATA_QUEUE = new BlockingQueueUtils<>("ontInvSelfLearningDataQueue");

    private static final BlockingQueueUtils<RMDataBean> ONT_PROPERTY_INFO_DATA_QUEUE = new BlockingQueueUtils<>("ontPropertyInfoDataQueue");

    /**
     * Filled a list at a time through addrhmInvAlterData; clearQueue leaves this queue as it is.
     */
    private static final BlockingQueueUtils<OntIncrSelfLearningInfo> RHM_INV_ALTER_DATA_QUEUE = new BlockingQueueUtils<>("rhmInvAlterDataQueue");
    
    /**
     * Created eagerly when the class loads, and the private constructor below keeps it the only
     * instance.
     */
    private static final SelfLearningDataStoreHouse INSTANCE = new SelfLearningDataStoreHouse();

    private SelfLearningDataStoreHouse() {
    }

    public static SelfLearningDataStoreHouse getInstance() {
        return INSTANCE;
    }

    public void addUserAndMacData(UserAndMac data) {
        USER_MAC_DATA_QUEUE.put(data);
    }

    public void addMacDeviceInfoData(MacAndAccessInfo data) {
        MAC_AND_DEVICE_INFO_DATA_QUEUE.put(data);
    }

    /**
     * The caller owns buf and must clear it between calls, because the queue adds into it rather
     * than replacing its contents.
     */
    public void batchTakeUserMacData(List<UserAndMac> buf, int min, int max) throws InterruptedException {
        USER_MAC_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    public void batchTakeMacAndDeviceInfoData(List<MacAndAccessInfo> buf, int min, int max) throws InterruptedException {
        MAC_AND_DEVICE_INFO_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    public void addOntSelfLearningInfoData(UserAndDeviceInfoRelation data) {
        ONT_SELF_LEARNING_INFO_DATA_QUEUE.put(data);
    }

    public void batchTakeOntSelfLearningInfoData(List<UserAndDeviceInfoRelation> buf, int min, int max) throws InterruptedException {
        ONT_SELF_LEARNING_INFO_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    public void addOntInvSelfLearningData(RMDataBean data) {
        ONT_INV_SELF_LEARNING_DATA_QUEUE.put(data);
    }

    public void batchTakeOntInvSelfLearningData(List<RMDataBean> buf, int min, int max) throws InterruptedException {
        ONT_INV_SELF_LEARNING_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    /**
     * Takes a whole list per call, unlike the single-element add methods above.
     */
    public void addOntPropertyData(List<RMDataBean> dataList) {
        ONT_PROPERTY_INFO_DATA_QUEUE.put(dataList);
    }

    public void batchTakeOntPropertyData(List<RMDataBean> buf, int min, int max) throws InterruptedException {
        ONT_PROPERTY_INFO_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    public void addrhmInvAlterData(List<OntIncrSelfLearningInfo> dataList) {
        RHM_INV_ALTER_DATA_QUEUE.put(dataList);
    }

    public void batchTakerhmInvAlterData(List<OntIncrSelfLearningInfo> buf, int min, int max) throws InterruptedException {
        RHM_INV_ALTER_DATA_QUEUE.getDataFromQueue(buf, min, max);
    }

    /**
     * judge queue is empty or not.
     *
     * @return true or false
     */
    public boolean isOntInvSelfLearningDataQueueEmpty() {
        // Looks only at the inventory queue; the other five may still hold data when this returns
        // true.
        return ONT_INV_SELF_LEARNING_DATA_QUEUE.size() == 0;
    }

    /**
     * clear queue.
     */
    public synchronized void clearQueue() {
        // Synchronized, so two clearQueue calls cannot interleave, but the add and take methods
        // are not, and producers can keep adding while the queues drain.
        LOGGER.warn("[sigSelfLearning] clearQueue start.");
        // Drains run in a fixed order: user-MAC, MAC-device, ONT self-learning, then ONT property.
        int brasMacSize = getBrasMacSize();
        LOGGER.warn("[sigSelfLearning]brasMacSize={}", brasMacSize);
        int oltMacSize = getOltMacSize();
        LOGGER.warn("[sigSelfLearning]oltMacSize={}", oltMacSize);
        int ontMacSize = getOntMacSize();
        LOGGER.warn("[sigSelfLearning]ontMacSize={}", ontMacSize);
        int ontPropertySize = getOntPropertySize();
        LOGGER.warn("[sigSelfLearning] clearQueue end.ontPropertyInfoList={}", ontPropertySize);
    }

    private int getOntPropertySize() {
        List<RMDataBean> ontPropertyInfoList = new ArrayList<>();
        int ontPropertySize = 0;
        try {
            boolean bIsNeedClear = true;
            // Stops only when a batch take leaves the buffer empty. For example, batches of 1000,
            // 1000 and 500 followed by an empty one add up to 2500.
            while (bIsNeedClear) {
                final int min = 1;
                final int max = 1000;
                batchTakeOntPropertyData(ontPropertyInfoList, min, max);
                if (!ontPropertyInfoList.isEmpty()) {
                    ontPropertySize = ontPropertySize + ontPropertyInfoList.size();
                    // Clearing makes the next round's size count only the new batch; without it,
                    // earlier elements would be counted again.
                    ontPropertyInfoList.clear();
                } else {
                    bIsNeedClear = false;
                }
            }
        } catch (InterruptedException e) {
            // On interruption the count gathered so far is returned, and clearQueue goes on to the
            // next queue.
            LOGGER.error("clearQueue#ontPropertyInfoList fail.", e);
        }
        return ontPropertySize;
    }

    private int getOntMacSize() {
        List<UserAndDeviceInfoRelation> ontUserInfoDataList = new ArrayList<>();
        int ontMacSize = 0;
        try {
            boolean bIsNeedClear = true;
            while (bIsNeedClear) {
                final int min = 1;
                final int max = 1000;
                // Same drain pattern as getOntPropertySize, applied to the ONT self-learning
                // queue.
                batchTakeOntSelfLearningInfoData(ontUserInfoDataList, min, max);
                if (!ontUserInfoDataList.isEmpty()) {
                    ontMacSize = ontMacSize + ontUserInfoDataList.size();
                    ontUserInfoDataList.clear();
                } else {
                    bIsNeedClear = false;
                }
            }
        } catch (InterruptedException e) {
            // An interrupted drain stops here, so the returned count may not cover everything
            // still queued.
            LOGGER.error("clearQueue#ontUserInfoDataList fail.", e);
        }
        return ontMacSize;
    }

    private int getOltMacSize() {
        List<MacAndAccessInfo> macDeviceInfoDataList = new ArrayList<>();
        int oltMacSize = 0;
        try {
            boolean bIsNeedClear = true;
            while (bIsNeedClear) {
                final int min = 1;
                final int max = 1000;
                // Same drain pattern, applied to the MAC-device queue.
                batchTakeMacAndDeviceInfoData(macDeviceInfoDataList, min, max);
                if (!macDeviceInfoDataList.isEmpty()) {
                    oltMacSize = oltMacSize + macDeviceInfoDataList.size();
                    macDeviceInfoDataList.clear();
                } else {
                    bIsNeedClear = false;
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("clearQueue#macDeviceInfoDataList fail.", e);
        }
        return oltMacSize;
    }

    private int getBrasMacSize() {
        List<UserAndMac> userAndMacList = new ArrayList<>();
        int brasMacSize = 0;
        try {
            boolean bIsNeedClear = true;
            while (bIsNeedClear) {
                final int min = 1;
                final int max = 1000;
                // Same drain pattern, applied to the user-MAC queue, which clearQueue drains
                // first.
                batchTakeUserMacData(userAndMacList, min, max);
                if (!userAndMacList.isEmpty()) {
                    brasMacSize = brasMacSize + userAndMacList.size();
                    userAndMacList.clear();
                } else {
                    bIsNeedClear = false;
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("clearQueue#userAndMacList fail.", e);
        }
        // The sum of all batch sizes taken before the empty batch or the interruption.
        return brasMacSize;
    }
}
