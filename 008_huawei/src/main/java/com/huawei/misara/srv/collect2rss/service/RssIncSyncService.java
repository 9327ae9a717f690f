/*
 * Applies incremental add, delete and update batches of collected network elements (NEs),
 * interfaces and ONUs to the RSS inventory. Each public entry point sorts cache entries by key
 * substring, filters them against the NE resId-to-showName map from RssFullSyncService, keeps that
 * map in step with the change, and writes through IncrementInvToRss with a status-checked retry in
 * syncDataToRSS. NE deletes, interface deletes and name-changing NE updates cascade by querying
 * RSS for child interfaces (FIXEDNETWORKLTP, linked by refParentNE) and child ONUs (linked by
 * refParentLTP), in batches of at most 30 parent ids. The order in which the NE map is cleaned and
 * then updated inside each entry point matters and is noted where it happens.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.collect2rss.syncconstants.CollectConstant;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.rssinvutil.RssInvUtils;
import com.huawei.misara.srv.util.RunLogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 增量同步方法
 */
@Component
public class RssIncSyncService {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RssIncSyncService.class);

    /**
     * Serves as both the RunLogTool message key and the log text: syncUpdateRssOnuData adds one
     * entry per ONU it cannot update, and all of them are printed together after the loop.
     */
    private static final String UNABLE_UPDATA_ONU_BY_NE = "can't update onu data by ne:";

    /**
     * RunLogTool key for NE records whose resId is missing or null; cleanNeData collects them and
     * prints them once at the end.
     */
    private static final String NE_RES_ID_ILLEGAL = "[cleanData]ne resId is illegal";

    /**
     * RunLogTool key for interface records whose meId is not a String; cleanInterfaceData collects
     * them and prints them once at the end.
     */
    private static final String INTERFACE_RES_ID_ILLEGAL = "[cleanData]interface resId is illegal";

    /**
     * Supplies the NE map, the RSS NE map, and the RssPersistStatus flag that syncDataToRSS reads
     * to detect a failed write.
     */
    @Autowired
    private RssFullSyncService rssFullSyncService;

    /**
     * Performs the actual RSS writes; syncDataToRSS chooses its collected-data or RSS-data entry
     * point by source.
     */
    @Autowired
    private IncrementInvToRss incrementInvToRss;

    /**
     * 同步新增数据
     *
     * @param addLocalCache 增量数据
     */
    public void syncAddDatas(Map<String, Map<String, Object>> addLocalCache) {
        List<Map<String, Object>> addNeDatas = new ArrayList<>();
        List<Map<String, Object>> addInterfaceDatas = new ArrayList<>();
        List<Map<String, Object>> addOntDatas = new ArrayList<>();

        // Keys are tested for "NE" before "Interface", so a key containing both lands in the NE
        // branch; any key containing neither is treated as an ONU.
        for (Map.Entry<String, Map<String, Object>> entry : addLocalCache.entrySet()) {
            if (entry.getKey().contains("NE")) {
                Object osRoleNameObj = (entry.getValue()).get("osRoleName");
                String osRoleName = null;
                if (osRoleNameObj instanceof String) {
                    osRoleName = (String) osRoleNameObj;
                }
                // Only NE records whose osRoleName is exactly the String "OLT" are added; a
                // missing or non-String role drops the record without a log.
                if ("OLT".equals(osRoleName)) {
                    addNeDatas.add(entry.getValue());
                }
            } else if (entry.getKey().contains("Interface")) {
                addInterfaceDatas.add(entry.getValue());
            } else {
                addOntDatas.add(entry.getValue());
            }
        }

        if (!addNeDatas.isEmpty()) {
            // The new OLTs go into the NE map before the interfaces are cleaned at the next step,
            // so interfaces of an OLT added in the same batch pass the meId check in
            // cleanInterfaceData.
            maintenanceNeMap(addNeDatas, "add");
            LOGGER.warn("[rssIncSyncService]sync {} add ne data to rss", Integer.valueOf(addNeDatas.size()));
            syncDataToRSS(addNeDatas, "Ne_Scan", "ADD", "COLLECT");
        }
        if (!addInterfaceDatas.isEmpty()) {
            // The logged and synced count is the count after filtering, which can be smaller than
            // addInterfaceDatas, or zero if the NE map is empty.
            List<Map<String, Object>> cleanInterfaceData = cleanInterfaceData(addInterfaceDatas);
            LOGGER.warn("[rssIncSyncService]sync {} add interface data to rss",
                Integer.valueOf(cleanInterfaceData.size()));
            syncDataToRSS(cleanInterfaceData, "Interface_Scan", "ADD", "COLLECT");
        }
        if (!addOntDatas.isEmpty()) {
            // ONU additions are sent without any filtering against the NE map.
            LOGGER.warn("[rssIncSyncService]sync {} add onu data to rss", Integer.valueOf(addOntDatas.size()));
            syncDataToRSS(addOntDatas, "Onu_Scan", "ADD", "COLLECT");
        }
    }

    /**
     * 同步删除数据
     *
     * @param delLocalCache 删除数据
     */
    public void syncDeleteDatas(Map<String, Map<String, Object>> delLocalCache) {
        List<Map<String, Object>> delNeDatas = new ArrayList<>();
        List<Map<String, Object>> delInterfaceDatas = new ArrayList<>();
        List<Map<String, Object>> delOntDatas = new ArrayList<>();

        // Uses the same key partition as syncAddDatas, but there is no OLT role check, so every NE
        // key is a delete candidate.
        for (Map.Entry<String, Map<String, Object>> entry : delLocalCache.entrySet()) {
            if (entry.getKey().contains("NE")) {
                delNeDatas.add(entry.getValue());
            } else if (entry.getKey().contains("Interface")) {
                delInterfaceDatas.add(entry.getValue());
            } else {
                delOntDatas.add(entry.getValue());
            }
        }

        if (!delNeDatas.isEmpty()) {
            // cleanNeData keeps only NEs still present in the NE map, so it must run before the
            // delete-removal below; swapping the two calls would filter out every deleted NE.
            List<Map<String, Object>> cleanNeData = cleanNeData(delNeDatas);
            maintenanceNeMap(cleanNeData, "delete");
            // Besides the NE rows, this also removes their interfaces and ONUs from RSS.
            syncDeleteNeDatas(cleanNeData);
        }
        if (!delInterfaceDatas.isEmpty()) {
            List<Map<String, Object>> cleanInterfaceData = cleanInterfaceData(delInterfaceDatas);
            syncDeleteInterfaceDatas(cleanInterfaceData);
        }
        if (!delOntDatas.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]sync {} delete onu data to rss", Integer.valueOf(delOntDatas.size()));
            // ONU deletions are sent directly, with no NE-map check and no cascade.
            syncDataToRSS(delOntDatas, "Onu_Scan", "DEL", "COLLECT");
        }

    }

    /**
     * 同步删除端口数据
     *
     * @param delInterfaceDatas 删除的端口数据
     */
    private void syncDeleteInterfaceDatas(List<Map<String, Object>> delInterfaceDatas) {
        LOGGER.warn("[rssIncSyncService]sync {} delete interface data to rss", Integer.valueOf(delInterfaceDatas.size()));
        // The interfaces are deleted first; their resIds are then used as refParentLTP values to
        // find and delete the ONUs beneath them.
        syncDataToRSS(delInterfaceDatas, "Interface_Scan", "DEL", "COLLECT");
        Set<String> ifIndexs = getIfIndex(delInterfaceDatas);
        Set<String> onuIndex = new HashSet<>();

        // The ids are grouped into RSS queries of 30. For example, 65 interface ids give batches
        // of 30, 30 and 5. The set is cleared after each flush because it is reused.
        for (String ifIndex : ifIndexs) {

            onuIndex.add(ifIndex);
            if (onuIndex.size() >= 30) {
                syncDeleteRssOnuData(onuIndex);
                onuIndex.clear();
            }
        }

        // Flushes the final partial batch; it is skipped when the id count is an exact multiple of
        // 30 or zero.
        if (!onuIndex.isEmpty()) {
            syncDeleteRssOnuData(onuIndex);
            onuIndex.clear();
        }

    }

    /**
     * 同步删除OLT设备
     *
     * @param delNeDatas 删除的设备
     */
    private void syncDeleteNeDatas(List<Map<String, Object>> delNeDatas) {
        LOGGER.warn("[rssIncSyncService]sync {} delete ne data to rss", Integer.valueOf(delNeDatas.size()));
        syncDataToRSS(delNeDatas, "Ne_Scan", "DEL", "COLLECT");
        // NE resIds that are not Strings are dropped here and get no cascade, although the NE rows
        // themselves were already sent for deletion.
        Set<String> ifIndexs = getIfIndex(delNeDatas);
        Set<String> ltpIndex = new HashSet<>();


        for (String ifIndex : ifIndexs) {
            ltpIndex.add(ifIndex);

            if (ltpIndex.size() >= 30) {
                syncDeleteRssInterfaceAndOnu(ltpIndex);
                ltpIndex.clear();
            }
        }

        if (!ltpIndex.isEmpty()) {
            syncDeleteRssInterfaceAndOnu(ltpIndex);
            ltpIndex.clear();
        }
    }

    /**
     * rss同步删除端口、onu数据
     *
     * @param subIndex 设备resId
     */
    private void syncDeleteRssInterfaceAndOnu(Set<String> subIndex) {
        // Finds RSS interfaces whose refParentNE is in this batch of NE ids. These are RSS
        // records, so they are written with source "RSS" instead of "COLLECT".
        List<Map<String, Object>> delInterfaceDataByNe = syncObtainedRssDataByIndexs(subIndex,
            "FIXEDNETWORKLTP", "refParentNE", Arrays.asList("refParentNE", "resId"));

        if (!delInterfaceDataByNe.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]sync {} delete interface data to rss",
                Integer.valueOf(delInterfaceDataByNe.size()));
            syncDataToRSS(delInterfaceDataByNe, "Interface_Scan", "DEL", "RSS");
        } else {
            LOGGER.warn("[rssIncSyncService]query interface rss data is empty");
        }

        Set<String> onuIndex = new HashSet<>();
        // Each found interface with a String resId joins the next 30-id batch used to delete its
        // ONUs. Interfaces without one are skipped.
        for (Map<String, Object> interfaceData : delInterfaceDataByNe) {
            boolean isExcuteSyncRssOnuDataByNe = isOnuIndexByInterfaceData(onuIndex, interfaceData);

            if (isExcuteSyncRssOnuDataByNe) {
                continue;
            }

            if (onuIndex.size() >= 30) {
                syncDeleteRssOnuData(onuIndex);
                onuIndex.clear();
            }

        }

        if (!onuIndex.isEmpty()) {
            syncDeleteRssOnuData(onuIndex);
            onuIndex.clear();
        }

    }

    /**
     * rss查询onu信息，同步删除
     * @param subIndex 端口索引
     */
    private void syncDeleteRssOnuData(Set<String> subIndex) {
        // The ONUs are found by refParentLTP. An empty result is only logged, because nothing
        // needs deleting.
        List<Map<String, Object>> delOnuDataByInterface = syncObtainedRssDataByIndexs(subIndex, "ONU",
            "refParentLTP", Arrays.asList("refParentLTP", "resId"));
        if (!delOnuDataByInterface.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]sync {} delete onu data to rss",
                Integer.valueOf(delOnuDataByInterface.size()));
            syncDataToRSS(delOnuDataByInterface, "Onu_Scan", "DEL", "RSS");
        } else {
            LOGGER.warn("[rssIncSyncService]query onu rss data is empty");
        }
    }

    /**
     * 同步更新数据
     *
     * @param updateLocalCache 更新的数据
     */
    public void syncUpdateDatas(Map<String, Map<String, Object>> updateLocalCache) {
        List<Map<String, Object>> updateNeDatas = new ArrayList<>();
        Map<String, Map<String, Object>> updateInfMap = new HashMap<>();
        List<Map<String, Object>> updateOntDatas = new ArrayList<>();

        for (Map.Entry<String, Map<String, Object>> entry : updateLocalCache.entrySet()) {
            if (entry.getKey().contains("NE")) {
                updateNeDatas.add(entry.getValue());
            } else if (entry.getKey().contains("Interface")) {
                // String.valueOf turns a missing resId into the key "null". Two entries with the
                // same resId collapse to the last one seen.
                String resId = String.valueOf(entry.getValue().get("resId"));
                updateInfMap.put(resId, entry.getValue());
            } else {
                updateOntDatas.add(entry.getValue());
            }
        }

        if (!updateNeDatas.isEmpty()) {
            // As in deletion, the NE map must be cleaned before it is updated. Updating first also
            // means the ONU refresh in syncUpdateNe reads the new showName from the map.
            List<Map<String, Object>> cleanNeData = cleanNeData(updateNeDatas);
            maintenanceNeMap(cleanNeData, "update");
            syncUpdateNe(cleanNeData);
        }
        if (!updateInfMap.isEmpty()) {
            syncUpdateInterface(updateInfMap);
        }
        if (!updateOntDatas.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]sync {} update onu data to rss", Integer.valueOf(updateOntDatas.size()));
            syncDataToRSS(updateOntDatas, "Onu_Scan", "UPDATE", "COLLECT");
        }

    }

    /**
     * 同步增量更新的端口数据
     *
     * @param updateInfMap 更新端口
     */
    private void syncUpdateInterface(Map<String, Map<String, Object>> updateInfMap) {
        // Looks up the updated interfaces in RSS by resId, returning resId and refParentNE. An
        // update is kept only if RSS knows the interface and its parent NE is in the NE map; the
        // log compares the incoming count with the kept count.
        Set<String> ifIndexs = new HashSet<>(updateInfMap.keySet());
        Map<String, Map<String, Object>> ltpDataMap = RssInvUtils.queryRssByIds("FIXEDNETWORKLTP", ifIndexs,
            "resId", Arrays.asList("resId", "refParentNE"), Arrays.asList("resId", "refParentNE"));
        Map<String, String> neMap = rssFullSyncService.getNeMap();
        List<Map<String, Object>> updateInterfaceDatas = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : ltpDataMap.entrySet()) {
            Map<String, Object> invData = entry.getValue();
            String meId = String.valueOf(invData.get("refParentNE"));
            String neData = neMap.get(meId);
            // Drops an interface whose parent NE is not in the NE map.
            if (neData == null) {
                continue;
            }
            String resId = String.valueOf(invData.get("resId"));
            Map<String, Object> updateData = updateInfMap.get(resId);
            if (updateData != null) {
                updateInterfaceDatas.add(updateData);
            }
        }
        LOGGER.warn("[rssIncSyncService]origan {} sync {} update interface data to rss.", updateInfMap.size(),
            updateInterfaceDatas.size());
        syncDataToRSS(updateInterfaceDatas, "Interface_Scan", "UPDATE", "COLLECT");
    }


    /**
     * 同步增量更新设备数据
     *
     * @param updateNeDatas 设备数据
     */
    private void syncUpdateNe(List<Map<String, Object>> updateNeDatas) {
        LOGGER.warn("[rssIncSyncService]sync {} update ne data to rss", Integer.valueOf(updateNeDatas.size()));
        syncDataToRSS(updateNeDatas, "Ne_Scan", "UPDATE", "COLLECT");
        Set<String> ifIndexs = new HashSet<>(updateNeDatas.size());
        for (Map<String, Object> datas : updateNeDatas) {
            // Only NE updates that carry showName cascade, because the ONU records hold a copy of
            // the NE name (NE.showName). Other attribute changes stop after the NE write.
            if (datas.containsKey("showName")) {
                ifIndexs.add(String.valueOf(datas.get("resId")));
            }
        }

        if (ifIndexs.isEmpty()) {
            return;
        }

        Set<String> ltpIndex = new HashSet<>();
        // The set holds one NE id per call, so each renamed NE gets its own interface query and
        // its own single ONU write.
        for (String ifIndex : ifIndexs) {
            ltpIndex.add(ifIndex);
            syncUpdateRssOnuByNe(ltpIndex);
            ltpIndex.clear();
        }
    }

    /**
     * 同步更新RSS onu数据
     *
     * @param subIndex 设备ID索引
     */
    private void syncUpdateRssOnuByNe(Set<String> subIndex) {
        // Finds the interfaces of this NE in RSS. Without any, there are no ONUs to refresh and
        // the method returns.
        List<Map<String, Object>> rssInterfaceDataByNe = syncObtainedRssDataByIndexs(subIndex,
            "FIXEDNETWORKLTP", "refParentNE", Arrays.asList("refParentNE", "resId"));

        if (rssInterfaceDataByNe.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]query interface rss data is empty");
            return;
        }

        Set<String> onuIndex = new HashSet<>();
        // Collects the rebuilt ONU records from every 30-interface batch, so they are written to
        // RSS in one call.
        List<Map<String, Object>> updateOnuDatasbyNe = new ArrayList<>(10000);
        for (Map<String, Object> interfaceData : rssInterfaceDataByNe) {
            boolean isExcuteSyncRssOnuDataByNe = isOnuIndexByInterfaceData(onuIndex, interfaceData);

            if (isExcuteSyncRssOnuDataByNe) {
                continue;
            }

            // For example, 45 interfaces give ONU queries for 30 ids and then 15 ids, and both
            // results are merged before the write.
            if (onuIndex.size() >= 30) {
                List<Map<String, Object>> updateOnuData = syncUpdateRssOnuData(onuIndex);
                updateOnuDatasbyNe.addAll(updateOnuData);
                onuIndex.clear();
            }
        }

        if (!onuIndex.isEmpty()) {
            List<Map<String, Object>> updateOnuData = syncUpdateRssOnuData(onuIndex);
            updateOnuDatasbyNe.addAll(updateOnuData);
            onuIndex.clear();
        }

        if (!updateOnuDatasbyNe.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]sync {} update onu data to rss", Integer.valueOf(updateOnuDatasbyNe.size()));
            syncDataToRSS(updateOnuDatasbyNe, "Onu_Scan", "UPDATE", "COLLECT");
        }
    }

    /**
     * 校验接口数据
     *
     * @param onuIndex 端口索引
     * @param interfaceData 接口数据
     * @return 结果
     */
    private boolean isOnuIndexByInterfaceData(Set<String> onuIndex, Map<String, Object> interfaceData) {
        // Returns true, meaning "skip", when the interface resId is absent or not a String.
        // Otherwise it adds the id to onuIndex and returns false, and the caller then checks
        // whether the batch has reached 30.
        Object interfaceResId = interfaceData.get("resId");
        String index = null;
        if (interfaceResId instanceof String) {
            index = (String) interfaceResId;
        }
        if (index == null) {
            return true;
        }
        onuIndex.add(index);
        return false;
    }

    /**
     * 查询Rss ONU数据，进行关联
     *
     * @param onuIndex 端口索引
     * @return 结果
     */
    private List<Map<String, Object>> syncUpdateRssOnuData(Set<String> onuIndex) {
        // Fetches the ONUs whose refParentLTP is in the batch, with their parent NE and resId. An
        // empty map returns an empty list, so the caller adds nothing.
        Map<String, Map<String, Object>> onuDataMap = RssInvUtils.queryRssByIds("ONU", onuIndex,
            "refParentLTP", Arrays.asList("refParentNE", "refParentLTP", "resId"),
            Arrays.asList("refParentNE", "refParentLTP", "resId"));

        if (onuDataMap.isEmpty()) {
            LOGGER.error("can't get onu data from rss, return.");
            return Collections.emptyList();
        }

        Collection<Map<String, Object>> onuEntrys = onuDataMap.values();
        List<Map<String, Object>> updateOnuDatasbyNe = new ArrayList<>(onuEntrys.size());
        for (Map<String, Object> onuDatas : onuEntrys) {
            // Builds a minimal update record of resId, meId and NE.showName. The name comes from
            // the NE map, so it is null when meId is not in that map.
            Map<String, Object> onuData = new HashMap<>(onuDatas.size());
            String resId = String.valueOf(onuDatas.get("resId"));

            Object objMeId = onuDatas.get("refParentNE");
            if (objMeId instanceof String) {
                String meId = (String) objMeId;
                onuData.put("resId", onuDatas.get("resId"));
                onuData.put("meId", objMeId);
                String showName = rssFullSyncService.getNeMap().get(meId);
                onuData.put("NE.showName", showName);

                updateOnuDatasbyNe.add(onuData);
            } else {
                // An ONU whose refParentNE is not a String is left out of the update, and its
                // resId is queued under the shared message key.
                RunLogTool.getInstance().addLog(UNABLE_UPDATA_ONU_BY_NE, resId);
            }
        }
        RunLogTool.getInstance().printLog(UNABLE_UPDATA_ONU_BY_NE);
        return updateOnuDatasbyNe;
    }

    /**
     * 根据索引查询RSS中的数据
     *
     * @param subIndexs 子索引
     * @param rssResType RSS对象类型
     * @param filterProperties 过滤属性
     * @param keyList 返回结果key
     * @return 结果
     */
    private List<Map<String, Object>> syncObtainedRssDataByIndexs(Set<String> subIndexs, String rssResType,
        String filterProperties, List<String> keyList) {
        // The same key list is passed for both of the last two query arguments. The result's map
        // keys are discarded and only the records are returned.
        Map<String, Map<String, Object>> onuDataMap = RssInvUtils.queryRssByIds(rssResType, subIndexs, filterProperties,
            keyList, keyList);
        Collection<Map<String, Object>> onuEntrys = onuDataMap.values();

        return new ArrayList<>(onuEntrys);
    }

    /**
     * 同步数据到RSS中
     *
     * @param datas 数据
     * @param resRole 映射名字
     * @param method 同步方式
     * @param source 数据来源
     */
    private void syncDataToRSS(List<Map<String, Object>> datas, String resRole, String method, String source) {
        LOGGER.warn("[rssIncSyncService]start sync data");
        // times counts attempts. Before each attempt the status is reset to "0" and read back
        // afterwards; any other value counts as a failure. With times starting at 1 and the loop
        // running while it is below 3, a write is tried at most 3 times. After the third failure
        // the method returns without an exception.
        int times = 1;
        rssFullSyncService.updateStatus("RssPersistStatus", "0");
        // Collected records use insertIncrementDataToRSS. Any other source, in practice "RSS" for
        // rows queried back from RSS during cascades, uses insertIncrementRSSDataToRSS.
        if ("COLLECT".equals(source)) {
            incrementInvToRss.insertIncrementDataToRSS(datas, resRole, method);
        } else {
            incrementInvToRss.insertIncrementRSSDataToRSS(datas, resRole, method);
        }

        String rssSyncFlag = rssFullSyncService.getSyncStatus("RssPersistStatus");
        while (!"0".equals(rssSyncFlag) && times < 3) {
            LOGGER.warn("[rssIncSyncService]sync data failed, retry.");
            rssFullSyncService.updateStatus("RssPersistStatus", "0");
            if ("COLLECT".equals(source)) {
                incrementInvToRss.insertIncrementDataToRSS(datas, resRole, method);
            } else {
                incrementInvToRss.insertIncrementRSSDataToRSS(datas, resRole, method);
            }
            rssSyncFlag = rssFullSyncService.getSyncStatus("RssPersistStatus");
            times += 1;
        }
        LOGGER.warn("[rssIncSyncService]end sync data");
    }

    /**
     * 获取数据的resId集合
     *
     * @param dataList 数据
     * @return resId集合
     */
    private Set<String> getIfIndex(List<Map<String, Object>> dataList) {
        // Records without a String resId are skipped, and duplicate ids collapse in the set.
        Set<String> ifIndexs = new HashSet<>(dataList.size());
        for (Map<String, Object> datas : dataList) {
            Object objResId = datas.get("resId");
            if (objResId instanceof String) {
                String resId = (String) objResId;
                ifIndexs.add(resId);
            }

        }
        return ifIndexs;
    }

    /**
     * 清理合法的端口数据
     *
     * @param interfaceData 原始数据
     * @return 结果
     */
    private List<Map<String, Object>> cleanInterfaceData(List<Map<String, Object>> interfaceData) {
        // Merges the RSS NE map into the map returned by getNeMap, so an interface passes if its
        // parent NE is known from either collection or RSS.
        Map<String, String> neMap = rssFullSyncService.getNeMap();
        Map<String, String> rssNeMAP = rssFullSyncService.getRssNeMap();
        neMap.putAll(rssNeMAP);
        // With no known NEs at all, every interface is discarded and the caller syncs an empty
        // list.
        if (neMap.isEmpty()) {
            LOGGER.error("[rssIncSyncService] neMap is empty, clean all interface data.");
            return new ArrayList<>();
        }

        List<Map<String, Object>> cleanInterfaceData = new ArrayList<>();
        for (Map<String, Object> data : interfaceData) {
            Object meIdObj = data.get("meId");
            // A non-String meId is queued for the illegal-data log. A String meId that is not in
            // the map is dropped without a log.
            if (meIdObj instanceof String) {
                String meId = (String) meIdObj;
                if (neMap.containsKey(meId)) {
                    Object obj = data.get("ifName");
                    if (obj instanceof String) {
                        String ifName = (String) obj;
                        // The interface is kept only when ifName contains one of the port type
                        // substrings from CollectConstant.
                        for (String portType : CollectConstant.getPortTypeList()) {
                            if (ifName.contains(portType)) {
                                cleanInterfaceData.add(data);
                            }
                        }
                    }
                }

            } else {
                RunLogTool.getInstance().addLog(INTERFACE_RES_ID_ILLEGAL, JSON.toJSONString(data));
            }
        }
        RunLogTool.getInstance().printLog(INTERFACE_RES_ID_ILLEGAL);
        return cleanInterfaceData;
    }

    /**
     * 清理设备数据
     *
     * @param neDatas 设备数据
     * @return 结果
     */
    private List<Map<String, Object>> cleanNeData(List<Map<String, Object>> neDatas) {
        Map<String, String> neMap = rssFullSyncService.getNeMap();
        Map<String, String> rssNeMAP = rssFullSyncService.getRssNeMap();
        neMap.putAll(rssNeMAP);
        if (neMap.isEmpty()) {
            LOGGER.warn("[rssIncSyncService]neMap is empty, return");
            return new ArrayList<>();
        }
        List<Map<String, Object>> cleanNeDatas = new ArrayList<>();
        for (Map<String, Object> neData : neDatas) {
            // String.valueOf yields "null" for a missing or null resId, so this one check catches
            // both.
            String resId = String.valueOf(neData.get("resId"));
            if ("null".equals(resId)) {
                RunLogTool.getInstance().addLog(NE_RES_ID_ILLEGAL, JSON.toJSONString(neData));
                continue;
            }
            // Only NEs already in the merged map are kept; unknown NEs are dropped without a log.
            if (neMap.containsKey(resId)) {
                cleanNeDatas.add(neData);
            }
        }
        RunLogTool.getInstance().printLog(NE_RES_ID_ILLEGAL);
        return cleanNeDatas;
    }

    /**
     * 维护ne数据，添加update
     *
     * @param neData 设备数据
     * @param action 操作
     */
    private void maintenanceNeMap(List<Map<String, Object>> neData, String action) {
        Map<String, String> neMap = rssFullSyncService.getNeMap();
        for (Map<String, Object> value : neData) {
            // Any action other than "update" or "add" is treated as a removal of the record's
            // String resId from the map.
            if (!("update".equals(action) || "add".equals(action))) {
                if (value.containsKey("resId")) {
                    Object objResId = value.get("resId");
                    if (objResId instanceof String) {
                        String resId = (String) objResId;
                        neMap.remove(resId);
                    }
                }
                continue;
            }
            // An add or update needs both resId and showName as Strings. An update without
            // showName leaves the existing entry unchanged.
            if (value.containsKey("resId") && value.containsKey("showName")) {
                Object objResId = value.get("resId");
                Object objShowName = value.get("showName");
                if (objResId instanceof String && objShowName instanceof String) {
                    String resId = (String) objResId;
                    String showName = (String) objShowName;
                    neMap.put(resId, showName);
                }
            }
        }
        // Logs the map size after the change so each add, update or delete can be checked against
        // it.
        LOGGER.warn("[rssIncSyncService]after action {}, ne map size is {}", action, neMap.size());
    }
}
