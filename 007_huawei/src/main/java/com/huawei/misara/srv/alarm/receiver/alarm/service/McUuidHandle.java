/*
 * Fills in managed-resource identifiers for fault records by looking them up in inventory,
 * changing each record's extend map in place. The first pass sorts records by their "moc" value
 * into four sets of lookup keys: card, onu and ltp use devIp plus fault_location, and every other
 * value uses devIp alone. Each set goes to its own inventory query once per batch. The second pass
 * copies the matching result fields back into each record.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.invutil.CardInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * MC UUID calculator.
 */
@Component
public class McUuidHandle {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmConstructHandle.class);

    public void handleMcUuidData(List<FaultDetail> faultDetailList) {
        // A null or empty list returns at once, so no inventory query runs.
        if (CollectionUtils.isEmpty(faultDetailList)) {
            return;
        }

        // Sets drop duplicate keys, so each resource is queried only once however many faults
        // point at it. For example, three alarms on board "A/3" add a single entry.
        Set<String> neIpList = new HashSet<String>(faultDetailList.size());
        Set<String> boardList = new HashSet<String>(faultDetailList.size());
        Set<String> ltpList = new HashSet<String>(faultDetailList.size());
        Set<String> onuList = new HashSet<String>(faultDetailList.size());

        for (FaultDetail faultDetail : faultDetailList) {
            // String.valueOf turns a missing moc into the text "null". That matches no named
            // branch, so such a record lands in the devIp group.
            String deviceMoc = String.valueOf(faultDetail.getExtendMap().get("moc"));
            // The key must be built the same way in addSetMcUuid, or the lookups there will miss.
            // A missing devIp or fault_location shows up as the text "null" inside the key.
            String mocAndEntity = faultDetail.getExtendMap().get("devIp")
                + "/" + faultDetail.getExtendMap().get("fault_location");

            if ("card".equals(deviceMoc)) {
                boardList.add(mocAndEntity);
            } else if ("onu".equals(deviceMoc)) {
                onuList.add(mocAndEntity);
            } else if ("ltp".equals(deviceMoc)) {
                ltpList.add(mocAndEntity);
            } else {
                // Every moc that is not card, onu or ltp is queried by device IP, including but
                // not limited to "network-element".
                neIpList.add(String.valueOf(faultDetail.getExtendMap().get("devIp")));
            }
        }

        RUNLOGGER.warn("[AlarmTask]handle mc uuid start.neIpSize:{},boardSize:{},ltpSize:{},onuList:{}",
            neIpList.size(), boardList.size(), ltpList.size(), onuList.size());
        // Each inventory utility receives its whole key set in one call, and the returned maps are
        // keyed the same way as the sets.
        Map<String, McUuidModel> neMcUuidModRslt = NeInvQueryUtil.getMcUuidModelByNeIp(neIpList);
        Map<String, McUuidModel> bordMcUuidModRslt = CardInvQueryUtil.getMcCardUuidList(boardList);
        Map<String, McUuidModel> portMcUuidModRslt = TpInvQueryUtil.getMcPortUuidList(ltpList);
        Map<String, McUuidModel> onuMcUuidModRslt = OnuInvQueryUtil.getMcOnuUuidList(onuList);

        // This loop must run after the four queries, because it only reads their result maps.
        for (FaultDetail faultDetail : faultDetailList) {
            addSetMcUuid(neMcUuidModRslt, bordMcUuidModRslt, portMcUuidModRslt, onuMcUuidModRslt, faultDetail);
        }

        RUNLOGGER.error("[AlarmTask]handle mc uuid end.mcNeUuid:{},bordMcUuid:{},portMcUuid:{},onuMcUuid:{}.",
            neMcUuidModRslt.size(), bordMcUuidModRslt.size(), portMcUuidModRslt.size(), onuMcUuidModRslt.size());
    }

    private void addSetMcUuid(Map<String, McUuidModel> neMcUuidModRslt, Map<String, McUuidModel> bordMcUuidModRslt,
        Map<String, McUuidModel> portMcUuidModRslt, Map<String, McUuidModel> onuMcUuidModRslt,
        FaultDetail faultDetail) {
        String deviceMoc = String.valueOf(faultDetail.getExtendMap().get("moc"));
        String ip = String.valueOf(faultDetail.getExtendMap().get("devIp"));
        String mocAndEntity = ip + "/" + faultDetail.getExtendMap().get("fault_location");

        // Each branch needs both the matching moc and a result for the key. A card with no
        // inventory match falls through to addNeMcData, which writes nothing for it because its
        // moc is not "network-element".
        if ("card".equals(deviceMoc) && bordMcUuidModRslt.get(mocAndEntity) != null) {
            faultDetail.getExtendMap().put("mcResUuid", bordMcUuidModRslt.get(mocAndEntity).getResUuid());
            faultDetail.getExtendMap().put("resServiceType", bordMcUuidModRslt.get(mocAndEntity).getSeviceType());
            faultDetail.getExtendMap().put("mcNeUuid", bordMcUuidModRslt.get(mocAndEntity).getNeUuid());
            faultDetail.getExtendMap().put("NativeMeDn", bordMcUuidModRslt.get(mocAndEntity).getNativeMeDn());
            faultDetail.getExtendMap().put("NativeMoDn", bordMcUuidModRslt.get(mocAndEntity).getNativeMoDn());
        } else if ("ltp".equals(deviceMoc) && portMcUuidModRslt.get(mocAndEntity) != null) {
            faultDetail.getExtendMap().put("mcResUuid", portMcUuidModRslt.get(mocAndEntity).getResUuid());
            faultDetail.getExtendMap().put("resServiceType", portMcUuidModRslt.get(mocAndEntity).getSeviceType());
            faultDetail.getExtendMap().put("mcNeUuid", portMcUuidModRslt.get(mocAndEntity).getNeUuid());
            faultDetail.getExtendMap().put("NativeMeDn", portMcUuidModRslt.get(mocAndEntity).getNativeMeDn());
            faultDetail.getExtendMap().put("NativeMoDn", portMcUuidModRslt.get(mocAndEntity).getNativeMoDn());
        } else if ("onu".equals(deviceMoc) && onuMcUuidModRslt.get(mocAndEntity) != null) {
            // The ONU branch, unlike the card and port branches, sets no resServiceType.
            faultDetail.getExtendMap().put("mcResUuid", onuMcUuidModRslt.get(mocAndEntity).getResUuid());
            faultDetail.getExtendMap().put("mcNeUuid", onuMcUuidModRslt.get(mocAndEntity).getNeUuid());
            faultDetail.getExtendMap().put("NativeMeDn", onuMcUuidModRslt.get(mocAndEntity).getNativeMeDn());
            faultDetail.getExtendMap().put("NativeMoDn", onuMcUuidModRslt.get(mocAndEntity).getNativeMoDn());
        } else {
            addNeMcData(neMcUuidModRslt, faultDetail, deviceMoc, ip);
        }
    }

    private void addNeMcData(Map<String, McUuidModel> neMcUuidModRslt, FaultDetail faultDetail, String deviceMoc,
        String ip) {
        // Only "network-element" records receive NE data. Both mcNeUuid and mcResUuid take the NE
        // UUID, and both NativeMeDn and NativeMoDn take the NE's NativeMeDn. Records in this group
        // with any other moc are left unchanged.
        if ("network-element".equals(deviceMoc) && neMcUuidModRslt.get(ip) != null) {
            faultDetail.getExtendMap().put("mcNeUuid", neMcUuidModRslt.get(ip).getNeUuid());
            faultDetail.getExtendMap().put("mcResUuid", neMcUuidModRslt.get(ip).getNeUuid());
            faultDetail.getExtendMap().put("NativeMeDn", neMcUuidModRslt.get(ip).getNativeMeDn());
            faultDetail.getExtendMap().put("NativeMoDn", neMcUuidModRslt.get(ip).getNativeMeDn());
        }
    }

}
