/*
 * Caches the ports of network elements, keyed both by device name and by UUID, and loads them from
 * the inventory in batches of NUM_PER_PACKET UUIDs. The first lookup loads the cache synchronously
 * under the class monitor. After that, once an hour has passed since the last update, a reload
 * runs on a one-shot executor while callers keep reading the current contents. Each loaded batch
 * is merged into both maps under their write locks. UUID lookups read under the UUID map's read
 * lock, and on a miss they query the inventory for that one device and merge the answer on a new
 * thread.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.bbcalling.PortInfo;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.invutil.TpInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.DevCmdSendController;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public class NeToPortBuf {
    /**
     * Example: 320 access UUIDs are sent as queries of 150, 150 and then 20.
     */
    public static final int NUM_PER_PACKET = 150;

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(NeToPortBuf.class);

    private static final NeToPortBuf M_INSTANCE = new NeToPortBuf();

    private static final ReadWriteLock READ_WRITE_LOCK_4_NAME_MAP = new ReentrantReadWriteLock();

    /**
     * Entries are only added or replaced, never removed, and both maps receive the same port set
     * for a given element.
     */
    private static final Map<String, Set<PortInfo>> DEVICE_NAME_2_PORT_MAP = new HashMap<>();

    private static final ReadWriteLock READ_WRITE_LOCK_4_UUID_MAP = new ReentrantReadWriteLock();

    private static final Map<String, Set<PortInfo>> DEVICE_UUID_2_PORT_MAP = new HashMap<>();

    /**
     * Seconds from DataUtil.currentTimeSecond; zero means nothing has loaded yet, and volatile
     * lets the unsynchronized check see writes from loader threads.
     */
    private volatile long deviceName2PortMapLastUpdateTime;

    public static NeToPortBuf instance() {
        return M_INSTANCE;
    }

    public void checkAndLoadDeviceNameAndPort() {
        // Double-checked: only the first caller loads; the others wait on the monitor, then return
        // with the cache filled.
        if (deviceName2PortMapLastUpdateTime == 0L) {
            synchronized (NeToPortBuf.class) {
                if (deviceName2PortMapLastUpdateTime == 0L) {
                    loadDeviceNameAndPort();
                    deviceName2PortMapLastUpdateTime = DataUtil.currentTimeSecond();
                }
            }
            return;
        }
        long intrvalTime = DataUtil.currentTimeSecond() - deviceName2PortMapLastUpdateTime;
        // Example: last update at 1000 s and now 4599 gives 3599, so it returns; at 4600 a reload
        // starts.
        if (intrvalTime < 3600L) {
            return;
        }
        // Stamped before the task starts so other callers within the next hour do not start a
        // second reload.
        deviceName2PortMapLastUpdateTime = DataUtil.currentTimeSecond();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadDeviceNameAndPort();
                deviceName2PortMapLastUpdateTime = DataUtil.currentTimeSecond();
            }
        };
        // The single-thread executor runs the task once, and shutdown lets its thread end
        // afterwards.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.execute(runnable);
        scheduledExecutorService.shutdown();
    }

    private void loadDeviceNameAndPort() {
        RUN_LOGGER.warn("loadDeviceNameAndPort begin!");
        long begineTime = System.currentTimeMillis();
        Set<String> accessUUidList = NeDataBuf.instance().getAccessNeUUidList();
        Set<String> tempUUidList = new HashSet<>(NUM_PER_PACKET);
        for (String uuid : accessUUidList) {
            tempUUidList.add(uuid);
            // Flushes a full batch, then reuses the cleared set for the next one.
            if (tempUUidList.size() >= NUM_PER_PACKET) {
                Map<String, Set<PortInfo>> tmpNeAndPortMap = TpInvQueryUtil.getDeviceAndPortMap(tempUUidList);
                setDeviceName2Port(tmpNeAndPortMap);
                tempUUidList.clear();
            }
        }
        // Sends the remainder smaller than a full batch.
        if (CollectionUtils.isNotEmpty(tempUUidList)) {
            Map<String, Set<PortInfo>> tmpNeAndPortMap = TpInvQueryUtil.getDeviceAndPortMap(tempUUidList);
            setDeviceName2Port(tmpNeAndPortMap);
            tempUUidList.clear();
        }
        long useTime = System.currentTimeMillis() - begineTime;
        RUN_LOGGER.warn("loadDeviceNameAndPort end! size:{}; use time:{} .", accessUUidList.size(), useTime);
    }

    private void setDeviceName2Port(Map<String, Set<PortInfo>> deviceName2Port) {
        // Every merged batch refreshes the timestamp, so a long load also pushes back the next
        // hourly reload.
        deviceName2PortMapLastUpdateTime = DataUtil.currentTimeSecond();
        try {
            // Both write locks are held so that a batch lands in both maps together, taken name
            // lock first.
            READ_WRITE_LOCK_4_NAME_MAP.writeLock().lock();
            READ_WRITE_LOCK_4_UUID_MAP.writeLock().lock();
            for (Iterator<Map.Entry<String, Set<PortInfo>>> entries = deviceName2Port.entrySet().iterator(); entries.hasNext();) {
                Map.Entry<String, Set<PortInfo>> entry = entries.next();
                String neUuid = entry.getKey();
                if (neUuid == null) {
                    continue;
                }
                // Keys are element UUIDs; those without NeBaseInfo in NeDataBuf are skipped, since
                // the device name comes from it.
                NeBaseInfo ne = NeDataBuf.instance().getNeInfoByUUID(neUuid);
                if (ne == null) {
                    continue;
                }

                // A later batch replaces an earlier entry for the same name or UUID.
                DEVICE_NAME_2_PORT_MAP.put(ne.getDeviceName(), entry.getValue());
                DEVICE_UUID_2_PORT_MAP.put(ne.getUuid(), entry.getValue());
            }
        } finally {
            READ_WRITE_LOCK_4_NAME_MAP.writeLock().unlock();
            READ_WRITE_LOCK_4_UUID_MAP.writeLock().unlock();
        }
    }

    public Set<PortInfo> getPortByDeviceUuid(String deviceUuid) {
        // May trigger the first load or an hourly refresh before the read.
        checkAndLoadDeviceNameAndPort();
        try {
            READ_WRITE_LOCK_4_UUID_MAP.readLock().lock();
            Set<PortInfo> temp = new HashSet<>();
            // temp is a fresh set, so callers get a copy rather than the cached set.
            Set<PortInfo> portSet = DEVICE_UUID_2_PORT_MAP.getOrDefault(deviceUuid, temp);
            if (CollectionUtils.isEmpty(portSet)) {
                // cache miss: query the inventory directly and fill the cache in the background
                Set<String> tempUUidList = new HashSet<>();
                tempUUidList.add(deviceUuid);
                // Runs the inventory query while the read lock is still held.
                final Map<String, Set<PortInfo>> tempMap = TpInvQueryUtil.getDeviceAndPortMap(tempUUidList);
                if (MapUtils.isEmpty(tempMap)) {
                    RUN_LOGGER.warn("getPortByDeviceUuid --- deviceUUid:{}", deviceUuid);
                } else {
                    // If the answer lacks this UUID, the empty set is returned.
                    temp = tempMap.getOrDefault(deviceUuid, temp);
                    // The merge runs on another thread because ReentrantReadWriteLock cannot
                    // upgrade this thread's read lock to a write lock; that thread waits until
                    // this read lock is released.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setDeviceName2Port(tempMap);
                        }
                    }, "setDeviceName2Port" + System.currentTimeMillis()).start();
                }
            } else {
                temp.addAll(DEVICE_UUID_2_PORT_MAP.getOrDefault(deviceUuid, temp));
            }
            return temp;
        } finally {
            READ_WRITE_LOCK_4_UUID_MAP.readLock().unlock();
        }
    }

    public String getUuidByDeviceAccessInterface(String accessInterface, String brasId) {
        // The interface name is passed through splitSubIntfaceName before it is compared with port
        // names.
        String accInterface = DevCmdSendController.getInstance().splitSubIntfaceName(accessInterface);
        Set<PortInfo> portInfo = getPortByDeviceUuid(brasId);
        for (PortInfo pInfo : portInfo) {
            // A null result matches no port.
            if (accInterface != null && accInterface.equals(pInfo.getPortName())) {
                return pInfo.getPortId();
            }
        }
        // Returns an empty string when no port name matches or the device has no ports.
        return "";
    }
}
