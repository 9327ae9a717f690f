/*
 * Records the affected ONUs for incidents raised on a PON card or port, where the alarm does not
 * name the ONUs and they are found by an inventory query. For status 2 with "nbCreate", a zero
 * affect flag stores an empty list; otherwise the ONUs under the faulty device are fetched, kept
 * only if their location falls under the faulty point, and converted to McUuidModel entries.
 * IncidentUtil then builds the affect string, adds the count and saves the list. Other status-2
 * actions only re-save the alarm's own affected list. Status 1 runs recovery unless the flag is 0.
 */
package com.huawei.misara.srv.alarm.receiver.incident.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentRecord;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.misara.cbb.alarm.util.OntFormatUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.incident.service.IncidentUtil;
import com.huawei.misara.srv.alarm.receiver.incident.service.inf.AffectOnuInf;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PonCardOrPortAdapter implements AffectOnuInf {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(PonCardOrPortAdapter.class);

    @Autowired
    private IncidentUtil incidentUtil;

    @Override
    public void addAffectOnu(IncidentModel detail, IncidentRecord record) {
        // Statuses 2 and 1 are checked separately; any other status does nothing.
        if (detail.getStatus() == 2) {
            if (detail.getForwardAction().equals("nbCreate")) {
                // A flag of 0 skips the inventory query and saves an empty affect list.
                if (detail.getAffectOnuFlag() == 0) {
                    incidentUtil.updateIncidentAffect(detail.getCsn(), "", "nbCreated");
                    return;
                }
                handleNewIncident(detail, record);
            } else {
                // 更新告警，直接更新工单的受影响Onu
                incidentUtil.updateIncidentAffect(detail.getCsn(), detail.getAffectedOnus(), "nbUpdate");
            }
        }

        if (detail.getStatus() == 1) {
            // 清除的工单
            if (detail.getAffectOnuFlag() == 0) {
                // A cleared incident with flag 0 returns without running the recovery routine.
                return;
            }

            incidentUtil.handleRecoverdIncident(detail, record);
        }
    }

    private void handleNewIncident(IncidentModel detail, IncidentRecord record) {
        //可能有ponCard或者PON port
        String portUuid = null;
        // Only moc "ltp" passes the fault point UUID as the port. Otherwise portUuid stays null
        // and the query is made by device UUID and IP.
        if (detail.getMoc().equals("ltp")) {
            portUuid = detail.getFaultPointUuid();
        }
        //获取受影响onu
        Map<String, Map<String, Object>> rssResult = OnuInvQueryUtil.getNeOnuByUuid(detail.getFaultObjectUuid(), portUuid, detail.getDevIp());
        LOGGER.warn("[Incident]get mc.csn:{},{},{},size:{}", detail.getCsn(), detail.getFaultObjectUuid(), portUuid, rssResult.size());

        // An empty result still tags the incident "nbCreated" with an empty list, and no count is
        // added.
        if (MapUtils.isEmpty(rssResult)) {
            LOGGER.warn("[Incident]get mc uuid is null,csn:{},neUuid:{},resUuid:{}", detail.getCsn(), detail.getFaultObjectUuid(), portUuid);
            // 受影响的Onu为空的话，就更新工单
            incidentUtil.updateIncidentAffect(detail.getCsn(), "", "nbCreated");
            return;
        }
        // 获取所有Onu的数据
        Map<String, McUuidModel> mcUuidMap = new HashMap<>(rssResult.size());
        // 将结果的位置和告警比较
        String key = detail.getDevIp() + "/" + detail.getFaultPoint() + "/";
        for (Map.Entry<String, Map<String, Object>> entry : rssResult.entrySet()) {
            String location = entry.getKey();
            LOGGER.warn("[Incident]get mc.location:{}", location);
            // The match is a substring test rather than a prefix test. Rows that do not match are
            // dropped, and kept rows are keyed by their location.
            if (location.contains(key)) {
                // 证明是同一个PON
                addOneMcUuidModel(mcUuidMap, entry, location);
            }
        }

        // create the affect list
        StringBuilder affectStr = new StringBuilder();
        // Unlike the multiple-ONT path, this call passes false as the last argument.
        incidentUtil.addAffects(detail, mcUuidMap, record, affectStr, false);

        // The last character of affectStr is dropped before use. For example, "a,b," becomes
        // "a,b"; an empty builder gives "".
        String affectOnu =
                affectStr.length() == 0 ? "" : affectStr.toString().substring(0, affectStr.toString().length() - 1);
        List<String> affectOnus = new ArrayList<>();
        // An empty affect string leaves the list empty, so a count of zero is passed on.
        if (StringUtils.isNotEmpty(affectStr)) {
            affectOnus = Arrays.asList(affectOnu.split(","));
        }
        LOGGER.warn("[Incident]affect onu.csn:{}"
                        + "neIp:{},neUuid:{},resUuid:{},rssSize:{},mcUuidMap:{},affectOnus:{}",
                detail.getCsn(),
                detail.getDevIp(),
                detail.getFaultObjectUuid(),
                detail.getFaultPointUuid(),
                rssResult.size(),
                mcUuidMap.size(),
                affectOnus.size());

        //添加onu数量
        incidentUtil.addAffectNumber(record, affectOnus, incidentUtil.getOnuNumStr(detail.getUserData()));
        //更新onu和告警映射关系
        incidentUtil.updateIncidentAffect(detail.getCsn(), affectOnu, "nbCreated");
    }

    /**
     * Builds one ONU model from an inventory row and stores it under that row's location.
     */
    private void addOneMcUuidModel(Map<String, McUuidModel> mcUuidMap,
                                   Map.Entry<String, Map<String, Object>> entry,
                                   String ipOntName) {
        McUuidModel model = new McUuidModel();
        Map<String, Object> rssData = entry.getValue();
        // String.valueOf turns a missing UUID into the text "null". The optional fields below
        // default to "" instead.
        String resId = String.valueOf(rssData.get(OnuNameIdEnum.COMMON_UUID.getName()));

        String neUuid = String.valueOf(rssData.get(OnuNameIdEnum.DEV_UUID.getName()));
        Object aliasObj = rssData.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName());
        // The alias is trimmed. If it is a GBK hex string, it is decoded to text and trimmed
        // again.
        String alias = aliasObj == null ? "" : String.valueOf(aliasObj).trim();
        if (OntFormatUtil.isGBKHex(alias)) {
            alias = OntFormatUtil.hexString2String(alias).trim();
        }
        model.setResUuid(resId);
        model.setNeUuid(neUuid);
        // Every model built here gets the fixed type name "onu".
        model.setResTypeName("onu");
        model.setAlias(alias);

        // The LOID, password and serial number each become "" when absent from the row.
        Object loidObj = rssData.get(OnuNameIdEnum.LOID.getName());
        model.setLoid(loidObj == null ? "" : String.valueOf(loidObj));

        Object pwdObj = rssData.get(OnuNameIdEnum.PASSWORD.getName());
        model.setPwd(pwdObj == null ? "" : String.valueOf(pwdObj));

        Object snObj = rssData.get(OnuNameIdEnum.SN.getName());
        model.setSn(snObj == null ? "" : String.valueOf(snObj));
        // Keys come from the inventory map's own keys, so each location gives one entry.
        mcUuidMap.put(ipOntName, model);
    }

}
