/*
 * Links PON optical root causes to stored faults by writing cause-to-fault relation rows, and ages
 * out old relations and causes. There are two ways in. handleRelationByCause starts from newly
 * reported causes and looks up faults by PON/ONU key and by cable id. handleRelationByFault starts
 * from generated and cleared faults and looks up causes the same way. Both build candidates in
 * structureCauseAndRelationData and addRelation, drop relations already stored, insert the rest,
 * and push the touched faults and causes into the shared AlarmDataStoreHouse. The aging methods
 * delete relations and causes older than configured cutoffs and queue the cause status changes to
 * the same store.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.rootcause.CauseAppendInfo;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.PonFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.QueryPonFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CableQueryModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CauseRelFault;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.number.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PonFaultProcessUtil {
    /**
     * This run logger is registered under PonFaultAgg2Gauss rather than this class, so its entries
     * appear under that logger's name.
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(PonFaultAgg2Gauss.class);

    /**
     * The second logger is registered under FaultDataProcessUtil and is used only by the
     * fault-driven path in handleCauseAndFault.
     */
    private static final Logger LOG = MisaraLogFactory.getRunLogger(
            FaultDataProcessUtil.class);

    /**
     * A fault location with exactly this many slash-separated segments is taken whole as the PON
     * name; see getPonName.
     */
    private static final int PON_NAME_ARRAY_LENGTH = 3;

    private static final int CAPACITY = 10;

    /**
     * The minimum number of slash-separated segments a fault cause key needs (ip plus three PON
     * name parts) before addQueryPonFaults can build a cause query from it.
     */
    private static final int ARRAY_LENGTH_FOUR = 4;

    private static final int POS_TWO = 2;

    private static final int POS_THREE = 3;

    @Autowired
    private PonFaultDaoUtil ponFaultDaoUtil;

    @Autowired
    private PonFaultDao ponFaultDao;

    @Autowired
    private FaultDao faultDao;

    @Autowired
    private QueryPonFaultDao queryPonFaultDao;

    /**
     * Holder-class idiom: class loading creates the single store lazily and thread-safely on first
     * access, and the static field makes it shared by every instance of this component.
     */
    private static class AlarmDataStoreHouseInstanceHolder {
        private static final AlarmDataStoreHouse ALARM_DATA_STORE_HOUSE_INSTANCE = new AlarmDataStoreHouse();

        private AlarmDataStoreHouseInstanceHolder() {
            //nothing to do
        }
    }

    /**
     * Every path in this class hands its results to this shared store instead of returning them,
     * so callers and later consumers meet here.
     */
    public static AlarmDataStoreHouse getAlarmDataStoreHouseInstance() {
        return PonFaultProcessUtil.AlarmDataStoreHouseInstanceHolder.ALARM_DATA_STORE_HOUSE_INSTANCE;
    }

    /**
     * Converts root causes into fault queries. If neither query list gets entries, it returns an
     * empty list without touching the DAO. For example, a cause with olt ip A, pon name 0/1/2 and
     * broken ONUs "3_5" yields the keys "A/0/1/2", "A/0/1/2/3" and "A/0/1/2/5", plus one cable
     * query per cable id.
     */
    public List<FaultDetail> getFaultDataByCause(List<PonOpticalModel> causes) {
        List<FaultDetail> causeList = new ArrayList<>(causes.size());
        List<CableQueryModel> cableQueryModelList = new ArrayList<>(causes.size());
        addQueryFaults(causes, causeList, cableQueryModelList);
        LOGGER.warn("[PonFault]get support query cause.causeSize:{}.causeList:{}, cableQueryModelList:{}",
                causes.size(), causeList.size(), cableQueryModelList.size());
        if (CollectionUtils.isEmpty(causeList) && CollectionUtils.isEmpty(cableQueryModelList)) {
            return Collections.emptyList();
        }
        // Only faults whose id has a description list in FAULT_RC are fetched by key, because no
        // relation can be built for any other id.
        Set<Integer> supportFaultIdSet = PonFaultConstant.FAULT_RC.keySet();
        List<FaultDetail> faultDetailWithCauses = faultDao.getFaultDetailWithCauses(causeList, supportFaultIdSet);
        LOGGER.warn("[getFaultDataByCause]get fault detail by causes, faultDetailWithCauses.size:{}",
                faultDetailWithCauses.size());
        // Cable queries are restricted to PonFaultConstant.CABLE_FAULT instead of the FAULT_RC ids
        // used by the key query.
        List<FaultDetail> faultDetailWithCableIds = faultDao.getFaultDetailWithCableIds(cableQueryModelList,
                PonFaultConstant.CABLE_FAULT);
        LOGGER.warn("[getFaultDataByCause]get fault detail by cableIds, faultDetailWithCableIds.size:{}",
                faultDetailWithCableIds.size());
        // union concatenates both results and keeps duplicates, so distinct is what removes a
        // fault found both by key and by cable id; this relies on FaultDetail equality.
        List<FaultDetail> faultDetails= ListUtils.union(faultDetailWithCauses,faultDetailWithCableIds);
        return faultDetails.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Groups faults by fault cause key so that structureCauseAndRelationData can fetch every fault
     * on a PON or ONU with one lookup. Faults sharing a key keep their input order in the same
     * list.
     */
    private void handleFaultList2Map(Map<String, List<FaultDetail>> faultMap, List<FaultDetail> faultList) {
        LOGGER.info("[handleFaultList2Map]handle fault list to map");
        for(FaultDetail fault : faultList) {
            List<FaultDetail> faultDetails = faultMap.computeIfAbsent(fault.getFaultCauseKey(), k -> new ArrayList<>());
            faultDetails.add(fault);
        }
    }

    /**
     * Constructing data to be queried
     * @param causes Fiber cutting data
     * @param causeList Constructing Fiber Fault Data
     * @param cableQueryModelList Constructing a Fiber Fault Cable Network Data Model
     */
    private void addQueryFaults(List<PonOpticalModel> causes, List<FaultDetail> causeList,
                                List<CableQueryModel> cableQueryModelList) {
        LOGGER.info("[addQueryFaults] start to run this function");
        // Flattens the descriptions of every fault id into one set, so here a cause passes if any
        // fault id supports it; getSupportDes later checks each fault id on its own.
        Set<String> supportDesList = new HashSet<>(20);
        for(List<String> values : PonFaultConstant.FAULT_RC.values()) {
            supportDesList.addAll(values);
        }
        for (PonOpticalModel cause : causes) {
            // Causes whose fault source is not in FAULT_SOURCE_ROOT_CAUSE produce neither key
            // queries nor cable queries.
            if (!PonFaultConstant.FAULT_SOURCE_ROOT_CAUSE.contains(cause.getFaultSource())) {
                continue;
            }
            // Built in the same ip/pon form as the fault cause key, so the strings can be compared
            // directly in the DAO query.
            String objName = cause.getOltIp() + "/" + cause.getPonName();
            boolean isSupport = isSupportRelFault(cause.getRootCause(), supportDesList);
            if (!isSupport) {
                continue;
            }
            FaultDetail faultCause = new FaultDetail();
            faultCause.setFaultCauseKey(objName);
            faultCause.setEventTime(cause.getEventTime());
            causeList.add(faultCause);
            // Cable queries are added only for causes that passed both the source check and the
            // description check above.
            addCableQueryModel(cause, cableQueryModelList);
            String breakOnus = cause.getBrokenOnu();
            if (StringUtils.isEmpty(breakOnus)) {
                continue;
            }
            // Broken ONUs are underscore-separated, and each one becomes an ONU-level key one
            // segment deeper than the PON key. All of them share the cause's event time.
            String[] onuList = breakOnus.split("_");
            for (String onu : onuList) {
                FaultDetail fault = new FaultDetail();
                fault.setFaultCauseKey(objName + "/" + onu);
                fault.setEventTime(cause.getEventTime());
                causeList.add(fault);
            }
        }
    }

    /**
     * Adds one cable query per cable id of the cause, each carrying the cause event time; if the
     * cause has no cable ids, nothing is added.
     */
    private void addCableQueryModel(PonOpticalModel cause, List<CableQueryModel> cableQueryModelList) {
        LOGGER.info("[addCableQueryModel] start to run this function");
        List<String> causeCableIds = getCauseCableIds(cause);
        for (String cableId : causeCableIds) {
            CableQueryModel cableQueryModel = new CableQueryModel();
            cableQueryModel.setCableId(cableId);
            cableQueryModel.setEventTime(cause.getEventTime());
            cableQueryModelList.add(cableQueryModel);
        }
    }

    /**
     * determine whether to support root cause analysis
     * @param causeDescription  cause description
     * @return  An identification of whether root cause analysis is supported
     */
    private boolean isSupportRelFault(String causeDescription, Set<String> supportDesList) {
        LOGGER.info("[isSupportRelFault]is support rel fault");
        // The description is split on underscores and each part is upper-cased with the English
        // locale before the lookup. A set entry therefore matches only when stored in upper case.
        // For example, "rc1_rc4" is checked as RC1 and then RC4, and the method returns true on
        // the first hit. An empty or null description returns false.
        List<String> desList = getDescriptionList(causeDescription);
        for (String des : desList) {
            String description = des.toUpperCase(Locale.ENGLISH);
            if (supportDesList.contains(description)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TP alarm processing.
     * Queries the stored faults for the generated alarms, matches the supported ones against the pon root causes
     * and inserts the new relations.
     *
     * @param unRecovered Alarm to generate
     * @param recovered Alarm to clear
     * @param updateRels Alarms whose relations are to be updated
     */
    public void handleRelationByFault(List<FaultDetail> unRecovered, List<FaultDetail> recovered,
        List<FaultDetail> updateRels) {
        LOGGER.warn("[processingFault]handleRelationByFault start.unRecovered:{},recovered:{},updateRels:{}",
                unRecovered.size(), recovered.size(), updateRels.size());
        // Reloads the full stored records for the generated alarms by cause key. From here on
        // these records, not the input objects, are what gets related and stored, and every one is
        // marked with alarm status 1.
        List<FaultDetail> allUnRecovereds = faultDao.getFaultDetailWithFaultCauseKey(unRecovered);
        allUnRecovereds.forEach(unRecovereds -> unRecovereds.setAlarmStatus(1));
        // This must run before relations are built because it fills the row ids of recovered and
        // updateRels entries; addRelationModel uses those ids as the fault uuid.
        handleValidFault(recovered, updateRels);
        List<FaultDetail> relDetails = new ArrayList<>(allUnRecovereds.size());
        Set<Integer> supportFaultIdSet = PonFaultConstant.FAULT_RC.keySet();
        // Only reloaded faults whose id has FAULT_RC descriptions become relation candidates. The
        // others are still passed to the store below.
        for (FaultDetail detail : allUnRecovereds) {
            int faultId = detail.getFaultId();
            if (supportFaultIdSet.contains(faultId)) {
                relDetails.add(detail);
            }
        }
        // updateRels are stamped with the current time as insert time and join the candidates
        // without the fault id filter. When isCauseFlag is false, that insert time becomes the
        // relation's cause event time.
        if (CollectionUtils.isNotEmpty(updateRels)) {
            long updateTime = System.currentTimeMillis();
            updateRels.forEach(updateRel -> updateRel.setInsertTime(updateTime));
            relDetails.addAll(updateRels);
        }
        LOGGER.warn("[PonFault][handleRelationByFault]start handle relation.allUnRecovereds:{},relDetails:{}.",
                allUnRecovereds.size(), relDetails.size());
        // Empties the caller's list; after this call the caller sees unRecovered as empty, and the
        // reloaded copies are the ones stored.
        unRecovered.clear();
        // With no candidates, both alarm lists are still handed to the store so they are not lost;
        // only relation handling is skipped.
        if (CollectionUtils.isEmpty(relDetails)) {
            getAlarmDataStoreHouseInstance().addAlarmData(allUnRecovereds);
            getAlarmDataStoreHouseInstance().addAlarmData(recovered);
            return;
        }
        handleCauseAndFault(recovered, allUnRecovereds, relDetails);
    }

    /**
     * Runs the fault-driven matching. It derives cause queries from the candidate faults, loads
     * the matching causes, and builds relations with isCauseFlag false so the fault insert time is
     * used. It removes relations already stored and inserts the rest. Each early return still
     * stores both alarm lists, and cause relation status is updated only from the relations that
     * were actually inserted.
     */
    private void handleCauseAndFault(List<FaultDetail> recovered, List<FaultDetail> allUnRecovereds,
        List<FaultDetail> relDetails) {
        List<PonOpticalModel> ponList = new ArrayList<>(relDetails.size());
        List<CableQueryModel> cableQueryModelList = new ArrayList<>(relDetails.size());
        addQueryPonFaults(relDetails, ponList, cableQueryModelList);
        LOG.warn("[PonFault][handleRelationByFault]get suppert list.details:{},ponList:{}.", relDetails.size(),
            ponList.size());
        if (CollectionUtils.isEmpty(ponList)) {
            getAlarmDataStoreHouseInstance().addAlarmData(allUnRecovereds);
            getAlarmDataStoreHouseInstance().addAlarmData(recovered);
            return;
        }
        List<PonOpticalModel> ponFaultList = getPonFaultWithFaults(ponList, cableQueryModelList);
        LOG.warn("[PonFault][handleRelationByFault]query pon fault by fault end.faultSize:{},causeSize:{}.",
            ponList.size(), ponFaultList.size());
        if (CollectionUtils.isEmpty(ponFaultList)) {
            getAlarmDataStoreHouseInstance().addAlarmData(allUnRecovereds);
            getAlarmDataStoreHouseInstance().addAlarmData(recovered);
            return;
        }
        Map<String, List<FaultDetail>> faultMap = new HashMap<>(relDetails.size());
        handleFaultList2Map(faultMap, relDetails);
        List<CauseRelFault> relation = new ArrayList<>(ponFaultList.size());
        structureCauseAndRelationData(ponFaultList, relDetails,faultMap, relation, false);
        Set<CauseRelFault> insertRelation = new HashSet<>(relation.size());
        handleExitRelation(relation, insertRelation);
        LOG.warn("[PonFault][handleRelationByFault]start insert relaltion size:{},curretTime:{}",
            insertRelation.size(), System.currentTimeMillis());
        List<CauseRelFault> successList = ponFaultDaoUtil.insertCauseRelFault(new ArrayList<>(insertRelation));
        LOG.warn("[PonFault][handleRelationByFault]finish insert relaltion size:{},curretTime:{}",
            successList.size(), System.currentTimeMillis());
        // Alarms are stored only after the insert, so the store receives them once the relation
        // rows exist; then the related causes are flagged.
        getAlarmDataStoreHouseInstance().addAlarmData(allUnRecovereds);
        getAlarmDataStoreHouseInstance().addAlarmData(recovered);
        addCauseRelationStatusByRelation(successList);
    }

    /**
     * Looks up causes by olt ip and PON name and separately by cable id, then merges the two
     * results. distinct removes causes found both ways, and an empty merge gives an immutable
     * empty list.
     */
    private List<PonOpticalModel> getPonFaultWithFaults(List<PonOpticalModel> ponList,
            List<CableQueryModel> cableQueryModelList) {
        List<PonOpticalModel> ponFaultWithFaults = ponFaultDao.getPonFaultWithFaults(ponList);
        LOGGER.warn("[getPonFaultWithFaults] pon fault with ip and pon.size:{}", ponFaultWithFaults.size());
        List<PonOpticalModel> faultWithCableIds = ponFaultDao.getPonFaultWithCableIds(cableQueryModelList);
        LOGGER.warn("[getPonFaultWithFaults] pon fault with cable id.size:{}", faultWithCableIds.size());
        List<PonOpticalModel> ponFaultRes= ListUtils.union(ponFaultWithFaults,faultWithCableIds);

        if(CollectionUtils.isNotEmpty(ponFaultRes)){
            return ponFaultRes.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Resolves row ids for recovered faults. Entries with id 0 are looked up by cause key, and the
     * results are matched back by getFaultDetailsKey (cause key, fault id, event time). The copy
     * loops cover all recovered entries and all updateRels, not only the id-0 ones, so any entry
     * whose key matches a stored row takes that row's id. When stored rows share a key, the last
     * one put into the map wins.
     */
    private void handleValidFault(List<FaultDetail> recovered, List<FaultDetail> updateRels) {
        LOGGER.info("[handleValidFault]handle valid fault");
        List<FaultDetail> validList = new ArrayList<>(recovered.size());
        for (FaultDetail detail : recovered) {
            if (detail.getId() == 0L) {
                validList.add(detail);
            }
        }
        if (CollectionUtils.isNotEmpty(validList)) {
            List<FaultDetail> validResultList = faultDao.getFaultDetailWithFaultCauseKey(validList);
            Map<String, FaultDetail> validResultMap = new HashMap<>(validResultList.size());
            validResultList.forEach(validResult ->
                    validResultMap.put(getFaultDetailsKey(validResult), validResult));
            for (FaultDetail detail : recovered) {
                FaultDetail validDetail = validResultMap.get(getFaultDetailsKey(detail));
                if (validDetail != null) {
                    detail.setId(validDetail.getId());
                }
            }
            for (FaultDetail detail : updateRels) {
                FaultDetail validDetail = validResultMap.get(getFaultDetailsKey(detail));
                if (validDetail != null) {
                    detail.setId(validDetail.getId());
                }
            }
        }
    }

    /**
     * get FaultDetail key
     * @param faultDetail fault data
     * @return fault id key
     */
    public String getFaultDetailsKey(FaultDetail faultDetail) {
        LOGGER.info("[getFaultDetailsKey] start to run this function");
        return faultDetail.getFaultCauseKey() + "_" + faultDetail.getFaultId() + "_" + faultDetail.getEventTime();
    }

    /**
     * Turns fault cause keys back into cause queries. "A/0/1/2/7" gives olt ip A and PON name
     * "0/1/2"; a fifth ONU segment is ignored. Keys with fewer than four segments are logged and
     * skipped before their cable ids are read, so they produce no queries at all.
     */
    private void addQueryPonFaults(List<FaultDetail> details, List<PonOpticalModel> ponList,
                                   List<CableQueryModel> cableIds) {
        for (FaultDetail detail : details) {
            String[] name = detail.getFaultCauseKey().split("/");
            if (name.length < ARRAY_LENGTH_FOUR) {
                LOGGER.error("[PonFault][handleRelationByFault]faultPonitId is invalid:{}", detail.getFaultCauseKey());
                continue;
            }
            PonOpticalModel model = new PonOpticalModel();
            model.setOltIp(name[0]);
            model.setPonName(name[1] + "/" + name[2] + "/" + name[3]);
            model.setEventTime(detail.getEventTime());
            ponList.add(model);
            List<String> faultCableIds= getFaultCableIds(detail);
            for (String faultCableId : faultCableIds) {
                CableQueryModel cableQueryModel = new CableQueryModel();
                cableQueryModel.setCableId(faultCableId);
                cableQueryModel.setEventTime(detail.getEventTime());
                cableIds.add(cableQueryModel);
            }
        }
    }

    /**
     * Perform the associated operation for the reported root cause alarm.
     * The system queries historical alarms based on PONID/ONUID and time range,
     * compares the alarms one by one and inserts the new relations.
     *
     * @param causes List of root cause alarms
     */
    public void handleRelationByCause(List<PonOpticalModel> causes) {
        if (CollectionUtils.isEmpty(causes)) {
            return;
        }
        // After the lookup, each found fault saves its current csns as oldCsns and is marked with
        // alarm status 4, before any relation is built.
        List<FaultDetail> faultList = getFaultDataByCause(causes);
        faultList.forEach(fault -> {
            fault.setOldCsns(fault.getCsns());
            fault.setAlarmStatus(4);
        });
        LOGGER.warn("[PonFault][handleRelationByCause]query fault by causes end.faultSize:{},causeSize:{}.",
                faultList.size(), causes.size());
        if (CollectionUtils.isEmpty(faultList)) {
            return;
        }
        Map<String, List<FaultDetail>> faultMap = new HashMap<>(faultList.size());
        handleFaultList2Map(faultMap, faultList);
        List<CauseRelFault> relation = new ArrayList<>(causes.size());
        // isCauseFlag true makes each relation take the cause insert time as its cause event time
        // rather than the fault's.
        structureCauseAndRelationData(causes, faultList, faultMap, relation, true);
        Set<CauseRelFault> insertRelation = new HashSet<>(relation.size());
        handleExitRelation(relation, insertRelation);
        LOGGER.warn("[PonFault][handleRelationByCause]start insert relaltion.faultMap:{},relationSize:{},insertSize:{}",
                faultMap.size(), relation.size(), insertRelation.size());
        List<CauseRelFault> successList = ponFaultDaoUtil.insertCauseRelFault(new ArrayList<>(insertRelation));
        if (CollectionUtils.isNotEmpty(successList)) {
            // Used as a set of fault uuids with a newly inserted relation. Only faults whose row
            // id appears there are handed to the store, so a fault whose relations all existed
            // already or failed to insert is not re-stored.
            Map<Long, Long> sucessUuid = new HashMap<>(successList.size());
            successList.forEach(success -> sucessUuid.put(success.getFaultUuid(), success.getFaultUuid()));
            List<FaultDetail> details = new ArrayList<>(faultList.size());
            for(FaultDetail detail : faultList) {
                Long uuid = sucessUuid.get(detail.getId());
                if(uuid != null) {
                    details.add(detail);
                }
            }
            getAlarmDataStoreHouseInstance().addAlarmData(details);
        }
        LOGGER.warn("[PonFault][handleRelationByCause]finish insert relaltion size:{},currentTime:{}",
                successList.size(), System.currentTimeMillis());
        // Called even when nothing was inserted, because the method returns at once on an empty
        // list.
        addCauseRelationStatusByRelation(successList);
    }


    /**
     * Marks the root causes of the given relations as related.
     */
    private void addCauseRelationStatusByRelation(List<CauseRelFault> relationList) {
        if (CollectionUtils.isEmpty(relationList)) {
            return;
        }
        Set<String> csnList = new HashSet<>(relationList.size());
        relationList.forEach(relation -> csnList.add(relation.getCauseCsn()));
        List<PonOpticalModel> causeList = ponFaultDao.getPonFaultByCsnList(new ArrayList<>(csnList));
        if (CollectionUtils.isEmpty(causeList)) {
            LOGGER.warn("[PonFault][addCauseRelationStatusByRelation]end.csnList:{},causeList:{}",
                csnList.size(), causeList.size());
            return;
        }
        List<PonOpticalModel> updateCauseList = new ArrayList<>(causeList.size());
        for (PonOpticalModel cause : causeList) {
            if (cause.getRelationStatus() == 0) {
                cause.setRelationStatus(1);
                updateCauseList.add(cause);
            }
        }
        if (CollectionUtils.isNotEmpty(causeList)) {
            getAlarmDataStoreHouseInstance().addUpdatePonCauseData(updateCauseList);
        }
        LOGGER.warn("[PonFault][addCauseRelationStatusByRelation]end.csnList:{},causeList:{},updateCauseList:{}",
            csnList.size(), causeList.size(), updateCauseList.size());
    }

    /**
     * Keeps only relations whose fault uuid and cause csn pair is not already stored. Because
     * insertList is a Set, repeated candidates also collapse according to CauseRelFault equality.
     */
    private void handleExitRelation(List<CauseRelFault> relationList, Set<CauseRelFault> insertList) {
        LOGGER.info("[handleExitRelation]handle exit relation");
        List<CauseRelFault> exitRelations = ponFaultDao.getRelationByKey(relationList);
        Map<String, CauseRelFault> exitRelationMap = new HashMap<>(exitRelations.size());
        exitRelations.forEach(exitRelation ->
                exitRelationMap.put(getRelationKey(exitRelation), exitRelation));
        for (CauseRelFault relation : relationList) {
            CauseRelFault exitRelation = exitRelationMap.get(getRelationKey(relation));
            if (exitRelation == null) {
                insertList.add(relation);
            }
        }
    }

    /**
     * Example: fault uuid 42 and cause csn "c7" give "42_c7"; the key must match the pair the DAO
     * returns for stored rows.
     */
    private String getRelationKey(CauseRelFault relation) {
        return relation.getFaultUuid() + "_" + relation.getCauseCsn();
    }

    /**
     * For each cause, cable matching is tried first against every fault in the list, not only
     * faults with the same key. A cable cause that had any fault to check stops there. Other
     * causes go on to match faults under their PON key and under each broken ONU key. Candidates
     * are appended to insertRelation, and duplicates are removed later by the Set in
     * handleExitRelation.
     */
    private void structureCauseAndRelationData(List<PonOpticalModel> causes, List<FaultDetail> faultDetailList,
        Map<String, List<FaultDetail>> faultMap, List<CauseRelFault> insertRelation, boolean isCauseFlag){
        LOGGER.info("[structureCauseAndRelationData] start to run this function");
        for (PonOpticalModel faultCause : causes) {
            String objName = faultCause.getOltIp() + "/" + faultCause.getPonName();
            if(isAddCableRelation(insertRelation,faultCause, faultDetailList,isCauseFlag)
                && PonFaultUtil.isCableCause(faultCause.getFaultReason())) {
                continue;
            }
            List<FaultDetail> faultDetails = faultMap.get(objName);
            addRelation(insertRelation, faultCause, faultDetails, isCauseFlag);
            String breakOnus = faultCause.getBrokenOnu();
            if (StringUtils.isEmpty(breakOnus)) {
                continue;
            }
            String[] onuList = breakOnus.split("_");
            for (String onu : onuList) {
                String faultObjName = objName + "/" + onu;
                List<FaultDetail> details = faultMap.get(faultObjName);
                addRelation(insertRelation, faultCause, details, isCauseFlag);
            }
        }
    }

    /**
     * Sends a fault to addRelation whenever the cause is a cable cause or the fault is a cable
     * incident. The real same-cable and shared-ONU check happens later in handleOpticalCableModel.
     * The method returns true if any fault qualified, even if no relation was added.
     */
    private boolean isAddCableRelation(List<CauseRelFault> insertRelation, PonOpticalModel faultCause,
        List<FaultDetail> faultDetails, boolean isCauseFlag) {
        LOGGER.info("[isAddCableRelation] start to run this function");
        boolean addCableFlag = false;
        for (FaultDetail faultDetail : faultDetails) {
            if (PonFaultUtil.isCableCause(faultCause.getFaultReason()) ||
                PonFaultUtil.isCableIncident(faultDetail.getFaultReason())) {
                addCableFlag = true;
                addRelation(insertRelation, faultCause, Collections.singletonList(faultDetail), isCauseFlag);
            }
        }
        return addCableFlag;
    }

    /**
     * Applies the filters in order: the active periods must overlap, filterPonLine must not drop
     * the pair, and the fault id must support at least one of the cause's descriptions. Only then
     * is the cable or path rule chosen. A null list means no faults exist for that key and adds
     * nothing.
     */
    private void addRelation(List<CauseRelFault> insertRelation, PonOpticalModel faultCause,
        List<FaultDetail> faultDetails, boolean isCauseFlag) {
        if (faultDetails == null) {
            return;
        }
        LOGGER.info("[addRelation]add relation");
        for (FaultDetail faultDetail : faultDetails) {
            if (!isExistIntersections(faultCause, faultDetail)){
                continue;
            }
            long insertTime = faultDetail.getInsertTime();
            if (isCauseFlag) {
                insertTime = faultCause.getInsertTime();
            }
            if (filterPonLine(faultCause,faultDetail)) {
                continue;
            }
            String causeDescription = getSupportDes(faultCause.getRootCause(), faultDetail.getFaultId());
            if (StringUtils.isEmpty(causeDescription)) {
                continue;
            }
            handleAddModelWithOpticalCase(insertRelation, faultCause, faultDetail, insertTime, causeDescription);
        }
    }

    /**
     * Handling Alarms and Indicators and Root Cause
     * @param insertRelation Builds the data model where root cause and data are correlated
     * @param faultCause A log model for generating relational data
     * @param faultDetail A data model for generating relational data
     * @param insertTime Data model insertion time
     * @param causeDescription  cause description
     */
    private void handleAddModelWithOpticalCase(List<CauseRelFault> insertRelation, PonOpticalModel faultCause,
        FaultDetail faultDetail, long insertTime, String causeDescription) {
        LOGGER.info("[handleAddModelWithOpticalCase] start to run this function");
        if (PonFaultUtil.isCableCause(faultCause.getFaultReason()) ||
            PonFaultUtil.isCableIncident(faultDetail.getFaultReason())) {
            handleOpticalCableModel(insertRelation, faultCause, faultDetail, insertTime, causeDescription);
        } else {
            handleOpticalPathModel(insertRelation, faultCause, faultDetail, insertTime, causeDescription);
        }
    }

    /**
     * A cable pair is related only if the two sides share a cable id and also share a broken ONU
     * under the same ip/pon.
     */
    private void handleOpticalCableModel(List<CauseRelFault> insertRelation, PonOpticalModel faultCause,
        FaultDetail faultDetail, long insertTime, String causeDescription) {
        LOGGER.info("[handleOpticalCableModel] start to run this function");
        if (isSameCable(faultCause, faultDetail) && hasIntersectionOnu(faultCause, faultDetail)) {
            addRelationModel(insertRelation, faultCause, insertTime, faultDetail, causeDescription);
        }
    }

    /**
     * Fault ids in PON_MULITI_ONT_FAULT also need isExistRelation (an RC1 PON match or a shared
     * broken ONU); any other supported fault id is related without an ONU check.
     */
    private void handleOpticalPathModel(List<CauseRelFault> insertRelation, PonOpticalModel faultCause,
        FaultDetail faultDetail, long insertTime, String causeDescription) {
        LOGGER.info("[handleOpticalPathModel] start to run this function");
        if (PonFaultConstant.PON_MULITI_ONT_FAULT.contains(faultDetail.getFaultId())) {
            if (isExistRelation(faultCause, faultDetail)) {
                addRelationModel(insertRelation, faultCause, insertTime, faultDetail, causeDescription);
            }
        } else {
            addRelationModel(insertRelation, faultCause, insertTime, faultDetail, causeDescription);
        }
    }

    /**
     * True as soon as any fault cable id is among the cause cable ids; if either list is empty the
     * result is false.
     */
    private boolean isSameCable(PonOpticalModel faultCause, FaultDetail faultDetail) {
        LOGGER.info("[isSameCable] start to run this function");
        List<String> faultCableIds= getFaultCableIds(faultDetail);
        List<String> causeCableIds= getCauseCableIds(faultCause);
        for (String faultCableId : faultCableIds) {
            if (causeCableIds.contains(faultCableId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds ip/pon to ONU maps for both sides, from cableBrokenOnu for cable records and from
     * user data or broken ONUs otherwise. It then checks each ip/pon for a shared ONU. Example:
     * cause {"A/0/1/2": "3_5"} and fault {"A/0/1/2": "5_9"} share ONU 5, so it returns true. An
     * ip/pon present on only one side is skipped.
     */
    private boolean hasIntersectionOnu(PonOpticalModel faultCause, FaultDetail faultDetail) {
        LOGGER.info("[hasIntersectionOnu] start to run this function");
        Map<String, String> faultIpPon2Onu = PonFaultUtil.isCableIncident(faultDetail.getFaultReason()) ?
                getCableOnuMap(faultDetail.getCableBrokenOnu()) : getOpticalPathFaultOnuMap(faultDetail);
        Map<String, String> causeIpPon2Onu = PonFaultUtil.isCableCause(faultCause.getFaultReason()) ?
                getCableOnuMap(faultCause.getCableBrokenOnu()) : getOpticalPathCauseOnuMap(faultCause);
        if (MapUtils.isEmpty(faultIpPon2Onu) || MapUtils.isEmpty(causeIpPon2Onu)) {
            return false;
        }
        for (Map.Entry<String, String> causeEntry : causeIpPon2Onu.entrySet()) {
            String ipPonName = causeEntry.getKey();
            String causeOnus = causeEntry.getValue();
            String faultOnus = faultIpPon2Onu.get(ipPonName);
            if (StringUtils.isEmpty(faultOnus) || StringUtils.isEmpty(causeOnus)) {
                continue;
            }
            List<String> causeOnuList = Arrays.asList(causeOnus.split("_"));
            List<String> faultOnuList = Arrays.asList(faultOnus.split("_"));
            Map<String, String> faultOnuMap = new HashMap<>(faultOnuList.size());
            faultOnuList.forEach(e -> faultOnuMap.put(e, e));
            boolean isIntersection = false;
            isIntersection = isIntersectionTrue(causeOnuList, faultOnuMap, isIntersection);
            if (isIntersection) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first cause ONU present in the fault map; otherwise it returns the value
     * passed in, which the only caller sets to false.
     */
    private boolean isIntersectionTrue(List<String> causeOnuList, Map<String, String> faultOnuMap,
            boolean isIntersection) {
        LOGGER.info("[isIntersectionTrue] start to run this function");
        boolean tmpIntersect = isIntersection;
        for (String causeOnuId : causeOnuList) {
            String breakOnu = faultOnuMap.get(causeOnuId);
            if (breakOnu != null) {
                tmpIntersect = true;
                break;
            }
        }
        return tmpIntersect;
    }

    /**
     * Parses the fault user data key-value text. Without fault_location the map is empty. The key
     * joins the first segment of the fault object id with the PON part of the location. ONUs come
     * from broken_onu, or, when that is missing or the literal "null", from the fifth segment of
     * an object id with exactly five segments. Example: object id "A/0/1/2/7" with location
     * "0/1/2/7" and no broken_onu gives {"A/0/1/2": "7"}.
     */
    private Map<String, String> getOpticalPathFaultOnuMap(FaultDetail faultDetail) {
        LOGGER.info("[getOpticalPathFaultOnuMap] start to run this function");
        Map<String, String> faultOnuMap = new HashMap<>(1);
        Map<String, Object> userData = CommonUtils.parseKeyValue(faultDetail.getUserData());
        Object faultLocation = userData.get("fault_location");
        if (Objects.isNull(faultLocation)) {
            return faultOnuMap;
        }
        String ip = getIpByFaultObjectId(faultDetail.getFaultObjectId());
        String ipPonName = ip + "/" + getPonName(faultLocation.toString());
        Object brokenOnu = userData.get("broken_onu");
        if (Objects.isNull(brokenOnu) || "null".equalsIgnoreCase(brokenOnu.toString())) {
            String[] split = faultDetail.getFaultObjectId().split("/");
            if (split.length == 5) {
                faultOnuMap.put(ipPonName, split[4]);
            }
        } else {
            faultOnuMap.put(ipPonName, brokenOnu.toString());
        }
        return faultOnuMap;
    }

    /**
     * "0/1/2" is returned unchanged, while "0/1/2/7" loses its last segment and becomes "0/1/2".
     */
    private String getPonName(String faultLocation) {
        LOGGER.info("[getPonName] start to run this function");
        String[] faultLocationArray = faultLocation.split("/");
        return faultLocationArray.length == PON_NAME_ARRAY_LENGTH ? faultLocation :
                faultLocation.substring(0, faultLocation.lastIndexOf("/"));
    }

    /**
     * The cause side has at most one entry, keyed by olt ip and PON name; it is empty when the
     * cause lists no broken ONUs.
     */
    private Map<String, String> getOpticalPathCauseOnuMap(PonOpticalModel faultCause) {
        LOGGER.info("[getOpticalPathCauseOnuMap] start to run this function");
        Map<String, String> faultOnuMap = new HashMap<>(1);
        String ipPonName = faultCause.getOltIp() + "/" + faultCause.getPonName();
        if (StringUtils.isNotEmpty(faultCause.getBrokenOnu())) {
            faultOnuMap.put(ipPonName, faultCause.getBrokenOnu());
        }
        return faultOnuMap;
    }

    /**
     * Parses semicolon-separated entries, each splitting at its first underscore into ip/pon and
     * ONU list. For example "A/0/1/2_3_5;A/0/1/3_8" gives {"A/0/1/2": "3_5", "A/0/1/3": "8"}.
     * Entries with an empty side are skipped, and a repeated ip/pon keeps the later value.
     */
    private Map<String, String> getCableOnuMap(String cableBrokenOnu) {
        LOGGER.info("[getCableOnuMap] start to run this function");
        if (StringUtils.isEmpty(cableBrokenOnu)) {
            return Collections.emptyMap();
        }
        String[] brokenOnuArray = cableBrokenOnu.split(";");
        Map<String, String> faultOnuMap = new HashMap<>(brokenOnuArray.length);
        for (String brokenOnuWithIp : brokenOnuArray) {
            String ipPonName = brokenOnuWithIp.substring(0, brokenOnuWithIp.indexOf("_"));
            String breakOnu = brokenOnuWithIp.substring(brokenOnuWithIp.indexOf("_") + 1);
            if (StringUtils.isNotEmpty(ipPonName) && StringUtils.isNotEmpty(breakOnu)) {
                faultOnuMap.put(ipPonName, breakOnu);
            }
        }
        return faultOnuMap;
    }

    /**
     * Example: "A/0/1/2/7" gives "A". An empty or null id gives an empty string, which then yields
     * keys that no cause produces.
     */
    private String getIpByFaultObjectId(String faultObjectId) {
        LOGGER.info("[getIpByFaultObjectId] start to run this function");
        if (StringUtils.isEmpty(faultObjectId)) {
            return "";
        }
        String[] idArray = faultObjectId.split("/");
        return idArray[0];
    }

    /**
     * For a cable incident, the fault point id itself is the single cable id. Otherwise cable ids
     * come from the underscore-separated abandonCableId value in user data, and a missing value
     * gives an empty list.
     */
    private List<String> getFaultCableIds(FaultDetail faultDetail) {
        LOGGER.info("[getFaultCableIds] start to run this function");
        if(PonFaultUtil.isCableIncident(faultDetail.getFaultReason())){
            return Collections.singletonList(faultDetail.getFaultPointId());
        }
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(faultDetail.getUserData());
        Object cableIdObj = userDataMap.get("abandonCableId");
        if (Objects.isNull(cableIdObj)) {
            return Collections.emptyList();
        }
        return  Arrays.asList(cableIdObj.toString().split("_"));
    }

    /**
     * For a cable cause, the resource id is the single cable id. Otherwise the append info is
     * parsed as JSON into CauseAppendInfo and its abandoned cables are used. Empty append info,
     * append info containing the involved_down_weak_onus= marker, a null parse result or no cables
     * all give an empty list.
     */
    private List<String> getCauseCableIds(PonOpticalModel faultCause) {
        LOGGER.info("[getCauseCableIds] start to run this function");
        if (PonFaultUtil.isCableCause(faultCause.getFaultReason())) {
            return Collections.singletonList(faultCause.getResId());
        }
        String appendInfo = faultCause.getAppendInfo();
        if(StringUtils.isEmpty(appendInfo) || appendInfo.contains("involved_down_weak_onus=")) {
            return Collections.emptyList();
        }
        CauseAppendInfo causeAppendInfo = JsonUtil.fromJson(appendInfo, CauseAppendInfo.class);
        if (causeAppendInfo == null || CollectionUtils.isEmpty(causeAppendInfo.getAbandonsCables())) {
            return Collections.emptyList();
        }
        return causeAppendInfo.getAbandonsCables();
    }

    /**
     * Status 2 is handled as open-ended, since its cleared time is never read, and status 1 as
     * ending at its cleared time. Two status-1 records overlap only if the later event time is
     * strictly before the earlier cleared time. For example, fault 100 to 300 and cause 200 to 400
     * give 200 < 300, which is true. Records that only touch, or any other status pair, give
     * false.
     */
    private boolean isExistIntersections(PonOpticalModel cause, FaultDetail fault) {
        LOGGER.info("[isExistIntersections]is exist intersecions");
        if (fault.getStatus() == 2 && cause.getStatus() == 2) {
            return true;
        }
        if (fault.getStatus() == 2 && cause.getStatus() == 1) {
            return fault.getEventTime() < cause.getClearedTime();
        }
        if (fault.getStatus() == 1 && cause.getStatus() == 2) {
            return cause.getEventTime() < fault.getClearedTime();
        }
        if (fault.getStatus() == 1 && cause.getStatus() == 1) {
            long maxEventTime = fault.getEventTime();
            if (cause.getEventTime() > maxEventTime) {
                maxEventTime = cause.getEventTime();
            }
            long minCleardTime = fault.getClearedTime();
            if (cause.getClearedTime() < minCleardTime) {
                minCleardTime = cause.getClearedTime();
            }
            return maxEventTime < minCleardTime;
        }
        return false;
    }

    /**
     * The root cause is associated with the fault.
     *
     * @param faultCause Fiber cutting data
     * @param faultDetail fault data
     * @return exist data
     */
    private boolean isExistRelation(PonOpticalModel faultCause, FaultDetail faultDetail) {
        // An RC1 root cause (case-insensitive) relates directly when the cause PON name equals the
        // fault point id. Otherwise the cause's broken ONUs must share at least one entry with the
        // fault's user-data broken_onu list, and an empty list on either side gives false.
        LOGGER.info("[isExistRelation]is exist relation");
        String rc = faultCause.getRootCause();
        if ("RC1".equalsIgnoreCase(rc) && faultCause.getPonName().equals(faultDetail.getFaultPointId())) {
            return true;
        }
        List<String> faultOnuList = new ArrayList<>(CAPACITY);
        addOnuList(faultDetail, faultOnuList);
        Map<String, String> faultOnuMap = new HashMap<>(faultOnuList.size());
        faultOnuList.forEach(faultOnu -> {
            faultOnuMap.put(faultOnu, faultOnu);
        });
        String causeOnu = faultCause.getBrokenOnu();
        if (StringUtils.isEmpty(causeOnu) || CollectionUtils.isEmpty(faultOnuList)) {
            return false;
        }
        List<String> causeOnuList = Arrays.asList(causeOnu.split("_"));
        boolean isExistRelation = false;
        for (String onu : causeOnuList) {
            String breakOnu = faultOnuMap.get(onu);
            if (breakOnu != null) {
                isExistRelation = true;
                break;
            }
        }
        return isExistRelation;
    }

    /**
     * Appends the underscore-separated broken_onu value from user data; a missing key leaves the
     * list unchanged.
     */
    private void addOnuList(FaultDetail faultDetail, List<String> onuList) {
        LOGGER.info("[addOnuList] start to run this function");
        Map<String, Object> dbUserData = CommonUtils.parseKeyValue(faultDetail.getUserData());
        Object dbBreakOnu = dbUserData.get("broken_onu");
        if (!Objects.isNull(dbBreakOnu)) {
            onuList.addAll(Arrays.asList(dbBreakOnu.toString().split("_")));
        }
    }

    /**
     * The fault uuid is the fault's row id, which is why handleValidFault resolves ids first. The
     * cause type id is the fault reason parsed by NumberUtils.parseInteger, and the cause event
     * time is the insert time chosen in addRelation.
     */
    private void addRelationModel(List<CauseRelFault> insertRelation, PonOpticalModel faultCause, long insertTime,
        FaultDetail faultDetail, String causeDescription) {
        LOGGER.info("[addRelationModel] start to run this function");
        CauseRelFault relation = new CauseRelFault();
        relation.setCauseCsn(faultCause.getCsn());
        relation.setCauseTypeId(NumberUtils.parseInteger(faultCause.getFaultReason()));
        relation.setFaultUuid(faultDetail.getId());
        relation.setFaultId(faultDetail.getFaultId());
        relation.setCauseDescription(causeDescription);
        relation.setCauseEventTime(insertTime);
        insertRelation.add(relation);
    }

    /**
     * Returns true to drop the pair. It applies only to fault id 1049 with a root cause containing
     * lowercase "rc4" (case-sensitive here, unlike the description lookups). Such a pair is
     * dropped unless the fault reason is "2". With reason "2", the second comma-separated field of
     * the current value is read as the affected ONU count, and the pair is kept only if that count
     * is above 1. For example "x,3" is kept, while "x,1" or a value with one field is dropped.
     */
    private boolean filterPonLine(PonOpticalModel faultCause, FaultDetail faultDetail) {
        LOGGER.info("[filterPonLine] start to run this function");
        if (faultDetail.getFaultId() == 1049 &&
                        faultCause.getRootCause().contains("rc4") && !"2".equals(faultCause.getFaultReason())) {
            return true;
        }
        if (faultDetail.getFaultId() == 1049 &&
                        faultCause.getRootCause().contains("rc4") && "2".equals(faultCause.getFaultReason())) {
            String[] currentValue = StringUtils.split(faultDetail.getCurrentValue(),',');
            if (currentValue.length <= 1) {
                return true;
            }
            int affectOnu = Integer.parseInt(currentValue[1]);
            return affectOnu <= 1;
        }
        return false;
    }

    /**
     * Keeps the original-case parts of the cause description whose upper-case form is listed for
     * this fault id, joined by underscores. For example, "rc1_rc9" against a list containing RC1
     * but not RC9 gives "rc1". An empty result tells addRelation to skip the pair.
     */
    private String getSupportDes(String causeDescription, int faultId) {
        LOGGER.info("[getSupportDes] start to run this function");
        List<String> desList = getDescriptionList(causeDescription);
        if (CollectionUtils.isEmpty(desList)) {
            return "";
        }
        List<String> supportDesList = PonFaultConstant.FAULT_RC.get(faultId);
        if (CollectionUtils.isEmpty(supportDesList)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String des : desList) {
            String description = des.toUpperCase(Locale.ENGLISH);
            if (supportDesList.contains(description)) {
                sb.append(des).append('_');
            }
        }
        return sb.length()==0?"": sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Input made only of underscores splits to an empty array, so the length check returns an
     * empty list for it. Otherwise the result comes from Arrays.asList and is fixed-size.
     */
    private static List<String> getDescriptionList(String description) {
        LOGGER.info("[getDescriptionList] start to run this function");
        if (StringUtils.isEmpty(description)) {
            return Collections.emptyList();
        }
        List<String> resultDes = new ArrayList<>(CAPACITY);
        String[] spiltResult = description.split("_");
        if (spiltResult.length > 0) {
            resultDes = Arrays.asList(spiltResult);
        }
        return resultDes;
    }

    /**
     * Each call creates its own single-thread executor, runs handleAgingData on it and returns
     * without waiting. shutdown lets the submitted task finish before the thread ends. An
     * exception thrown by the task is held in the Future, which is not read here.
     */
    public void faultDataAgeingMechanism(List<Long> faultUuidList) {
        Runnable agingRelationTask = () -> {
            handleAgingData(faultUuidList);
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<?> future = executorService.submit(agingRelationTask);
        if(future == null){
            LOGGER.error("[PonFault][faultDataAgeingMechanism]aging root cause task submit failed.");
        }
        executorService.shutdown();
    }

    /**
     * Loads the relations of the given faults and deletes them by their distinct fault uuids. The
     * relation counts before and after are only logged. The causes of the deleted relations are
     * then handed to getPonOpticalModels. This order matters, because that method checks which
     * relations remain after the delete.
     */
    private void handleAgingData(List<Long> faultUuidList) {
        LOGGER.warn("[PonFaultAge]delete aging data start.");
        List<CauseRelFault> relations = ponFaultDao.getRelationByFaultUuids(faultUuidList);
        if (CollectionUtils.isEmpty(relations)) {
            LOGGER.warn("[PonFaultAge]delete aging data end.relations is zero.");
            return;
        }
        Set<Long> faultSet = new HashSet<>(relations.size());
        relations.forEach(relation -> {
            faultSet.add(relation.getFaultUuid());
        });
        LOGGER.warn("[PonFaultAge]get realation.relations:{},faultSet:{}", relations.size(), faultSet.size());
        int beforeRelation = ponFaultDao.getAllRelaionCountWithNOFilter();
        ponFaultDao.deleteAgeingRelationData(new ArrayList<>(faultSet));
        int afterRelation = ponFaultDao.getAllRelaionCountWithNOFilter();
        LOGGER.warn("[PonFaultAge]aging relation data end.before:{},after:{}", beforeRelation, afterRelation);
        List<PonOpticalModel> updateList = getPonOpticalModels(relations);
        if(updateList.isEmpty()){
            return;
        }
        getAlarmDataStoreHouseInstance().addUpdatePonCauseData(updateList);
        LOGGER.warn("[PonFaultAge]finish delete aging data end.updateList:{}", updateList.size());
    }

    /**
     * Reloads the distinct causes behind the deleted relations. Causes with fault age status 0 are
     * set to 1, but only those whose csn has no remaining relation are returned for update. The
     * flag is changed on the loaded objects before that check. Every exit with nothing to update
     * returns a new empty list.
     */
    private List<PonOpticalModel> getPonOpticalModels(List<CauseRelFault> relations) {
        Set<String> csnList = new HashSet<>(relations.size());
        relations.forEach(relation -> {
            csnList.add(relation.getCauseCsn());
        });
        List<PonOpticalModel> causeList = ponFaultDao.getPonFaultByCsnList(new ArrayList<>(csnList));
        if (CollectionUtils.isEmpty(causeList)) {
            LOGGER.warn("[PonFaultAge]finish delete aging data end.updateCauseList is zero.csnList:{}", csnList.size());
            return new ArrayList<>();
        }
        LOGGER.warn("[PonFaultAge]get pon cause.csnList:{},causeList:{}", csnList.size(), causeList.size());
        List<PonOpticalModel> updateCauseList = new ArrayList<>(causeList.size());
        for (PonOpticalModel cause : causeList) {
            if (cause.getFaultAgeStatus() == 0) {
                cause.setFaultAgeStatus(1);
                updateCauseList.add(cause);
            }
        }
        if (CollectionUtils.isEmpty(updateCauseList)) {
            LOGGER.warn("[PonFaultAge]finish delete aging data end.updateCauseList is zero.");
            return new ArrayList<>();
        }
        List<String> updateCsnList = new ArrayList<>(updateCauseList.size());
        updateCauseList.forEach(updateCause -> {
            updateCsnList.add(updateCause.getCsn());
        });
        List<String> existCsnList = ponFaultDao.getRelationCsnByCsns(updateCsnList);
        Map<String, String> existCsnMap = new HashMap<>(existCsnList.size());
        existCsnList.forEach(existCsn -> {
            existCsnMap.put(existCsn, existCsn);
        });
        LOGGER.warn("[PonFaultAge]get update cause.updateCauseList:{}.existCsnList:{}", updateCauseList.size(),
                existCsnList.size());
        List<PonOpticalModel> updateList = new ArrayList<>(causeList.size());
        for (PonOpticalModel cause : updateCauseList) {
            String csn = existCsnMap.get(cause.getCsn());
            if (StringUtils.isEmpty(csn)) {
                updateList.add(cause);
            }
        }
        if (CollectionUtils.isEmpty(updateList)) {
            LOGGER.warn("[PonFaultAge]finish delete aging data end.updateList is zero.");
            return new ArrayList<>();
        }
        return updateList;
    }

    /**
     * 1. Clear the aged and unassociated pon causes.
     * 2. Clear the unrecovered pon causes with no association and aging times.
     */
    public void handlePonAgingData() {
        long currentTime = System.currentTimeMillis();
        LOGGER.warn("[PonFaultAge]delete aging pon data start.currentTime:{}", currentTime);
        int ponAgingValue = ponFaultDaoUtil.getPonAgingValue();
        // aging values are counted in 30-day periods
        long ageingTime = AgingDataUtil.getZero(currentTime) - (ponAgingValue * PonFaultConstant.ONEMONTH);
        LOGGER.warn("[PonFaultAge]ponAgingValue is {} and aging time is {}", ponAgingValue, ageingTime);
        int beforeCause = queryPonFaultDao.getAllCountWithNOFilter();
        LOGGER.warn("[PonFaultAge]aging before pon data count is:{}", beforeCause);
        deleteRelationAgeinData(ageingTime);
        ponFaultDao.deleteNoRelationRecoveredAgeingPonFault(ageingTime);
        // Processing duration of unrecovered ponfault
        int processPonAgingValue = ponFaultDaoUtil.getProcessAgingConfig();
        long unRecoveredAgeingTime = AgingDataUtil.getZero(currentTime)
                - PonFaultConstant.ONEMONTH * processPonAgingValue;
        LOGGER.warn("[PonFaultAge]processPonAgingValue is {} and aging time is {}", processPonAgingValue,
                unRecoveredAgeingTime);
        ponFaultDao.deleteNoRelationProcessAgeingPonFault(unRecoveredAgeingTime);
        int countA = queryPonFaultDao.getAllCountWithNOFilter();
        LOGGER.warn("[PonFaultAge]delete aging pon data end.aging after pon data count is:{}", countA);
    }

    /**
     * Loads causes older than the cutoff and looks up which of their csns still have relations.
     * Those causes are kept, reset to fault age status 0 and queued for update; all others are
     * deleted by csn. Both lists are passed on even when empty.
     */
    private void deleteRelationAgeinData(long ageingTime) {
        List<PonOpticalModel> causeList = ponFaultDao.getRelationAgeingPonFaultByCsns(ageingTime);
        if (CollectionUtils.isEmpty(causeList)) {
            return;
        }
        List<String> ponCsnList = new ArrayList<>(causeList.size());
        causeList.forEach(cause -> {
            ponCsnList.add(cause.getCsn());
        });
        List<String> relationCsnList = ponFaultDao.getRelationCsnByCsns(ponCsnList);
        Map<String, String> relationCsnMap = new HashMap<>(relationCsnList.size());
        relationCsnList.forEach(relationCsn -> {
            relationCsnMap.put(relationCsn, relationCsn);
        });
        LOGGER.warn("[PonFaultAge]get relation data.:causeList:{},ponCsnList:{},relationCsnList:{},relationCsnMap:{}",
                causeList.size(), ponCsnList.size(), relationCsnList.size(), relationCsnMap.size());
        List<String> deleteList = new ArrayList<>(causeList.size());
        List<PonOpticalModel> updateList = new ArrayList<>(relationCsnList.size());
        for (PonOpticalModel cause : causeList) {
            String relationCsn = relationCsnMap.get(cause.getCsn());
            if (StringUtils.isNotEmpty(relationCsn)) {
                cause.setFaultAgeStatus(0);
                updateList.add(cause);
            } else {
                deleteList.add(cause.getCsn());
            }
        }
        LOGGER.warn("[PonFaultAge]get relation data.:deleteList:{},updateList:{}", deleteList.size(), updateList.size());
        ponFaultDao.deleteRelationAgeingPonFaultByCsns(deleteList);
        getAlarmDataStoreHouseInstance().addUpdatePonCauseData(updateList);
    }
}
