/*
 * Turns fault query results into OdnFaultDetail rows and sorts each fault's identity into
 * collections the caller owns. The ONT and PON-interface methods each fetch faults from
 * QueryFaultDao, append one row per fault with a location in a format chosen by fault type, and
 * route each fault to either ids or the csn list and map. A fault is routed to the csn side only
 * when its id is in the unstable set and the "EnableUnstableExport" WBA value is "true".
 * setUnstableCause reads the csn list and map, so it adds rows only after a set method has filled
 * them.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.Cause;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverterEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryCauseDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultServiceDelegateSupportImpl {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(FaultServiceDelegateSupportImpl.class);

    private static final String CFG_ON = "true";

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    @Autowired
    private QueryCauseDao queryCauseDao;

    /**
     * ONT聚合
     *
     * @param condition 查询条件
     * @param result 结果
     * @param ids id
     * @param csnUuidMap csn与uuid的map
     * @param csnList csnList
     */
    public void setOntFault(PMSFaultFilter condition, List<OdnFaultDetail> result, List<Long> ids,
        Map<String, Long> csnUuidMap, List<String> csnList) {
        // Properties are copied into a new filter so the caller's condition keeps its original
        // fault point id.
        PMSFaultFilter ontCondition = new PMSFaultFilter();
        BeanUtils.copyProperties(condition, ontCondition);
        // For example, object id "A" and point id "B" give the point id "A/B/".
        ontCondition.setFaultPointId(ontCondition.getFaultObjectId() + "/" + ontCondition.getFaultPointId() + "/");
        List<FaultDetail> ontDetails = queryFaultDao.getOntFault(ontCondition);
        // A missing setting counts as "false", which turns unstable export off. The value is read
        // once per call, not once per fault.
        String cfg = Optional.ofNullable(keyValueDBMgr.getValueFromWba("EnableUnstableExport")).orElse("false");
        ontDetails.forEach(k -> {
            // TRUE selects the ONT location format and leaves the broken-ONT list unset.
            fault2Cause(k, Boolean.TRUE, result);
            setUnstableCsn(ids, csnList, csnUuidMap, k, CFG_ON.equals(cfg));
        });
    }

    /**
     * PON接口聚合
     *
     * @param condition 查询条件
     * @param result 结果
     * @param ids id数
     * @param csnUuidMap csn与uuid的map
     * @param csnList csnList
     */
    public void setPonInterfaceFault(PMSFaultFilter condition, List<OdnFaultDetail> result, List<Long> ids,
        Map<String, Long> csnUuidMap, List<String> csnList) {
        List<FaultDetail> ponFaultDetails = queryFaultDao.getPonFault(condition);
        String cfg = Optional.ofNullable(keyValueDBMgr.getValueFromWba("EnableUnstableExport")).orElse("false");
        ponFaultDetails.forEach(k -> {
            // FALSE selects the PON location format and fills the broken-ONT list from the fault's
            // current value.
            fault2Cause(k, Boolean.FALSE, result);
            setUnstableCsn(ids, csnList, csnUuidMap, k, CFG_ON.equals(cfg));
        });
    }

    /**
     * Copies the shared fields into a new row and appends it to result, adding exactly one row per
     * fault.
     */
    private void fault2Cause(FaultDetail detail, Boolean isSingle, List<OdnFaultDetail> result) {
        OdnFaultDetail faultDetailPerPon = new OdnFaultDetail();
        faultDetailPerPon.setClearedTime(detail.getClearedTime());
        faultDetailPerPon.setEventTime(detail.getEventTime());
        faultDetailPerPon.setFaultId(detail.getFaultId());
        faultDetailPerPon.setUuid(detail.getUuid());
        faultDetailPerPon.setFaultLevel(detail.getFaultLevel());
        faultDetailPerPon.setFaultPointDesc(detail.getFaultPoint());
        if (isSingle) {
            faultDetailPerPon.setFaultLocation(getCommonOntFaultPoint(detail));
        } else {
            faultDetailPerPon.setFaultLocation(getFaultLocation(detail));
            faultDetailPerPon.setBrokenOnts(ParserUtil.getBrokenOnus(detail.getCurrentValue()));
        }
        result.add(faultDetailPerPon);
    }

    private String getFaultLocation(FaultDetail detail) {
        // With no fault point text there is nothing for the converters to use, so the raw point id
        // is returned.
        if (StringUtils.isEmpty(detail.getFaultPoint())) {
            return detail.getFaultPointId();
        }
        // Branch is checked before trunk, so a detail that matches both gets the branch position.
        // In either case " - " is collapsed to "-", so "X - Y" becomes "X-Y".
        if (TopoUtil.isBranchFault(detail, detail.getFaultPointId())) {
            return FaultFieldConverterEnum.BRANCH_FAULT.getConverter()
                .getSelfLearnFaultPosition(detail, detail.getFaultObjectId())
                .replaceAll(" - ", "-");
        }
        if (TopoUtil.isTrunkFault(detail, detail.getFaultPointId())) {
            return FaultFieldConverterEnum.TRUNK_FAULT.getConverter()
                .getSelfLearnFaultPosition(detail, detail.getFaultObjectId())
                .replaceAll(" - ", "-");
        }
        return detail.getFaultPointId();
    }

    /**
     * Splits the fault point text on " - " and expects exactly two parts. For example, "N - L"
     * gives "N-" followed by ParserUtil.getFrameSlotPortOnu("L").
     */
    private String getCommonOntFaultPoint(FaultDetail detail) {
        List<String> point = TopoUtil.splitPoint(detail.getFaultPoint(), " - ");
        // Any other part count, a null result or an empty part falls back to parsing the fault
        // point id.
        if (CollectionUtils.isEmpty(point) || point.size() != 2) {
            return ParserUtil.getFrameSlotPortOnu(detail.getFaultPointId());
        }
        String faultLocation = getLocation(point.get(1));
        if (StringUtils.isEmpty(point.get(0)) || StringUtils.isEmpty(faultLocation)) {
            return ParserUtil.getFrameSlotPortOnu(detail.getFaultPointId());
        }
        return point.get(0) + "-" + faultLocation;
    }

    private String getLocation(String sourcePoint) {
        // An empty part gives "", which makes the caller fall back to the fault point id.
        if (StringUtils.isEmpty(sourcePoint)) {
            return "";
        }
        return ParserUtil.getFrameSlotPortOnu(sourcePoint);
    }

    private void setUnstableCsn(List<Long> ids, List<String> csnList, Map<String, Long> csnUuidMap,
        FaultDetail faultDetail, boolean cfg) {
        // Both conditions are required. When the setting is off, every fault goes to ids, whatever
        // its id.
        if (PonFaultConstant.UNSTABLE_FAULTS.contains(faultDetail.getFaultId()) && cfg) {
            // A repeated csn overwrites the earlier uuid in the map but is added to the list
            // again, so setUnstableCause emits one row for each occurrence.
            csnUuidMap.put(faultDetail.getCsn(), faultDetail.getUuid());
            csnList.add(faultDetail.getCsn());
        } else {
            ids.add(Long.valueOf(faultDetail.getUuid()));
        }
    }

    /**
     * 根据csn查询聚合根因
     *
     * @param csnList 批量csn
     * @param csnUuidMap csn与uuid的map
     * @param result 结果
     */
    public void setUnstableCause(List<String> csnList, Map<String, Long> csnUuidMap, List<OdnFaultDetail> result) {
        // An empty csn list, or no causes found, returns without adding any rows.
        if (CollectionUtils.isEmpty(csnList)) {
            RUNLOGGER.warn("csnList size is 0.");
            return;
        }
        List<CauseDetail> unstableCause = queryCauseDao.getRootCauseByIncidentCsn(csnList);
        if (CollectionUtils.isEmpty(unstableCause)) {
            return;
        }
        RUNLOGGER.warn("csnList size is {}, unstableCause size is {}", csnList.size(), unstableCause.size());
        // Causes are keyed by their own csn. If two causes share a csn, the later one wins in both
        // maps.
        Map<String, CauseDetail> csnPonMap = new HashMap<>(unstableCause.size());
        Map<String, String> relations = new HashMap<>(unstableCause.size());
        unstableCause.forEach(pon -> {
            csnPonMap.put(pon.getCsn(), pon);
            relations.put(pon.getCsn(), pon.getAssociatedIncidentCsn());
        });
        csnList.forEach(csn -> {
            OdnFaultDetail perPon = new OdnFaultDetail();
            // A csn with no entry in the map gets uuid 0.
            perPon.setUuid(Optional.ofNullable(csnUuidMap.get(csn)).orElse(0L));
            List<CauseDetail> causeDetails = new ArrayList<>();
            relations.forEach((k, v) -> {
                // Wrapping both sides in commas matches whole entries only. With v "12,345", csn
                // "34" does not match because ",12,345," lacks ",34,", but csn "345" does match.
                // Each csn scans all relations.
                if (("," + v + ",").contains("," + csn + ",")) {
                    causeDetails.add(csnPonMap.get(k));
                }
            });
            List<Cause> causeList = new ArrayList<>(causeDetails.size());
            causeDetails.forEach(k -> {
                Cause cs = new Cause();
                cs.setDescription(k.getDescription());
                // The location is the localized message whose key is mapped from the cause
                // description in UNSTABLE_FAULT_POINT_MAP.
                cs.setLocation(ResourceUtil.getMessage(PonFaultConstant.UNSTABLE_FAULT_POINT_MAP.get(k
                    .getDescription())));
                causeList.add(cs);
            });
            perPon.setCauses(causeList);
            result.add(perPon);
        });
    }
}
