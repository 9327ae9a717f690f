/*
 * Builds the "affected ONU" part of an incident record. handleRecoverdIncident merges the stored
 * and newly added ONU ids and turns each into a devIp/faultPoint/onu key, which getMcUuidList
 * resolves through the inventory. addAffects then fills the user cache, builds one located
 * sub-object per resolved ONU and appends a single network-element Affect to the record. At the
 * same time it writes the ONU ids into a comma-terminated StringBuilder, which getAffectOnuList
 * splits back and addAffectNumber turns into the AffectNumber attribute. The user key and
 * anonymization switch come from the shared alarmDataStoreHouse field, and every key is assumed to
 * split on "/" into at least five parts, with indexes 1 to 4 used as frame, slot, port and ONU id.
 */
package com.huawei.misara.srv.alarm.receiver.incident.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.Affect;
import com.huawei.cloudsop.proactivemaintainservice.model.AttributeModel;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentRecord;
import com.huawei.cloudsop.proactivemaintainservice.model.ObjectModel;
import com.huawei.cloudsop.proactivemaintainservice.model.SubObjectModel;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.AnonymousUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OnuCacheUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IncidentUtil {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(IncidentUtil.class);

    /**
     * Holds the user key ("pppoe", "alias", "sn", "password", "loid" or empty) and the
     * anonymization switch. addOnuUserValue and addAffects read it to decide which cache to fill
     * and which identifier goes into each ONU location.
     */
    private volatile AlarmDataStoreHouse alarmDataStoreHouse = new AlarmDataStoreHouse();

    /**
     * Used only by updateIncidentAffect to persist the affected ONU list.
     */
    @Autowired
    private IncidentDBMgrService incidentDBMgrService;

    /**
     * 处理恢复的故障中受影响的ONU
     * 【1】合并已受影响和新增受影响的ONU列表
     * 【2】查询受影响ONU的uuid
     * 【3】添加受影响对象
     * 【4】添加受影响ONU的数量
     */
    public void handleRecoverdIncident(IncidentModel detail, IncidentRecord record) {
        LOGGER.info("[Incident]handleRecoverdIncident start");
        String affectedOnu = detail.getAffectedOnus();
        String addAffetOnu = detail.getAddAffectOnus();
        // With neither list present, the record gets no Affect and no AffectNumber attribute.
        if (StringUtils.isEmpty(affectedOnu) && StringUtils.isEmpty(addAffetOnu)) {
            return;
        }
        // Duplicates between the two lists are kept here; getMcUuidList collapses them when it
        // builds its key set.
        List<String> affectOnuList = new ArrayList<String>();
        if (StringUtils.isNotEmpty(affectedOnu)) {
            // String.split drops trailing empty strings, so "12,13," yields ["12","13"]. An empty
            // token in the middle, as in "12,,13", is kept.
            affectOnuList.addAll(Arrays.asList(affectedOnu.split(",")));
        }
        if (StringUtils.isNotEmpty(addAffetOnu)) {
            affectOnuList.addAll(Arrays.asList(addAffetOnu.split(",")));
        }
        Map<String, McUuidModel> mcUuidMap = getMcUuidList(detail, affectOnuList);
        StringBuilder affectStr = new StringBuilder();
        // Passes true, so user identifiers are read from OnuCacheUtil and missing ONU details are
        // queried before use.
        addAffects(detail, mcUuidMap, record, affectStr, true);
        // The list is rebuilt from what addAffects appended, so it counts only ONUs the inventory
        // returned, not the raw input ids.
        List<String> affectOnus = getAffectOnuList(affectStr);
        LOGGER.warn("[Incident]get affect onu.csn:{},mcUuidMap:{},affectOnus:{},status:{}", detail.getCsn(),
                mcUuidMap.size(), affectOnus.size(), detail.getStatus());
        // The denominator is the "total_onu" entry of the incident's userData, if present.
        addAffectNumber(record, affectOnus, getOnuNumStr(detail.getUserData()));
    }

    public Map<String, McUuidModel> getMcUuidList(IncidentModel detail, List<String> affectOnuList) {
        LOGGER.info("[Incident]getMcUuidList start");
        // The set removes repeats: ids ["12","12","13"] with devIp "ip" and faultPoint "0/1/3"
        // give two keys, "ip/0/1/3/12" and "ip/0/1/3/13".
        Set<String> affectOnus = new HashSet<String>(affectOnuList.size());
        for (String affect : affectOnuList) {
            affectOnus.add(detail.getDevIp() + "/" + detail.getFaultPoint() + "/" + affect);
        }
        Map<String, McUuidModel> mcUuidMap = OnuInvQueryUtil.getMcOnuUuidList(affectOnus);
        // A null or empty inventory result becomes an immutable empty map, so callers never get
        // null but cannot add to the result.
        if (MapUtils.isEmpty(mcUuidMap)) {
            return Collections.emptyMap();
        }
        LOGGER.info("[Incident]getMcUuidList end");
        return mcUuidMap;
    }

    public void updateIncidentAffect(long csn, String affectStr, String forwardAction) {
        // Only csn, forwardAction and the affected list carry values. The pending additions and
        // update list are set to empty strings, so writing the affected list also clears them.
        IncidentModel result = new IncidentModel();
        result.setForwardAction(forwardAction);
        result.setAffectedOnus(affectStr);
        result.setAddAffectOnus("");
        result.setUpdateList("");
        result.setCsn(csn);
        incidentDBMgrService.updateSingleIncidentAffect(result);
    }

    /**
     * 1、补充缓存中缺少的ONU用户信息.
     * 2、读取用户标识Key和匿名化开关.
     * 3、按格式要求拼接受影响ONU字符串和子对象位置.
     * 4、将受影响对象添加到故障记录
     *
     * @param detail     detail
     * @param mcUuidMap  mcUuidMap
     * @param record     record
     * @param affectStr  affectStr
     * @param isHasOntId isHasOntId
     */
    public void addAffects(IncidentModel detail, Map<String, McUuidModel> mcUuidMap, IncidentRecord record,
                           StringBuilder affectStr, boolean isHasOntId) {
        LOGGER.info("[Incident]addAffects start");
        // With no resolved ONUs, nothing is appended to affectStr or the record.
        if (MapUtils.isEmpty(mcUuidMap)) {
            LOGGER.error("[Incident]get mcUuid is null.csn:{}", detail.getCsn());
            return;
        }
        // Must run before the loop, because the cache lookups in getOnuUserValue rely on the
        // entries this call may have queried.
        addOnuUserValue(detail.getDevIp(), mcUuidMap, isHasOntId);
        // Read once, so every ONU in this call uses the same key and anonymization setting.
        String userKey = alarmDataStoreHouse.getUserKey();
        boolean needUserAnonymous = alarmDataStoreHouse.isNeedUserAnonymous();
        LOGGER.warn("[Incident]add affect.csn:{},mcUuidMap:{},userKey:{},needUserAnonymous:{}", detail.getCsn(),
                mcUuidMap.size(), userKey, needUserAnonymous);
        List<SubObjectModel> subObjList = new ArrayList<SubObjectModel>(mcUuidMap.size());
        for (Map.Entry<String, McUuidModel> entry : mcUuidMap.entrySet()) {
            String ipOntName = entry.getKey();
            String[] ontInfos = ipOntName.split("/");
            McUuidModel mcUuidModel = entry.getValue();
            // affectStr grows in the map's iteration order, and getAffectOnuList keeps that order.
            addAffectStr(detail, affectStr, ontInfos);
            String onuUserValue;
            // The flag picks the source of the identifier: the ONU cache, or the McUuidModel
            // returned by the inventory (pppoe always comes from the cache).
            if (isHasOntId) {
                onuUserValue = getOnuUserValue(ipOntName, userKey, needUserAnonymous);
            } else {
                onuUserValue =
                        getOnuUserValueByMcUuidModel(ipOntName, mcUuidModel, userKey, needUserAnonymous);
            }
            SubObjectModel subObject = new SubObjectModel();
            // The sub-object id is the inventory resource uuid, not the ONU number.
            subObject.setId(mcUuidModel.getResUuid());
            subObject.setType("onu");
            subObject.setLocation(getSubObjLcation(ontInfos, onuUserValue));
            subObjList.add(subObject);
        }
        Affect affect = new Affect();
        // Status 2 sets action 1; for any other status the action keeps the Affect default.
        if (detail.getStatus() == 2) {
            affect.setAction(1);
        }
        affect.setDegree(-1);
        ObjectModel object = new ObjectModel();
        object.setId(detail.getFaultObjectUuid());
        object.setType("network-element");
        object.setLocation(detail.getFaultObject());
        object.setSubObjList(subObjList);
        affect.setAffectObj(object);
        // Each call appends exactly one Affect to whatever the record already holds, so calling it
        // twice on one record yields two Affects.
        List<Affect> affects = new ArrayList<Affect>(1);
        affects.add(affect);
        record.getAffects().addAll(affects);
        LOGGER.info("[Incident]addAffects end");
    }

    private void addAffectStr(IncidentModel detail, StringBuilder affectStr, String[] ontInfos) {
        // getMoc must not be null here. For "ltp" only the ONU id is written ("12,"); otherwise
        // port and ONU id are written ("3/12,").
        if (detail.getMoc().equals("ltp")) {
            affectStr.append(ontInfos[4]).append(",");
        } else {
            affectStr.append(ontInfos[3]).append("/").append(ontInfos[4]).append(",");
        }
    }

    /**
     * To get SubObj location
     *
     * @param ontInfos     ontInfos
     * @param userKeyValue userKeyValue
     * @return location
     */
    private String getSubObjLcation(String[] ontInfos, String userKeyValue) {
        LOGGER.info("[Incident]getSubObjLcation start");
        // For ontInfos ["ip","0","1","3","12"], this yields "<frame>=0, <slot>=1, <subslot>=65535,
        // <port>=3, ONUID=12", with the labels taken from the i18n resource bundle. Subslot is
        // always the constant 65535.
        String location = MessageFormat.format("{0}={1}, {2}={3}, {4}=65535, {5}={6}, ONUID={7}",
                ResourceUtil.getMessage("srv.alarm.receiver.location.frame"), ontInfos[1],
                ResourceUtil.getMessage("srv.alarm.receiver.location.slot"), ontInfos[2],
                ResourceUtil.getMessage("srv.alarm.receiver.location.subslot"),
                ResourceUtil.getMessage("srv.alarm.receiver.location.port"), ontInfos[3],
                ontInfos[4]);
        // The identifier is appended after ", ", for example "..., ONUID=12, sn=<value>".
        if (StringUtils.isNotEmpty(userKeyValue)) {
            location = location + "," + " " + userKeyValue;
        }
        LOGGER.info("[Incident]getSubObjLcation end");
        return location;
    }

    public String getOnuUserValue(String ipOntName, String userKey, boolean needUserAnonymous) {
        LOGGER.info("[Incident]getOnuUserValue start");
        // An empty key means no identifier is added to the location.
        if (StringUtils.isEmpty(userKey)) {
            return "";
        }
        // pppoe reads the band account cache rather than the ONU detail, so it still works when no
        // ONU detail is cached.
        if ("pppoe".equals(userKey)) {
            String bandAccount = OnuCacheUtil.instance().getBandAccount(ipOntName);
            return StringUtils.isNotEmpty(bandAccount) ? "pppoe="
                    + AnonymousUtil
                    .getObjectAnonymousInfo(bandAccount, needUserAnonymous) : "";
        }
        // Every other key needs the cached ONU detail; with no detail cached, the result is empty.
        OntDataInfo onuInfo = OnuCacheUtil.instance().getOnuDetail(ipOntName);
        if (onuInfo == null) {
            return "";
        }
        if ("alias".equals(userKey)) {
            String aliasName = onuInfo.getAliasNameList();
            // Alias is never anonymized, and the placeholder "ONT_NO_DESCRIPTION" counts as no
            // alias.
            return StringUtils.isNotEmpty(aliasName) && !aliasName.equals("ONT_NO_DESCRIPTION")
                    ? "alias=" + aliasName.trim()
                    : "";
        }
        if ("sn".equals(userKey)) {
            return StringUtils.isNotEmpty(onuInfo.getSn()) ? "sn="
                    + AnonymousUtil
                    .getObjectAnonymousInfo(onuInfo.getSn().trim(), needUserAnonymous) : "";
        }
        if ("password".equals(userKey)) {
            String password = onuInfo.getPassword();
            return StringUtils.isNotEmpty(password) && !password.trim().matches(" +")
                    ? "password=" + AnonymousUtil
                    .getObjectAnonymousInfo(password.trim(), needUserAnonymous) : "";
        }
        if ("loid".equals(userKey)) {
            return StringUtils.isNotEmpty(onuInfo.getLoid())
                    ? "loid=" + AnonymousUtil.getObjectAnonymousInfo(onuInfo
                    .getLoid().trim(), needUserAnonymous) : "";
        }
        // An unrecognized key yields an empty identifier, so the location carries only the
        // position.
        return "";
    }

    /**
     * Follows the same key rules as getOnuUserValue but takes alias, sn, pwd and loid from the
     * inventory model. Only pppoe still uses the band account cache.
     */
    public String getOnuUserValueByMcUuidModel(String ipOntName, McUuidModel mcUuidModel, String userKey,
                                               boolean needUserAnonymous) {
        LOGGER.info("[Incident]getOnuUserValueByMcUuidModel start");
        if (StringUtils.isEmpty(userKey)) {
            return "";
        }
        if ("pppoe".equals(userKey)) {
            String bandAccount = OnuCacheUtil.instance().getBandAccount(ipOntName);
            return StringUtils.isNotEmpty(bandAccount) ? "pppoe="
                    + AnonymousUtil
                    .getObjectAnonymousInfo(bandAccount, needUserAnonymous) : "";
        }
        if ("alias".equals(userKey)) {
            String aliasName = mcUuidModel.getAlias();
            return StringUtils.isNotEmpty(aliasName) && !aliasName.equals("ONT_NO_DESCRIPTION")
                    ? "alias=" + aliasName.trim()
                    : "";
        }
        if ("sn".equals(userKey)) {
            return StringUtils.isNotEmpty(mcUuidModel.getSn()) ? "sn="
                    + AnonymousUtil.getObjectAnonymousInfo(mcUuidModel
                    .getSn().trim(), needUserAnonymous) : "";
        }
        if ("password".equals(userKey)) {
            String password = mcUuidModel.getPwd();
            return StringUtils.isNotEmpty(password) && !password.trim().matches(" +")
                    ? "password=" + AnonymousUtil
                    .getObjectAnonymousInfo(password.trim(), needUserAnonymous) : "";
        }
        if ("loid".equals(userKey)) {
            return StringUtils.isNotEmpty(mcUuidModel.getLoid())
                    ? "loid=" + AnonymousUtil.getObjectAnonymousInfo(
                    mcUuidModel.getLoid().trim(), needUserAnonymous) : "";
        }
        return "";
    }

    /**
     * To add onu user value
     *
     * @param devIp       devIp
     * @param mcUuidMap   mcUuidMap
     * @param isHasOntId  isHasOntId
     */
    public void addOnuUserValue(String devIp, Map<String, McUuidModel> mcUuidMap, boolean isHasOntId) {
        LOGGER.info("[Incident]addOnuUserValue start");
        List<RMDataInfo> bandAccountList = new ArrayList<RMDataInfo>(mcUuidMap.size());
        List<OntDataInfo> ontDataList = new ArrayList<OntDataInfo>(mcUuidMap.size());
        // Collects only cache misses, so ONUs already cached cause no new query.
        for (Map.Entry<String, McUuidModel> entry : mcUuidMap.entrySet()) {
            String ipOntName = entry.getKey();
            String[] cardInfos = ipOntName.split("/");
            OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(ipOntName);
            // A missing detail becomes a query with formatSource "0/1/3/12" for key "ip/0/1/3/12".
            if (onuDetail == null) {
                OntDataInfo ontDataInfo = new OntDataInfo();
                ontDataInfo.setDevIp(devIp);
                ontDataInfo.setFormatSource(
                        cardInfos[1] + "/" + cardInfos[2] + "/" + cardInfos[3]
                                + "/" + cardInfos[4]);
                ontDataList.add(ontDataInfo);
            }
            String bandAccount = OnuCacheUtil.instance().getBandAccount(ipOntName);
            // Only null counts as a miss, so a cached empty account is not queried again.
            if (bandAccount == null) {
                RMDataInfo rmDataInfo = new RMDataInfo();
                rmDataInfo.setOltNeIP(devIp);
                // Key "ip/0/1/3/12" becomes PON port "GPON 0/1/3" and ONT id "12".
                rmDataInfo.setPonPort("GPON " + cardInfos[1] + "/" + cardInfos[2] + "/" + cardInfos[3]);
                rmDataInfo.setOntID(cardInfos[4]);
                bandAccountList.add(rmDataInfo);
            }
        }
        String userKey = alarmDataStoreHouse.getUserKey();
        // Both miss lists are built even when no key is configured, but nothing is queried in that
        // case.
        if (StringUtils.isEmpty(userKey)) {
            return;
        }
        // ONU details are fetched only on the cache-reading path and only for non-pppoe keys,
        // because the inventory path reads those values from McUuidModel.
        if (isHasOntId && CollectionUtils.isNotEmpty(ontDataList) && !userKey.equals("pppoe")) {
            OnuCacheUtil.instance().getOnuList(ontDataList);
        }
        // Band accounts are queried only when pppoe is the configured key, whichever path is used.
        if (CollectionUtils.isNotEmpty(bandAccountList) && userKey.equals("pppoe")) {
            OnuCacheUtil.instance().queryBandAccount(bandAccountList);
        }
        LOGGER.info("[Incident]addOnuUserValue end");
    }

    /**
     * add affect number
     *
     * @param record     record
     * @param affectOnus affectOnus
     * @param onuNum     onuNum
     */
    public void addAffectNumber(IncidentRecord record, List<String> affectOnus, String onuNum) {
        // An empty list adds no AffectNumber attribute at all.
        if (CollectionUtils.isNotEmpty(affectOnus)) {
            List<AttributeModel> additionalInfos = new ArrayList<AttributeModel>();
            AttributeModel model = new AttributeModel();
            model.setAttributeName("AffectNumber");
            String affectNum;
            // For three ONUs, the value is "3" without a total, or "3/64" when onuNum is "64".
            if (StringUtils.isEmpty(onuNum)) {
                affectNum = String.valueOf(affectOnus.size());
            } else {
                affectNum = affectOnus.size() + "/" + onuNum;
            }
            model.setAttributeValue(affectNum);
            additionalInfos.add(model);
            record.getAdditionalInfos().addAll(additionalInfos);
        }
        LOGGER.info("[Incident]addAffectNumber end");
    }

    public List<String> getAffectOnuList(StringBuilder affectStr) {
        LOGGER.info("[Incident]getAffectOnuList start");
        String affectOnu;
        // An empty builder stays empty, which avoids taking substring(0, -1).
        if (affectStr.length() == 0) {
            affectOnu = "";
        } else {
            // Drops the trailing comma written by addAffectStr: "12,13," becomes "12,13".
            affectOnu = affectStr.toString().substring(0, affectStr.toString().length() - 1);
        }
        List<String> affectOnus = new ArrayList<String>();
        if (StringUtils.isNotEmpty(affectStr)) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to a non-empty
            // result, while the empty result is a mutable ArrayList.
            affectOnus = Arrays.asList(affectOnu.split(","));
        }
        LOGGER.info("[Incident]getAffectOnuList end");
        return affectOnus;
    }

    public String getOnuNumStr(String userData) {
        if (StringUtils.isEmpty(userData)) {
            return "";
        }
        // userData is parsed into key/value pairs, and only "total_onu" is used; its value is
        // returned through toString.
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(userData);
        Object totalOnuNum = userDataMap.get("total_onu");
        if (Objects.isNull(totalOnuNum)) {
            return "";
        }
        return totalOnuNum.toString();
    }
}
