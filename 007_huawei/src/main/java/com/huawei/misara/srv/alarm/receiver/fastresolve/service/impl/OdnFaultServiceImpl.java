/*
 * Gathers the ODN faults of one PON port, given as OLT IP in faultObjectId and PON name in
 * faultPointId, for a time window, in two modes: imported topology and self-learned topology. Each
 * public method concatenates three sources: faults with root causes, fiber faults without causes,
 * and uncleared PON/ONT events that are checked against current FM alarms; distinct then removes
 * duplicates. A multi-ONT fault with several causes becomes one fault per cause. The isImportTopo
 * flag decides whether a position is stored as a parsed FaultPosition (faultPoint) or as a plain
 * string (faultLocation).
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.impl.FaultServiceDelegateSupportImpl;
import com.huawei.cloudsop.proactivemaintainservice.model.Cause;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.broadband.externalservice.FMAlarmRestfulService;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.FmAlarmStatus;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.DeviceAlarmData;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.AlarmSeverityEnum;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverterEnum;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IOdnFaultService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.PonEventDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryCauseDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.PonEvent;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * odnFaultServiceImpl
 *
 */
@Service
public class OdnFaultServiceImpl implements IOdnFaultService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OdnFaultServiceImpl.class);

    /**
     * Only the starting capacity of the result list in getSelfLearnFaultsWithCause; the list grows
     * past 30 as needed.
     */
    private static final int CAPACITY_THIRTY = 30;

    /**
     * Prefix of PonEvent causeInfo strings such as "subcsn=123". getSubCsn strips it before
     * querying FM, and getCauseInfoKey adds it back, so keys in the alarm map compare directly
     * with event.getCauseInfo().
     */
    private static final String CAUSE_INFO_PREFIX = "subcsn=";

    /**
     * Fallback for an unparsable "cleared" field in parseToAlarm. isInvalidDeviceAlarm compares
     * the resulting value with FmAlarmStatus.UNCLEARED.
     */
    private static final int DEFAULT_INT = -1;

    /**
     * Fallback for unparsable times. A clearUtc of 0 is never greater than a non-negative endTime,
     * so a cleared alarm with no clear time counts as cleared within the window.
     */
    private static final long DEFAULT_LONG = 0L;

    /**
     * Event cause codes that isInvalidDeviceAlarm checks against live FM alarms; events with any
     * other cause skip that check.
     */
    private static final List<String> DEVICE_ALARM_CAUSE = Collections
            .unmodifiableList(Arrays.asList("1", "2", "3", "4", "6", "41", "42", "9999"));

    /**
     * Fills self-learn faults through out-parameters and adds unstable causes in
     * getSelfLearnFaultsWithCause.
     */
    @Autowired
    private FaultServiceDelegateSupportImpl faultServiceDelegateSupport;

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private QueryCauseDao queryCauseDao;

    @Autowired
    private PonEventDao ponEventDao;

    @Autowired
    private FMAlarmRestfulService fmAlarmRestfulService;

    /**
     * Import-topology entry point: faults with causes, then fiber faults without causes, then
     * uncleared events. ListUtils.union only concatenates, so distinct does the deduplication.
     */
    @Override
    public List<OdnFaultDetail> getImportTopoFaults(PMSFaultFilter faultFilter) {
        RUNLOGGER.warn("getOdnFault OLTIP:{},PonName:{} ,StartTime:{},EndTime:{}", faultFilter.getFaultObjectId(),
                faultFilter.getFaultPointId(), faultFilter.getStartTime(), faultFilter.getEndTime());
        List<OdnFaultDetail> odnFaultWithCause = getOdnFaultWithCause(faultFilter);
        RUNLOGGER.warn("get odn faults with cause, size: {}", odnFaultWithCause.size());
        List<OdnFaultDetail> odnFaultWithoutCause = getOdnFaultWithoutCause(faultFilter, true);
        RUNLOGGER.warn("get odn faults without cause, size: {}", odnFaultWithoutCause.size());
        List<OdnFaultDetail> ponEventsMap = getNotClearedPonEvents(faultFilter, true);
        RUNLOGGER.warn("[getImportTopoFaults]get total {} ont pon alarms.", ponEventsMap.size());
        List<OdnFaultDetail> tempFaultListOne = ListUtils.union(odnFaultWithCause, odnFaultWithoutCause);
        List<OdnFaultDetail> result = ListUtils.union(tempFaultListOne, ponEventsMap);
        return distinct(result);
    }

    private static List<OdnFaultDetail> distinct(List<OdnFaultDetail> result) {
        if (!result.isEmpty()) {
            result = result.stream().sorted(Comparator.comparing(OdnFaultDetail::getEventTime).reversed())
                    .collect(Collectors.collectingAndThen(
                            Collectors.toCollection(() -> new TreeSet<>(
                                    Comparator.comparing(fault -> fault.getFaultId() + fault.getFaultPointDesc()))),
                            ArrayList::new));
        }
        return result;
    }

    /**
     * get odn fault with cause info
     *
     * @param faultFilter faultFilter
     * @return list od OdnFaultDetail
     */
    private List<OdnFaultDetail> getOdnFaultWithCause(PMSFaultFilter faultFilter) {
        // pon fault
        List<OdnFaultDetail> ponOdnFault = getPonOdnFault(faultFilter);
        RUNLOGGER.warn("[getOdnFaultWithCause]get pon odn faults size:{},", ponOdnFault.size());
        // single ont fault
        List<OdnFaultDetail> ontOdnFault = getSingleOntOdnFault(faultFilter);
        RUNLOGGER.warn("[getOdnFaultWithCause]get ont odn faults size:{},", ontOdnFault.size());
        // optical cable fault
        List<OdnFaultDetail> cableOdnFault = getCableOdnFault(faultFilter);
        RUNLOGGER.warn("[getOdnFaultWithCause]get cable odn faults size:{},", cableOdnFault.size());
        // Presized for the three sources and filled in the order PON, single ONT, cable.
        List<OdnFaultDetail> odnFaultList = new ArrayList<>(
                ponOdnFault.size() + ontOdnFault.size() + cableOdnFault.size());
        odnFaultList.addAll(ponOdnFault);
        odnFaultList.addAll(ontOdnFault);
        odnFaultList.addAll(cableOdnFault);
        RUNLOGGER.warn("[getOdnFaultWithCause]get total odn faults size:{},", odnFaultList.size());
        // Mutates odnFaultList in place: it sets causes and may append one extra copy per
        // additional cause, so the size logged next can exceed the size logged before.
        handleOdnFaultCauseRelation(odnFaultList);
        RUNLOGGER.warn("[getOdnFaultWithCause]get final odn faults size:{},", odnFaultList.size());
        return odnFaultList;
    }

    /**
     * get pon odn fault
     *
     * @param faultFilter faultFilter the fault filter
     * @return  list of faultDetail
     */
    private List<OdnFaultDetail> getPonOdnFault(PMSFaultFilter faultFilter) {
        // PON-level faults for OLT IP, PON name and time window, converted with the PON_FAULT
        // mapping in import mode.
        List<FaultDetail> ponDetails = queryFaultDao.queryFaultbyPon(faultFilter.getFaultObjectId(), faultFilter.getFaultPointId(), faultFilter.getStartTime(), faultFilter.getEndTime());
        return TopoUtil.convertOdnFault(ponDetails, FaultFieldConverterEnum.PON_FAULT, true);
    }

    /**
     * get single ont odn fault
     *
     * @param faultFilter faultFilter the faultFilter
     * @return list of odnFaultDetail
     */
    private List<OdnFaultDetail> getSingleOntOdnFault(PMSFaultFilter faultFilter) {
        String faultPointId = faultFilter.getFaultObjectId() + "/" + faultFilter.getFaultPointId() + "/";
        List<FaultDetail> ontDetails = queryFaultDao.queryFaultbyOnt(faultPointId, faultFilter.getStartTime(), faultFilter.getEndTime());
        return TopoUtil.convertOdnFault(ontDetails, FaultFieldConverterEnum.SINGLE_ONT_FAULT, true);
    }

    /**
     * get odn cable fault
     *
     * @param faultFilter faultFilter
     * @return cable the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getCableOdnFault(PMSFaultFilter faultFilter) {
        // Without link uuids the DAO call is skipped. Cable faults are converted with the same
        // PON_FAULT mapping as port faults.
        if (CollectionUtils.isEmpty(faultFilter.getLinkUuidList())) {
            RUNLOGGER.warn("[getCableOdnFault]optical cable id list is empty.");
            return Collections.emptyList();
        }
        List<FaultDetail> cableFault = queryFaultDao.getCableFault(faultFilter.getLinkUuidList(),
                PonFaultConstant.CABLE_FAULT, faultFilter.getStartTime(), faultFilter.getEndTime());
        return TopoUtil.convertOdnFault(cableFault, FaultFieldConverterEnum.PON_FAULT, true);
    }

    /**
     * handle odn fault cause relation
     *
     * @param odnFaultList the list of odnFault
     */
    private void handleOdnFaultCauseRelation(List<OdnFaultDetail> odnFaultList) {
        if (CollectionUtils.isEmpty(odnFaultList)) {
            RUNLOGGER.warn("[handleOdnFaultCauseRelation]odn faults with cause is empty.");
            return;
        }
        // Cause rows are fetched by fault uuid; odnFaultRelatedCause then matches them back to
        // each fault through the same uuid.
        List<Long> uuidList = odnFaultList.stream().map(OdnFaultDetail::getUuid).collect(Collectors.toList());
        RUNLOGGER.warn("[handleOdnFaultCauseRelation]the ids about fault are,{}", uuidList.toString());
        List<OdnFaultDetail> faultDetailPerPons = queryCauseDao
                .getCauseDetailsByFaultUuidsCsn(uuidList, 10, 5);
        odnFaultRelatedCause(faultDetailPerPons, odnFaultList, true);
    }

    /**
     * get odn fault without cause
     *
     * @param faultFilter the faultFilter
     * @param isImportTopo whether it is import topo
     * @return the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getOdnFaultWithoutCause(PMSFaultFilter faultFilter, boolean isImportTopo) {
        // Import and self-learn modes share this path; only isImportTopo changes the filters and
        // the conversion.
        List<OdnFaultDetail> fiberFault = getFiberFault(faultFilter, isImportTopo);
        RUNLOGGER.warn("show on fiber faults without cause.size: {} ", fiberFault.size());
        return fiberFault;
    }

    /**
     * get fiber fault
     *
     * @param pmsFaultFilter  the condition
     * @param isImportTopo whether it is import topo
     * @return the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getFiberFault(PMSFaultFilter pmsFaultFilter, boolean isImportTopo) {
        // Runs four queries, each on its own copy of the filter, and concatenates the results in
        // the order trunk, branch, drop fiber, single ONT.
        List<OdnFaultDetail> trunkOdnFault = getTrunkOdnFault(pmsFaultFilter, isImportTopo);
        RUNLOGGER.warn("[getFiberFault]get trunk fault.size:{}", trunkOdnFault.size());
        List<OdnFaultDetail> branchOdnFault = getBranchOdnFault(pmsFaultFilter, isImportTopo);
        RUNLOGGER.warn("[getFiberFault]get branch fault.size:{}", branchOdnFault.size());
        List<OdnFaultDetail> dropFiberOdnFault = getDropFiberOdnFault(pmsFaultFilter, isImportTopo);
        RUNLOGGER.warn("[getFiberFault]get self learn drop fiber fault.size:{}", dropFiberOdnFault.size());
        List<OdnFaultDetail> ontFault = getImportTopoSingleOntOdnFault(pmsFaultFilter, isImportTopo);
        RUNLOGGER.warn("[getFiberFault]get drop fiber fault.size:{}", ontFault.size());
        List<OdnFaultDetail> odnFaultList = new ArrayList<>(
                trunkOdnFault.size() + branchOdnFault.size() + dropFiberOdnFault.size() + ontFault.size());
        odnFaultList.addAll(trunkOdnFault);
        odnFaultList.addAll(branchOdnFault);
        odnFaultList.addAll(dropFiberOdnFault);
        odnFaultList.addAll(ontFault);
        return odnFaultList;
    }

    /**
     * get trunk odn fault
     *
     * @param pmsFaultFilter the pms fault filter
     * @param isImportTopo   if import topo
     * @return trunk fault list
     */
    private List<OdnFaultDetail> getTrunkOdnFault(PMSFaultFilter pmsFaultFilter, boolean isImportTopo) {
        // Copies the filter so that the caller's filter keeps its original values for the later
        // queries that reuse it.
        PMSFaultFilter trunkFilter = new PMSFaultFilter();
        BeanUtils.copyProperties(pmsFaultFilter, trunkFilter);
        // The trunk suffix depends on mode: PON "0/1/2" becomes "0/1/2 - " for import and "0/1/2-"
        // for self-learn.
        String symbol = isImportTopo ? " - " : "-";
        trunkFilter.setFaultPointId(trunkFilter.getFaultPointId() + symbol);
        List<FaultDetail> trunkFaults = queryFaultDao.getFiberOfMultiOnts(trunkFilter);
        return TopoUtil.convertOdnFault(trunkFaults, FaultFieldConverterEnum.TRUNK_FAULT, isImportTopo);
    }

    /**
     * get branch odn fault
     *
     * @param pmsFaultFilter the pmsFaultFilter
     * @param isImportTopo   whether it is import topo
     * @return the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getBranchOdnFault(PMSFaultFilter pmsFaultFilter, boolean isImportTopo) {
        PMSFaultFilter branchFilter = new PMSFaultFilter();
        BeanUtils.copyProperties(pmsFaultFilter, branchFilter);
        // The branch suffix is ":" in both modes, e.g. "0/1/2:".
        branchFilter.setFaultPointId(branchFilter.getFaultPointId() + ":");
        List<FaultDetail> branchFaults = queryFaultDao.getFiberOfMultiOnts(branchFilter);
        return TopoUtil.convertOdnFault(branchFaults, FaultFieldConverterEnum.BRANCH_FAULT, isImportTopo);
    }

    /**
     * get self learn drop fiber odn fault
     *
     * @param pmsFaultFilter the pmsFaultFilter
     * @param isImportTopo   whether it is import topo
     * @return the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getDropFiberOdnFault(PMSFaultFilter pmsFaultFilter, boolean isImportTopo) {
        PMSFaultFilter conditionDropFiber = new PMSFaultFilter();
        BeanUtils.copyProperties(pmsFaultFilter, conditionDropFiber);
        conditionDropFiber.setFaultObjectId(conditionDropFiber.getFaultObjectId() + "/" + conditionDropFiber.getFaultPointId() + "/");
        if (isImportTopo) {
            conditionDropFiber.setFaultPointId(" - " + conditionDropFiber.getFaultObjectId());
        } else {
            conditionDropFiber.setFaultPointId("-%" + conditionDropFiber.getFaultPointId() + "/");
        }
        List<FaultDetail> dropFiber = queryFaultDao.getFiberFaultOfSingleOnt(conditionDropFiber);
        return TopoUtil.convertOdnFault(dropFiber, FaultFieldConverterEnum.DROP_FIBER_FAULT, isImportTopo);
    }

    /**
     * get import topo or selfLearn topo single ont odn fault
     *
     * @param pmsFaultFilter the filter
     * @param isImportTopo   if import topo
     * @return the list of OdnFaultDetail
     */
    private List<OdnFaultDetail> getImportTopoSingleOntOdnFault(PMSFaultFilter pmsFaultFilter, boolean isImportTopo) {
        PMSFaultFilter conditionDropFiberNoTopo = new PMSFaultFilter();
        BeanUtils.copyProperties(pmsFaultFilter, conditionDropFiberNoTopo);
        conditionDropFiberNoTopo.setFaultObjectId(conditionDropFiberNoTopo.getFaultObjectId() + "/"
                + conditionDropFiberNoTopo.getFaultPointId() + "/");
        conditionDropFiberNoTopo.setFaultPointId(conditionDropFiberNoTopo.getFaultPointId() + "/");
        List<FaultDetail> faultNoTopo = queryFaultDao.getFiberFaultNoTopo(conditionDropFiberNoTopo);
        return TopoUtil.convertOdnFault(faultNoTopo, FaultFieldConverterEnum.SINGLE_ONT_FAULT_FIBER, isImportTopo);
    }

    /**
     * odn fault relate cause
     *
     * @param faultDetailPerPons the pon fault list
     * @param odnFault           the ont fault detail
     */
    private void odnFaultRelatedCause(List<OdnFaultDetail> faultDetailPerPons, List<OdnFaultDetail> odnFault, boolean isImportTopo) {
        // With no cause rows, the faults are left as they are and no causes are set on them.
        if (CollectionUtils.isEmpty(faultDetailPerPons)) {
            return;
        }
        Map<Long, OdnFaultDetail> id2faultDetail = getRootCauseMap(faultDetailPerPons);
        List<OdnFaultDetail> extraOdnFault = new ArrayList<>();
        // A fault whose uuid has no cause row gets an empty cause list from getExtractCause.
        for (OdnFaultDetail odnFaultDetail : odnFault) {
            List<Cause> extractCause = getExtractCause(odnFaultDetail.getFaultId(),
                    id2faultDetail.get(odnFaultDetail.getUuid()));
            setCauseDetails(odnFaultDetail, extractCause, extraOdnFault, isImportTopo);
        }
        // Extra per-cause copies are collected separately and appended after the loop, because
        // adding to odnFault inside its for-each would throw ConcurrentModificationException.
        if (CollectionUtils.isNotEmpty(extraOdnFault)) {
            RUNLOGGER.warn("[odnFaultRelatedCause] get extra odn fault size:{}", extraOdnFault.size());
            odnFault.addAll(extraOdnFault);
        }
    }

    /**
     * set cause details
     *
     * @param odnFaultDetail the opn fault
     * @param extractCause   the extractCause
     * @param extraOdnFault  the  temp container storing extra odn fault
     * @param isImportTopo   if import topo scene
     */
    private void setCauseDetails(OdnFaultDetail odnFaultDetail, List<Cause> extractCause,
                                 List<OdnFaultDetail> extraOdnFault, boolean isImportTopo) {
        // A fault outside PON_MULITI_ONT_FAULT, or one without causes, takes the whole cause list,
        // even an empty one. Otherwise each cause gets its own fault: the first stays on the
        // original and the rest go to copies. For example, 3 causes give the original plus 2
        // extras.
        if (noNeedAddExtraFault(odnFaultDetail.getFaultId(), extractCause)) {
            odnFaultDetail.setCauses(extractCause);
            return;
        }
        int index = 0;
        // The index advances even when setFaultPoint skips a cause. If the first position fails to
        // parse, the original keeps its previous causes and the next cause still goes to a copy.
        for (Cause cause : extractCause) {
            if (isImportTopo) {
                setFaultPoint(cause, odnFaultDetail, extraOdnFault, index);
            } else {
                setFaultLocation(cause, odnFaultDetail, extraOdnFault, index);
            }
            index++;
        }
    }

    /**
     * set fault point attr
     *
     * @param cause          the cause
     * @param odnFaultDetail the fault full on
     * @param extraOdnFault  the extra fault object container
     * @param index          the position index
     */
    private void setFaultPoint(Cause cause, OdnFaultDetail odnFaultDetail,
                               List<OdnFaultDetail> extraOdnFault, int index) {
        // A cause whose position JSON yields null is dropped, and no fault is created for it.
        FaultPosition faultPosition = PonFaultUtil.parse2FaultPointbyJson(cause.getFaultPointJson());
        if (faultPosition == null) {
            RUNLOGGER.error("[setCauseDetails]get fault position object is null.");
            return;
        }
        if (index == 0) {
            odnFaultDetail.setFaultPoint(faultPosition);
            odnFaultDetail.setCauses(Collections.singletonList(cause));
        } else {
            OdnFaultDetail faultDetail = new OdnFaultDetail();
            // Copies the original's properties, then overrides only the position and the single
            // cause.
            BeanUtils.copyProperties(odnFaultDetail, faultDetail);
            faultDetail.setFaultPoint(faultPosition);
            faultDetail.setCauses(Collections.singletonList(cause));
            extraOdnFault.add(faultDetail);
        }
    }

    /**
     * set fault location attr
     *
     * @param cause          the cause
     * @param odnFaultDetail the fault full on
     * @param extraOdnFault  the extra fault object container
     * @param index          the position index
     */
    private void setFaultLocation(Cause cause, OdnFaultDetail odnFaultDetail,
                                  List<OdnFaultDetail> extraOdnFault, int index) {
        // The self-learn variant stores cause.getFaultPoint() as a string without parsing, so no
        // cause is skipped here.
        if (index == 0) {
            odnFaultDetail.setFaultLocation(cause.getFaultPoint());
            odnFaultDetail.setCauses(Collections.singletonList(cause));
        } else {
            OdnFaultDetail fd = new OdnFaultDetail();
            BeanUtils.copyProperties(odnFaultDetail, fd);
            fd.setFaultLocation(cause.getFaultPoint());
            fd.setCauses(Collections.singletonList(cause));
            extraOdnFault.add(fd);
        }
    }

    /**
     * True when the fault keeps its cause list as it is and no per-cause copies are made.
     */
    private boolean noNeedAddExtraFault(int faultId, List<Cause> extractCause) {
        return !PonFaultConstant.PON_MULITI_ONT_FAULT.contains(faultId) || CollectionUtils.isEmpty(extractCause);
    }

    /**
     * get map of primary key and oltFaultInfo
     *
     * @param faultDetailPerPons list of faultDetailPerPon data
     * @return map
     */
    private Map<Long, OdnFaultDetail> getRootCauseMap(List<OdnFaultDetail> faultDetailPerPons) {
        // Uuids must be unique: Collectors.toMap throws IllegalStateException on a duplicate key.
        return faultDetailPerPons.stream().collect(Collectors.toMap(OdnFaultDetail::getUuid, item -> item));
    }

    /**
     * get extract cause
     *
     * @param faultId fault id
     * @param cause   cause
     * @return list of cause
     */
    private List<Cause> getExtractCause(int faultId, OdnFaultDetail cause) {
        // A fault with no cause row gets an empty list.
        if (cause == null) {
            return Collections.emptyList();
        }
        // Edits the DAO's cause list in place. Each description is rewritten for this faultId by
        // rootCauseProcess, and a cause whose rewritten description is empty is removed through
        // the iterator, which is the only safe way to remove during iteration.
        List<Cause> extractCause = cause.getCauses();
        Iterator<Cause> iterator = extractCause.iterator();
        while (iterator.hasNext()) {
            Cause item = iterator.next();

            item.setDescription(CommonUtils.rootCauseProcess(item.getDescription(), faultId));
            if (StringUtils.isEmpty(item.getDescription())) {
                iterator.remove();
                continue;
            }
            // A location made only of digits is a code: it is mapped through FAULT_POINT_MAP to a
            // message key and replaced by the localized text. Any other location stays as it is.
            if (item.getLocation().matches("^[0-9]\\d*$")) {
                item.setLocation(ResourceUtil.getMessage(PonFaultConstant.FAULT_POINT_MAP.get(item.getLocation())));
            }
        }
        return extractCause;
    }

    @Override
    public List<OdnFaultDetail> getSelfLearnTopoFaults(PMSFaultFilter condition) {
        // Sets the status on the caller's filter object itself, so the change is visible to the
        // caller and to every query below that reads this filter.
        condition.setStatus(0);
        List<OdnFaultDetail> faultsWithCause = getSelfLearnFaultsWithCause(condition);
        RUNLOGGER.warn("[getSelfLearnTopoFaults]get total {} faults has cause.", faultsWithCause.size());
        List<OdnFaultDetail> faultsWithoutCause = getOdnFaultWithoutCause(condition, false);
        RUNLOGGER.warn("[getSelfLearnTopoFaults]get total {} faults has no cause.", faultsWithoutCause.size());
        List<OdnFaultDetail> ponEventsMap = getNotClearedPonEvents(condition, false);
        RUNLOGGER.warn("[getSelfLearnTopoFaults]get total {} ont pon alarms.", ponEventsMap.size());
        // Same merge and deduplication as the import path, but with faultLocation strings instead
        // of parsed positions.
        List<OdnFaultDetail> result = ListUtils.union(faultsWithCause, faultsWithoutCause);
        result = ListUtils.union(result, ponEventsMap);
        return distinct(result);
    }

    /**
     * get self learn fault with cause
     *
     * @param condition condition
     * @return list of faultDetail
     */
    private List<OdnFaultDetail> getSelfLearnFaultsWithCause(PMSFaultFilter condition) {
        // The delegate fills four out-parameters, port faults first and then ONT faults: the
        // result list, the fault ids, a csn-to-uuid map and a csn list. Both later steps depend on
        // them.
        List<OdnFaultDetail> result = new ArrayList<>(CAPACITY_THIRTY);
        List<Long> ids = new ArrayList<>();
        Map<String, Long> csnUuidMap = new HashMap<>();
        List<String> csnList = new ArrayList<>();
        faultServiceDelegateSupport.setPonInterfaceFault(condition, result, ids, csnUuidMap, csnList);
        faultServiceDelegateSupport.setOntFault(condition, result, ids, csnUuidMap, csnList);
        RUNLOGGER.warn("[getSelfLearnFaultsWithCause]get self learn fault size:{}", result.size());
        // With no faults, the cause query is skipped.
        if (CollectionUtils.isEmpty(result)) {
            RUNLOGGER.warn("[getSelfLearnFaultsWithCause] no fault.");
            return Collections.emptyList();
        }
        List<OdnFaultDetail> faultDetailPerPons = queryCauseDao
                .getCauseDetailsByFaultUuids(condition.getFaultObjectId(), condition.getFaultPointId(), 2, ids);
        // Adds unstable causes to the cause rows from the csn data gathered above, before the rows
        // are attached to the faults.
        faultServiceDelegateSupport.setUnstableCause(csnList, csnUuidMap, faultDetailPerPons);
        odnFaultRelatedCause(faultDetailPerPons, result, false);
        RUNLOGGER.warn("[getSelfLearnFaultsWithCause]get self learn fault final size:{}", result.size());
        return result;
    }

    /**
     * get no cleared ont ponEvent data
     *
     * @param condition   condition
     * @param isImportTopo   whether it is import topo
     * @return list of odnFaultDetail
     */
    private List<OdnFaultDetail> getNotClearedPonEvents(PMSFaultFilter condition, Boolean isImportTopo) {
        String faultPointId = condition.getFaultPointId();
        Long endTime = condition.getEndTime();
        String neIp = condition.getFaultObjectId();
        // Missing identifiers are only logged; the query still runs with the empty values.
        if (StringUtils.isEmpty(neIp) || StringUtils.isEmpty(faultPointId)) {
            RUNLOGGER.error("[getNotClearedPonEvents] lack faultPointId or faultObjectId in PMSFaultFilter object");
        }
        List<PonEvent> events = ponEventDao.getLastPonAndOntEventsByPon(faultPointId, endTime, neIp);
        RUNLOGGER.warn("[getNotClearedPonEvents]get pon events from druid size:{}", events.size());
        // Keys of this map have the form "subcsn=<subCsn>", so they match event.getCauseInfo().
        Map<String, List<DeviceAlarmData>> alarmMap = queryAlarmInfo(events);
        RUNLOGGER.warn("[getNotClearedPonEvents]get alarmMap size:{}", alarmMap.size());
        List<OdnFaultDetail> faultDetails = new ArrayList<>();
        // A return inside this lambda skips the current event, like continue.
        events.forEach(event -> {
            if (isInvalidDeviceAlarm(endTime, event, alarmMap)) {
                RUNLOGGER.warn("[getNotClearedPonEvents] invalid device alarm, neIp:{},location:{},subcsn:{}",
                        event.getNeIp(), event.getLocation(), event.getCauseInfo());
                return;
            }
            if (StringUtils.isEmpty(event.getCause())) {
                RUNLOGGER.warn("[getNotClearedPonEvents] empty cause, neIp:{},location:{}",
                        event.getNeIp(), event.getLocation());
                return;
            }
            OdnFaultDetail odnFaultDetail = new OdnFaultDetail();
            if (isImportTopo) {
                // Import mode stores a parsed node position built from "ip/location"; self-learn
                // stores the raw location.
                odnFaultDetail.setFaultPoint(TopoUtil.createNodePosition(neIp + "/" + event.getLocation()));
            } else {
                odnFaultDetail.setFaultLocation(event.getLocation());
            }
            // The description is always "ip/location" and, together with faultId, forms the
            // deduplication key in distinct.
            odnFaultDetail.setFaultPointDesc(neIp + "/" + event.getLocation());
            // The cause is non-empty at this point. A non-numeric cause or time throws
            // NumberFormatException, which ends the whole call.
            odnFaultDetail.setFaultId(Integer.parseInt(event.getCause()));
            odnFaultDetail.setEventTime(Long.parseLong(event.getEventTime()));
            odnFaultDetail.setClearedTime(Long.parseLong(event.getClearedTime()));
            odnFaultDetail.setFaultType(2);
            // A severity that is empty or "0" is derived from the cause code through
            // AlarmSeverityEnum; any other value is parsed as it is.
            if (StringUtils.isEmpty(event.getSeverity()) || "0".equals(event.getSeverity())) {
                int severity = AlarmSeverityEnum.getSeverityByType(Integer.parseInt(event.getCause()));
                odnFaultDetail.setFaultLevel(severity);
            } else {
                odnFaultDetail.setFaultLevel(Integer.parseInt(event.getSeverity()));
            }
            faultDetails.add(odnFaultDetail);
        });
        return faultDetails;
    }

    /**
     * whether it is invalid device alarm
     *
     * @param endTime   endTime
     * @param event     event
     * @param alarmMap  alarmMap
     * @return boolean
     */
    private boolean isInvalidDeviceAlarm(Long endTime, PonEvent event, Map<String, List<DeviceAlarmData>> alarmMap) {
        RUNLOGGER.info("[isInvalidDeviceAlarm]start to run this function");
        // An event with an empty cause passes here but is then dropped by the empty-cause check in
        // the caller.
        if (StringUtils.isEmpty(event.getCause()) || !DEVICE_ALARM_CAUSE.contains(event.getCause())) {
            // not device alarm, valid
            return false;
        }
        // A device-alarm event without a causeInfo, or with no matching current FM alarm, is
        // treated as invalid and dropped.
        if (StringUtils.isEmpty(event.getCauseInfo())) {
            return true;
        }
        List<DeviceAlarmData> deviceAlarmDataList = alarmMap.get(event.getCauseInfo());
        if (CollectionUtils.isEmpty(deviceAlarmDataList)) {
            return true;
        }
        // Only the first alarm for the subCsn is checked. It is invalid when it is cleared and its
        // clear time is at or before endTime. For example, with endTime 2000, clearUtc 1000 drops
        // the event, while clearUtc 3000 keeps it because the alarm was still active at the end of
        // the window.
        DeviceAlarmData deviceAlarmData = deviceAlarmDataList.get(0);
        return deviceAlarmData.getCleared() != FmAlarmStatus.UNCLEARED.getStatus()
                && deviceAlarmData.getClearUtc() <= endTime;
    }

    /**
     * query real alarm data
     *
     * @param events   events
     * @return map
     */
    private Map<String, List<DeviceAlarmData>> queryAlarmInfo(List<PonEvent> events) {
        List<String> subCsns = getSubCsns(events);
        RUNLOGGER.warn("[queryAlarmInfo]get subCsns size:{}", subCsns.size());
        // Events without a usable subCsn cause no REST call.
        if (CollectionUtils.isEmpty(subCsns)) {
            return Collections.emptyMap();
        }
        List<Map<Object, String>> currentAlarmMap = fmAlarmRestfulService.getCurrentAlarmsWithSubCsn(subCsns);
        RUNLOGGER.warn("[queryAlarmInfo]get currentAlarmMap size:{}", currentAlarmMap.size());
        List<DeviceAlarmData> alarmInfos = parseToAlarm(currentAlarmMap);
        if (CollectionUtils.isEmpty(alarmInfos)) {
            return Collections.emptyMap();
        }
        // Groups by the prefixed key, so several alarms with the same subCsn fall into one list.
        return alarmInfos.stream().collect(Collectors.groupingBy(this::getCauseInfoKey));
    }

    /**
     * getCauseInfoKey
     *
     * @param alarmInfo   alarmInfo
     * @return String
     */
    private String getCauseInfoKey(DeviceAlarmData alarmInfo) {
        return CAUSE_INFO_PREFIX + alarmInfo.getSubCsn();
    }

    /**
     * parseToAlarm
     *
     * @param currentAlarmMap   currentAlarmMap
     * @return List
     */
    private List<DeviceAlarmData> parseToAlarm(List<Map<Object, String>> currentAlarmMap) {
        RUNLOGGER.info("[parseToAlarm]start to run this function");
        List<DeviceAlarmData> alarmInfoList = new ArrayList<>(currentAlarmMap.size());
        for (Map<Object, String> map : currentAlarmMap) {
            DeviceAlarmData alarmInfo = new DeviceAlarmData();
            // Reads the keys "subCsn", "cleared", "occurUtc" and "clearUtc" from each REST row.
            // Numeric fields that fail to parse take the defaults above.
            alarmInfo.setSubCsn(map.get("subCsn"));
            alarmInfo.setCleared(CommonUtils.parseStr2Int(map.get("cleared"), DEFAULT_INT));
            alarmInfo.setOccurUtc(CommonUtils.parseStr2Long(map.get("occurUtc"), DEFAULT_LONG));
            alarmInfo.setClearUtc(CommonUtils.parseStr2Long(map.get("clearUtc"), DEFAULT_LONG));
            alarmInfoList.add(alarmInfo);
        }
        return alarmInfoList;
    }

    /**
     * getSubCsns
     *
     * @param events events
     * @return List
     */
    private List<String> getSubCsns(List<PonEvent> events) {
        RUNLOGGER.info("[getSubCsns]start to run this function");
        if (CollectionUtils.isEmpty(events)) {
            return Collections.emptyList();
        }
        List<String> subCsns = new ArrayList<>(events.size());
        // Events with an unusable causeInfo are skipped. Repeated subCsns are kept, so the list
        // can hold duplicates.
        events.forEach(event -> {
            String subCsn = getSubCsn(event.getCauseInfo());
            if (StringUtils.isNotEmpty(subCsn)) {
                subCsns.add(subCsn);
            }
        });
        return subCsns;
    }

    /**
     * getSubCsn
     *
     * @param causeInfo causeInfo
     * @return String
     */
    private String getSubCsn(String causeInfo) {
        RUNLOGGER.info("[getSubCsn]start to run this function");
        // Needs the "subcsn=" prefix and exactly one "=". "subcsn=123" gives "123" and
        // "subcsn=1=2" gives "". For "subcsn=", split drops the trailing empty string and leaves
        // one part, so the result is also "".
        if (StringUtils.isEmpty(causeInfo) || !causeInfo.startsWith(CAUSE_INFO_PREFIX)) {
            return "";
        }
        String[] split = causeInfo.split("=");
        if (split.length != 2) {
            return "";
        }
        return split[1];
    }
}
