/*
 * Runs operator commands on a network device and looks up inventory or subscriber records for a
 * search box. executeCommand takes a per-device lock from a bounded Guava cache and counts recent
 * calls per device in a second cache to throttle them. It then builds the command list, sometimes
 * adding a leading N or a trailing line separator, sends it through NeCmdUtils and returns the
 * result map as JSON. getData runs either a subscriber query through RMDataService or an inventory
 * table query, chosen by search-box type; for user-ID searches it also adds the devices on the
 * linked path fetched over REST. The writeNDevices set carries state between calls, marking
 * devices whose last command opened an interactive fault-record listing that must be ended with N.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.command.service.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;
import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.utraffic.metro.applicationcollectorservice.command.NeCmdUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.command.dao.DeviceCommandDBMgr;
import com.huawei.misara.metro.applicationcollectorservice.command.service.inf.DeviceOperationService;
import com.huawei.misara.metro.applicationcollectorservice.invutil.InvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataService;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备操作接口实现类
 */
@Component
public class DeviceOperationServiceImpl implements DeviceOperationService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(DeviceOperationServiceImpl.class);

    /**
     * Search-box type codes compared with the type argument; they choose the branch in getData and
     * queryInvOrUserData and the table in getTable.
     */
    private static final String SEARCH_BOX_TYPE_USER_ID = "1";

    private static final String SEARCH_BOX_TYPE_OLT = "2";

    private static final String SEARCH_BOX_TYPE_PON_PORT = "3";

    private static final String SEARCH_BOX_TYPE_LSW = "4";

    private static final String SEARCH_BOX_TYPE_LSW_PORT = "5";

    private static final String SEARCH_BOX_TYPE_BRAS = "6";

    private static final String SEARCH_BOX_TYPE_BRAS_PORT = "7";

    /**
     * Possible attribute values of the uSID config entry read in getConfigParameter; PPPOE is also
     * used as a key of the map that method returns.
     */
    private static final String PPPOE = "pppoe";

    private static final String SN = "sn";

    private static final String ALIAS = "alias";

    private static final String LOID = "loid";

    private static final String PAS = "password";

    private static final String ONT_NAME = "faultObject";

    /**
     * 交互交命令不显示
     */
    private static final String INTERACTIVE_COMMAND_NO = "N";

    /**
     * Caps each cache at 3000 entries; once that is reached, Guava evicts older entries.
     */
    private static final long MAX_SIZE = 3000L;

    private static final long LOCK_EXPIRE_MIN = 10L;

    /**
     * Applied with TimeUnit.SECONDS, so a device's call counter is dropped 50 seconds after it was
     * last read or written.
     */
    private static final long CACHE_EXPIRE_MIN = 50L;

    /**
     * Seconds to pause, still holding the device lock, once a device's counter has reached 10.
     */
    private static final int WAIT_TIME = 3;

    /**
     * One ReentrantLock per neUuid, so commands to the same device run one at a time while
     * different devices proceed in parallel.
     */
    private static final Cache<String, Lock> DEVICE_LOCK = CacheBuilder.newBuilder()
            .maximumSize(MAX_SIZE).expireAfterAccess(LOCK_EXPIRE_MIN, TimeUnit.MINUTES).build();

    /**
     * Per-device call counter; every command rewrites it, so it only goes back to nothing after 50
     * seconds without calls.
     */
    private static final Cache<String, Integer> RESTRICTION_CACHE = CacheBuilder.newBuilder().maximumSize(MAX_SIZE)
            .expireAfterAccess(CACHE_EXPIRE_MIN, TimeUnit.SECONDS).build();

    /**
     * Compared with getOntID of the OLT record; only this model gets the IGMP command sent with a
     * line separator appended.
     */
    private static final String PRODUCT_NAME = "MA5800-X17";

    /**
     * Command prefixes with special handling: the OLT one may need a trailing line separator, and
     * the BRAS one starts an interactive listing that later commands end by sending N first.
     */
    private static final String OLT_SPECIAL_COMMANDS = "display igmp user service-port";
    private static final String BRAS_SPECIAL_COMMANDS = "display aaa online-fail-record";

    /**
     * Concurrent set because calls for different devices hold different locks yet update it at the
     * same time.
     */
    private final Set<String> writeNDevices = ConcurrentHashMap.newKeySet();
    @Autowired
    private DeviceCommandDBMgr deviceCommandDBMgr;
    @Autowired
    private RMDataService rmDataService;

    /**
     * An empty neUuid returns "" without taking a lock. Otherwise the lock is acquired inside
     * getExecuteCommand and released in finally here. An IllegalArgumentException, logged as a
     * JSON error, also yields "".
     */
    @Override
    public String executeCommand(String neUuid, String cmd, String type) {
        LOGGER.info("[display] executeCommand start.neUuid{}, type is {}", neUuid, type);
        // 参数为空
        if (StringUtils.isEmpty(neUuid)) {
            return StringUtils.EMPTY;
        }
        // 获取锁
        Lock lock = DEVICE_LOCK.asMap().computeIfAbsent(neUuid, key -> new ReentrantLock());
        try {
            return getExecuteCommand(neUuid, cmd, type, lock);
        } catch (IllegalArgumentException e) {
            LOGGER.error("[display] Parser obj to json error");
            return StringUtils.EMPTY;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The throttle counter is updated before any command check, so even an ignored N counts as a
     * call. Example: device flagged in writeNDevices, type "6", cmd "display version" gives
     * commands [N, display version] with updateMap true, so only the display version output is
     * returned.
     */
    private String getExecuteCommand(String neUuid, String cmd, String type, Lock lock) {
        lock.lock();
        // 获取缓存计数
        Integer value = RESTRICTION_CACHE.getIfPresent(neUuid);
        int count = 0;
        if (value != null) {
            count = value;
        }
        // 缓存次数统计
        addRestrictionCache(neUuid, count);

        List<String> commands = new LinkedList<>();
        LOGGER.warn("[display] neUuid is {}, type is {}", neUuid, type);
        // 是否需要重组返回的Map
        boolean updateMap = false;
        // A bare n or N is never sent on its own; the caller gets "" at once.
        if (INTERACTIVE_COMMAND_NO.equals(cmd.toUpperCase(Locale.ROOT))) {
            return StringUtils.EMPTY;
        } else if (cmd.startsWith(OLT_SPECIAL_COMMANDS)) {
            UserAndNeInfo userAndNeInfo = InvQueryUtil.getInstance().getOltNameByUuid(neUuid);
            if (userAndNeInfo == null) {
                return StringUtils.EMPTY;
            }
            // For any other model the command list stays empty and updateMap stays false, so
            // NeCmdUtils is called with no commands.
            if (PRODUCT_NAME.equals(userAndNeInfo.getOntID())) {
                commands.add(cmd + System.lineSeparator());
                updateMap = true;
            }
        } else {
            // 上次查询过错误日志时，先下发N结束交互
            if (writeNDevices.contains(neUuid) && !("Y".equals(cmd.toUpperCase(Locale.ROOT)))
                    && SEARCH_BOX_TYPE_BRAS.equals(type) && !cmd.startsWith(BRAS_SPECIAL_COMMANDS)) {
                commands.add(INTERACTIVE_COMMAND_NO);
                updateMap = true;
            }
            commands.add(cmd);
        }
        // 查询错误日志需要调N
        if (cmd.startsWith(BRAS_SPECIAL_COMMANDS)) {
            writeNDevices.add(neUuid);
        }
        return parseCommandResult(neUuid, cmd, type, commands, updateMap);
    }

    /**
     * With updateMap the output is re-keyed under the plain cmd, which drops the reply to the
     * leading N. The line-separator key is tried first, which is where the OLT special command's
     * output lands.
     */
    private String parseCommandResult(String neUuid, String cmd, String type, List<String> commands, boolean updateMap) {
        Map<String, String> resultMap = getCommandResult(neUuid, commands);
        if (MapUtils.isEmpty(resultMap)) {
            LOGGER.warn("[display] resultMap is null");
            return StringUtils.EMPTY;
        }
        if (updateMap) {
            Map<String, String> map = new HashMap<>(resultMap.size());
            if (StringUtils.isNotEmpty(resultMap.get(cmd + System.lineSeparator()))) {
                map.put(cmd, resultMap.get(cmd + System.lineSeparator()));
            } else {
                map.put(cmd, resultMap.get(cmd));
                // Reached when no line-separator reply exists, as on the N-prefixed path, so the
                // BRAS device's pending-N flag is cleared once N has been sent.
                if (SEARCH_BOX_TYPE_BRAS.equals(type)) {
                    writeNDevices.remove(neUuid);
                }
            }
            return JsonUtil.toJson(map);
        }
        return JsonUtil.toJson(resultMap);
    }

    /**
     * Measures the device round trip in milliseconds and logs it; the result map is returned as
     * is.
     */
    private Map<String, String> getCommandResult(String neUuid, List<String> commands) {
        long currentTimeMillis = System.currentTimeMillis();
        LOGGER.warn("[executeCommand] time lock is {}", currentTimeMillis);
        Map<String, String> resultMap = NeCmdUtils.getInstance().execCommand(neUuid, commands);
        long userTime = System.currentTimeMillis() - currentTimeMillis;
        LOGGER.warn("[executeCommand]time unlock is {}", userTime);
        return resultMap;
    }

    /**
     * Example: the first call finds no entry and stores 1, and the tenth stores 10. The eleventh
     * reads 10, sleeps 3 s and stores 0, so one pause follows each further eleven calls inside the
     * window. If the sleep is interrupted, the counter stays at 10 and the next call pauses again.
     */
    private void addRestrictionCache(String neUuid, int count) {
        if (count == 10L) {
            try {
                LOGGER.warn("Start to wait for 3s, count is {}", count);
                TimeUnit.SECONDS.sleep(WAIT_TIME);
                RESTRICTION_CACHE.put(neUuid, 0);
            } catch (InterruptedException e) {
                LOGGER.error(" occur exception in sleep period!!");
            }
        } else {
            RESTRICTION_CACHE.put(neUuid, count + 1);
        }
    }

    /**
     * Returns an empty list when the uSID config is absent. With type "1" and a pppoe entry
     * (config sn, pppoe or any unlisted value), the query goes to RMDataService. Every other case
     * maps type to a table through getTable and queries inventory.
     */
    private List<UserAndNeInfo> queryInvOrUserData(String neUuid, String condition, String type, String userUuid) {
        LOGGER.warn("[queryInvOrUserData] neUuid is {}, type is {}, userUuid is {}", neUuid, type, userUuid);
        Map<String, String> parameterMap = getConfigParameter();

        if (MapUtils.isEmpty(parameterMap)) {
            return Collections.emptyList();
        }

        if (SEARCH_BOX_TYPE_USER_ID.equals(type) && parameterMap.containsKey(PPPOE)) {
            String id = parameterMap.get(PPPOE);
            if (StringUtils.isNotEmpty(userUuid)) {
                return queryUserInfo("userUuid", userUuid, id);
            }
            // id serves both as the lookup field and as the show-name selector: "sn" for config
            // sn, otherwise "bandAccount".
            return queryUserInfo(id, condition, id);
        }

        LOGGER.warn("[queryInvOrUserData] condition is {}", condition);
        String table = getTable(type);
        if (StringUtils.isEmpty(table)) {
            LOGGER.error("[queryInvOrUserData] table is null");
            return Collections.emptyList();
        }
        return InvQueryUtil.getInstance().queryInvData(table, condition, neUuid, parameterMap, type);

    }

    /**
     * Scans the results for the entry whose userUuid equals the given one or whose showName equals
     * condition; a later match overwrites an earlier one. Types other than "1" return the raw
     * results; user-ID searches also append linked devices.
     */
    @Override
    public List<UserAndNeInfo> getData(String neUuid, String condition, String type, String userUuid) {
        String uuid = neUuid;
        List<UserAndNeInfo> invOrUserData = queryInvOrUserData(uuid, condition, type, userUuid);
        List<UserAndNeInfo> userAndNeInfos = new ArrayList<>();
        UserAndNeInfo userAndNeInfo = new UserAndNeInfo();
        if (CollectionUtils.isNotEmpty(invOrUserData)) {
            invOrUserData.forEach(data -> {
                if (StringUtils.isNotEmpty(userUuid) && userUuid.equals(data.getUserUuid())
                        || condition.equals(data.getShowName())) {
                    userAndNeInfo.setUserUuid(data.getUserUuid());
                    userAndNeInfo.setAccessPort(data.getAccessPort());
                    userAndNeInfo.setNeUuid(data.getNeUuid());
                }
            });
        }
        // Added before the type check, so the query results always come before any linked-device
        // records.
        userAndNeInfos.addAll(invOrUserData);
        if (!SEARCH_BOX_TYPE_USER_ID.equals(type)) {
            return userAndNeInfos;
        }
        // With no neUuid given, the matched record's neUuid is used, which stays null if nothing
        // matched.
        if (StringUtils.isEmpty(uuid)) {
            uuid = userAndNeInfo.getNeUuid();
        }
        //查询联通设备信息
        List<UserAndNeInfo> neInfos = queryLinkNeInfo(uuid, userAndNeInfo);
        if (CollectionUtils.isNotEmpty(neInfos)) {
            userAndNeInfos.addAll(neInfos);
        } else {
            // Fallback when the path query returns nothing: just the OLT record for uuid, if one
            // exists.
            UserAndNeInfo neInfo = InvQueryUtil.getInstance().getOltNameByUuid(uuid);
            if (neInfo != null) {
                userAndNeInfos.add(neInfo);
            }
        }
        return userAndNeInfos;
    }

    /**
     * For OLT type, enable and config are moved to the front and the other commands keep their
     * order. Example: [display x, config, enable] becomes [config, enable, display x]. iter.remove
     * alters the list returned by deviceCommandDBMgr.
     */
    @Override
    public List<String> queryCommandWhiteList(String type, String hide) {
        LOGGER.warn("[queryInvOrUserData] hide is {}, type is {}", hide, type);
        List<String> list = deviceCommandDBMgr.queryCommandWhiteList(type, hide);
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        if (SEARCH_BOX_TYPE_OLT.equals(type)) {
            List<String> commandWhiteList = new ArrayList<>(list.size());
            Iterator<String> iter = list.iterator();
            while (iter.hasNext()) {
                String value = iter.next();
                if ("enable".equals(value) || "config".equals(value)) {
                    commandWhiteList.add(value);
                    iter.remove();
                }
            }
            commandWhiteList.addAll(list);
            return commandWhiteList;
        }
        return list;
    }

    /**
     * An unknown type logs an error and returns "", which queryInvOrUserData treats as no result.
     */
    private String getTable(String type) {
        switch (type) {
            case SEARCH_BOX_TYPE_USER_ID:
                // 业务终端表
                return "8017";
            case SEARCH_BOX_TYPE_PON_PORT:
                // GPON端口表
                return "8004";
            case SEARCH_BOX_TYPE_OLT:
            case SEARCH_BOX_TYPE_LSW:
            case SEARCH_BOX_TYPE_BRAS:
                // 网元表
                return "1010";
            case SEARCH_BOX_TYPE_LSW_PORT:
            case SEARCH_BOX_TYPE_BRAS_PORT:
                // 物理端口表
                return "11013";
            default:
                LOGGER.error("[getTable] Invalid type");
                break;
        }
        return StringUtils.EMPTY;
    }

    /**
     * Builds a one-entry map chosen by the uSID attribute value; pppoe and any unlisted value both
     * map to bandAccount. A missing entry returns null, which MapUtils.isEmpty in the caller
     * treats as empty.
     */
    private Map<String, String> getConfigParameter() {
        ApplicationCollectorKeyValueEntry config = ConfigDaoUtil.getConfigByKey("uSID");
        if (config == null) {
            LOGGER.error("[getConfig] KeyValueEntry is null");
            return null;
        }
        Map<String, String> resultMap = new HashMap<>(1);
        LOGGER.warn("[getConfigParameter] keyValueEntry is {}", config);

        switch (config.getAttrValue()) {
            case SN:
                resultMap.put(PPPOE, SN);
                break;
            case ALIAS:
                resultMap.put("aliasNameList", "1026");
                break;
            case LOID:
                resultMap.put(LOID, "1065");
                break;
            case PAS:
                resultMap.put(PAS, "1213");
                break;
            case ONT_NAME:
                resultMap.put("8017", "1002");
                break;
            case PPPOE:
            default:
                resultMap.put(PPPOE, "bandAccount");
                break;
        }
        return resultMap;
    }

    /**
     * Builds one record per node, keyed by node id, so a node that appears in several links keeps
     * the record from the last link processed. The output follows HashMap iteration order, not
     * link order.
     */
    private List<UserAndNeInfo> queryLinkNeInfo(String uuid, UserAndNeInfo userAndNeInfo) {
        List<PathLink> pathLinks = getLinkInfoByNeUuid(uuid);
        if (CollectionUtils.isEmpty(pathLinks)) {
            return Collections.emptyList();
        }
        Map<String, UserAndNeInfo> neInfoMap = new HashMap<>();
        pathLinks.forEach(pathLink -> {
            // 网元信息
            UserAndNeInfo fromNeInfo = new UserAndNeInfo();
            fromNeInfo.setNeIP(pathLink.getFromNode().getNodeIP());
            fromNeInfo.setShowName(pathLink.getFromNode().getNodeName());
            // An OLT source node takes the subscriber's access port from the matched record
            // instead of the link's port name.
            if ("OLT".equals(pathLink.getFromNode().getNodeRole())) {
                fromNeInfo.setAccessPort(userAndNeInfo.getAccessPort());
            } else {
                fromNeInfo.setAccessPort(pathLink.getFromPort().getPortName());
            }
            // 网元角色
            fromNeInfo.setNeRole(pathLink.getFromNode().getNodeRole());
            fromNeInfo.setNeUuid(pathLink.getFromNode().getNodeID());
            neInfoMap.put(fromNeInfo.getNeUuid(), fromNeInfo);
            // 设置目标网元信息
            UserAndNeInfo toNeInfo = new UserAndNeInfo();
            toNeInfo.setNeIP(pathLink.getToNode().getNodeIP());
            toNeInfo.setShowName(pathLink.getToNode().getNodeName());
            toNeInfo.setNeRole(pathLink.getToNode().getNodeRole());
            toNeInfo.setAccessPort(pathLink.getToPort().getPortName());
            toNeInfo.setNeUuid(pathLink.getToNode().getNodeID());
            neInfoMap.put(toNeInfo.getNeUuid(), toNeInfo);
        });
        List<UserAndNeInfo> neInfos = new ArrayList<>(neInfoMap.size());
        neInfoMap.values().forEach(neInfo -> neInfos.add(neInfo));
        return neInfos;
    }

    /**
     * Returns null on a non-200 status and an empty list when the body yields no links or a
     * handled exception occurs; queryLinkNeInfo checks with CollectionUtils.isEmpty, which covers
     * both.
     */
    private List<PathLink> getLinkInfoByNeUuid(String neUuid) {
        try {
            RestfulParametes restParas = new RestfulParametes();
            restParas.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            restParas.put("neUuid", neUuid);
            String url = "/rest/videoexpanalyseservice/v1/groupfault/" + neUuid + "/links";
            RestfulResponse response = RestfulProxy.get(url, restParas);
            if (response.getStatus() != 200) {
                LOGGER.error("[getLinkInfoByNeUuid] query response status is {}", response.getStatus());
                return null;
            }
            List<PathLink> pathLinks = JsonUtil.jsonToList(response.getResponseContent(), PathLink.class);
            if (CollectionUtils.isNotEmpty(pathLinks)) {
                return pathLinks;
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("[getLinkInfoByNeUuid] IllegalArgumentException.");
        } catch (ServiceException ex) {
            LOGGER.error("[getLinkInfoByNeUuid] ServiceException.");
        }
        return Collections.emptyList();
    }

    /**
     * Converts each RM record into a UserAndNeInfo tagged with id as its USID. The show name is
     * the serial number when id is "sn", otherwise the band account. An IllegalArgumentException
     * is logged and yields null.
     */
    private List<UserAndNeInfo> queryUserInfo(String key, String value, String id) {
        try {
            List<RMDataBean> rmDataBeanList = rmDataService.queryRMDatasByUser(key, value);
            List<UserAndNeInfo> list = new ArrayList<>(rmDataBeanList.size());
            rmDataBeanList.forEach(rmData -> {
                UserAndNeInfo deviceInfo = new UserAndNeInfo();
                if (SN.equals(id)) {
                    deviceInfo.setShowName(rmData.getSn());
                } else {
                    deviceInfo.setShowName(rmData.getBandAccount());
                }
                deviceInfo.setNeUuid(rmData.getOltUuid());
                deviceInfo.setOntID(rmData.getOntID());
                deviceInfo.setAccessPort(rmData.getPonPort());
                deviceInfo.setUserUuid(rmData.getUserUuid());
                deviceInfo.setOntUuid(rmData.getOntUuid());
                deviceInfo.setUSID(id);
                list.add(deviceInfo);
            });
            return list;
        } catch (IllegalArgumentException e) {
            LOGGER.error("[queryUserInfo] IllegalArgumentException.");
        }
        return null;
    }
}
