/*
 * Converts scanned interface records into port inventory fields for the resource store, in two
 * flows. appendField handles new records: it parses the frame/slot/port path from the name and
 * builds the native id. It then maps scan codes to store codes, works out bandwidth and, for GPON
 * names, a work mode and a speed summary. mdyField handles changed records: it maps the changed
 * codes and collects resIds whose speed attributes changed. It then reads the stored LTP rows for
 * those resIds and recomputes bandwidth, work mode and speed summary against them. Records are
 * updated in place.
 */
package com.huawei.misara.srv.collect2rss.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.collect2rss.syncconstants.SyncConstant;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.rssinvutil.RssInvUtils;
import com.huawei.misara.srv.util.CommonUtil;
import com.huawei.misara.srv.util.RunLogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 接口信息同步处理类
 *
 */
@Component
public class InterfaceScanSyncHandler extends AbstractSyncHandler {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InterfaceScanSyncHandler.class);
    private static final int PORT_NAME_INDEX_ZERO = 0;
    private static final int PORT_NAME_INDEX_ONE = 1;
    private static final int PORT_NAME_INDEX_TWO = 2;
    /**
     * Minimum number of slash-separated segments in the port path; any beyond the third are
     * ignored.
     */
    private static final int PORT_NAME_LENGTH = 3;
    private static final String BANDWIDTH_EMPTY = "[ScanSync]bandwidth is empty, append interface return";
    private static final String SPEED_EMPTY = "[ScanSync]speed is empty, update interface return";
    private static final String LTP_DATA_EMPTY = "[ScanSync]ltp data is empty, update interface return";
    private static final String IF_NAME_ILLEGAL = "[ScanSync]ifName is illegal, update interface return";
    /**
     * Prefix on the scan attribute keys read from each record, e.g. "Interface_Scan_ifSpeed".
     */
    private static final String SCAN_PERFIX = "Interface_Scan_";

    @Override
    public List<Map<String, Object>> appendField(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return Collections.emptyList();
        }
        LOGGER.warn("[ScanSync]interface append info start. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
        List<Map<String, Object>> resultData = new ArrayList<>(dataList.size());
        // Each record is handled on its own: an exception skips only that record. A record is
        // added to the result only if it passes every check, so the result can be shorter than the
        // input.
        dataList.forEach(data -> {
            try {
                String ifName = String.valueOf(data.get("name"));
                // For "GPON 0/1/3" portName yields "0/1/3", which splits into frame 0, slot 1,
                // port 3.
                String portName = portName(ifName);
                String[] portNames = portName.split("/");
                // Names without at least three numeric segments, including names with no trailing
                // number, are dropped without logging.
                if (portNames.length < PORT_NAME_LENGTH) {
                    return;
                }
                StringBuilder nativeId = getNativeId(data.get(SCAN_PERFIX + "meId"), portNames);
                data.put("nativeId", nativeId.toString());
                data.put("frameId", portNames[PORT_NAME_INDEX_ZERO]);
                data.put("slotId", portNames[PORT_NAME_INDEX_ONE]);
                data.put("portId", portNames[PORT_NAME_INDEX_TWO]);
                data.put("neNativeId", "NE=" + data.get(SCAN_PERFIX + "meId"));
                // Translates the scan state code through the lookup table; the table's result is
                // stored as is.
                data.put("operateState", SyncConstant.getScanOperateStateToRss().get(String.valueOf(data.get("operateState"))));
                String portType = getPortType(data, ifName);
                // An unmapped or empty tpType falls back to the GPON or non-GPON default code. A
                // mapped value that is not an integer throws, and the outer catch drops the
                // record.
                data.put("portType", Integer.parseInt(portType));
                String resId = String.valueOf(data.get("resId"));
                OptionalLong bandWithOpt = getBandWith(data);
                // No usable ifSpeed or ifHighSpeed, or a parse failure, means the record is
                // dropped and its resId is queued under BANDWIDTH_EMPTY.
                if (!bandWithOpt.isPresent()) {
                    RunLogTool.getInstance().addLog(BANDWIDTH_EMPTY, resId);
                    return;
                }
                String ltpRoleAttrName = SCAN_PERFIX + "role";
                addSetAttrubteValue(data, ifName, ltpRoleAttrName, bandWithOpt);
                addOptModule(data);
                resultData.add(data);
            } catch (Exception e) {
                LOGGER.error("interface append info error", e);
            }
        });
        // Emits the resIds collected under BANDWIDTH_EMPTY during the loop, after all records are
        // processed.
        RunLogTool.getInstance().printLog(BANDWIDTH_EMPTY);
        LOGGER.warn("[ScanSync]interface append info end. dataList size={}! dataList:{}", resultData.size(),
                CollectionUtil.isEmpty(resultData) ? "[]" : resultData.get(0));
        return resultData;
    }

    /**
     * Stores bandwidth, then role and type name. Only names containing "GPON" also get workMode
     * and the nativeId2 speed summary, both derived from bandwidth divided by 1000.
     */
    private void addSetAttrubteValue(Map<String, Object> data, String ifName, String ltpRoleAttrName, OptionalLong bandWithOpt) {
        LOGGER.info("[ScanSync]add set attribute value");
        long bandWith = bandWithOpt.getAsLong();
        data.put("bandwidth", bandWith);
        if (ifName.contains("GPON")) {
            // An empty role stays empty rather than going through the PON role table.
            data.put("ltpRole", "".equals(data.get(ltpRoleAttrName)) ? "" :
                    SyncConstant.getScanPonLtpRoleToRss().get(String.valueOf(data.get(ltpRoleAttrName))));
            data.put("ltpTypeName", "GPON");
            String workMode = getWorkMode((int)bandWith/1000, data.get(SCAN_PERFIX + "ifUpRate"),
                    data.get(SCAN_PERFIX + "ifDownRate"));
            data.put("workMode", workMode);
            String allSpeed = getAllSpeed(bandWith / 1000, data.get(SCAN_PERFIX + "ifUpRate"),
                    data.get(SCAN_PERFIX + "ifDownRate"));
            // nativeId2 holds the speed summary that updateAllSpeed later parses back and compares
            // against.
            data.put("nativeId2", allSpeed);
        } else {
            data.put("ltpRole", "".equals(data.get(ltpRoleAttrName)) ? "" :
                    SyncConstant.getScanEthLtpRoleToRss().get(String.valueOf(data.get(ltpRoleAttrName))));
            data.put("ltpTypeName", "OPT_FE");
        }
    }

    private void addOptModule(Map<String, Object> data) {
        LOGGER.info("[ScanSync]add opt module");
        // Empty module values are kept empty; any other value is translated through the module
        // type tables.
        data.put("Optical.opticalModule", "".equals(data.get("Optical.opticalModule")) ? "" :
                SyncConstant.getScanOpticalModuleTypeToRss().get(String.valueOf(data.get("Optical.opticalModule"))));
        data.put("PonUNI.opticsModuleSubType", "".equals(data.get("PonUNI.opticsModuleSubType")) ? ""
                : SyncConstant.getScanOpticalModuleSubTypeToRss().get(String.valueOf(data.get("PonUNI.opticsModuleSubType"))));
    }

    private String getPortType(Map<String, Object> data, String ifName) {
        LOGGER.info("[ScanSync]get port type");
        String portType = SyncConstant.getScanPortTypeToRss().get(String.valueOf(data.get(SCAN_PERFIX + "tpType")));
        if (StringUtils.isEmpty(portType)) {
            // StringUtils.isEmpty treats both a missing mapping (null) and an empty mapping as
            // absent.
            portType = ifName.contains("GPON") ? "1902" : "1025";
        }
        return portType;
    }

    /**
     * Puts both speeds on one scale: ifSpeed is divided by 1000 and ifHighSpeed is multiplied by
     * 1000, and the larger is taken. Example: ifSpeed "1000000000" gives 1000000 and ifHighSpeed
     * "2500" gives 2500000, so the result is 2500000. If only one speed is usable, it alone is
     * returned.
     */
    private OptionalLong getBandWith(Map<String, Object> data) {
        LOGGER.info("[ScanSync]get bandwidth info");
        Object ifSppedObj = data.get(SCAN_PERFIX + "ifSpeed");
        Object ifHighSppedObj = data.get(SCAN_PERFIX + "ifHighSpeed");
        try {
            if (checkData(ifSppedObj)) {
                long ifSpped = Long.parseLong(String.valueOf(ifSppedObj))/1000;
                if (checkData(ifHighSppedObj)) {
                    // ifHighSpeed is parsed as int, so values outside the int range fail and yield
                    // an empty result.
                    long ifHighSpped = Integer.parseInt(String.valueOf(ifHighSppedObj)) * 1000L;
                    return OptionalLong.of(Math.max(ifHighSpped, ifSpped));
                }
                return OptionalLong.of(ifSpped);
            } else if (checkData(ifHighSppedObj)) {
                return OptionalLong.of(Integer.parseInt(String.valueOf(ifHighSppedObj)) * 1000L);
            }
        } catch (NumberFormatException e) {
            LOGGER.warn("format bandwidth error.ifSpeed{},ifHighSpeed{}", ifSppedObj, ifHighSppedObj);
            return OptionalLong.empty();
        }
        return OptionalLong.empty();
    }

    /**
     * Builds "key=value," pairs with a trailing comma, e.g.
     * "ifSpeed=2500,ifUpRate=1244,ifDownRate=2488,". Rates that are null or empty are left out.
     */
    private String getAllSpeed(long ifSpeed, Object ifUpRateObj, Object ifDownRateObj) {
        LOGGER.info("[ScanSync]get all speed");
        StringBuilder speedStr = new StringBuilder();
        speedStr.append("ifSpeed").append('=').append(ifSpeed).append(',');
        if (checkData(ifUpRateObj)) {
            speedStr.append("ifUpRate").append('=').append(ifUpRateObj).append(',');
        }
        if (checkData(ifDownRateObj)) {
            speedStr.append("ifDownRate").append('=').append(ifDownRateObj).append(',');
        }
        return speedStr.toString();
    }

    /**
     * Usable means non-null and not the empty string; any other object, including "0", counts as
     * present.
     */
    private boolean checkData(Object attrValue) {
        return null != attrValue && !"".equals(attrValue);
    }

    /**
     * Looks up the work mode by a "down-up" key built from the two rates formatted by RssInvUtils.
     * It returns null when the table has no entry for that pair.
     */
    private String getWorkMode(int ifSpeed, Object ifUpRateObj, Object ifDownRateObj) {
        LOGGER.info("[ScanSync]get work mode");
        double upSpeed = getSpeed(ifSpeed, ifUpRateObj);
        double downSpeed = getSpeed(ifSpeed, ifDownRateObj);
        String ifUpRate = RssInvUtils.getBandWith(upSpeed);
        String ifDownRate = RssInvUtils.getBandWith(downSpeed);
        return SyncConstant.getSpeedToWorkMode().get(ifDownRate + "-" + ifUpRate);
    }

    private double getSpeed(int ifSpeed, Object ifUpOrDownRate) {
        LOGGER.info("[ScanSync]get speed");
        double ifUpOrDownSpeed;
        // A missing or empty rate falls back to the overall speed, so the up and down parts of the
        // key are never empty.
        if (!checkData(ifUpOrDownRate)) {
            ifUpOrDownSpeed = ifSpeed;
        } else {
            ifUpOrDownSpeed = Double.parseDouble(String.valueOf(ifUpOrDownRate));
        }
        return ifUpOrDownSpeed;
    }

    @Override
    public void mdyField(List<Map<String, Object>> dataList) {
        // The null and empty check runs after CommonUtil.filterData, which may shrink the list.
        CommonUtil.filterData(dataList);
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        LOGGER.warn("[ScanSync]interface modify info start. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
        Set<String> resIds = new HashSet<>(dataList.size());
        try {
            dataList.forEach(data -> {
                // Unlike appendField, an empty code is also passed through the lookup tables here,
                // and only keys already present are rewritten.
                if (data.containsKey("operateState")) {
                    data.put("operateState", SyncConstant.getScanOperateStateToRss().get(String.valueOf(data.get("operateState"))));
                }
                if (data.containsKey("Optical.opticalModule")) {
                    data.put("Optical.opticalModule", SyncConstant.getScanOpticalModuleTypeToRss().get(String.valueOf(data.get("Optical.opticalModule"))));
                }
                if (data.containsKey("PonUNI.opticsModuleSubType")) {
                    data.put("PonUNI.opticsModuleSubType", SyncConstant.getScanOpticalModuleSubTypeToRss().get(String.valueOf(data.get("PonUNI.opticsModuleSubType"))));
                }
                // Only records that carry at least one of the four speed keys need their stored
                // LTP row fetched.
                addCheckModifySpeed(resIds, data);
            });
            // Runs after the loop so that a single batched query covers every collected resId.
            addReSetSpeed(dataList, resIds);
        } catch (Exception e) {
            LOGGER.error("interface modify info error", e);
        }
        LOGGER.warn("[ScanSync]interface modify info end.resIds size:{}, dataList size={}! dataList:{}", resIds.size(), dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
    }

    private void addCheckModifySpeed(Set<String> resIds, Map<String, Object> data) {
        if (data.containsKey(SCAN_PERFIX + "ifSpeed") ||
                data.containsKey(SCAN_PERFIX + "ifHighSpeed") ||
                data.containsKey(SCAN_PERFIX + "ifUpRate") ||
                data.containsKey(SCAN_PERFIX + "ifDownRate")) {
            resIds.add(String.valueOf(data.get("resId")));
        }
    }

    /**
     * Fetches the stored LTP rows keyed by resId. For each record with speed changes and a stored
     * row it recomputes bandwidth, then work mode and speed summary for GPON ports only.
     */
    private void addReSetSpeed(List<Map<String, Object>> dataList, Set<String> resIds) {
        LOGGER.info("[ScanSync]add reset speed");
        if (CollectionUtils.isEmpty(resIds)) {
            return;
        }
        Map<String, Map<String, Object>> ltpDataMap = RssInvUtils.queryRssByIds("FIXEDNETWORKLTP",
                resIds, "resId", Arrays.asList("resId", "nativeId2", "name", "bandwidth", "workMode"),
                Collections.singletonList("resId"));
        // If no stored rows come back, no record is changed and nothing is logged per resId.
        if (ltpDataMap.isEmpty()) {
            LOGGER.warn("[ScanSync]ltp data is empty, return");
            return;
        }
        dataList.forEach(data -> {
            try {
                String resId = String.valueOf(data.get("resId"));
                if (!data.containsKey(SCAN_PERFIX + "ifSpeed") &&
                        !data.containsKey(SCAN_PERFIX + "ifHighSpeed") &&
                        !data.containsKey(SCAN_PERFIX + "ifUpRate") &&
                        !data.containsKey(SCAN_PERFIX + "ifDownRate")) {
                    RunLogTool.getInstance().addLog(SPEED_EMPTY, resId);
                    return;
                }
                // A resId with no stored row is skipped and logged under LTP_DATA_EMPTY.
                Map<String, Object> ltpData = ltpDataMap.get(String.valueOf(data.get("resId")));
                if (ltpData == null || ltpData.isEmpty()) {
                    RunLogTool.getInstance().addLog(LTP_DATA_EMPTY, resId);
                    return;
                }
                // This may already write a raised bandwidth into the record, even when the GPON
                // name check below then skips the rest.
                long modifyBandWith = getUpdateBandWith(data, ltpData);
                LOGGER.info("[ScanSync]set bandwidth {}", modifyBandWith);
                String ifName = String.valueOf(ltpData.get("name"));
                // The GPON test uses the stored name, because a modify record may not carry
                // "name".
                if (!ifName.contains("GPON")) {
                    RunLogTool.getInstance().addLog(IF_NAME_ILLEGAL, resId);
                    return;
                }
                updateAllSpeed(data, ltpData, (int)modifyBandWith);
            } catch (RuntimeException e) {
                LOGGER.error("interface modify info error", e);
            }
        });
        // Flushes the three per-resId skip lists collected during the loop.
        RunLogTool.getInstance().printLog(SPEED_EMPTY);
        RunLogTool.getInstance().printLog(LTP_DATA_EMPTY);
        RunLogTool.getInstance().printLog(IF_NAME_ILLEGAL);
    }

    /**
     * Stored bandwidth is parsed as a double, so values such as "2500000.0" are accepted. The
     * record's bandwidth is written only when the new value is larger, so a modify never lowers
     * the stored bandwidth.
     */
    private long getUpdateBandWith(Map<String, Object> data, Map<String, Object> ltpData) {
        LOGGER.info("[ScanSync]get modify bandwidth");
        Double bandWith = Double.parseDouble(String.valueOf(ltpData.get("bandwidth")));
        long modifyBandWith = getModifyBandWith(bandWith.longValue(), data.get(SCAN_PERFIX + "ifSpeed"),
                data.get(SCAN_PERFIX + "ifHighSpeed"));
        if (modifyBandWith > bandWith.longValue()) {
            data.put("bandwidth", modifyBandWith);
        }
        return modifyBandWith;
    }

    /**
     * Merges new rates with the ones in the stored nativeId2 summary, then recomputes work mode
     * and summary. Each field is written only if it differs from the stored value, so unchanged
     * fields stay out of the update.
     */
    private void updateAllSpeed(Map<String, Object> data, Map<String, Object> ltpData, int modifyBandWith) {
        LOGGER.info("[ScanSync]update all speed");
        String allSpeed = String.valueOf(ltpData.get("nativeId2"));
        Map<String, Object> allSpeedMap = CommonUtil.parseKeyValue(allSpeed);
        Object ifUpRateObj = getModifyUpRate(data, allSpeedMap);
        Object ifDownRateObj = getModifyDownRate(data, allSpeedMap);
        String workMode = getWorkMode(modifyBandWith/1000, ifUpRateObj, ifDownRateObj);
        String oldWorkMode = String.valueOf(ltpData.get("workMode"));
        // A null work mode, meaning no table entry, is never written. The stored value is compared
        // through String.valueOf, so a missing stored value reads as "null".
        if (workMode != null && !workMode.equals(oldWorkMode)) {
            data.put("workMode", workMode);
        }
        String modifyAllSpeed = getAllSpeed(modifyBandWith / 1000, ifUpRateObj, ifDownRateObj);
        // Both strings come from the same "key=value," format, so a plain string comparison
        // detects a change.
        if (!allSpeed.equals(modifyAllSpeed)) {
            data.put("nativeId2", modifyAllSpeed);
        }
    }

    /**
     * A rate key present in the record wins even when its value is empty, giving "". Only an
     * absent key falls back to the stored summary.
     */
    private Object getModifyUpRate(Map<String, Object> data, Map<String, Object> allSpeedMap) {
        LOGGER.info("[ScanSync]get modify uprate");
        Object newIfUpRateObj = data.get(SCAN_PERFIX + "ifUpRate");
        Object ifUpRateObj;
        if (data.containsKey(SCAN_PERFIX + "ifUpRate")) {
            ifUpRateObj = checkData(newIfUpRateObj) ? newIfUpRateObj : "";
        } else {
            Object oldIfUpRateObj = allSpeedMap.get("ifUpRate");
            ifUpRateObj = checkData(oldIfUpRateObj) ? oldIfUpRateObj : "";
        }
        return ifUpRateObj;
    }

    /**
     * Follows the same rule as getModifyUpRate, applied to the down rate.
     */
    private Object getModifyDownRate(Map<String, Object> data, Map<String, Object> allSpeedMap) {
        LOGGER.info("[ScanSync]get modify down rate");
        Object newIfDownRateObj = data.get(SCAN_PERFIX + "ifDownRate");
        Object ifDownRateObj;
        if (data.containsKey(SCAN_PERFIX + "ifDownRate")) {
            ifDownRateObj = checkData(newIfDownRateObj) ? newIfDownRateObj : "";
        } else {
            Object oldIfDownRateObj = allSpeedMap.get("ifDownRate");
            ifDownRateObj = checkData(oldIfDownRateObj) ? oldIfDownRateObj : "";
        }
        return ifDownRateObj;
    }

    /**
     * When both new speeds are present, their maximum is returned even if it is below the stored
     * bandwidth; the caller then writes nothing. Otherwise each present speed only raises the
     * stored value. Example: stored 1000000 and only ifSpeed "100000000" gives 100000, so the
     * result stays 1000000.
     */
    private long getModifyBandWith(long bandWith, Object newIfSppedObj, Object newIfHighSppedObj) {
        LOGGER.info("[ScanSync]get modify bandwidth");
        if (checkData(newIfSppedObj) && checkData(newIfHighSppedObj)) {
            long ifSpped = Long.parseLong(String.valueOf(newIfSppedObj)) / 1000;
            long ifHighSpped = Integer.parseInt(String.valueOf(newIfHighSppedObj)) * 1000L;
            return Math.max(ifHighSpped, ifSpped);
        }
        long result = bandWith;
        if (checkData(newIfSppedObj)) {
            long ifSpped = Long.parseLong(newIfSppedObj.toString()) / 1000;
            if (ifSpped > result) {
                result = ifSpped;
            }
        }
        if (checkData(newIfHighSppedObj)) {
            // Here ifHighSpeed is parsed as long, unlike the int parse in the two-speed branch
            // above.
            long ifHighSpped = Long.parseLong(newIfHighSppedObj.toString()) * 1000;
            if (ifHighSpped > result) {
                result = ifHighSpped;
            }
        }
        return result;
    }

    /**
     * Builds e.g. "NE=<meId>,FR=0,S=1,CP=-1,SS=65535,SC=-1,PP=||3|" from the managed element id
     * and the three port segments.
     */
    private StringBuilder getNativeId(Object neResId, String[] portNames) {
        LOGGER.info("[ScanSync]get native id");
        StringBuilder sb = new StringBuilder();
        sb.append("NE=").append(neResId)
                .append(",FR=").append(portNames[PORT_NAME_INDEX_ZERO])
                .append(",S=").append(portNames[PORT_NAME_INDEX_ONE])
                .append(",CP=-1,SS=65535,SC=-1,PP=||").append(portNames[PORT_NAME_INDEX_TWO]).append('|');
        return sb;
    }

    /**
     * Returns the trailing digit/slash run of the name, or "" when the name is empty or does not
     * end in a digit.
     */
    private String portName(String ifName) {
        LOGGER.info("[ScanSync]get port name.");
        if (StringUtils.isEmpty(ifName)) {
            return "";
        }
        final String REGEX = "(\\d+/)*\\d+$";
        String[] type = ifName.split(REGEX);
        // When split found no match, the first element is the whole name.
        if (type[0].equals(ifName)) {
            return "";
        } else {
            // Removes every occurrence of the non-numeric prefix. For "GPON 0/1/3" the prefix is
            // "GPON ", leaving "0/1/3".
            return ifName.replace(type[0], "");
        }
    }
}
