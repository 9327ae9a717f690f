/*
 * Learns which ports on network elements are worth a self-learning pass and dispatches one parse
 * task per port, pacing commands so each device is only queried again after its interval has
 * passed. A run picks NEs by role from inventory, collects candidate ports into threadMap (NE uuid
 * to a set of ports), then drains that map: each round it takes one port per NE whose pacing
 * allows it and submits a ParseEdgeDeviceTask or ParseAccessDeviceTask to
 * ParseSelfLearningService. The "scene" config picks the mode: OLT-only learning, handing OLT
 * uuids to updateRmdataSerivce, or full learning driven by gateway devices and their BRAS
 * interface table. DEVICE_TIME_MAP holds pacing state across runs, and finsh reports whether a run
 * is in progress.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.UpdateRmdataSerivce;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoService;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.TpNameIdEnum;
import com.huawei.misara.cbb.pathview.groupfault.GroupFaultCommon;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.invutil.TpInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.AccessEdgeRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.NEAndPort;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.model.NeInvRoleRsp;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntIncrSelfLearningInfo;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process.ParseAccessDeviceTask;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process.ParseEdgeDeviceTask;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.ParseSelfLearningService;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.BrasInterfaceTableRsp;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 类描述: 通过网关的BRAS与接入设备口的信息比对，更新缓存中设备的关系
 *
 */
@Component
public class QueryUserDeviceInfoServiceImpl implements QueryUserDeviceInfoService {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(QueryUserDeviceInfoServiceImpl.class);

    /**
     * Accepts a port name made of word characters, an optional single whitespace, then three
     * slash-separated numbers, e.g. "GPON 0/1/2" or "Eth0/1/2"; "GPON 0/1" fails because it has
     * only two numbers.
     */
    private static final String PATEERN = "\\w+\\s?\\d+/\\d+/\\d+";

    /**
     * Per-device pacing state keyed by NE uuid: no entry means the device was never queried, 0
     * marks it busy (a command has just been issued), and any other value is the millisecond time
     * the last query finished. Being static, it is shared by every instance and kept between runs.
     */
    private static final ConcurrentHashMap<String, Long> DEVICE_TIME_MAP = new ConcurrentHashMap<>();

    private static final String OLT = "OLT";

    /**
     * Work queue of NE uuid to the ports still to be dispatched; recreated at the start of each
     * OLT run or each doQuery batch, filled by hanleThreadCache and emptied by hanleNeThread.
     */
    private ConcurrentHashMap<String, Set<NEAndPort>> threadMap;

    /**
     * Batch size for splitting NEs into packages; 0 means process every NE in one pass. It is
     * overwritten from config on each run, so a bad config value leaves the previous run's setting
     * in place.
     */
    private int brasPackageSize = 10;

    /**
     * False while starSelfLearningHandler is running and true otherwise; reported through isFinsh.
     */
    private boolean finsh = true;

    @Autowired
    private UpdateRmdataSerivce updateRmdataSerivce;

    /**
     * 功能描述: 开始执行设备自学习的处理方法
     *
     */
    @Override
    public void starSelfLearningHandler(Map<String, String> pollLearningMap) {
        RUN_LOGGER.info("starSelfLearningHandler start, pollLearningMap size is {}", pollLearningMap.size());
        // Cleared before the work and restored in the finally block, so an exception thrown during
        // the run still reports the handler as finished.
        finsh = false;
        try {
            doTask(pollLearningMap);
        } finally {
            finsh = true;
        }
    }
    
    private void doTask(Map<String, String> pollLearningMap) {
        // Both settings are reread on every run, so config changes take effect at the next run.
        String scene = ConfigDaoUtil.getConfigValueByKey("scene");
        String brasPackageSizeStr = ConfigDaoUtil.getConfigValueByKey("sigSelfLearningBrasPackage");
        try {
            RUN_LOGGER.warn("[sigSelfLearning]get package config ={}", brasPackageSizeStr);
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing key also lands in the catch and keeps the current
            // brasPackageSize.
            brasPackageSize = Integer.parseInt(brasPackageSizeStr);
        } catch (NumberFormatException e) {
            RUN_LOGGER.error("[sigSelfLearning]get package config fail, set to defaut =3");
        }

        // Scene "999" runs OLT-only learning, "4" only pushes the OLT uuid set to
        // updateRmdataSerivce, and any other value, null included, runs full gateway-based
        // learning.
        if ("999".equals(scene)) {
            oltSelfLearning(pollLearningMap);
        } else if ("4".equals(scene)) {
            switzerSelfLearning();
        } else {
            fullSelfLearning(pollLearningMap);
        }
    }

    /**
     * Learns only OLT devices: their own ports are treated as access ports. The gateway role set
     * passed on stays empty, so hanleNeThread sends every OLT port down the access-device branch.
     */
    private void oltSelfLearning(Map<String, String> pollLearningMap) {
        Map<String, String> neRoleMap = new HashMap<>();
        List<String> gateWayNeUuidList = new ArrayList<>();
        Set<String> gateWayRoleList = new HashSet<>();
        Set<String> roleList = new HashSet<>();
        roleList.add(OLT);
        obtainNeUuid2Role(neRoleMap, gateWayRoleList, gateWayNeUuidList, roleList);
        Set<String> tenIntervalSupportNes = SelfLearningUtils.getTenIntervalSupportNes();

        Set<String> oltUuids = neRoleMap.keySet();
        Set<String> accessDeviceList = new HashSet<>();
        // Created once for the whole OLT run; each package fills it and then drains it completely
        // before the next package is read.
        threadMap = new ConcurrentHashMap<>();
        if (brasPackageSize == 0) {
            // The base info for these OLTs is looked up before handleAcessUuid fills the queue, so
            // each ParseAccessDeviceTask can be given its NE's info.
            Map<String, NeBaseInfo> neBaseInfoMap = NeInvQueryUtil.getNeInfoByUuids(oltUuids);
            long startTime = System.currentTimeMillis();
            RUN_LOGGER.warn("[sigSelfLearning] no split package start,time={}", startTime);

            if (neBaseInfoMap != null) {
                // OLT uuids are fed in as access devices, so hanleAccessDevice collects their
                // non-Ethernet ports into threadMap.
                handleAcessUuid(accessDeviceList, oltUuids);
                consumptionNeThread(neRoleMap, pollLearningMap, gateWayRoleList, tenIntervalSupportNes, neBaseInfoMap);
            } else {
                RUN_LOGGER.warn("[sigSelfLearning] neBaseInfoMap is null");
            }

            long costTime = System.currentTimeMillis() - startTime;
            RUN_LOGGER.warn("[sigSelfLearning] no split package end,use time={}", costTime);
        } else {
            List<String> packageList = new ArrayList<>(oltUuids);
            int allOltSize = packageList.size();
            RUN_LOGGER.warn("[sigSelfLearning] packageList size is {}", allOltSize);
            // Splits the OLTs into fixed-size slices; with 25 OLTs and a size of 10, toIndex goes
            // 10, 20, 25, giving packages [0,10), [10,20) and [20,25).
            for (int i = 0, toIndex; i < allOltSize; i = toIndex) {
                toIndex = Math.min(i + brasPackageSize, allOltSize);
                Set<String> subSet = new HashSet<>(packageList.subList(i, toIndex));
                Map<String, NeBaseInfo> neBaseInfoMap = NeInvQueryUtil.getNeInfoByUuids(subSet);
                long startTime = System.currentTimeMillis();
                RUN_LOGGER.warn("[sigSelfLearning] one package start,time={}", startTime);

                if (neBaseInfoMap != null) {
                    // accessDeviceList is shared by all packages, so an OLT uuid seen in an
                    // earlier package is not queued again.
                    handleAcessUuid(accessDeviceList, subSet);
                    consumptionNeThread(neRoleMap, pollLearningMap, gateWayRoleList, tenIntervalSupportNes, neBaseInfoMap);
                } else {
                    RUN_LOGGER.warn("[sigSelfLearning] neBaseInfoMap is null");
                }

                long costTime = System.currentTimeMillis() - startTime;
                RUN_LOGGER.warn("[sigSelfLearning] one package end,use time={}", costTime);
            }
        }
        RUN_LOGGER.warn("[sigSelfLearning]all Thead is end and next is insert into data.");
    }

    /**
     * When invState is "2", nothing is pushed; otherwise the OLT uuids are wrapped with an empty
     * ONT uuid set into a single OntIncrSelfLearningInfo and passed to updateRmdataSerivce.
     */
    private void switzerSelfLearning() {
        RUN_LOGGER.warn("[switzerSelfLearning] begin");
        String invState = ConfigDaoUtil.getConfigValueByKey("invState");
        if ("2".equals(invState)) {
            RUN_LOGGER.warn("[switzerSelfLearning] invStste is {}", invState);
            return;
        }
        RUN_LOGGER.warn("[switzerSelfLearning] begin");

        Map<String, String> neRoleMap = new HashMap<>();
        List<String> gateWayNeUuidList = new ArrayList<>();
        Set<String> gateWayRoleList = new HashSet<>();
        Set<String> roleList = new HashSet<>();
        roleList.add(OLT);
        obtainNeUuid2Role(neRoleMap, gateWayRoleList, gateWayNeUuidList, roleList);

        Set<String> oltUuids = neRoleMap.keySet();
        Set<String> ontUuidset = new HashSet<>();
        OntIncrSelfLearningInfo data = new OntIncrSelfLearningInfo(oltUuids, ontUuidset);
        List<OntIncrSelfLearningInfo> dataList = new ArrayList<>();
        dataList.add(data);
        updateRmdataSerivce.updateRmdataInfo(dataList);

        RUN_LOGGER.warn("[switzerSelfLearning] end");
    }

    /**
     * The gateway roles come from config, or from the built-in default roles when the config is
     * empty. Passing an empty role set makes obtainNeUuid2Role query every supported role, so
     * neRoleMap also covers the access devices found later.
     */
    private void fullSelfLearning(Map<String, String> pollLearningMap) {
        RUN_LOGGER.warn("[fullSelfLearning] enter");
        Map<String, String> neRoleMap = new HashMap<>();
        List<String> gateWayNeUuidList = new ArrayList<>();
        Set<String> gateWayRoleList = getServiceGateWayRole();
        obtainNeUuid2Role(neRoleMap, gateWayRoleList, gateWayNeUuidList, Collections.emptySet());

        // Shuffled so that, from one run to the next, the gateways do not always fall into the
        // same batches in the same order.
        Collections.shuffle(gateWayNeUuidList);

        int brasNum = gateWayNeUuidList.size();
        // With a size of 0 all gateways go to one doQuery call; otherwise each slice is passed as
        // a subList view of the shuffled list and processed fully before the next slice starts.
        if (brasPackageSize == 0) {
            doQuery(pollLearningMap, gateWayNeUuidList, neRoleMap, gateWayRoleList);
        } else {
            for (int i = 0, toIndex; i < brasNum; i = toIndex) {
                toIndex = Math.min(i + brasPackageSize, brasNum);
                doQuery(pollLearningMap, gateWayNeUuidList.subList(i, toIndex), neRoleMap, gateWayRoleList);
            }
        }

        RUN_LOGGER.warn("[fullSelfLearning] end");
    }

    /**
     * For each gateway, the gateway ports whose names appear in its live BRAS interface table are
     * queued, along with the ports of the access devices linked to it. The whole queue is then
     * drained. Gateways with no ports or no relation data are skipped.
     */
    private void doQuery(Map<String, String> pollLearningMap, List<String> gateWayNeUuidList,
                         Map<String, String> neRoleMap, Set<String> gateWayRoleList) {
        RUN_LOGGER.info("[sigSelfLearning]Start to self learning.doQuery get {} devices", gateWayNeUuidList.size());
        if (CollectionUtils.isEmpty(gateWayNeUuidList)) {
            RUN_LOGGER.error("[sigSelfLearning]end because is no BRAS/SR/UPE device");
            return;
        }

        // The queue is reset per batch, so ports queued in one batch are all dispatched before the
        // next batch begins.
        threadMap = new ConcurrentHashMap<>();
        Set<String> tenIntervalSupportNes = SelfLearningUtils.getTenIntervalSupportNes();
        Set<String> accessDeviceList = new HashSet<>();
        Map<String, NeBaseInfo> neBaseInfoMap = new HashMap<>();
        for (String meid : gateWayNeUuidList) {
            RUN_LOGGER.info("[sigSelfLearning]gate way meid is :{}", meid);
            List<Map<String, Object>> tpDataList = getTpList(meid);
            if (CollectionUtils.isEmpty(tpDataList)) {
                RUN_LOGGER.error("[sigSelfLearning]end because is no edge interface.meid:{}", meid);
                continue;
            }
            List<AccessEdgeRelation> edgeRelationList = SelfLearningUtils.getAccessEdgeRelation(meid);
            if (CollectionUtils.isEmpty(edgeRelationList)) {
                RUN_LOGGER.error("[sigSelfLearning]end because is no relation data.meid:{}", meid);
                continue;
            }
            Map<String, Set<String>> edgeRelationMap = new HashMap<>();
            // Adds this gateway's relations to a map kept per gateway, and the access-end base
            // info to neBaseInfoMap, which is shared across the batch and used later when access
            // tasks are built.
            saveEdgePortRelation(edgeRelationList, edgeRelationMap, neBaseInfoMap);
            
            String neRole = neRoleMap.get(meid);
            int deviceInterval = SelfLearningUtils.neInterval(pollLearningMap, tenIntervalSupportNes, neRole);
            Map<String, String> edgeBrasInfMap = null;
            // May block in 100 ms steps until the gateway's pacing interval has passed, then
            // queries the device's BRAS interface table.
            edgeBrasInfMap = getBrasInfoByInterval(meid, deviceInterval);
            for (Map<String, Object> invValue : tpDataList) {
                String portUuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
                if (StringUtils.isEmpty(portUuid)) {
                    continue;
                }
                String showName = getShowName(invValue);
                // queryBrasInterface returns a non-null map on every path, so the lookup is safe;
                // a port is queued only if its name is in the device's BRAS interface table.
                if (StringUtils.isEmpty(showName) || edgeBrasInfMap.get(showName) == null) {
                    continue;
                }
                handleBrasInterface(meid, showName, portUuid);
            }
            // 接入的网元处理
            Set<String> accessUuids = edgeRelationMap.get(meid);
            // Takes the access NEs whose z-end is this gateway; when none are recorded the set is
            // null and handleAcessUuid returns at once.
            handleAcessUuid(accessDeviceList, accessUuids);
        }
        RUN_LOGGER.warn("[sigSelfLearning]all Thead is start handle.");
        consumptionNeThread(neRoleMap, pollLearningMap, gateWayRoleList, tenIntervalSupportNes, neBaseInfoMap);
        RUN_LOGGER.warn("[sigSelfLearning]all Thead is end and next is insert into data.");
    }

    /**
     * Uses the native name when present and non-empty, and otherwise falls back to the show name's
     * text form.
     */
    private String getShowName(Map<String, Object> invValue) {
        String showNameTmp = String.valueOf(invValue.get(TpNameIdEnum.SHOW_NAME.getName()));
        String showName = Objects.toString(invValue.get(TpNameIdEnum.NATIVE_NAME.getName()), null);
        if (StringUtils.isEmpty(showName)) {
            showName = showNameTmp;
        }
        return showName;
    }

    /**
     * Blocks until hanleNeThread has emptied threadMap, then logs the start and end times of that
     * drain.
     */
    private void consumptionNeThread(Map<String, String> neRoleMap, Map<String, String> pollLearningMap, Set<String> gateWayRoleList, Set<String> tenIntervalSupportNes, Map<String, NeBaseInfo> neBaseInfoMap) {
        long queryTime = System.currentTimeMillis();
        RUN_LOGGER.warn("[sigSelfLearning]all Thead start,time={}", queryTime);
        hanleNeThread(neRoleMap, pollLearningMap, gateWayRoleList, tenIntervalSupportNes, neBaseInfoMap);
        RUN_LOGGER.warn("[sigSelfLearning]consumptionNeThread .start time ={},end time={}", queryTime, System.currentTimeMillis());
    }

    /**
     * Both branches end in the same query; the loop only adds waits of about 100 ms each until
     * canSendCmdToDevice allows the device.
     */
    private Map<String, String> getBrasInfoByInterval(String meid, int deviceInterval) {
        RUN_LOGGER.info("getBrasInfoByInterval start, meid is {},deviceInterval is {}", meid, deviceInterval);
        Long sysTime = new Date().getTime();
        Map<String, String> edgeBrasInfMap;
        if (canSendCmdToDevice(meid, sysTime, deviceInterval)) {
            edgeBrasInfMap = queryBrasInterface(meid);
        } else {
            do {
                waitTime();
                sysTime = new Date().getTime();
            } while (!canSendCmdToDevice(meid, sysTime, deviceInterval));
            edgeBrasInfMap = queryBrasInterface(meid);
        }
        return edgeBrasInfMap;
    }

    private boolean canSendCmdToDevice(String meid, Long sysTime, int deviceInterval) {
        RUN_LOGGER.info("canSendCmdToDevice start, meid is {},sysTime is {},deviceInterval is {}", meid, sysTime, deviceInterval);
        // Allowed when the device has no entry, or when its entry is a finish time at least
        // deviceInterval ms in the past; an entry of 0 (busy) always blocks. Example: last finish
        // 1000, now 4000, interval 3000 gives 3000 >= 3000, so the command may be sent.
        return DEVICE_TIME_MAP.get(meid) == null || (DEVICE_TIME_MAP.get(meid) != 0
                && sysTime - DEVICE_TIME_MAP.get(meid) >= deviceInterval);
    }

    /**
     * Queues each access NE's ports once per run or batch: the caller's accessDeviceList records
     * every uuid already handled, so the same access device reached through two gateways is
     * processed only once.
     */
    private void handleAcessUuid(Set<String> accessDeviceList, Set<String> accessUuids) {
        RUN_LOGGER.info("handleAcessUuid start, accessDeviceList size is {},accessUuids size is {}",
                accessDeviceList.size(), CollectionUtils.size(accessUuids));
        if (CollectionUtils.isEmpty(accessUuids)) {
            return;
        }

        for (String accessUuid : accessUuids) {
            if (!accessDeviceList.contains(accessUuid)) {
                accessDeviceList.add(accessUuid);
                hanleAccessDevice(accessUuid);
            }
        }
    }

    /**
     * 功能描述: 网元多线程执行方法
     *
     */
    private void hanleNeThread(Map<String, String> neRoleMap, Map<String,
            String> pollLearningMap, Set<String> gateWayRoleList,
                               Set<String> tenIntervalSupportNes, Map<String, NeBaseInfo> neBaseInfoMap) {
        // Each round waits about 100 ms, then visits every NE in the queue and dispatches at most
        // one port per NE, so one device gets no more than one port in flight per round. The loop
        // ends only when every port has been removed from the queue.
        while (!threadMap.isEmpty()) {
            waitTime();
            Iterator<Map.Entry<String, Set<NEAndPort>>> iter = threadMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Set<NEAndPort>> expEntry = iter.next();
                Set<NEAndPort> portSet = expEntry.getValue();
                String meId = expEntry.getKey();
                String neRole = neRoleMap.get(meId);
                // The interval depends on the NE's role and on the poll settings, so access
                // devices and gateways can be paced differently.
                int deviceInterval = SelfLearningUtils.neInterval(pollLearningMap, tenIntervalSupportNes, neRole);
                Iterator<NEAndPort> portSetIt = portSet.iterator();
                if (portSetIt.hasNext()) {
                    NEAndPort neAndPort = portSetIt.next();
                    Long sysTime = new Date().getTime();
                    Long time = DEVICE_TIME_MAP.get(meId);
                    // The same test as canSendCmdToDevice, done inline. A 0 left by handlePort
                    // keeps this NE waiting until its time entry is set to a nonzero finish time.
                    if (time == null || (time != 0 && sysTime - time >= deviceInterval)) {
                        // Ports of gateway-role NEs are parsed as edge ports. All other ports are
                        // parsed as access ports with the NE's base info, which may be null if the
                        // NE was not in neBaseInfoMap.
                        if (gateWayRoleList.contains(neRole)) {
                            handlePort(iter, portSet, neAndPort);
                            ParseSelfLearningService.getInstance()
                                    .execute(new ParseEdgeDeviceTask(neAndPort));
                        } else {
                            String showName = neAndPort.getPortName();
                            // Ethernet-named ports are logged and left in the queue rather than
                            // dispatched.
                            if (!GroupFaultCommon.isEthernetPort(showName.toUpperCase(Locale.ENGLISH))) {
                                handlePort(iter, portSet, neAndPort);
                                ParseSelfLearningService.getInstance()
                                        .execute(new ParseAccessDeviceTask(neAndPort, neRole, neBaseInfoMap.get(meId)));
                            } else {
                                RUN_LOGGER.warn("[hanleNeThread]ignore interface.name:{}", showName);
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleBrasInterface(String meid, String showName, String portUuid) {
        RUN_LOGGER.info("handleBrasInterface start, meid is {},showName is {},portUuid is {}", meid, showName,
                portUuid);
        NEAndPort neAndPort = new NEAndPort();
        neAndPort.setNeUuid(meid);
        neAndPort.setPortUuid(portUuid);
        neAndPort.setPortName(showName);
        hanleThreadCache(true, neAndPort);
    }

    /**
     * Called before a task is submitted. It marks the NE busy in DEVICE_TIME_MAP and removes the
     * port from the queue.
     */
    private void handlePort(Iterator<Map.Entry<String, Set<NEAndPort>>> iter, Set<NEAndPort> portSet,
                            NEAndPort neAndPort) {
        // The busy marker (0) stops hanleNeThread and canSendCmdToDevice from sending this NE
        // another command while its task runs.
        DEVICE_TIME_MAP.put(neAndPort.getNeUuid(), 0L);
        // The last port removes the whole NE entry through the iterator, which ConcurrentHashMap's
        // entry iterator supports while the map is being walked. Otherwise only this port is
        // removed from the NE's set.
        if (portSet.size() == 1) {
            iter.remove();
            if (RUN_LOGGER.isDebugEnabled()) {
                RUN_LOGGER.debug("[sigSelfLearning]delete  thead data ne. ne:{}", neAndPort.getNeUuid());
            }
        } else {
            portSet.remove(neAndPort);
            if (RUN_LOGGER.isDebugEnabled()) {
                RUN_LOGGER.debug("delete  thead data. ne:{},port:{}",
                        neAndPort.getNeUuid(), neAndPort.getPortName());
            }
        }
    }

    /**
     * Synchronized because Object.wait needs the instance monitor; it pauses for up to 100 ms. An
     * interrupt is logged and ends the wait early.
     */
    private synchronized void waitTime() {
        try {
            wait(100);
        } catch (InterruptedException e) {
            RUN_LOGGER.error("[sigSelfLearning]self learning work  for wait error");
        }
    }

    /**
     * 功能描述: 查询指定角色的网元
     *
     */
    private void obtainNeUuid2Role(Map<String, String> neRoleMap,
                                   Set<String> gateWayRoleList,
                                   List<String> gateWayNeUuidList, Set<String> roleList) {
        RUN_LOGGER.info("obtainNeUuid2Role start, neRoleMap size is {},gateWayRoleList size is {},"
                        + "gateWayNeUuidList size is {},roleList size is {}",
                neRoleMap.size(), gateWayRoleList.size(), gateWayNeUuidList.size(), roleList.size());

        // An empty role set means every supported role is used, taken from config or from the
        // defaults in getAllSupportRole.
        Set<String> roleList2 = roleList;
        if (roleList2.isEmpty()) {
            roleList2 = getAllSupportRole();
        }
        List<NeInvRoleRsp> neInvRoleRspList = NeInvQueryUtil.getNENodeByRoles(roleList2);
        if (CollectionUtils.isEmpty(neInvRoleRspList)) {
            return;
        }
        for (NeInvRoleRsp rsp : neInvRoleRspList) {
            neRoleMap.put(rsp.getUuid(), rsp.getNeRole());
            // Fills neRoleMap with each NE's uuid and role; uuids of NEs with a gateway role are
            // also appended to gateWayNeUuidList, with duplicates skipped.
            if (gateWayRoleList.contains(rsp.getNeRole()) && !gateWayNeUuidList.contains(rsp.getUuid())) {
                gateWayNeUuidList.add(rsp.getUuid());
            }
        }
    }

    private void saveEdgePortRelation(List<AccessEdgeRelation> neRelationList, Map<String, Set<String>> relationMap, Map<String, NeBaseInfo> neBaseInfoMap) {
        RUN_LOGGER.warn("saveEdgePortRelation start, neRelationList size is {},"
                        + "relationMap size is {},"
                        + "neBaseInfoMap size is {}",
                neRelationList.size(), relationMap.size(), neBaseInfoMap.size());
        for (AccessEdgeRelation edgeRelation : neRelationList) {
            // Groups each relation by its z-end NE uuid, giving that NE's set of a-end (access) NE
            // uuids.
            Set<String> relationList = relationMap.computeIfAbsent(edgeRelation.getzEndNeUuid(), k -> new HashSet<>());
            // Base info is built from the a-end IP and name only the first time an a-end appears
            // under a given z-end; a later put for the same a-end under another z-end replaces the
            // entry.
            if (!relationList.contains(edgeRelation.getaEndNeUuid())) {
                relationList.add(edgeRelation.getaEndNeUuid());
                NeBaseInfo neBaseInfo = new NeBaseInfo();
                neBaseInfo.setIp(edgeRelation.getaEndIp());
                neBaseInfo.setShowName(edgeRelation.getaEndNeName());
                neBaseInfoMap.put(edgeRelation.getaEndNeUuid(), neBaseInfo);
            }
        }
    }

    /**
     * Queues an access NE's ports for parsing, skipping Ethernet ports, ports already in an
     * access-edge relation, and ports whose normalized names do not match PATEERN.
     */
    private void hanleAccessDevice(String meid) {
        List<Map<String, Object>> accessTpDataList = getTpList(meid);
        if (CollectionUtils.isEmpty(accessTpDataList)) {
            RUN_LOGGER.error("[sigSelfLearning]end because is no access interface.meid:{}", meid);
            return;
        }
        
        // The keys are a-end port uuids from the existing relations; ports already present are
        // skipped below because their link is already known.
        Map<String, String> accessPortMap = getAccessPortRelation(meid);

        for (Map<String, Object> invValue : accessTpDataList) {
            String portUuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            if (StringUtils.isEmpty(portUuid)) {
                continue;
            }
            String nativeName = String.valueOf(invValue.get(TpNameIdEnum.NATIVE_NAME.getName()));
            if (StringUtils.isEmpty(nativeName)) {
                RUN_LOGGER.warn("[hanleAccessDevice]ignore showname.portUuid:{}", portUuid);
                continue;
            }

            if (!GroupFaultCommon.isEthernetPort(nativeName.toUpperCase(Locale.ENGLISH))) {
                if (accessPortMap.get(portUuid) == null && !StringUtils.isEmpty(nativeName)) {
                    // NFKC normalization turns compatibility forms such as full-width letters and
                    // digits into their ASCII forms before the pattern check, so those names can
                    // still match.
                    nativeName = Normalizer.normalize(nativeName, Normalizer.Form.NFKC);
                    if (!nativeName.matches(PATEERN)) {
                        continue;
                    }
                    NEAndPort neAndPort = new NEAndPort();
                    neAndPort.setNeUuid(meid);
                    neAndPort.setPortUuid(portUuid);
                    neAndPort.setPortName(nativeName);
                    hanleThreadCache(true, neAndPort);
                }
            } else {
                RUN_LOGGER.debug("[hanleAccessDevice]ignore interface.name:{}", nativeName);
            }
        }
    }
    
    /**
     * Builds a map from each a-end port uuid to itself and uses it only as a set of ports that
     * already have a relation.
     */
    private Map<String, String> getAccessPortRelation(String meid) {
        Map<String, String> accessRelationMap = new HashMap<>();
        List<AccessEdgeRelation> accessRelationList = SelfLearningUtils.getAccessEdgeRelation(meid);
        for (AccessEdgeRelation edgeRelation : accessRelationList) {
            if (accessRelationMap.get(edgeRelation.getaEndPortUuid()) == null) {
                accessRelationMap.put(edgeRelation.getaEndPortUuid(), edgeRelation.getaEndPortUuid());
            }
        }
        return accessRelationMap;
    }

    private List<Map<String, Object>> getTpList(String meid) {
        List<Map<String, Object>> tpDataList = new ArrayList<>();
        if (RUN_LOGGER.isDebugEnabled()) {
            RUN_LOGGER.debug("[sigSelfLearning]Start get interface.ne is :{}", meid);
        }
        // Both connection and floating termination point types are merged into one list, CTP first
        // and then FTP.
        tpDataList.addAll(TpInvQueryUtil.queryTP(meid, ResTypeIdEnum.CTP));
        tpDataList.addAll(TpInvQueryUtil.queryTP(meid, ResTypeIdEnum.FTP));
        RUN_LOGGER.info("[sigSelfLearning]query tp data.meid :{} get {} interface", meid, tpDataList.size());
        return tpDataList;
    }

    /**
     * With the flag set, the port is added to its NE's set, creating the set first if needed.
     * Without it, the port is removed, and the whole NE entry is removed when this was its only
     * port.
     */
    private void hanleThreadCache(boolean isInsertFlag, NEAndPort neAndPort) {
        if (isInsertFlag) {
            if (!threadMap.containsKey(neAndPort.getNeUuid())) {
                // putIfAbsent keeps an existing set even if another thread added one after the
                // containsKey check.
                threadMap.putIfAbsent(neAndPort.getNeUuid(), new HashSet<>());
            }
            if (RUN_LOGGER.isDebugEnabled()) {
                RUN_LOGGER.debug("[hanleOltThreadCache]put thead data. ne:{},port:{}",
                        neAndPort.getNeUuid(), neAndPort.getPortName());
            }
            Set<NEAndPort> tmp = threadMap.get(neAndPort.getNeUuid());
            tmp.add(neAndPort);
        } else {
            Set<NEAndPort> portSet = threadMap.get(neAndPort.getNeUuid());
            if (portSet != null) {
                if (portSet.size() == 1) {
                    threadMap.remove(neAndPort.getNeUuid());
                    if (RUN_LOGGER.isDebugEnabled()) {
                        RUN_LOGGER.debug("[hanleOltThreadCache]delete  thead data ne. ne:{}", neAndPort.getNeUuid());
                    }
                } else {
                    portSet.remove(neAndPort);
                    if (RUN_LOGGER.isDebugEnabled()) {
                        RUN_LOGGER.debug("[sigSelfLearning]delete  thead data. ne:{},port:{}",
                                neAndPort.getNeUuid(), neAndPort.getPortName());
                    }
                }
            }
        }
    }

    /**
     * Returns a map from each interface name to itself, so callers only test membership by name.
     * It returns an empty map when the device id is missing, the collector gives no result, an
     * error code or no rows.
     */
    private Map<String, String> queryBrasInterface(String meid) {
        if (RUN_LOGGER.isDebugEnabled()) {
            RUN_LOGGER.debug("[sigSelfLearning]meid start queryBrasInterface:{}.", meid);
        }
        // Marks the device busy before the query. It is reset to the current time after the query,
        // or at once when the device id cannot be found, which starts the interval from the end of
        // this query.
        DEVICE_TIME_MAP.put(meid, 0L);

        String mcDevId = CommonUtil.getNeMcDevId(meid);
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("queryStatusFromPuer#mcDevId is null.uuid:{}", meid);
            DEVICE_TIME_MAP.put(meid, new Date().getTime());
            return Collections.emptyMap();
        }

        BrasInterfaceTableRsp brasInterfaceRsp = MeQryFacility.queryBrasInterfaceTable(mcDevId);
        DEVICE_TIME_MAP.put(meid, new Date().getTime());
        if (RUN_LOGGER.isDebugEnabled()) {
            RUN_LOGGER.debug("[sigSelfLearning]meid end queryBrasInterface:{}.", meid);
        }
        Map<String, String> brasInterfaceMap = new HashMap<>();
        if (brasInterfaceRsp == null) {
            RUN_LOGGER.error("[sigSelfLearning]queryBrasInterface by collector cbb result is null.meid:{}.", meid);
            return brasInterfaceMap;
        }
        if (brasInterfaceRsp.getErrCode() != 0) {
            RUN_LOGGER.error("[sigSelfLearning]queryBrasInterface exception.meid:{},error code:{}",
                    meid, brasInterfaceRsp.getErrCode());
            return brasInterfaceMap;
        }
        if (CollectionUtils.isEmpty(brasInterfaceRsp.getInterfaceNameTable())) {
            RUN_LOGGER.debug("[sigSelfLearning]queryBrasInterface data is null.meid:{}", meid);
            return brasInterfaceMap;
        }
        List<String> interfaceNameList = brasInterfaceRsp.getInterfaceNameTable();
        RUN_LOGGER.warn("[sigSelfLearning]queryBrasInterface data is size:{}.meid:{}", interfaceNameList.size(), meid);
        if (!CollectionUtils.isEmpty(interfaceNameList)) {
            for (String interfaceName : interfaceNameList) {
                brasInterfaceMap.put(interfaceName, interfaceName);
            }
        }
        return brasInterfaceMap;
    }

    private Set<String> getServiceGateWayRole() {
        Set<String> roleList = new HashSet<>();
        String keyValue = ConfigDaoUtil.getConfigValueByKey("GateWayNeRole");
        if (StringUtils.isEmpty(keyValue)) {
            roleList.add("UPE");
            roleList.add("NPE");
            roleList.add("SPE");
            roleList.add("BRAS");
            roleList.add("SR");
        } else {
            // Config values are split on commas without trimming, so "BRAS, SR" gives the roles
            // "BRAS" and " SR".
            String[] arrayStr = keyValue.split(",");
            Collections.addAll(roleList, arrayStr);
        }
        return roleList;
    }

    private Set<String> getAllSupportRole() {
        Set<String> roleList = new HashSet<>();
        String keyValue = ConfigDaoUtil.getConfigValueByKey("AllSupportNeRole");
        if (StringUtils.isEmpty(keyValue)) {
            roleList.add("UPE");
            roleList.add("BRAS");
            roleList.add("SR");
            roleList.add(OLT);
            roleList.add("LSW");
            roleList.add("AccessLSW");
            roleList.add("AggLSW");
            roleList.add("PopLSW");
        } else {
            // Same comma split as getServiceGateWayRole. Values are not trimmed, and they fully
            // replace the default list.
            String[] arrayStr = keyValue.split(",");
            Collections.addAll(roleList, arrayStr);
        }
        return roleList;
    }

    /**
     * Returns the live static map itself, not a copy, so callers see and change the same pacing
     * state that this class checks.
     */
    public static Map<String, Long> getDeviceTimeMap() {
        return DEVICE_TIME_MAP;
    }

    /**
     * Reports the finsh flag, which is false only while starSelfLearningHandler is running.
     */
    @Override
    public boolean isFinsh() {
        return finsh;
    }
}
