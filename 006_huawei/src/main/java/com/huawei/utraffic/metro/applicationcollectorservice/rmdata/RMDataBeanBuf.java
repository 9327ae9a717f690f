/*
 * Caches resource-management user records in memory, keyed by broadband account plus ONT MAC,
 * behind one shared instance. Before searching, a lookup may start a background reload of the
 * whole map when the cache is empty or more than six hours old. On a miss, it fetches the single
 * record from RMDataServiceNew and adds it to the cache. A read-write lock lets lookups run
 * together while appendAllRMDataMap swaps in a new map alone, and reloads and additions happen
 * only when the config switch rmCacheSwitch is "1". The remaining methods turn records into
 * device-relation objects and display names, and find BRAS devices linked to an OLT.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.AccessEdgeRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.OntUserSelflearningService;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RMDataBeanBuf {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(RMDataBeanBuf.class);

    /**
     * Shared instance returned by instance(); the cache, the update flag and the timestamp all
     * live on it.
     */
    private static final RMDataBeanBuf M_INSTANCE = new RMDataBeanBuf();

    /**
     * Live cache keyed as bandAccount_ontMac by addRmCache; appendAllRMDataMap replaces this
     * reference, so the map passed there becomes this field.
     */
    private Map<String, RMDataBean> rmDataMap = new ConcurrentHashMap<>();

    /**
     * Lookups and size take the read side, and swapping the map takes the write side; entries are
     * also added while only the read lock is held, which relies on the map itself being
     * concurrent.
     */
    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    /**
     * Six hours in milliseconds (6*60*60*1000 = 21,600,000); a cache older than this triggers a
     * reload.
     */
    private static final long UPDATE_TIME_PERIOD = 6L * 60L * 60L * 1000L;

    /**
     * An access port that splits on spaces into exactly two parts, e.g. "GPON 0/1/2", keeps only
     * part index 1.
     */
    private static final int PORT_NAME_LENTH = 2;
    private static final int PORT_NAME_INDEX_ONE = 1;
    /**
     * Matches three digit runs joined by slashes, such as 0/1/2; each run may be empty, so "//"
     * also matches.
     */
    private static final String REG_EX = "\\d*/\\d*/\\d*";

    public static RMDataBeanBuf instance() {
        return M_INSTANCE;
    }

    /**
     * Clears the old map and installs the given one under the write lock, so no lookup runs during
     * the swap; the argument is assigned, not copied, so later changes to it show in the cache.
     */
    public void appendAllRMDataMap(Map<String, RMDataBean> rmDataMapTemp) {
        RUN_LOGGER.info("appendAllRMDataMap start,rmDataMapTemp size is {}", rmDataMapTemp.size());
        try {
            READ_WRITE_LOCK.writeLock().lock();
            if (!rmDataMap.isEmpty()) {
                rmDataMap.clear();
            }
            rmDataMap = rmDataMapTemp;
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    /**
     * Keys also contain the MAC, so the lookup scans every cached value, and the first match in
     * the map's iteration order wins. On a miss it asks RMDataServiceNew and caches the result,
     * and a blank account returns null without touching the cache.
     */
    public RMDataBean getRMData(String bandAccount) {
        if (StringUtils.isEmpty(bandAccount)) {
            return null;
        }
        RUN_LOGGER.info("getRMData start,bandAccount is {}", bandAccount);
        // May start a background reload but does not wait for it; this lookup uses the map as it
        // is now.
        updateCache();
        RMDataBean rmUser = null;
        try {
            READ_WRITE_LOCK.readLock().lock();
            for (Map.Entry<String, RMDataBean> entry : rmDataMap.entrySet()) {
                RMDataBean tempBean = entry.getValue();
                if (tempBean.getBandAccount().equals(bandAccount)) {
                    rmUser = tempBean;
                    break;
                }
            }
            if (null == rmUser) {
                RMDataServiceNew server = AlarmReceiverActivator.getBean(RMDataServiceNew.class);
                rmUser = server.getSingleRmDatabyUsername(bandAccount);
                if (rmUser != null) {
                    addRmCache(rmUser);
                }
            }
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
        return rmUser;
    }

    /**
     * Direct key lookup, e.g. account "acc1" and MAC "00:11" give key "acc1_00:11"; a null MAC
     * becomes the text "null" in the key. A miss falls back to RMDataServiceNew like the
     * account-only version.
     */
    public RMDataBean getRMData(String bandAccount, String ontMac) {
        if (StringUtils.isEmpty(bandAccount)) {
            return null;
        }
        RUN_LOGGER.info("getRMData start,bandAccount is {}, ontMac is {}", bandAccount, ontMac);
        updateCache();
        RMDataBean rmUser;
        try {
            READ_WRITE_LOCK.readLock().lock();
            String userKey = bandAccount + "_" + ontMac;
            rmUser = rmDataMap.get(userKey);
            if (null == rmUser) {
                RMDataServiceNew server = AlarmReceiverActivator.getBean(RMDataServiceNew.class);
                rmUser = server.getSingleRmDatabyUsernameAndMac(bandAccount, ontMac);
                if (rmUser != null) {
                    addRmCache(rmUser);
                }
            }
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
        return rmUser;
    }

    public int getRMDataSize() {
        RUN_LOGGER.info("getRMDataSize start,rmDataMap size is {}", rmDataMap.size());
        try {
            READ_WRITE_LOCK.readLock().lock();
            return rmDataMap.size();
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * A null device value means the device did not report that field, so it counts as a match.
     */
    private boolean compString(String rmDataValue, String rmDataFormDevValue) {
        if (rmDataFormDevValue == null) {
            return true;
        }
        return rmDataFormDevValue.equals(rmDataValue);
    }

    /**
     * True when every field the device reported agrees with the cached record and the status is
     * equal, so the report carries no change.
     */
    private boolean compRmdataFromDev(RMDataBean rmDataBean, RMDataBean rmFromDev) {
        RUN_LOGGER.info("compRmdataFromDev start");

        return isBrasComp(rmDataBean, rmFromDev)
                && compString(rmDataBean.getDhcpserverIP(), rmFromDev.getDhcpserverIP())
                && compString(rmDataBean.getDomainName(), rmFromDev.getDomainName())
                && (rmDataBean.getStatus() == rmFromDev.getStatus());
    }

    private boolean isBrasComp(RMDataBean rmDataBean, RMDataBean rmFromDev) {
        return compString(rmDataBean.getBrasUuids(), rmFromDev.getBrasUuids())
                && compString(rmDataBean.getBrasNames(), rmFromDev.getBrasNames())
                && compString(rmDataBean.getBrasIps(), rmFromDev.getBrasIps())
                && compString(rmDataBean.getBrasport(), rmFromDev.getBrasport());
    }

    /**
     * Merges a device status report into the cache. Unknown users go through addRmCache and are
     * returned as given, while reports with no change or an older or equal statusUpdateTime return
     * null. Otherwise the cached bean is updated in place and returned, so every holder of that
     * bean sees the new values.
     */
    public RMDataBean updateStatusToCache(RMDataBean userData) {
        // getRMData may trigger a reload and a service fetch, and it releases its own read lock
        // before the one below is taken.
        RMDataBean rmDataBean = getRMData(userData.getBandAccount(), userData.getOntMac());
        try {
            READ_WRITE_LOCK.readLock().lock();
            if (null == rmDataBean) {
                RUN_LOGGER.debug(" the user {}  mac {} , not in db, add!", userData.getBandAccount(),
                        userData.getOntMac());
                addRmCache(userData);
                return userData;
            }
            if (compRmdataFromDev(rmDataBean, userData)) {
                RUN_LOGGER.error(" the user may is not exist in db");
                return null;
            }
            // Only a strictly later time wins; equal times, e.g. 1000 and 1000, are rejected.
            if (userData.getStatusUpdateTime() > rmDataBean.getStatusUpdateTime()) {
                rmDataBean.setBrasIps(userData.getBrasIps());
                rmDataBean.setBrasUuids(userData.getBrasUuids());
                rmDataBean.setOntMac(userData.getOntMac());
                rmDataBean.setStatus(userData.getStatus());
                rmDataBean.setStatusUpdateTime(userData.getStatusUpdateTime());
                rmDataBean.setDomainName(userData.getDomainName());
                rmDataBean.setBrasNames(userData.getBrasNames());
                rmDataBean.setBrasport(userData.getBrasport());
                // An empty DHCP server IP from the device keeps the cached one, whereas the fields
                // above are copied even when null.
                if (StringUtils.isNotEmpty(userData.getDhcpserverIP())) {
                    rmDataBean.setDhcpserverIP(userData.getDhcpserverIP());
                }
                return rmDataBean;
            } else {
                RUN_LOGGER.error(" the user's stateUpdate time is {} is less than in db", userData.getStatusUpdateTime(),
                        rmDataBean.getStatusUpdateTime());
                return null;
            }
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * The ONT name is built as olt/port/ontID, and the ONT UUID is always the placeholder "--".
     */
    public UserDeviceRelation getUserInfoFromRmData(RMDataBean rmdata) {
        if (null == rmdata) {
            return null;
        }
        RUN_LOGGER.info("getUserInfoFromRmData start,");
        UserDeviceRelation user = new UserDeviceRelation();
        user.setAccessPort(rmdata.getPonPort());
        user.setPonUuid(rmdata.getOltport());
        user.setAccessType(rmdata.getPortType());
        user.setLoID(rmdata.getLoID());
        user.setNeIp(rmdata.getOltNeIP());
        user.setNeName(rmdata.getOlt());
        user.setOntID(rmdata.getOntID());
        user.setOntName(getOntNameByRmData(rmdata));
        user.setOntUuid("--");
        user.setUpdatetime(rmdata.getUpdatetime());
        user.setUserID(rmdata.getBandAccount());
        user.setUserMac(rmdata.getOntMac());
        user.setSn(rmdata.getSn());
        return user;
    }

    /**
     * Example: OLT "OLT-A", PON port "GPON 0/1/2" and ONT ID "5" give "OLT-A/0/1/2/5"; a null OLT
     * name is appended as "null".
     */
    public String getOntNameByRmData(RMDataBean rmdata) {
        RUN_LOGGER.info("getOntNameByRmData start,");
        StringBuilder sb = new StringBuilder();
        String neName = rmdata.getOlt();
        return sb.append(neName).append('/').append(getOntNameFormatByRmData(rmdata)).toString();
    }

    /**
     * Same layout as getOntNameByRmData, but prefixed with the OLT IP instead of its name.
     */
    public String getOntIPNameByRmData(RMDataBean rmdata) {
        RUN_LOGGER.info("getOntIPNameByRmData start,");
        StringBuilder sb = new StringBuilder();
        String neIp = rmdata.getOltNeIP();
        return sb.append(neIp).append('/').append(getOntNameFormatByRmData(rmdata)).toString();
    }

    /**
     * Builds port/ontID; a null port gives "/5" for ONT ID 5, and a port that does not split into
     * two parts is kept whole.
     */
    private String getOntNameFormatByRmData(RMDataBean rmdata) {
        RUN_LOGGER.info("getOntNameFormatByRmData start,");
        StringBuilder sb = new StringBuilder();
        String accessPort = rmdata.getPonPort();
        String ontID = rmdata.getOntID();
        if (accessPort == null) {
            sb.append("");
        } else {
            String[] arr = accessPort.split(" ");
            if (arr.length == PORT_NAME_LENTH) {
                sb.append(arr[PORT_NAME_INDEX_ONE]);
            } else {
                sb.append(accessPort);
            }
        }
        return sb.append('/').append(ontID).toString();
    }

    /**
     * lastUpdateTime starts at 0, so the first check after startup is true.
     */
    private boolean checkIsNeed2Update() {
        return System.currentTimeMillis() - lastUpdateTime > UPDATE_TIME_PERIOD;
    }

    private long lastUpdateTime;
    /**
     * Synchronized so only one caller decides to start a reload, and the isUpdating flag then
     * blocks further reloads until the thread ends. The thread clears the flag and stamps
     * lastUpdateTime in finally, so a failed load also waits six hours unless the map is still
     * empty.
     */
    private synchronized void updateCache() {
        RUN_LOGGER.info("updateCache start,");
        if (!isEnableRmCache()) {
            return;
        }
        if (rmDataMap.isEmpty() || checkIsNeed2Update()) {
            if (isUpdateFlag()) {
                return;
            }
            setUpdateFlag(true);
            // The current time in the name gives each reload thread its own name.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RMDataServiceNew server = AlarmReceiverActivator.getBean(RMDataServiceNew.class);
                        server.loadRmDataNewMap();
                    } finally {
                        setUpdateFlag(false);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            }, ("getRMDataCache" + System.currentTimeMillis())).start();
        }
    }

    /**
     * Looked up on each call; any value other than "1", including null, turns the cache off.
     */
    private boolean isEnableRmCache() {
        RUN_LOGGER.info("isEnableRmCache start,");
        String rmCacheSwitch = ConfigDaoUtil.getConfigValueByKey("rmCacheSwitch");
        return "1".equals(rmCacheSwitch);
    }

    /**
     * True while a background reload runs; it is read and written only through the synchronized
     * accessors below.
     */
    private boolean isUpdating;
    private synchronized void setUpdateFlag(boolean flag) {
        isUpdating = flag;
    }

    private synchronized boolean isUpdateFlag() {
        return isUpdating;
    }

    /**
     * Inserts or overwrites the entry under bandAccount_ontMac; null records are ignored, and so
     * is every record when the cache switch is off.
     */
    private void addRmCache(RMDataBean rmUser) {
        RUN_LOGGER.info("addRmCache start,");
        if (rmUser == null) {
            return;
        }
        if (!isEnableRmCache()) {
            return;
        }
        String userKey = rmUser.getBandAccount() + "_" + rmUser.getOntMac();
        rmDataMap.put(userKey, rmUser);
    }

    /**
     * Collects UUIDs of BRAS devices linked to the given OLT through access edge relations. Each
     * edge needs both end UUIDs to pass isCorrectStr and both devices to be known to NeDataBuf,
     * and the BRAS end facing an OLT is added, with the set dropping duplicates. Returns null when
     * no relations are found, but an empty set when relations exist and none qualify.
     */
    public Set<String> getBrsUUID(String oltUUid) {
        List<AccessEdgeRelation> edgeRelationList = SelfLearningUtils.getAccessEdgeRelation(oltUUid);
        if (CollectionUtils.isEmpty(edgeRelationList)) {
            RUN_LOGGER.error("get Olt edgNe fail.oltUUid:{}", oltUUid);
            return null;
        }
        HashSet<String> brasIdList = new HashSet<>();
        for (AccessEdgeRelation accEdg : edgeRelationList) {
            String aMe = accEdg.getaEndNeUuid();
            String zMe = accEdg.getzEndNeUuid();
            RUN_LOGGER.debug("get Olt edgNe oltUUid:{},brasid:{}", oltUUid, zMe);
            if (OntUserSelflearningService.isCorrectStr(aMe)
                    && OntUserSelflearningService.isCorrectStr(zMe)) {
                NeBaseInfo aNe = NeDataBuf.instance().getNeInfoByUUID(aMe);
                NeBaseInfo zNe = NeDataBuf.instance().getNeInfoByUUID(zMe);
                if (aNe != null && zNe != null) {
                    if ("OLT".equals(aNe.getRole()) && "BRAS".equals(zNe.getRole())) {
                        brasIdList.add(zMe);
                    } else if ("OLT".equals(zNe.getRole()) && "BRAS".equals(aNe.getRole())) {
                        brasIdList.add(aMe);
                    }
                }
            }
        }
        return brasIdList;
    }

    /**
     * Uses the first slash-separated number run in the port, e.g. "GPON 0/1/2", "OLT-A" and "7"
     * give "OLT-A/0/1/2/7"; returns "" when no run is found.
     */
    public String getONUShowName(String accessPort, String neName, String onuId) {
        Pattern portMatch = Pattern.compile(REG_EX);
        // NFKC folds full-width digits and slashes to ASCII, so the pattern can match them.
        String accessPortTemp = Normalizer.normalize(accessPort, Normalizer.Form.NFKC);
        Matcher matcher = portMatch.matcher(accessPortTemp);
        String numerStr = "";
        if (matcher.find()) {
            numerStr = matcher.group();
            return neName + "/" + numerStr + "/" + onuId;
        }
        return "";
    }
}
