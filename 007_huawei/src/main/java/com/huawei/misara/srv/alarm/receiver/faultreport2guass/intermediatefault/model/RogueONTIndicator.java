/*
 * Collects per-PON indicator values for rogue ONT detection and sorts the affected users into
 * groups. getImpactSizeMap is the entry point. It rebuilds the four user lists from the given
 * users and thresholds, then derives the largest BIP, the largest FEC and the smallest valid
 * difference from those lists. It returns the lists in a map keyed by indicator code. The other
 * values (RSSI, SD, collection time, UUID, channel type and interrupt flag) change only through
 * their setters. Each call replaces the lists, so a second call discards the first grouping.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ChannelTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class RogueONTIndicator {
    /**
     * 最大上流Bip(误码)
     */
    private float maxUpBIP = -1.8790482E09F;

    /**
     * 最大上流FEC(未校正误码)
     */
    private float maxUncrectedUpFEC = -1.8790482E09F;

    /**
     * PON端最大RSSI接收光功率
     */
    private float maxRssi = -1.8790482E09F;

    /**
     * 最小 差值
     */
    private float difference = -1.8790482E09F;

    /**
     * RSSI-GPON光功率
     */
    private float rssiGPon = -1.8790482E09F;

    /**
     * RSSI-10GPON光功率
     */
    private float rssi10GPon = -1.8790482E09F;

    /**
     * SD-GPON
     */
    private int sdGPon = -1;

    /**
     * SD-10GPON
     */
    private int sd10GPon = -1;

    /**
     * 采集时间
     */
    private long collectTime;

    /**
     * 端口Uuid
     */
    private String resUuid;

    /**
     * PON接口类型
     */
    private ChannelTypeEnum channelType;

    /**
     * PON是否中断
     */
    private boolean isPonInterrupt;

    /**
     * pon影响Bip用户列表
     */
    private List<RogueONTImpactUser> bipUserList;

    /**
     * pon影响Fec用户列表
     */
    private List<RogueONTImpactUser> fecUserList;

    /**
     * pon影响diff用户列表
     */
    private List<RogueONTImpactUser> diffUserList;

    /**
     * 下线用户列表
     */
    private List<RogueONTImpactUser> offlineUserList;

    /**
     * The order matters: the max and min steps read the lists that initImpactUserList has just
     * built, so they must run after it. Key 1050_3 always maps to an empty list. The map is sized
     * by the length of ReportConstants.IndicatorEnum.ROGUE_THRESHOLD_LIST. The returned lists are
     * the same objects the getters return, so editing one changes the other.
     */
    public Map<String, List<RogueONTImpactUser>> getImpactSizeMap(List<RogueONTImpactUser> impactUsers,
                                                        float diffThreold, double bipThreold, double fecThreold) {
        initImpactUserList(impactUsers, diffThreold, bipThreold, fecThreold);
        setMaxBipDescInfo();
        setMaxFecDescInfo();
        setMinDiffDescInfo();
        Map<String, List<RogueONTImpactUser>> impactUserListMap = new HashMap<>(ReportConstants.IndicatorEnum.ROGUE_THRESHOLD_LIST.size());
        impactUserListMap.put("1050_1", bipUserList);
        impactUserListMap.put("1050_2", fecUserList);
        impactUserListMap.put("1050_3", Collections.emptyList());
        impactUserListMap.put("1050_4", diffUserList);
        impactUserListMap.put("1050_5", offlineUserList);
        return impactUserListMap;
    }

    /**
     * Throws NullPointerException if impactUsers is null; an empty list gives four empty lists. A
     * user already marked offline goes only to the offline list. Any other user is tested against
     * all three thresholds and may land in several lists. Only a user that matches none of them is
     * added to the offline list.
     */
    private void initImpactUserList(List<RogueONTImpactUser> impactUsers,
                                    float diffThreold, double bipThreold, double fecThreold) {
        bipUserList = new ArrayList<>(impactUsers.size());
        fecUserList = new ArrayList<>(impactUsers.size());
        diffUserList = new ArrayList<>(impactUsers.size());
        offlineUserList = new ArrayList<>(impactUsers.size());
        for (RogueONTImpactUser impactUser : impactUsers) {
            if (impactUser.isOffline()) {
                offlineUserList.add(impactUser);
                continue;
            }
            boolean isOfflineImpact = true;
            // The float measure widens to double for the comparison, and meeting the threshold
            // exactly counts: upBip 3.0 with bipThreold 3.0 adds the user.
            if (impactUser.getUpBip() >= bipThreold) {
                isOfflineImpact = false;
                bipUserList.add(impactUser);
            }
            if (impactUser.getUpFec() >= fecThreold) {
                isOfflineImpact = false;
                fecUserList.add(impactUser);
            }
            // The difference test is strict and also needs a value that ImFaultUtil.isInvalid does
            // not reject. With diffThreold 2.0, a valid diff of 1.5 joins the list, while 2.0 does
            // not.
            float oltRxDiff = impactUser.getRssiAndOltRxDiff();
            if (oltRxDiff < diffThreold && !ImFaultUtil.isInvalid(oltRxDiff)) {
                isOfflineImpact = false;
                diffUserList.add(impactUser);
            }
            // Example: a user that is not offline, with upBip 1, upFec 0 and an invalid diff,
            // against BIP and FEC thresholds 3 and 1, misses every test and is added here.
            if (isOfflineImpact) {
                offlineUserList.add(impactUser);
            }
        }
    }

    /**
     * Takes the highest upBip among the BIP users. If the list is empty, the field keeps whatever
     * value it already held, which may be left over from an earlier call.
     */
    private void setMaxBipDescInfo() {
        if (CollectionUtils.isEmpty(bipUserList)) {
            return;
        }
        bipUserList.stream()
                .map(RogueONTImpactUser::getUpBip)
                .max(Float::compareTo)
                .ifPresent(this::setMaxUpBIP);
    }

    /**
     * Same as the BIP step but for upFec: FEC users with 2.5 and 4.0 set maxUncrectedUpFEC to 4.0.
     */
    private void setMaxFecDescInfo() {
        if (CollectionUtils.isEmpty(fecUserList)) {
            return;
        }
        fecUserList.stream()
                .map(RogueONTImpactUser::getUpFec)
                .max(Float::compareTo)
                .ifPresent(this::setMaxUncrectedUpFEC);
    }

    /**
     * Takes the lowest difference among the difference users, skipping values that
     * ImFaultUtil.isInvalid rejects. If nothing remains, difference is left unchanged.
     */
    private void setMinDiffDescInfo() {
        if (CollectionUtils.isEmpty(diffUserList)) {
            return;
        }
        diffUserList.stream()
                .map(RogueONTImpactUser::getRssiAndOltRxDiff)
                .filter(val -> !ImFaultUtil.isInvalid(val))
                .min(Float::compareTo)
                .ifPresent(this::setDifference);
    }

    public float getMaxUpBIP() {
        return maxUpBIP;
    }

    public float getMaxUncrectedUpFEC() {
        return maxUncrectedUpFEC;
    }

    public float getMaxRssi() {
        return maxRssi;
    }

    public float getDifference() {
        return difference;
    }

    public float getRssiGPon() {
        return rssiGPon;
    }

    public float getRssi10GPon() {
        return rssi10GPon;
    }

    public int getSdGPon() {
        return sdGPon;
    }

    public int getSd10GPon() {
        return sd10GPon;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public String getResUuid() {
        return resUuid;
    }

    public ChannelTypeEnum getChannelType() {
        return channelType;
    }

    public boolean isPonInterrupt() {
        return isPonInterrupt;
    }

    public List<RogueONTImpactUser> getBipUserList() {
        return bipUserList;
    }

    public List<RogueONTImpactUser> getFecUserList() {
        return fecUserList;
    }

    public List<RogueONTImpactUser> getDiffUserList() {
        return diffUserList;
    }

    public List<RogueONTImpactUser> getOfflineUserList() {
        return offlineUserList;
    }

    public void setMaxUpBIP(float maxUpBIP) {
        this.maxUpBIP = maxUpBIP;
    }

    public void setMaxUncrectedUpFEC(float maxUncrectedUpFEC) {
        this.maxUncrectedUpFEC = maxUncrectedUpFEC;
    }

    public void setMaxRssi(float maxRssi) {
        this.maxRssi = maxRssi;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public void setRssiGPon(float rssiGPon) {
        this.rssiGPon = rssiGPon;
    }

    public void setRssi10GPon(float rssi10GPon) {
        this.rssi10GPon = rssi10GPon;
    }

    public void setSdGPon(int sdGPon) {
        this.sdGPon = sdGPon;
    }

    public void setSd10GPon(int sd10GPon) {
        this.sd10GPon = sd10GPon;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    public void setChannelType(ChannelTypeEnum channelType) {
        this.channelType = channelType;
    }

    public void setPonInterrupt(boolean ponInterrupt) {
        isPonInterrupt = ponInterrupt;
    }

    public void setBipUserList(List<RogueONTImpactUser> bipUserList) {
        this.bipUserList = bipUserList;
    }

    public void setFecUserList(List<RogueONTImpactUser> fecUserList) {
        this.fecUserList = fecUserList;
    }

    public void setDiffUserList(List<RogueONTImpactUser> diffUserList) {
        this.diffUserList = diffUserList;
    }

    public void setOfflineUserList(List<RogueONTImpactUser> offlineUserList) {
        this.offlineUserList = offlineUserList;
    }
}
