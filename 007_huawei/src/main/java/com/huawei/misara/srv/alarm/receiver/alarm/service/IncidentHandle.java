/*
 * Turns aggregated fault records into incident rows and keeps them in step with each fault's
 * lifecycle: new faults are converted and inserted, updated faults are matched to stored incidents
 * and rewritten, and cleared faults are marked for clearing. Each public entry point returns at
 * once for an empty list or when the deployment is not co-deployed. Each one passes its batch to
 * the database service and hands only the rows that service returns to the notify service. An
 * incident's csn is the fault's alarm serial number parsed as a long. Stored incidents are matched
 * back to their faults through the decimal text of that csn.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.incident.service.IncidentDBMgrService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IncidentHandle {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(IncidentHandle.class);
    @Autowired
    private IncidentDBMgrService incidentDBMgrService;

    @Autowired
    private IncidentNotifyService incidentNotifyService;

    @Autowired
    private IncidentFillingService incidentFillingService;

    /**
     * 处理告警agg的告警新增
     *
     * @param faultDetails 告警list
     */
    public void hanleNewFaultToTable(List<FaultDetail> faultDetails) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }
        // All three handlers skip their work entirely outside co-deployment, so incidents are only
        // kept in that scenario.
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        if (!coDeployScenario) {
            return;
        }
        List<IncidentModel> incidentModels = new ArrayList<>(faultDetails.size());
        for (FaultDetail detail : faultDetails) {
            // Faults without a serial number are dropped because the csn is parsed from it. A
            // serial that is not a valid long would make Long.parseLong in
            // covertNewFaultToIncident throw NumberFormatException and abort the whole batch.
            if (StringUtils.isEmpty(detail.getFaultAlarmSN())) {
                continue;
            }
            IncidentModel model = new IncidentModel();
            covertNewFaultToIncident(detail, model);
            incidentModels.add(model);
        }
        // The insert service decides which rows succeeded, and only those rows are notified and
        // counted in the log.
        List<IncidentModel> successList = incidentDBMgrService.insertIncident(incidentModels);
        RUNLOGGER.warn("[AlarmTask]insert incident.faults size:{},incidents size:{}", faultDetails.size(),
            successList.size());
        incidentNotifyService.notifyIncidentCsn(successList);
    }

    /**
     * 处理告警agg的告警更新
     *
     * @param faultDetails 告警list
     */
    public void hanleUpdateFaultToTable(List<FaultDetail> faultDetails) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        if (!coDeployScenario) {
            return;
        }
        // Keyed by serial text; if two faults share a serial, the later one wins in the map while
        // csnList holds the serial twice.
        Map<String, FaultDetail> faultMap = new HashMap<>(faultDetails.size());
        List<String> csnList = new ArrayList<>(faultDetails.size());
        faultDetails.forEach(faultDetail -> {
            if (StringUtils.isNotEmpty(faultDetail.getFaultAlarmSN())) {
                csnList.add(faultDetail.getFaultAlarmSN());
                faultMap.put(faultDetail.getFaultAlarmSN(), faultDetail);
            }
        });
        RUNLOGGER.error("[AlarmTask]handle update incident start.faultSize:{},csn size:{}", faultDetails.size(),
            csnList.size());
        List<IncidentModel> incidents = incidentDBMgrService.getIncidentDetailWithCsns(csnList);
        if (CollectionUtils.isEmpty(incidents)) {
            RUNLOGGER.error("[AlarmTask]get incident detail is null.csnList size:{}", csnList.size());
            return;
        }
        // 逐条判断是否有属性更新
        for (IncidentModel model : incidents) {
            // The key is String.valueOf of the stored long, so it matches only serials written in
            // plain decimal form; for example, "0123" would not match csn 123.
            FaultDetail detail = faultMap.get(String.valueOf(model.getCsn()));
            if (detail == null) {
                // 正常不应该进入此逻辑
                continue;
            }
            // 回填告警主键id
            model.setCsn(Long.parseLong(detail.getFaultAlarmSN()));
            // 更新时将之前是创建的状态更新为nbUpdate
            if ("nbCreated".equals(model.getForwardAction())) {
                model.setForwardAction("nbUpdate");
            }
            // 处理受影响的onu
            incidentFillingService.addUpdateFaultAffectOnu(detail, model);
            // The order of these steps matters. addUpdateList reads the onus added by
            // addUpdateFaultAffectOnu, and it compares the fault against the model's old values,
            // so it must run before addUpdateAttribute overwrites them. Change lists are only kept
            // for incidents whose action is nbUpdate, including those just promoted from
            // nbCreated.
            if ("nbUpdate".equals(model.getForwardAction())) {
                // 记录更新属性列表
                addUpdateList(detail, model);
            }
            // 更新属性
            addUpdateAttribute(detail, model);
        }
        // The whole fetched list is sent, including incidents that were skipped above because no
        // fault matched them.
        List<IncidentModel> successList = incidentDBMgrService.updateIncident(incidents);
        RUNLOGGER.warn("[AlarmTask]handle update incident end.faults size:{},incidents size:{}", faultDetails.size(),
            successList.size());
        incidentNotifyService.notifyIncidentCsn(successList);
    }

    /**
     * 处理告警agg的告警清除
     *
     * @param faultDetails 告警list
     */
    public void hanleClearFaultToTable(List<FaultDetail> faultDetails) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        if (!coDeployScenario) {
            return;
        }
        Map<String, FaultDetail> faultMap = new HashMap<>(faultDetails.size());
        List<String> csnList = new ArrayList<>(faultDetails.size());
        // Unlike the update path, serials are not filtered here, so empty or null serials are also
        // sent to the lookup.
        faultDetails.forEach(faultDetail -> {
            csnList.add(faultDetail.getFaultAlarmSN());
            faultMap.put(faultDetail.getFaultAlarmSN(), faultDetail);
        });
        RUNLOGGER.error("[AlarmTask]handle clear incident start.csnList size:{}", csnList.size());
        List<IncidentModel> incidents = incidentDBMgrService.getIncidentDetailWithCsns(csnList);
        if (CollectionUtils.isEmpty(incidents)) {
            RUNLOGGER.error("[AlarmTask]get incident detail is null.csnList size:{}", csnList.size());
            return;
        }
        for (IncidentModel model : incidents) {
            FaultDetail detail = faultMap.get(String.valueOf(model.getCsn()));
            if (detail == null) {
                // 正常不应该进入此逻辑
                continue;
            }
            // 回填告警主键id
            model.setCsn(Long.parseLong(detail.getFaultAlarmSN()));
            // 所有清除的更新都是nbClear
            model.setForwardAction("nbClear");
            // Clear-specific fields are filled by the filling service after the action is forced
            // to nbClear.
            incidentFillingService.addClearAttribute(detail, model);
        }
        List<IncidentModel> successList = incidentDBMgrService.clearIncident(incidents);
        RUNLOGGER.warn("[AlarmTask]handle clear incident end.faults size:{},incidents size:{}", faultDetails.size(),
            successList.size());
        incidentNotifyService.notifyIncidentCsn(successList);
    }

    /**
     * Fills a fresh model from a new fault: identity, times, status and location come first. The
     * shared descriptive fields are filled next, then the action is set to nbCreate. Affected onus
     * are filled last, and the raw moc object is passed on to that step.
     */
    private void covertNewFaultToIncident(FaultDetail detail, IncidentModel model) {
        // csn取告警流水号
        model.setCsn(Long.parseLong(detail.getFaultAlarmSN()));
        model.setIncidentId(detail.getFaultId());
        model.setEventTime(detail.getEventTime());
        model.setClearTime(detail.getClearedTime());
        model.setStatus(detail.getStatus());
        // String.valueOf turns a missing devIp into the text "null", while the uuid and moc fields
        // below stay truly null.
        model.setDevIp(String.valueOf(detail.getExtendMap().get("devIp")));
        Object meUuid = detail.getExtendMap().get("mcNeUuid");
        // 受影响对象uuid
        model.setFaultObjectUuid(meUuid == null ? null : String.valueOf(meUuid));
        // 受影响对象名称
        model.setFaultObject(AlarmUtil.getNeName(detail.getFaultObject()));
        Object resUuid = detail.getExtendMap().get("mcResUuid");
        // 故障定位点uuid
        model.setFaultPointUuid(resUuid == null ? null : String.valueOf(resUuid));
        Object moc = detail.getExtendMap().get("moc");
        // 故障定位点
        model.setFaultPoint(String.valueOf(detail.getExtendMap().get("fault_location")));
        model.setMoc(moc == null ? null : String.valueOf(moc));
        // 新增、更新都需要
        addUpdateAttribute(detail, model);
        // 创建状态应该是nbCreate
        model.setForwardAction("nbCreate");
        // 填充受影响的onu
        incidentFillingService.addNewFaultAffectOnu(detail, model, moc);
    }

    /**
     * Builds a comma-separated list of attribute names whose value differs between the fault and
     * the stored incident, appended to any list already stored. For example, a stored "priority"
     * with a changed severity and impact gives "priority,impact,", which is trimmed to
     * "priority,impact".
     */
    private void addUpdateList(FaultDetail detail, IncidentModel model) {
        StringBuilder updateSb = new StringBuilder();
        if (StringUtils.isNotEmpty(model.getUpdateList())) {
            updateSb.append(model.getUpdateList()).append(",");
        }
        // 故障描述
        checkUpdateAttr(detail.getCurrentValue(), model.getDetail(), updateSb, "description");
        Optional<String> cause = getRootCause(detail);
        String rootCause;
        if (cause.isPresent()) {
            rootCause = cause.get();
        } else {
            rootCause = null;
        }
        // 故障原因
        checkUpdateAttr(rootCause, model.getRootCauses(), updateSb, "rootCauses");
        // 优先级
        checkUpdateAttr(detail.getSeverity(), model.getPriority(), updateSb, "priority");
        // 影响
        checkUpdateAttr(detail.getImpact(), model.getImpact(), updateSb, "impact");
        // 紧急
        checkUpdateAttr(detail.getEmergency(), model.getUrgency(), updateSb, "urgency");
        // 变更单号
        checkUpdateAttr(detail.getExtendMap().get("ChangeId"), model.getChangeId(), updateSb, "additionalInfos");
        // 单据类型
        checkUpdateAttr(detail.getExtendMap().get("odnType"), model.getOdnType(), updateSb, "additionalInfos");
        // 工单单号
        checkUpdateAttr(detail.getExtendMap().get("OrderNumber"), model.getOrderNumber(), updateSb, "additionalInfos");
        // 受影响的onu
        if (StringUtils.isNotEmpty(model.getAddAffectOnus())) {
            // Any newly added onu marks both the affects and additionalInfos attributes as
            // changed.
            addUpdateAttr(updateSb, "affects");
            addUpdateAttr(updateSb, "additionalInfos");
        }
        // The trailing comma is cut off. If nothing new was found but an old list existed, the
        // list comes back unchanged; if both are empty, updateList is left as it was.
        if (updateSb.length() > 0) {
            model.setUpdateList(updateSb.substring(0, updateSb.length() - 1));
        }
    }

    /**
     * Records the attribute name when exactly one side is null, or when both are set but
     * faultValue.equals(incidentValue) is false. When both sides are null, nothing is recorded.
     */
    private void checkUpdateAttr(Object faultValue, Object incidentValue, StringBuilder updateSb,
                                 String updateAttribute) {
        // 比较新旧值是否有变化
        if (faultValue != null) {
            if (incidentValue == null) {
            // 数据库原来没值，新的有，记录更新
                addUpdateAttr(updateSb, updateAttribute);
            } else {
            // 两边都有值，判断值是否有变化
                if (!faultValue.equals(incidentValue)) {
                    addUpdateAttr(updateSb, updateAttribute);
                }
            }
        } else {
            // 数据库有值新的没有，记录更新
            if (incidentValue != null) {
                addUpdateAttr(updateSb, updateAttribute);
            }
        }
    }

    private void addUpdateAttr(StringBuilder updateSb, String updateAttribute) {
        // The test looks for the name anywhere in the whole text rather than per entry, so a name
        // that is a substring of text already present is not added.
        if (!updateSb.toString().contains(updateAttribute)) {
            updateSb.append(updateAttribute).append(",");
        }
    }

    /**
     * Overwrites the descriptive fields on both the create and update paths. Extend-map values
     * become strings, but missing ones stay null rather than becoming "null". The root cause is
     * cleared when the fault has no causeDetail.
     */
    private void addUpdateAttribute(FaultDetail detail, IncidentModel model) {
        // 故障描述
        model.setDetail(detail.getCurrentValue());
        // 优先级
        model.setPriority(detail.getSeverity());
        // 影响
        model.setImpact(detail.getImpact());
        // 紧急
        model.setUrgency(detail.getEmergency());
        // 变更单号
        Object changeId = detail.getExtendMap().get("ChangeId");
        model.setChangeId(changeId == null ? null : String.valueOf(changeId));
        // 单据类型
        Object odnType = detail.getExtendMap().get("odnType");
        model.setOdnType(odnType == null ? null : String.valueOf(odnType));
        // 工单单号
        Object orderNumber = detail.getExtendMap().get("OrderNumber");
        model.setOrderNumber(orderNumber == null ? null : String.valueOf(orderNumber));
        // 设置根因
        Optional<String> cause = getRootCause(detail);
        if (cause.isPresent()) {
            String rootCause = cause.get();
            model.setRootCauses(rootCause);
        } else {
            model.setRootCauses(null);
        }
        // 其他信息
        addUserData(detail, model);
    }

    private void addUserData(FaultDetail detail, IncidentModel model) {
        // Only total_onu is kept from the parsed user data: a value of 12 gives "total_onu=12",
        // and when the key is missing the field is set to an empty string rather than null.
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(detail.getUserData());
        // 需要填写UserData属性
        Object totalOnuNum = userDataMap.get("total_onu");
        if (!Objects.isNull(totalOnuNum)) {
            String userData = "total_onu=" + totalOnuNum;
            model.setUserData(userData);
        } else {
            model.setUserData("");
        }
    }

    /**
     * Returns a present value whenever causeDetail is non-null. A non-list value is serialized as
     * an empty list, and each list element becomes a map with causeTypeId, description and
     * causePoint. Elements are cast to CauseDetail in the loop, so an element of another type
     * throws ClassCastException there.
     */
    private Optional<String> getRootCause(FaultDetail detail) {
        Object rootCause = detail.getExtendMap().get("causeDetail");
        if (rootCause != null) {
            // 非List类型的causeDetail不处理
            List<CauseDetail> causeList = new LinkedList<>();
            if (rootCause instanceof List) {
                causeList = (List) rootCause;
            }
            List<Map<String, Object>> causeModelList = new ArrayList<>(causeList.size());
            for (CauseDetail causeDetail : causeList) {
                Map<String, Object> causeMap = new HashMap<>(1);
                causeMap.put("causeTypeId", causeDetail.getCauseTypeId());
                causeMap.put("description", causeDetail.getDescription());
                causeMap.put("causePoint", causeDetail.getCausePoint());
                causeModelList.add(causeMap);
            }
            return Optional.of(JsonUtil.toJson(causeModelList));
        } else {
            return Optional.empty();
        }
    }
}
