/*
 * Decides whether a fault's incident ledger entry counts as affecting ONUs, and keeps the
 * comma-separated list of ONUs still to be added. For a new fault, addNewFaultAffectOnu sets
 * affectOnuFlag from the moc, the user data and resServiceType, and an ltp fault also seeds
 * addAffectOnus from broken_onu. Updates reach addUpdateFaultAffectOnu, which acts only on flag 1
 * and merges newly reported ONUs through setAddAffectOnu. addClearAttribute copies the clear
 * state.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class IncidentFillingService {

    /**
     * 新增告警处理，填充受影响的onu
     *
     * @param faultDetail 告警
     * @param incidentModel 故障台账
     * @param moc 告警moc
     */
    public void addNewFaultAffectOnu(FaultDetail faultDetail, IncidentModel incidentModel, Object moc) {
        // A null moc returns before anything is written, so the flag keeps its earlier value.
        if (moc == null) {
            return;
        }
        // 配置中无需计算受影响onu的告警
        if (AlarmConstant.NO_NEED_AFFECT_INCIDENT.contains(faultDetail.getFaultId())) {
            incidentModel.setAffectOnuFlag(0);
            return;
        }
        String mocStr = String.valueOf(moc);
        // 局向告警和onu告警不处理
        if ("network-element".equals(mocStr) || "onu".equals(mocStr)
            || (StringUtils.isNotEmpty(faultDetail.getUserData())
            && faultDetail.getUserData().contains("8003"))) {
            incidentModel.setAffectOnuFlag(0);
            return;
        }
        // A fault with no resServiceType in its extension map is treated as not affecting ONUs.
        Object resServiceType = faultDetail.getExtendMap().get("resServiceType");
        // 找不到业务类型，默认不受影响
        if (resServiceType == null) {
            incidentModel.setAffectOnuFlag(0);
            return;
        }
        addFaultAffectOnu(faultDetail, incidentModel, mocStr, resServiceType);
    }

    /**
     * Only card and ltp set the flag here; for any other moc it stays as it was. Only an ltp fault
     * that gets flag 1 fills addAffectOnus.
     */
    private void addFaultAffectOnu(FaultDetail faultDetail, IncidentModel incidentModel, String mocStr, Object resServiceType) {
        if ("card".equals(mocStr)) {
            if ("GPON".equals(String.valueOf(resServiceType))) {
                incidentModel.setAffectOnuFlag(1);
            } else {
                incidentModel.setAffectOnuFlag(0);
            }
        }
        if ("ltp".equals(mocStr)) {
            // The type is compared as text, so both the number 6 and the string "6" give flag 0.
            if (String.valueOf(6).equals(String.valueOf(resServiceType))) {
                incidentModel.setAffectOnuFlag(0);
            } else {
                incidentModel.setAffectOnuFlag(1);
                Map<String, Object> userDataMap = CommonUtils.parseKeyValue(faultDetail.getUserData());
                Object faultAffectOnu = userDataMap.get("broken_onu");
                // broken_onu holds underscore-separated ids, turned into the comma form the update
                // path splits on: "o1_o2" becomes "o1,o2"; a missing value stores an empty string.
                incidentModel.setAddAffectOnus(faultAffectOnu == null ? "" : String.valueOf(faultAffectOnu).replace(
                    "_", ","));
            }
        }
    }

    /**
     * 更新告警处理，填充受影响的onu
     *
     * @param faultDetail 告警
     * @param incidentModel 故障台账
     */
    public void addUpdateFaultAffectOnu(FaultDetail faultDetail, IncidentModel incidentModel) {
        // Any flag other than 1 leaves the model unchanged.
        if (incidentModel.getAffectOnuFlag() == 1) {
            Map<String, Object> userDataMap = CommonUtils.parseKeyValue(faultDetail.getUserData());
            Object faultAffectOnu = userDataMap.get("broken_onu");
            if (faultAffectOnu == null) {
            // 没有下发受影响onu
                return;
            }
            // Spaces are removed before splitting on underscores, so "o1 _o2" yields [o1, o2].
            List<String> faultAffectOnus = Arrays.asList(String.valueOf(faultAffectOnu).replace(" ", "").split("_"));
            // In the nbCreate state the whole reported list is merged into addAffectOnus without
            // checking affectedOnus.
            if ("nbCreate".equals(incidentModel.getForwardAction())) {
            // 当前状态为新增
                String addAffecOnus = incidentModel.getAddAffectOnus();
                List<String> addAffectOnuList = new ArrayList<>(20);
                if (StringUtils.isNotEmpty(addAffecOnus)) {
                    addAffectOnuList.addAll(Arrays.asList(addAffecOnus.replace(" ", "").split(",")));
                }
                addAffectOnuList.addAll(faultAffectOnus);
                setAddAffectOnu(incidentModel, addAffectOnuList);
            } else {
            // 当前状态为更新
                String affectedOnu = incidentModel.getAffectedOnus();
                List<String> affecedOnuList = new ArrayList<>();
                // 已受影响的onu
                if (StringUtils.isNotEmpty(affectedOnu)) {
                    affecedOnuList.addAll(Arrays.asList(affectedOnu.replace(" ", "").split(",")));
                }
                // The map acts as a set of already affected ONUs, giving one lookup per reported
                // id.
                Map<String, String> affecedOnuMap = new HashMap<>(affecedOnuList.size());
                affecedOnuList.forEach(affecedOnu -> {
                    String s = affecedOnuMap.put(affecedOnu, affecedOnu);
                });
                // 判断是否有新增的
                List<String> addAffectOnuList = new ArrayList<>(faultAffectOnus.size());
                // Example: affectedOnus "o1,o2", broken_onu "o2_o3" and addAffectOnus "o4" give
                // the new list [o3], then the stored value "o3,o4".
                for (String inAffectOnu : faultAffectOnus) {
                    String affectOnu = affecedOnuMap.get(inAffectOnu);
                    if (affectOnu == null) {
                        addAffectOnuList.add(inAffectOnu);
                    }
                }
                // If every reported ONU is already affected, addAffectOnus stays unchanged.
                if (CollectionUtils.isNotEmpty(addAffectOnuList)) {
                    // 设置需要新增的受影响的onu
                    String addAffecOnus = incidentModel.getAddAffectOnus();
                    if (StringUtils.isNotEmpty(addAffecOnus)) {
                        addAffectOnuList.addAll(Arrays.asList(addAffecOnus.replace(" ", "").split(",")));
                    }
                    setAddAffectOnu(incidentModel, addAffectOnuList);
                }
            }
        }
    }

    private void setAddAffectOnu(IncidentModel incidentModel, List<String> addAffectOnuList) {
        // distinct keeps the first occurrence in list order, so [o1, o2, o2, o3] becomes
        // "o1,o2,o3".
        List<String> addAffectOnuExpDup = addAffectOnuList.stream().distinct().collect(Collectors.toList());
        StringBuilder addAffectOnuSb = new StringBuilder();
        addAffectOnuExpDup.forEach(addAffectOnu -> addAffectOnuSb.append(addAffectOnu).append(","));
        // Cuts the trailing comma; the list is never empty here because splitting broken_onu
        // always yields at least one element.
        incidentModel.setAddAffectOnus(addAffectOnuSb.substring(0, addAffectOnuSb.length() - 1));
    }

    /**
     * 清除告警处理，填充状态和清除时间属性
     *
     * @param faultDetail 告警
     * @param incidentModel 故障台账
     */
    public void addClearAttribute(FaultDetail faultDetail, IncidentModel incidentModel) {
        incidentModel.setStatus(faultDetail.getStatus());
        incidentModel.setClearTime(faultDetail.getClearedTime());
    }
}
