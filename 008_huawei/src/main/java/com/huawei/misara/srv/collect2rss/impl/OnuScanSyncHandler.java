/*
 * Enriches ONU records for an RSS inventory sync and normalises their attribute values.
 * appendField handles newly found ONUs: it fetches the LTP (port) records of every parent NE once,
 * matches each ONU to its port through the ifIndex, and derives names, native ids, class, vendor,
 * auth mode, range and bandwidth. mdyField handles changed ONUs: it converts only the fields
 * present in each record, then rebuilds names for records carrying an NE show name from the stored
 * ONU native id. Records that fail conversion are dropped, and the outcome is logged as counts.
 */
package com.huawei.misara.srv.collect2rss.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.collect2rss.service.RssFullSyncService;
import com.huawei.misara.srv.collect2rss.syncconstants.CollectConstant;
import com.huawei.misara.srv.collect2rss.syncconstants.SyncConstant;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.VideoExpAnalyseServiceActivator;
import com.huawei.misara.srv.rssinvutil.RssInvUtils;
import com.huawei.misara.srv.util.CommonUtil;
import com.huawei.misara.srv.util.RunLogTool;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OnuScanSyncHandler extends AbstractSyncHandler {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OnuScanSyncHandler.class);

    /**
     * Prefix of the scan attribute keys read here, such as "Onu_Scan_ifIndex" and "Onu_Scan_meId".
     */
    private static final String SCAN_PERFIX = "Onu_Scan_";

    private static final String DEFAULT_VENDORID = "--";

    private static final String SLASH = "/";

    private static final String HWTC = "HWTC";

    private static final int GET_BEAN_WAIT_TIME = 10;

    /**
     * Vendor code that getVendorId maps to HWTC; any other nonzero code is passed through as its
     * decimal text.
     */
    private static final int MANUFACTURER_HW = 2011;

    /**
     * Highest onuClass value still reported as "ONT"; anything larger becomes "MXU".
     */
    private static final int ONT_MXU = 2;

    /**
     * Start and end offsets that strip the "||" prefix and trailing "|" from a PP value.
     */
    private static final int PP_INDEX_TWO = 2;

    private static final int PP_INDEX_ONE = 1;

    /**
     * May be null at run time; getNeName polls the activator for the bean until it is set.
     */
    @Autowired
    private RssFullSyncService rssFullSyncService;

    private static final String ABNORMA_TYPE_ONE = "310M";

    private static final String ABNORMA_TYPE_TWO = "546M";

    private static final String ABNORMA_TYPE_THREE = "010H";

    private static final String ABNORMA_TYPE_FORUR = "010";

    private static final String PRE_TYPE = "HG8";

    /**
     * Terminal types that gain the "HG8" prefix in getOnuType, e.g. "310M" becomes "HG8310M";
     * other types are left unchanged.
     */
    private static final Set<String> NEED_CONVERT_TYPE_SET = new HashSet<>();

    static {
        NEED_CONVERT_TYPE_SET.add(ABNORMA_TYPE_ONE);
        NEED_CONVERT_TYPE_SET.add(ABNORMA_TYPE_TWO);
        NEED_CONVERT_TYPE_SET.add(ABNORMA_TYPE_THREE);
        NEED_CONVERT_TYPE_SET.add(ABNORMA_TYPE_FORUR);
    }

    /**
     * Returns a new list holding only the records that could be enriched; an empty input, or no
     * LTP data for any NE, yields an empty list.
     */
    @Override
    public List<Map<String, Object>> appendField(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            LOGGER.warn("[ScanSync]dataList is empty, ont append info end");
            return Collections.emptyList();
        }
        LOGGER.warn("[ScanSync]ont append info start. dataList size={}! dataList:{}",
                dataList.size(), CollectionUtil.isEmpty(dataList) ? "[]" : JsonUtil.toJson(RssInvUtils.encryptedFiled(dataList.get(0))));

        // Built before the loop so that each distinct NE is queried once, not once per ONU.
        Map<String, Map<String, Object>> ltpDataMap = getLtpDataMap(dataList);
        if (MapUtils.isEmpty(ltpDataMap)) {
            LOGGER.warn("[ScanSync]ont append info end.data is because of ltp data is null");
            return Collections.emptyList();
        }
        return handleAddOnuData(dataList, ltpDataMap);
    }

    /**
     * Iterates the scan records and keeps those with an auth mode and a matching LTP. Each failure
     * is counted rather than thrown, and each record is enriched in place and added to the result.
     */
    private List<Map<String, Object>> handleAddOnuData(List<Map<String, Object>> dataList,
        Map<String, Map<String, Object>> ltpDataMap) {
        Map<String, String> neMap = getNeName();
        Iterator<Map<String, Object>> iterator = dataList.iterator();
        List<Map<String, Object>> resultData = new ArrayList<>(dataList.size());
        int errorDataNoLtp = 0;
        int errorDataNoAuthMode = 0;
        // Each NE with missing LTP data is written to the run log once; errorNeAndPort gathers all
        // its unmatched ports for one summary line.
        Set<String> errorNeId = new HashSet<>(neMap.size());
        Map<String, Set<String>> errorNeAndPort = new HashMap<>();
        while (iterator.hasNext()) {
            Map<String, Object> data = iterator.next();
            try {
                Object authMode = data.get("authMode");
                // A record without an auth mode is skipped and counted; it is neither enriched nor
                // returned.
                if (authMode == null || "".equals(authMode)) {
                    errorDataNoAuthMode++;
                    continue;
                }
                // ifIndex has the form "<port>.<onu>", e.g. "7.12" gives port "7" here and ONU id
                // "12" in addSetAttrubteValue.
                String onuIndex = String.valueOf(data.get(SCAN_PERFIX + "ifIndex"));
                String portIndex = onuIndex.split("\\.")[0];
                // The key joins the NE id and the port index with no separator, matching the key
                // fields passed to the LTP query.
                Map<String, Object> ltpData = ltpDataMap.get(data.get("refParentNE") + portIndex);
                String neUuid = String.valueOf(data.get("refParentNE"));
                if (ltpData == null) {
                    if (!errorNeId.contains(neUuid)) {
                        errorNeId.add(neUuid);
                        RunLogTool.getInstance().addLog("[ScanSync]error neUuid:", neUuid);
                    }
                    // getOrDefault plus put makes a new set on the first miss for an NE and reuses
                    // it afterwards.
                    Set<String> portSet = errorNeAndPort.getOrDefault(neUuid, new HashSet<>());
                    portSet.add(portIndex);
                    errorNeAndPort.put(neUuid, portSet);
                    errorDataNoLtp++;
                    continue;
                }
                // Enrichment runs before truncation, so the alias check sees the final record.
                addSetAttrubteValue(neMap, onuIndex, data, ltpData);
                truncateAttributeValue(data);
                resultData.add(data);
            } catch (Exception e) {
                LOGGER.error("onu append info error", e);
            }
        }
        LOGGER.warn("errorNeAndPort is {}", JsonUtil.toJson(errorNeAndPort));
        RunLogTool.getInstance().printLog("[ScanSync]error neUuid:");
        LOGGER.warn("[ScanSync]ont append info end.errorNeSize={}!errorDataNoLtp={}!errorDataNoAuthMode={}", new Object[] {
            errorNeId.size(), errorDataNoLtp, errorDataNoAuthMode });
        LOGGER.warn("[ScanSync]ont append info end.data size={}! dataList={}",
                resultData.size(), CollectionUtil.isEmpty(resultData) ? "[]" : JsonUtil.toJson(RssInvUtils.encryptedFiled(resultData.get(0))));
        return resultData;
    }

    /**
     * Maps "<NE id><port index>" to the LTP fields needed later: resId, frame, slot, port, type
     * name and port index.
     */
    private Map<String, Map<String, Object>> getLtpDataMap(List<Map<String, Object>> dataList) {
        LOGGER.info("start get ltp data map");
        Set<String> meIds = new HashSet<>(dataList.size());
        dataList.forEach(data -> {
            String meId = String.valueOf(data.get("refParentNE"));
            meIds.add(meId);
        });
        LOGGER.warn("meId set size is {}", meIds.size());
        Map<String, Map<String, Object>> ltpDataMap = new HashMap<>();
        // One query per distinct NE id; the results are merged into a single map.
        for (String meId : meIds) {
            Set<String> subSet = new HashSet<>();
            subSet.add(meId);
            Map<String, Map<String, Object>> ltpMap = RssInvUtils.queryRssByIds("FIXEDNETWORKLTP", subSet, "refParentNE",
                Arrays.asList("refParentNE", "resId", "frameId", "slotId", "portId", "ltpTypeName", "portIndex"),
                Arrays.asList("refParentNE", "portIndex"));
            // clear runs only after putAll has copied the entries, so the merged map keeps them.
            ltpDataMap.putAll(ltpMap);
            ltpMap.clear();
        }
        LOGGER.warn("[ScanSync]get ltp data map size is {}", ltpDataMap.size());
        return ltpDataMap;
    }

    /**
     * Updates the records in place: invalid ones are removed, fields are converted, names are
     * rebuilt where possible, and the temporary onuId key is stripped. Exceptions are logged and
     * not rethrown.
     */
    @Override
    public void mdyField(List<Map<String, Object>> dataList) {
        try {
            LOGGER.info("start mdyField onu data");
            CommonUtil.filterData(dataList);
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            LOGGER.warn("[ScanSync]onu modify info start. dataList size={}! dataList:{}",
                    dataList.size(), CollectionUtil.isEmpty(dataList) ? "[]" : JsonUtil.toJson(RssInvUtils.encryptedFiled(dataList.get(0))));
            Set<String> resIds = new HashSet<>(dataList.size());
            // Must run before addSetOnuShowName, because it fills resIds with the records whose
            // names need rebuilding.
            handleModifyData(dataList, resIds);
            addSetOnuShowName(dataList, resIds);
            // onuId is a working key and is removed from every record before the data leaves this
            // method.
            for (Map<String, Object> onuModel : dataList) {
                onuModel.entrySet().removeIf(entry -> "onuId".equals(entry.getKey()));
            }
            LOGGER.warn("[ScanSync]onu modify info end.resIds size:{},dataList size={}! dataList:{}", new Object[] {
                    resIds.size(),
                    dataList.size(), CollectionUtil.isEmpty(dataList) ? "[]" : JsonUtil.toJson(RssInvUtils.encryptedFiled(dataList.get(0))) });
        } catch (Exception e) {
            LOGGER.error("onu modify info error", e);
        }
    }

    /**
     * Unlike the add path, only keys already in the record are converted. A record whose
     * conversion throws a RuntimeException is removed from dataList.
     */
    private void handleModifyData(List<Map<String, Object>> dataList, Set<String> resIds) {
        LOGGER.info("start handle modify onu data");
        dataList.removeIf(data -> {
            try {
                if (data.containsKey("vendorId")) {
                    Object vendorId = data.get("vendorId");
                    // Here -1 and 0 stay as received and are not replaced by the default vendor
                    // text.
                    if (checkData(vendorId) && Integer.parseInt(String.valueOf(vendorId)) != -1
                        && Integer.parseInt(String.valueOf(vendorId)) != 0) {
                        data.put("vendorId", getVendorId(Integer.parseInt(String.valueOf(vendorId))));
                    }
                }
                // Converts sn, authMode, onuClass, range and terminalType when present; a
                // non-numeric authMode throws and drops the record.
                addReSetArrtibute(data);
                // An empty string stays empty; any other code is replaced by its mapped RSS value.
                if (data.containsKey("opticalModule1Type")) {
                    Object ontOptModule = data.get("opticalModule1Type");
                    data.put("opticalModule1Type",
                        "".equals(ontOptModule) ? "" : SyncConstant.getScanOntOpticalModuleTypeToRss().get(String.valueOf(ontOptModule)));
                }
                if (data.containsKey("opticalModule1SubType")) {
                    Object ontOptModuleSubType = data.get("opticalModule1SubType");
                    data.put("opticalModule1SubType",
                        "".equals(ontOptModuleSubType) ? "" : SyncConstant.getScanOntOpticalModuleSubTypeToRss().get(String.valueOf(ontOptModuleSubType)));
                }
                // Only records carrying an NE show name get their name rebuilt, and they are
                // looked up by resId.
                if (data.containsKey("Onu_Scan_NE.showName")) {
                    resIds.add(String.valueOf(data.get("resId")));
                }
                truncateAttributeValue(data);
                return false;
            } catch (RuntimeException e) {
                LOGGER.error("onu modify info error", e);
                return true;
            }
        });
    }

    /**
     * Derives the inventory fields from the scan record and its LTP record. The name has the form
     * "<NE name>/<frame>/<slot>/<port>/<onu>", e.g. "NE1/0/3/7/12", and the native id has the form
     * "NE=<meId>,FR=0,S=3,CP=-1,SS=65535,SC=-1,PP=||7|,ONU=12".
     */
    private void addSetAttrubteValue(Map<String, String> neMap, String onuIndex, Map<String, Object> data, Map<String, Object> ltpData) {
        LOGGER.info("add set attribute value to onu data");
        String neName = neMap.get(data.get("refParentNE"));
        // The part after the dot is the ONU number within the port; onuId stays in the record
        // until mdyField removes it.
        String onuId = onuIndex.split("\\.")[1];
        data.put("onuId", onuId);
        data.put("name", neName + SLASH + ltpData.get("frameId") + SLASH + ltpData.get("slotId")
            + SLASH + ltpData.get("portId") + SLASH + onuId);
        data.put("nativeId", getNativeId(data.get("Onu_Scan_meId"), ltpData.get("frameId"), ltpData.get("slotId"), ltpData.get("portId"), onuId)
            .toString());
        data.put("refParentLTPNativeId",
            getLtpNativeId(data.get("Onu_Scan_meId"), ltpData.get("frameId"), ltpData.get("slotId"), ltpData.get("portId")).toString());
        data.put("refParentLTP", ltpData.get("resId"));
        data.put("onuClass", getOnuClass(data.get("onuClass")));
        data.put("neNativeId", "NE=" + data.get("Onu_Scan_meId"));
        data.put("ponType", ltpData.get("ltpTypeName"));
        data.put("sn", RssInvUtils.getSn(data.get("sn")));
        data.put("terminalType", getOnuType(data.get("terminalType")));

        // Numeric vendor codes become text: 2011 becomes "HWTC", -1 or 0 become "--", and 37
        // becomes "37".
        String vendorId = String.valueOf(data.get("vendorId"));
        if (checkData(data.get("vendorId"))) {
            data.put("vendorId", getVendorId(Integer.parseInt(vendorId)));
        }
        // authMode was already checked as non-empty by the caller, so it is parsed here; -1 maps
        // to null.
        String authMode = String.valueOf(data.get("authMode"));
        if (checkData(authMode)) {
            data.put("authMode", getAuthMode(Integer.parseInt(authMode)));
        }

        // Set unconditionally, so an absent key is replaced by the table lookup result rather than
        // left missing.
        Object ontOptModule = data.get("opticalModule1Type");
        data.put("opticalModule1Type",
            "".equals(ontOptModule) ? "" : SyncConstant.getScanOntOpticalModuleTypeToRss().get(String.valueOf(ontOptModule)));
        Object ontOptModuleSubType = data.get("opticalModule1SubType");
        data.put("opticalModule1SubType",
            "".equals(ontOptModuleSubType) ? "" : SyncConstant.getScanOntOpticalModuleSubTypeToRss().get(String.valueOf(ontOptModuleSubType)));
        // Range and bandwidth come last because they read the raw scan rate and ranging keys that
        // are still in the record.
        addSetOntRange(data);
        addSetBandwidthType(data);
    }

    /**
     * Cuts alias to CollectConstant.ALIAS_MAX_LENGTH characters; shorter or empty aliases are left
     * as they are.
     */
    private void truncateAttributeValue(Map<String, Object> data) {
        String alias = String.valueOf(data.get("alias"));
        if (checkData(alias) && alias.length() > CollectConstant.ALIAS_MAX_LENGTH) {
            data.put("alias", alias.substring(0, CollectConstant.ALIAS_MAX_LENGTH));
        }
    }

    /**
     * Applies the same conversions as the add path, but only to keys present in the record.
     */
    private void addReSetArrtibute(Map<String, Object> data) {
        LOGGER.info("add reset attribute value to onu data");
        if (data.containsKey("sn")) {
            data.put("sn", RssInvUtils.getSn(data.get("sn")));
        }
        if (data.containsKey("authMode")) {
            Object authMode = data.get("authMode");
            if (checkData(authMode)) {
                data.put("authMode", getAuthMode(Integer.parseInt(String.valueOf(authMode))));
            }
        }
        if (data.containsKey("onuClass")) {
            data.put("onuClass", getOnuClass(data.get("onuClass")));
        }
        // Unlike addSetOntRange, no "-1" fallback is written, so ontRange is left untouched when
        // neither value is usable.
        if (data.containsKey("Onu_Scan_ranging") || data.containsKey("Onu_Scan_offlineRanging")) {
            addReSetOntRange(data);
        }
        if (data.containsKey("terminalType")) {
            data.put("terminalType", getOnuType(data.get("terminalType")));
        }
    }

    /**
     * Online ranging takes priority over offline ranging; ontRange is set only if one of them
     * passes checkRange.
     */
    private void addReSetOntRange(Map<String, Object> data) {
        LOGGER.info("and reset ont range");
        Object onlineRanging = data.get("Onu_Scan_ranging");
        if (checkRange(onlineRanging)) {
            data.put("ontRange", onlineRanging);
            return;
        }
        Object offlineRanging = data.get("Onu_Scan_offlineRanging");
        if (checkRange(offlineRanging)) {
            data.put("ontRange", offlineRanging);
        }
    }

    /**
     * Same priority as addReSetOntRange, but it always sets ontRange, using "-1" when neither
     * ranging value is usable.
     */
    private void addSetOntRange(Map<String, Object> data) {
        LOGGER.info("and set onu range");
        Object onlineRanging = data.get("Onu_Scan_ranging");
        if (checkRange(onlineRanging)) {
            data.put("ontRange", onlineRanging);
            return;
        }
        Object offlineRanging = data.get("Onu_Scan_offlineRanging");
        if (checkRange(offlineRanging)) {
            data.put("ontRange", offlineRanging);
            return;
        }
        data.put("ontRange", "-1");
    }

    /**
     * Rejects null, "", "-1" and "0"; the comparisons use string equality, so only string values
     * match the "-1" and "0" cases.
     */
    private boolean checkRange(Object offlineRanging) {
        LOGGER.info("check range.");
        return checkData(offlineRanging) && !"-1".equals(offlineRanging) && !"0".equals(offlineRanging);
    }

    /**
     * Writes bandwidthType as "<down>-<up>", each rate divided by 1000 and passed through
     * RssInvUtils.getBandWith.
     */
    private void addSetBandwidthType(Map<String, Object> data) {
        LOGGER.info("add set bandwidth type");
        Object onuUpRate = data.get("Onu_Scan_hwXponOntInfoNniPhysicalUpRate");
        Object onuDownRate = data.get("Onu_Scan_hwXponOntInfoNniPhysicalDownRate");
        // Any missing, empty or "-1" rate leaves bandwidthType unset.
        if (onuUpRate == null || onuDownRate == null
            || "".equals(onuUpRate) || "".equals(onuDownRate) || "-1".equals(onuUpRate) || "-1".equals(onuDownRate)) {
            return;
        }
        // Integer division drops the remainder, e.g. 1244160 becomes 1244, before the value is
        // cast to int.
        int upSpeed = (int) (Long.parseLong(String.valueOf(onuUpRate)) / 1000);
        int downSpeed = (int) (Long.parseLong(String.valueOf(onuDownRate)) / 1000);
        data.put("bandwidthType", RssInvUtils.getBandWith(downSpeed) + "-" + RssInvUtils.getBandWith(upSpeed));
    }

    /**
     * Rebuilds "<showName>/<FR>/<S>/<port>/<ONU>" from the ONU native id already stored in RSS. It
     * is used for modified records whose NE show name changed, and it needs the resIds gathered in
     * handleModifyData.
     */
    private void addSetOnuShowName(List<Map<String, Object>> dataList, Set<String> resIds) {
        LOGGER.info("add Set Onu Show Name");
        if (CollectionUtils.isEmpty(resIds)) {
            return;
        }

        Map<String, Map<String, Object>> onuDataMap = RssInvUtils.queryRssByIds("ONU", resIds,
            "resId", Arrays.asList("resId", "nativeId"), Collections.singletonList("resId"));
        if (MapUtils.isEmpty(onuDataMap)) {
            return;
        }
        int errcount = 0;
        for (Map<String, Object> data : dataList) {
            if (!data.containsKey("Onu_Scan_NE.showName")) {
                continue;
            }
            // ONUs missing from the inventory keep their current name and are only counted in
            // errcount.
            Map<String, Object> onuData = onuDataMap.get(data.get("resId"));
            if (onuData == null) {
                errcount++;
                continue;
            }
            String nativeId = String.valueOf(onuData.get("nativeId"));
            Map<String, Object> nativeIdMap = CommonUtil.parseKeyValue(nativeId);
            // The PP value must have at least three characters for the substring below, e.g.
            // "||7|" gives "7".
            String nativePort = String.valueOf(nativeIdMap.get("PP"));
            // PP is stored as "||<port>|", keep only the port
            nativePort = nativePort.substring(PP_INDEX_TWO, nativePort.length() - PP_INDEX_ONE);
            Object neName = data.get("Onu_Scan_NE.showName");
            data.put("name", neName + SLASH + nativeIdMap.get("FR") + SLASH + nativeIdMap.get("S") + SLASH + nativePort + SLASH
                + nativeIdMap.get("ONU"));
        }
        LOGGER.warn("modify NeName.needQresId:{},onuDataMap:{},errcount:{}", new Object[] {resIds, onuDataMap.size(), errcount});
    }

    /**
     * Maps null, -1 and 0 to "--" and 2011 to "HWTC"; any other code is returned as its decimal
     * text.
     */
    private String getVendorId(Integer vendorId) {
        LOGGER.info("get Vendor ID");
        if (vendorId == null || vendorId == -1 || vendorId == 0) {
            return DEFAULT_VENDORID;
        }
        if (vendorId == MANUFACTURER_HW) {
            return HWTC;
        }
        return String.valueOf(vendorId);
    }

    /**
     * Extends the LTP native id with ",ONU=<id>", so the ONU id is always the LTP id plus this
     * suffix.
     */
    private StringBuilder getNativeId(Object neResId, Object frameId, Object slotId, Object portId, String onuId) {
        LOGGER.info("get native id");
        StringBuilder sb = getLtpNativeId(neResId, frameId, slotId, portId);
        sb.append(",ONU=").append(onuId);
        return sb;
    }

    /**
     * CP, SS and SC are fixed values; only the NE, frame, slot and port vary, and the port is
     * wrapped as "||<port>|".
     */
    private StringBuilder getLtpNativeId(Object neResId, Object frameId, Object slotId, Object portId) {
        LOGGER.info("get ltp native id");
        StringBuilder sb = new StringBuilder();
        sb.append("NE=").append(neResId).append(",FR=").append(frameId).append(",S=").append(slotId).append(",CP=-1,SS=65535,SC=-1,PP=||")
            .append(portId).append('|');
        return sb;
    }

    /**
     * Blocks until the RssFullSyncService bean is available and then returns its NE id to NE name
     * map.
     */
    private Map<String, String> getNeName() {
        LOGGER.info("get ne name");
        // Each pass sleeps ten seconds after the lookup. An interrupt is logged and the loop goes
        // on until a bean is found.
        while (rssFullSyncService == null) {
            rssFullSyncService = VideoExpAnalyseServiceActivator.getBean(RssFullSyncService.class);
            try {
                TimeUnit.SECONDS.sleep(GET_BEAN_WAIT_TIME);
            } catch (InterruptedException e) {
                LOGGER.error("[RssSyncService] sleep for get bean.");
            }
        }
        return rssFullSyncService.getNeMap();
    }

    /**
     * "" gives "ONT"; otherwise spaces are removed and the rest is parsed, e.g. " 3 " gives 3,
     * which is "MXU", while "2" gives "ONT".
     */
    private String getOnuClass(Object onuForm) {
        LOGGER.info("get onu class.");
        if ("".equals(onuForm)) {
            return "ONT";
        }
        String onufs = onuForm.toString().replaceAll(" ", "");
        int onuf = 0;
        if (checkData(onufs)) {
            onuf = Integer.parseInt(onufs);
        }
        if (onuf <= ONT_MXU) {
            return "ONT";
        }
        return "MXU";
    }

    /**
     * Values outside the set, including null, are returned unchanged.
     */
    private Object getOnuType(Object onuType) {
        if (checkData(onuType) && NEED_CONVERT_TYPE_SET.contains(String.valueOf(onuType))) {
            return PRE_TYPE + onuType;
        }
        return onuType;
    }

    /**
     * -1 or null gives null; other codes are looked up as trimmed text in the scan-to-RSS auth
     * table.
     */
    private String getAuthMode(Integer authType) {
        LOGGER.info("get auth mode");
        if (authType == null || authType == -1) {
            return null;
        }
        return (String) SyncConstant.getScanAutoModeToRss().get(String.valueOf(authType).trim());
    }

    /**
     * Treats only null and the empty string as missing; the text "null" and whitespace count as
     * present.
     */
    private boolean checkData(Object attrValue) {
        LOGGER.info("check data");
        return attrValue != null && !"".equals(attrValue);
    }

}
