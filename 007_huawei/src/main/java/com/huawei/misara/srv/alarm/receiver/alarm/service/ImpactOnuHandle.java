/*
 * Adds text for the ONUs each supported fault affects, as a comma-separated string in the fault's
 * extendMap. The user key from the shared AlarmDataStoreHouse chooses what is shown: "pppoe" shows
 * band accounts, and other keys show an ONU attribute such as sn, loid, alias, password or show
 * name. needUserAnonymous is passed on to the anonymising helpers. constructImpactOnu first parses
 * each fault's ONU ids, saves them under a match key and queues cache misses; OnuCacheUtil then
 * loads the queued entries in bulk; finally addImpactOnu reads the cache to build the text. Fault
 * 1050 takes its ONU ids from three user-data keys instead.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.AnonymousUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OnuCacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ImpactOnuHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ImpactOnuHandle.class);
    private static final int POS_TWO = 2;
    /**
     * Initial capacity per fault for the query lists; the lists still grow if a fault names more
     * ONUs.
     */
    private static final int CAPACITY_FOUR = 4;
    /**
     * One store is shared by every ImpactOnuHandle instance and is created once by the constructor
     * under double-checked locking.
     */
    private volatile static AlarmDataStoreHouse alarmDataStoreHouse = null;

    public ImpactOnuHandle() {
        if (alarmDataStoreHouse == null) {
            synchronized (ImpactOnuHandle.class) {
                if (alarmDataStoreHouse == null) {
                    alarmDataStoreHouse = new AlarmDataStoreHouse();
                }
            }
        }
    }

    public void handleImpactOnu(List<FaultDetail> newAlarmList, List<FaultDetail> updateAlarmList) {
        if (CollectionUtils.isEmpty(newAlarmList) && CollectionUtils.isEmpty(updateAlarmList)) {
            return;
        }
        // The setter is called before getUserKey on each batch, and the same pattern is used for
        // the anonymity flag below.
        alarmDataStoreHouse.setUserKeyValue();
        String userKey = alarmDataStoreHouse.getUserKey();
        // An empty key stops the whole batch, so no fault in either list gets ONU text or counts.
        if (StringUtils.isEmpty(userKey)) {
            RUNLOGGER.error("[AlarmTask]get user key is null.");
            return;
        }
        alarmDataStoreHouse.setNeedUserAnonymousValue();
        final boolean needUserAnonymous = alarmDataStoreHouse.isNeedUserAnonymous();
        RUNLOGGER.error("[AlarmTask]handle impact onu.userKey:{},needUserAnonymous:{}", userKey, needUserAnonymous);
        List<FaultDetail> faultList = new ArrayList<>(CollectionUtils.size(newAlarmList) + CollectionUtils.size(updateAlarmList));
        addFaultList(newAlarmList, faultList);
        addFaultList(updateAlarmList, faultList);
        addImpactOnuMessage(faultList, userKey, needUserAnonymous);
    }

    private void addFaultList(List<FaultDetail> newOrUpdataFaultList, List<FaultDetail> faultList) {
        if (CollectionUtils.isNotEmpty(newOrUpdataFaultList)) {
            faultList.addAll(newOrUpdataFaultList);
        }
    }

    /**
     * The order matters: ids must be parsed and misses queued before the bulk load, and the text
     * can only be built once the cache is filled.
     */
    private void addImpactOnuMessage(List<FaultDetail> faultDetails, String userKey, final boolean needUserAnonymous) {
        RUNLOGGER.info("[addImpactOnuMessage]start to run this function.");
        List<RMDataInfo> bandAccountList = new ArrayList<>(faultDetails.size() * CAPACITY_FOUR);
        List<OntDataInfo> ontDataList = new ArrayList<>(faultDetails.size() * CAPACITY_FOUR);
        Map<String, List<String>> faultMap = new HashMap<>();
        constructImpactOnu(faultDetails, bandAccountList, ontDataList, faultMap);
        // Both queues are always filled, but only the one matching the user key is sent: band
        // accounts for "pppoe", ONU details for every other key.
        if (CollectionUtils.isNotEmpty(ontDataList) && !"pppoe".equals(userKey)) {
            OnuCacheUtil.instance().getOnuList(ontDataList);
        }
        if (CollectionUtils.isNotEmpty(bandAccountList) && "pppoe".equals(userKey)) {
            OnuCacheUtil.instance().queryBandAccount(bandAccountList);
        }
        addImpactOnu(faultDetails, userKey, faultMap, needUserAnonymous);
    }

    private void constructImpactOnu(List<FaultDetail> faultDetails, List<RMDataInfo> bandAccountList,
        List<OntDataInfo> ontDataList, Map<String, List<String>> faultMap) {
        RUNLOGGER.info("[constructImpactOnu]start to run this function.");
        for (FaultDetail detail : faultDetails) {
            // Faults that are not supported get neither an impactOnuNumber nor a faultMap entry,
            // so addImpactOnuExceptRouge adds no text for them later.
            if (!AlarmConstant.SUPPORT_IMPACT_ONU_FAULT.contains(detail.getFaultId())) {
                continue;
            }
            String impactOnuStr = getImpactOnuStr(detail);
            if (StringUtils.isEmpty(impactOnuStr)) {
                detail.getExtendMap().put("impactOnuNumber", 0);
                continue;
            }
            // Spaces are removed before splitting on underscores: "3_ 7_12" gives ["3", "7",
            // "12"].
            List<String> impactOnus = Arrays.asList(impactOnuStr.replace(" ", "").split("_"));
            List<String> impactOnuList = new ArrayList<>(impactOnus.size());
            // String.valueOf turns a missing devIp into the text "null", and that text becomes
            // part of the cache key.
            String devIp = String.valueOf(detail.getExtendMap().get("devIp"));
            String portName = getPortName(detail);
            for (String impactOnu : impactOnus) {
                // With port name 0/1/2 and ONU 5, the key is devIp + "/0/1/2/5"; addOneImpact
                // later reads the cache with this same form.
                String ipOntName = devIp + "/" + portName + "/" + impactOnu;
                impactOnuList.add(ipOntName);

                OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(ipOntName);
                if (onuDetail == null) {
                    OntDataInfo ontDataInfo = new OntDataInfo();
                    ontDataInfo.setDevIp(devIp);
                    ontDataInfo.setFormatSource(portName + "/" + impactOnu);
                    ontDataList.add(ontDataInfo);
                }

                String bandAccount = OnuCacheUtil.instance().getBandAccount(ipOntName);
                if (bandAccount == null) {
                    RMDataInfo rmDataInfo = new RMDataInfo();
                    rmDataInfo.setOltNeIP(devIp);
                    rmDataInfo.setPonPort("GPON " + portName);
                    rmDataInfo.setOntID(impactOnu);
                    bandAccountList.add(rmDataInfo);
                }
            }
            // The count of parsed ids replaces the value of 1 that getImpactOnuStr may have
            // stored.
            detail.getExtendMap().put("impactOnuNumber", impactOnus.size());
            // Faults that build the same match key share an entry, and the later fault's list
            // replaces the earlier one.
            faultMap.put(AlarmUtil.buildMatchKey(detail), impactOnuList);
        }
    }

    /**
     * For an onu moc, only the first three location segments are kept ("0/1/2/5" gives "0/1/2"),
     * and fewer than three segments throws ArrayIndexOutOfBoundsException; for any other moc the
     * whole location is used.
     */
    private String getPortName(FaultDetail detail) {
        RUNLOGGER.info("[getPortName]start to run this function.");
        String faultLocation = String.valueOf(detail.getExtendMap().get("fault_location"));
        String moc = String.valueOf(detail.getExtendMap().get("moc"));
        String portName = faultLocation;
        if ("onu".equals(moc)) {
            final String[] locationName = String.valueOf(faultLocation).split("/");
            portName = locationName[0] + "/" + locationName[1] + "/" + locationName[2];
        }
        return portName;
    }

    /**
     * For an onu moc with at least four location segments, the fourth segment is the only affected
     * ONU; otherwise user data is read, under "impactOnu" for faults 5002 and 5004 and under
     * "broken_onu" for all others.
     */
    private String getImpactOnuStr(FaultDetail detail) {
        RUNLOGGER.info("[getImpactOnuStr]start to run this function.");
        Object moc = detail.getExtendMap().get("moc");
        if (moc != null && "onu".equals(String.valueOf(moc))) {
            String[] faultPoint = String.valueOf(detail.getExtendMap().get("fault_location")).split("/");
            if (faultPoint.length >= 4) {
                detail.getExtendMap().put("impactOnuNumber", 1);
                return faultPoint[3];
            }
        }
        Map<String, Object> userData = CommonUtils.parseKeyValue(detail.getUserData());
        if (detail.getFaultId() == 5002 || detail.getFaultId() == 5004) {
            Object impactOnuObj = userData.get("impactOnu");
            return AlarmUtil.getImpactData(impactOnuObj);
        } else {
            Object impactOnuObj = userData.get("broken_onu");
            return AlarmUtil.getImpactData(impactOnuObj);
        }
    }

    private void addImpactOnu(List<FaultDetail> faultDetails, String userKey, Map<String, List<String>> faultMap,
        boolean needUserAnonymous) {
        RUNLOGGER.info("[addImpactOnu]start to run this function.");
        for (FaultDetail detail : faultDetails) {
            // Fault 1050 does not use faultMap; each of its three user-data keys is converted
            // separately and written back under the same key.
            if (detail.getFaultId() == 1050) {
                addRougeImpactOnu(userKey, "broken_onu_ber", needUserAnonymous, detail);
                addRougeImpactOnu(userKey, "broken_onu_offline", needUserAnonymous, detail);
                addRougeImpactOnu(userKey, "broken_onu_delta", needUserAnonymous, detail);
            } else {
                addImpactOnuExceptRouge(userKey, faultMap, needUserAnonymous, detail);
            }
        }
    }

    private void addRougeImpactOnu(String userKey, String brokenOnuKey, boolean needUserAnonymous, FaultDetail detail) {
        RUNLOGGER.info("[addRougeImpactOnu]start to run this function.");
        Map<String, Object> userData = CommonUtils.parseKeyValue(detail.getUserData());
        Object impactOnuObj = userData.get(brokenOnuKey);
        if (Objects.isNull(impactOnuObj)) {
            return;
        }
        // Each id is turned into the same devIp/port/onu cache key used by constructImpactOnu.
        List<String> impactOnuList = Arrays.asList(impactOnuObj.toString().replace(" ", "").split("_"));
        StringBuilder impactOnu = new StringBuilder();
        for (String impactOnuStr : impactOnuList) {
            String ipOntName = detail.getExtendMap().get("devIp") + "/" + getPortName(detail) + "/" + impactOnuStr;
            addOneImpact(userKey, needUserAnonymous, impactOnu, ipOntName);
        }
        // The trailing comma is cut off, and the key is overwritten only when at least one ONU
        // produced text; otherwise the extendMap is left as it was.
        if (impactOnu.length() > 0) {
            detail.getExtendMap().put(brokenOnuKey, impactOnu.substring(0, impactOnu.length() - 1));
        }
    }

    private void addImpactOnuExceptRouge(String userKey, Map<String, List<String>> faultMap, boolean needUserAnonymous, FaultDetail detail) {
        RUNLOGGER.info("[addImpactOnuExceptRouge]start to run this function.");
        // The lookup rebuilds the match key used in constructImpactOnu, so a fault with no stored
        // list gets no impactOnuMessage.
        List<String> impactOnuList = faultMap.get(AlarmUtil.buildMatchKey(detail));
        if (CollectionUtils.isEmpty(impactOnuList)) {
            return;
        }
        StringBuilder impactOnu = new StringBuilder();
        for (String ipOntName : impactOnuList) {
            addOneImpact(userKey, needUserAnonymous, impactOnu, ipOntName);
        }
        if (impactOnu.length() > 0) {
            detail.getExtendMap().put("impactOnuMessage", impactOnu.substring(0, impactOnu.length() - 1));
        }
    }

    /**
     * Adds one entry followed by a comma: for "pppoe" the band account, passed through
     * anonymisation; for any other key the attribute from the ONU detail. A cache miss adds
     * nothing.
     */
    private void addOneImpact(String userKey, boolean needUserAnonymous, StringBuilder impactOnu, String ipOntName) {
        if ("pppoe".equals(userKey)) {
            final String bandAccount = OnuCacheUtil.instance().getBandAccount(ipOntName);
            if (StringUtils.isNotEmpty(bandAccount)) {
                impactOnu.append(AnonymousUtil.getObjectAnonymousInfo(bandAccount, needUserAnonymous)).append(",");
            }
            return;
        }
        OntDataInfo onuInfo = OnuCacheUtil.instance().getOnuDetail(ipOntName);
        if (onuInfo == null) {
            RUNLOGGER.error("[AlarmTask]onuInfo is null.ipOntName:{}",ipOntName);
            return;
        }

        addSetOneOnuImpact(userKey, needUserAnonymous, impactOnu, onuInfo);
    }

    /**
     * sn and loid go through AlarmUtil.addOntAttrValue with the anonymity flag; an alias is
     * trimmed and dropped when it is ONT_NO_DESCRIPTION; a password is trimmed and anonymised; any
     * other key appends the show name without anonymisation.
     */
    private void addSetOneOnuImpact(String userKey, boolean needUserAnonymous, StringBuilder impactOnu, OntDataInfo onuInfo) {
        switch (userKey) {
            case "sn":
                String sn = onuInfo.getSn();
                AlarmUtil.addOntAttrValue(needUserAnonymous, impactOnu, sn);
                break;
            case "loid":
                String loid = onuInfo.getLoid();
                AlarmUtil.addOntAttrValue(needUserAnonymous, impactOnu, loid);
                break;
            case "alias":
                String aliasName = onuInfo.getAliasNameList();
                if (StringUtils.isNotEmpty(aliasName) && !"ONT_NO_DESCRIPTION".equals(aliasName)) {
                    impactOnu.append(aliasName.trim()).append(",");
                }
                break;
            case "password":
                String password = onuInfo.getPassword();
                if (StringUtils.isNotEmpty(password) && !password.trim().matches(" +")) {
                    impactOnu.append(AnonymousUtil.getObjectAnonymousInfo(password.trim(), needUserAnonymous)).append(",");
                }
                break;
            default:
                String showName = onuInfo.getShowName();
                if (StringUtils.isNotEmpty(showName)) {
                    impactOnu.append(showName).append(",");
                }
                break;
        }
    }
}
