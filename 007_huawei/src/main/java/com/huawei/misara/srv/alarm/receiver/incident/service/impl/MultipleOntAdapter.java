/*
 * Records the affected ONUs on an incident whose alarm lists those ONUs by name. For status 2, an
 * "nbCreate" action merges the original and newly added ONU lists, and any other action processes
 * only the added list. Any other status goes to the recovery routine in IncidentUtil. Both
 * status-2 paths resolve names to McUuidModel entries through IncidentUtil, let it build a
 * comma-separated affect string, add the resulting count to the record, and persist a deduplicated
 * merged name list with a state tag of "nbCreated" or "nbUpdate".
 */
package com.huawei.misara.srv.alarm.receiver.incident.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentRecord;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.incident.service.IncidentUtil;
import com.huawei.misara.srv.alarm.receiver.incident.service.inf.AffectOnuInf;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MultipleOntAdapter implements AffectOnuInf {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(MultipleOntAdapter.class);

    @Autowired
    private IncidentUtil incidentUtil;

    @Override
    public void addAffectOnu(IncidentModel detail, IncidentRecord record) {
        // Only status 2 leads to create or update handling; every other status value is treated as
        // a cleared incident.
        if (detail.getStatus() == 2) {
            // Only the exact action "nbCreate" counts as a new incident; any other forward action
            // takes the update path.
            if (detail.getForwardAction().equals("nbCreate")) {
                // 处理新建的工单
                handleNewIncident(detail, record);
            } else {
                // 处理更新操作的工单
                handleUpdateIncident(detail, record);
            }
        } else {
            // 清除的工单
            incidentUtil.handleRecoverdIncident(detail, record);
        }

    }

    private void handleNewIncident(IncidentModel detail, IncidentRecord record) {
        // 新建的工单
        String affectedOnu = detail.getAffectedOnus();
        String addAffetOnu = detail.getAddAffectOnus();
        // With no ONUs in either field, the incident is still tagged "nbCreated" with an empty
        // list, so its state advances without a lookup or count.
        if (StringUtils.isEmpty(affectedOnu) && StringUtils.isEmpty(addAffetOnu)) {
            incidentUtil.updateIncidentAffect(detail.getCsn(), "", "nbCreated");
            return;
        }
        // 两个字段都要分割
        List<String> affectOnuList = new ArrayList<>();
        // Parts are split on commas without trimming, so "a, b" yields "a" and " b". For example,
        // "a,b" plus added "b,c" gives [a,b,b,c], which the distinct step below reduces to [a,b,c]
        // in first-seen order.
        if (StringUtils.isNotEmpty(affectedOnu)) {
            // 告警的原受影响的onu
            affectOnuList.addAll(Arrays.asList(affectedOnu.split(",")));
        }
        if (StringUtils.isNotEmpty(addAffetOnu)) {
            // 新增的受影响的Onu
            affectOnuList.addAll(Arrays.asList(addAffetOnu.split(",")));
        }

        // 去重后进行查询
        List<String> affctOnuExpDup = affectOnuList.stream().distinct().collect(Collectors.toList());
        // The lookup uses the deduplicated names, so a name listed in both fields is resolved
        // once.
        Map<String, McUuidModel> mcUuidMap = incidentUtil.getMcUuidList(detail, affctOnuExpDup);
        // create the affect list
        StringBuilder affectStr = new StringBuilder();
        // addAffects appends into affectStr, and getAffectOnuList turns that text back into the
        // list of ONUs that are counted.
        incidentUtil.addAffects(detail, mcUuidMap, record, affectStr, true);
        List<String> affectOnus = incidentUtil.getAffectOnuList(affectStr);

        // The three logged sizes can differ when some names do not resolve. The count added below
        // uses only the resolved ONUs, while the stored list keeps every deduplicated input name.
        LOGGER.warn("[Incident]get affect onu."
                        + "csn:{},mcUuidMap:{},affectOnus:{},dbAffectOnus:{}",
                detail.getCsn(),
                mcUuidMap.size(),
                affectOnus.size(),
                affctOnuExpDup.size());

        // 添加工单的受影响Onu数量
        incidentUtil.addAffectNumber(record, affectOnus, incidentUtil.getOnuNumStr(detail.getUserData()));
        // 更新工单的受影响的Onu参数
        incidentUtil.updateIncidentAffect(detail.getCsn(),
                affctOnuExpDup.stream().collect(Collectors.joining(",")),
                "nbCreated");
    }


    /**
     * For an update, only the added ONUs are resolved and counted, on top of what creation already
     * recorded.
     */
    private void handleUpdateIncident(IncidentModel detail, IncidentRecord record) {
        // 只处理新增的受影响Onu
        String addAffetOnuStr = detail.getAddAffectOnus();
        // Without added ONUs nothing is written, so the stored list and the count stay as they
        // were.
        if (StringUtils.isEmpty(addAffetOnuStr)) {
            return;
        }

        // 新增的数据，对数据进行查询
        List<String> addAffetOnuList = Arrays.asList(addAffetOnuStr.split(","));
        // The raw added list is passed without deduplication, so a repeated name is looked up as
        // given.
        Map<String, McUuidModel> mcUuidMap = incidentUtil.getMcUuidList(detail, addAffetOnuList);
        // create the affect list
        StringBuilder affectStr = new StringBuilder();
        incidentUtil.addAffects(detail, mcUuidMap, record, affectStr, true);

        // The Onu list
        String affectedOnuStr = detail.getAffectedOnus();   // 受影响的Onu

        // The stored list is rebuilt as the union of the already affected and the added names.
        List<String> allAffctOnuList = new ArrayList<>();
        if (StringUtils.isNotEmpty(affectedOnuStr)) {
            allAffctOnuList.addAll(Arrays.asList(affectedOnuStr.split(",")));
        }

        allAffctOnuList.addAll(addAffetOnuList);

        // For example, stored "a,b" with added "b,c" becomes "a,b,c" and is saved below with the
        // "nbUpdate" tag.
        List<String> allAffctOnuExpDup = allAffctOnuList.stream().distinct().collect(Collectors.toList());
        List<String> affectOnus = incidentUtil.getAffectOnuList(affectStr);

        LOGGER.warn("[Incident]get affect onu."
                        + "csn:{},mcUuidMap:{}affectOnus:{},dbAffectOnus:{},addAffectOnus:{}",
                detail.getCsn(),
                mcUuidMap.size(),
                affectOnus.size(),
                allAffctOnuExpDup.size(),
                addAffetOnuList.size());
        // 追加受影响的Onu数量
        incidentUtil.addAffectNumber(record, affectOnus, incidentUtil.getOnuNumStr(detail.getUserData()));
        incidentUtil.updateIncidentAffect(detail.getCsn(),
                allAffctOnuExpDup.stream().collect(Collectors.joining(",")),
                "nbUpdate");
    }

}
