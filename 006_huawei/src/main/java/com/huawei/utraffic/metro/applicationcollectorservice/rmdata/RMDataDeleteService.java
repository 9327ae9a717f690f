/*
 * Drains pending inventory deletions in repeated passes. Each pass reads a batch of delete records
 * and splits them into NE and ONU groups. It looks up their history-table details, notifies RHM
 * through the message producer, then deletes the matching RM rows and inventory records. run
 * blocks overlapping executions with a flag, and passes repeat with a ten-second pause until the
 * delete query returns nothing. For NE records, inventory rows are removed only after the RM
 * delete reports success; the multi-record ONU path removes them first.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeHisInvQueryUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.OntNumModel;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UuidInventoryModel;
import com.huawei.misara.metro.applicationcollectorservice.rmdata.mq.MessageInfo;
import com.huawei.misara.metro.applicationcollectorservice.rmdata.mq.ProductorOperator;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.session.SqlSessionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * RM表删除inventory数据
 */
@Component
public class RMDataDeleteService implements Runnable {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RMDataDeleteService.class);
    private static final String NE = "NE";
    private static final String ONU = "ONU";
    /**
     * Chunk size passed to CommUtil.splitList for every history lookup, RHM message and database
     * delete in this class.
     */
    private static final int MAXPINSERTNUM = 300;
    private static final long SLEEP_TIME = 10 * 1000;
    /**
     * True while no pass is running; run clears it before working and restores it in a finally
     * block, so an exception does not leave later runs locked out.
     */
    private boolean isConsumingFinish = true;

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Autowired
    private QueryInvData queryInvData;
    @Override
    public void run() {
        // A call arriving while a previous pass is still looping is dropped rather than queued.
        if (!isConsumingFinish) {
            LOGGER.error("[RMDataSyncFromKafka] previous task is running,run out !");
            return;
        }
        LOGGER.warn("[RMDataDeleteService] start to sync rmdata info! ");
        isConsumingFinish = false;
        try {
            handleInventoyInfo();
        } finally {
            isConsumingFinish = true;
        }
        LOGGER.warn("[RMDataDeleteService] end to sync rmdata info! ");
    }

    /**
     * Runs whole passes: NE records of a batch are handled before its ONU records, then the thread
     * pauses before fetching the next batch.
     */
    private void handleInventoyInfo() {

        List<UuidInventoryModel> deleteUuidInfo;

        while (true) {
            // The loop ends only when this query returns an empty or null list; until then every
            // batch is processed and followed by a ten-second pause.
            deleteUuidInfo = rmDataDBMgr.getCountDeleteInfo();
            if (CollectionUtils.isEmpty(deleteUuidInfo)) {
                return;
            }
            LOGGER.warn("[RMDataDeleteService] get  delete inventory size:{}!", deleteUuidInfo.size());
            /**
             * 删除NE类型的数据
             */
            List<UuidInventoryModel> neUuidInvs = getInventoryUUids(deleteUuidInfo, NE);
            deleteMeUuids(neUuidInvs);

            /**
             * 删除ONT的数据
             */
            List<UuidInventoryModel> ontUuidInvs = getInventoryUUids(deleteUuidInfo, ONU);
            deleteOntUuids(ontUuidInvs);
            sleep(SLEEP_TIME);
        }
    }

    /**
     * 防止短时间扫描数据库，间隔轮询
     *
     * @param consumeDelay 时间
     */
    private void sleep(long consumeDelay) {
        try {
            // Interruption is only logged; the caller continues its loop as if the pause had
            // completed.
            Thread.sleep(consumeDelay);
        } catch (InterruptedException e) {
            LOGGER.info("sleep interruptedException");
        }
    }

    /**
     * Looks up each ONT's history entry by uuid, fills objectId and longId from it, and groups the
     * matched records by device IP. It then sends the matched records to RHM before deleting RM
     * and inventory data.
     */
    private void deleteOntUuids(List<UuidInventoryModel> ontUuis) {
        if (CollectionUtils.isEmpty(ontUuis)) {
            return;
        }
        List<String> ontMcUuids = new ArrayList<>(ontUuis.size());

        ontUuis.forEach(uuidInventory -> ontMcUuids.add(uuidInventory.getUuid()));

        Map<String, Map<String, String>> ontInfoMap = new HashMap<>();

        // Lookups are merged into one map keyed by the uuid, so the loop below can find each
        // record's entry regardless of which chunk returned it.
        for (List<String> subIdList : CommUtil.splitList(ontMcUuids, MAXPINSERTNUM)) {
            ontInfoMap.putAll(OnuInvQueryUtil.getHisUuidByMcUuid(subIdList));
        }

        List<UuidInventoryModel> inventoryModels = new ArrayList<>(ontUuis.size());
        Map<String, List<UuidInventoryModel>> inventoryMap = new HashMap<>();
        List<String> devIps = new ArrayList<>();
        for (UuidInventoryModel model : ontUuis) {
            Map<String, String> ontInfo = ontInfoMap.get(model.getUuid());
            // Records without a history entry are neither sent nor grouped, but they stay in
            // ontUuis and are still passed on for inventory deletion.
            if (ontInfo == null) {
                continue;
            }
            model.setObjectId(ontInfo.get(OnuNameIdEnum.IP_NAME.getName()));
            model.setLongId(ontInfo.get(OnuNameIdEnum.UUID.getName()));
            inventoryModels.add(model);

            // String.valueOf turns a missing device IP into the text "null", so such records are
            // grouped under that key instead of causing an error.
            String devIp = String.valueOf(ontInfo.get(OnuNameIdEnum.DEV_IP.getName()));
            List<UuidInventoryModel> inventoryList = inventoryMap.get(devIp);

            // devIps keeps each distinct device IP once, in first-seen order, for building the
            // count query.
            if (inventoryList == null) {
                inventoryList = new ArrayList<>();
                inventoryMap.put(devIp, inventoryList);
                devIps.add(devIp);
            }
            inventoryList.add(model);
        }

        LOGGER.warn("[RMDataDeleteService]start to deal olt Info!ontUuis:{},ontInfoMap:{},invSize:{},neSize:{}",
                ontUuis.size(), ontInfoMap.size(), inventoryModels.size(), inventoryMap.size());
        /**
         * 先根据uuid在his表中查ip和id信息，发送至RHM，然后依据ip和id，删除rm中数据
         */
        sendRhmFromDeleteOnt(inventoryModels);
        deleteRmByOnt(ontUuis, inventoryMap, devIps);
    }

    /**
     * Decides which ONT records also get their RM data deleted: only those whose device IP is
     * returned by the per-OLT count query.
     */
    private void deleteRmByOnt(List<UuidInventoryModel> ontUuis,
            Map<String, List<UuidInventoryModel>> inventoryMap,
            List<String> devIps) {
        // A single record goes through deleteRmdata, which deletes RM data only when a longId is
        // set and removes the inventory row after that succeeds.
        if (ontUuis.size() == 1) {
            deleteRmdata(ontUuis, ONU);
            LOGGER.warn("[RMDataDeleteService]end to deal olt Info!ontUuis:{}", ontUuis.size());
            return;
        }

        List<QueryFilter> conditions = new ArrayList<>(devIps.size());
        for (String devIp : devIps) {
            QueryFilter queryFilter = new QueryFilter();
            queryFilter.setOltNeIp(devIp);
            conditions.add(queryFilter);
        }
        List<OntNumModel> ontNumModels = rmDataDBMgr.queryOntNumByOltIPAndPon(conditions, "");
        // With no count rows for any OLT, no RM data is deleted; only the inventory rows are
        // removed.
        if (CollectionUtils.isEmpty(ontNumModels)) {
            deleteInventoryData(ontUuis);
            LOGGER.warn("[RMDataDeleteService]end to deal olt Info!ontUuis:{}", ontUuis.size());
            return;
        }
        Map<String, Integer> ontNumMap = new HashMap<>();
        ontNumModels.forEach(
                ontNumModel -> {
                    // If an OLT IP appears more than once, the last count wins; only the presence
                    // of the key is checked below, not the number.
                    Integer integer = ontNumMap.put(ontNumModel.getOltNeIp(), ontNumModel.getOntNums());
                });
        List<UuidInventoryModel> deleteRmList = new ArrayList<>(ontUuis.size());
        // Example: with groups for ipA and ipB and counts returned only for ipA, only the ipA
        // records enter deleteRmList, while ipB records lose just their inventory rows.
        for (Map.Entry<String, List<UuidInventoryModel>> entry : inventoryMap.entrySet()) {
            Integer ontNumber = ontNumMap.get(entry.getKey());
            if (ontNumber != null) {
                deleteRmList.addAll(entry.getValue());
            }
        }

        // Inventory rows for the whole batch are removed here, before and independent of the RM
        // deletion result.
        deleteInventoryData(ontUuis);
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(deleteRmList, MAXPINSERTNUM)) {
            // Each chunk serves as both the RM delete list and the inventory list, so a successful
            // RM delete also triggers an inventory delete for the same records.
            handleDeleteRmData(subIdList, ONU, subIdList);
        }
        LOGGER.warn("[RMDataDeleteService]end delete rm Info!ontUuis:{},ontNumModels:{},deleteRmList:{}",
                ontUuis.size(), ontNumModels.size(), deleteRmList.size());
    }

    private void deleteInventoryData(List<UuidInventoryModel> ontUuis) {
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(ontUuis, MAXPINSERTNUM)) {
            rmDataDBMgr.deleteInventoryByUuids(subIdList);
        }
    }

    /**
     * Builds one message per chunk from the ONT details returned by queryInvData and sends it to
     * RHM through notifyRecover.
     */
    private void sendRhmFromDeleteOnt(List<UuidInventoryModel> inventoryModels) {
        if (CollectionUtils.isEmpty(inventoryModels)) {
            return;
        }
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(inventoryModels, MAXPINSERTNUM)) {
            MessageInfo messageInfo = new MessageInfo();
            for (UuidInventoryModel invData : subIdList) {
                messageInfo.addMessages(queryInvData.queryOntInfoFromInv(invData));
            }

            // A chunk whose lookups produced no messages is not sent, although the chunk is still
            // logged.
            if (!CollectionUtils.isEmpty(messageInfo.getMessages())) {
                ProductorOperator.INSTANCE.notifyRecover(messageInfo);
            }
            LOGGER.warn("[RMDataDeleteService] send ont format to rhm success,{}", subIdList.size());
        }
        LOGGER.warn("[RMDataDeleteService] send ont format to rhm success,{}", inventoryModels.size());
    }

    /**
     * Looks up each NE's history entry and notifies RHM only for NEs whose role is empty or OLT.
     * It then deletes RM and inventory data for all NE records in chunks.
     */
    private void deleteMeUuids(List<UuidInventoryModel> meUuids) {
        if (CollectionUtils.isEmpty(meUuids)) {
            return;
        }
        List<String> neMcUuids = new ArrayList<>(meUuids.size());

        meUuids.forEach(uuidInventory -> neMcUuids.add(uuidInventory.getUuid()));

        Map<String, Map<String, String>> neInfoMap = new HashMap<>();

        for (List<String> subIdList : CommUtil.splitList(neMcUuids, MAXPINSERTNUM)) {
            neInfoMap.putAll(NeHisInvQueryUtil.queryHisUuidByMcUuid(subIdList));
        }

        List<UuidInventoryModel> inventoryModels = new ArrayList<>(meUuids.size());
        for (UuidInventoryModel model : meUuids) {
            Map<String, String> neInfo = neInfoMap.get(model.getUuid());
            if (neInfo == null) {
                continue;
            }
            String deviceRole = neInfo.get(NeNameIdEnum.DEVICE_ROLE.getName());
            // A null role fails both checks. Only empty or OLT roles get objectId and longId from
            // the history entry and are notified.
            if ("".equals(deviceRole) || "OLT".equals(deviceRole)) {
                model.setObjectId(neInfo.get(NeNameIdEnum.IP_ADDRESS.getName()));
                model.setLongId(neInfo.get(NeNameIdEnum.UUID.getName()));
                inventoryModels.add(model);
            }
        }

        LOGGER.warn("[RMDataDeleteService] start to deal me Info ! meUuids:{},neInfoMap:{},invSize:{}", meUuids.size(),
                neInfoMap.size(), inventoryModels.size());

        sendRhmFromDeleteNe(inventoryModels);

        // 删除RM表数据
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(meUuids, MAXPINSERTNUM)) {
            // Every NE record is passed on, including those skipped above; whether its RM data is
            // deleted depends on the longId the model carries.
            deleteRmdata(subIdList, NE);
        }
    }

    /**
     * Same chunked sending as the ONT path, but each message comes from queryOltIpFromInv.
     */
    private void sendRhmFromDeleteNe(List<UuidInventoryModel> inventoryModels) {
        if (CollectionUtils.isEmpty(inventoryModels)) {
            return;
        }
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(inventoryModels, MAXPINSERTNUM)) {
            MessageInfo messageInfo = new MessageInfo();
            for (UuidInventoryModel invData : subIdList) {
                messageInfo.addMessages(queryInvData.queryOltIpFromInv(invData));
            }

            if (!CollectionUtils.isEmpty(messageInfo.getMessages())) {
                ProductorOperator.INSTANCE.notifyRecover(messageInfo);
            }
            LOGGER.warn("[RMDataDeleteService]send me format to rhm success,{}", subIdList.size());
        }
        LOGGER.warn("[RMDataDeleteService]send me format to rhm success,{}", inventoryModels.size());
    }


    /**
     * Deletes RM data only for records with a non-empty longId. Example: 3 records with 2 longIds
     * send 2 to the RM delete, and all 3 inventory rows go if it succeeds; with 0 longIds, all 3
     * inventory rows are deleted directly.
     */
    private void deleteRmdata(List<UuidInventoryModel> uuids, String resType) {
        List<UuidInventoryModel> rmDatas = new ArrayList<>(uuids.size());
        for (UuidInventoryModel model : uuids) {
            if (!StringUtils.isEmpty(model.getLongId())) {
                rmDatas.add(model);
            }
        }
        if (CollectionUtils.isEmpty(rmDatas)) {
            rmDataDBMgr.deleteInventoryByUuids(uuids);
            LOGGER.warn("[RMDataDeleteService] delete inv type {},size is {}", resType, uuids.size());
            return;
        }
        handleDeleteRmData(uuids, resType, rmDatas);
    }

    /**
     * Deletes RM rows for rmDatas by type, then removes the inventory rows for uuids only when the
     * RM delete returned true. An unknown type leaves status false and deletes nothing.
     */
    private void handleDeleteRmData(List<UuidInventoryModel> uuids, String resType, List<UuidInventoryModel> rmDatas) {
        boolean status = false;
        try {
            switch (resType) {
                case NE: {
                    status = rmDataDBMgr.deleteRMDataByMeUuid(rmDatas);
                    LOGGER.warn("[RMDataDeleteService]delete rmdata by olt uuid success,size is {} !", rmDatas.size());
                    break;
                }
                case ONU: {
                    status = rmDataDBMgr.deleteRMDataByOntUuid(rmDatas);
                    LOGGER.warn("[RMDataDeleteService]delete rmdata by ont uuid success,size is{} !", rmDatas.size());
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (SqlSessionException err) {
            LOGGER.error("[RMDataDeleteService]delete rmdata failed,id is{},type is {}!", JsonUtil.toJson(rmDatas),
                    resType);
            // The finally block still runs after this return, but status is still false, so the
            // inventory rows are kept.
            return;
        } finally {
            if (status) {
                rmDataDBMgr.deleteInventoryByUuids(uuids);
                LOGGER.warn("[RMDataDeleteService] delete inv type {},size is {}", resType, uuids.size());
            }
        }
    }

    /**
     * Matching is by substring, so a resource type containing both NE and ONU text lands in both
     * lists; each record's resource type must be non-null, or contains throws a
     * NullPointerException.
     */
    private List<UuidInventoryModel> getInventoryUUids(List<UuidInventoryModel> deleteUuidInfo, String resType) {
        List<UuidInventoryModel> getUuids = new ArrayList<>(deleteUuidInfo.size());
        for (UuidInventoryModel uuid : deleteUuidInfo) {
            if (uuid.getResourcetype().contains(resType)) {
                getUuids.add(uuid);
            }
        }

        return getUuids;
    }
}
