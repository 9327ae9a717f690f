/*
 * Decides whether a rogue-ONT detection should run for one PON port and, if so, posts the request
 * to a REST operation with retries, reporting the outcome as an integer code. Callers fetch the
 * three settings through getRogueONTDetectConfig and pass them to detectRogueOnt, together with a
 * mutable user data map, the port context and a retry counter. detectRogueOnt stops early on empty
 * config or a finished marker in the map, then runs the supportRogueONTDetect checks in order: PON
 * port, IP, switch, threshold parsing and ranges, then measured RSSI and offline share. Inside
 * these checks, 1013 means "passed, continue". Only a successful call writes the finished marker,
 * so later calls with the same map return 1004.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.cbb.alarm.util.StringCheckUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTDetail;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTDetectRequest;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OperateLogUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 暗纤发现流水处理相关功能
 *
 */
@Component
public class RogueONTDetectService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RogueONTDetectService.class);
    /**
     * Pause between config fetch attempts in getRogueONTDetectConfig.
     */
    private static final int WAIT_TIME_TEN_SECONDS = 10;
    /**
     * Pause between failed POST attempts in invokeRogueONTDetectAPI.
     */
    private static final int WAIT_TIME_FIVE_SECONDS = 5;
    /**
     * Retry limit shared by the config fetch loop and the POST loop.
     */
    private static final int RETRY_TIMES = 3;
    /**
     * Divisor that turns a configured percentage such as "30" into the fraction 0.3.
     */
    private static final int HUNDRED = 100;
    /**
     * Lowest accepted RSSI threshold; the accepted range is -28.0 to 0 inclusive.
     */
    private static final double RSSI_MINIMUM = -28.0;
    /**
     * Starting value of the offline threshold, kept only when the config entry is empty; a
     * configured value replaces it after division by HUNDRED.
     */
    private static final double OFFLINE_USER_PERCENTAGE_MAXIMUM = 100.0;
    //静默暗纤发现URL
    private static final String ROGUE_ONT_DETECT_URL =
            "/restconf/v1/operations/huawei-nce-access-rogue-onu:detect-with-isolation";
    //配置项key
    private static final String ROGUE_ONT_DETECT_KEY_LIST =
            "rogueOntDetectSwitch,rssiThreshold,offlineUsersPercentage";
    /**
     * Key names below must match entries of the comma-separated key list above, since the configs
     * are looked up by attribute name.
     */
    private static final String RSSI_THRESHOLD = "rssiThreshold";
    private static final String OFFLINE_USERS_PERCENTAGE = "offlineUsersPercentage";
    private static final String ROGUE_ONT_DETECT_SWITCH = "rogueOntDetectSwitch";
    //是否完成暗纤探测
    private static final String ROGUE_ONT_DETECT_FINISHED = "finishedRogueOntDetect";
    /**
     * "1" marks detection as finished in the user data map; "0" marks the switch as off.
     */
    private static final String ONE = "1";
    private static final String ZERO = "0";

    /**
     * 条件满足情况下对暗纤数量展开探测
     * 1.必须支持暗纤探测
     * 2.已完成暗纤探测的不再重复探测
     *
     * @param configs APM系统中暗纤探测配置
     * @param userDataMap 用户数据Map
     * @param rogueOntDetail 暗纤上下文信息
     * @param time 已重试次数
     * @return 探测结果
     */
    public int detectRogueOnt(List<KeyValueEntry> configs, Map<String, Object> userDataMap,
                              RogueONTDetail rogueOntDetail, AtomicInteger time) {
        // The map, configs and context are logged in full before any check, so every outcome code
        // can be traced back to its inputs.
        LOGGER.warn("before rogue ont detect, user data map:{}, configs:{}, rogueOntDetail:{}",
                JSON.toJSONString(userDataMap), JSON.toJSONString(configs), JSON.toJSONString(rogueOntDetail));
        if (CollectionUtils.isEmpty(configs)) {
            // 未找到配置
            return 1002;
        }
        //检测是否已完成暗纤探测
        String finishedRogueOntDetect = String.valueOf(userDataMap.get(ROGUE_ONT_DETECT_FINISHED));
        // String.valueOf turns a missing key into the text "null", which is not "1", so detection
        // goes on when no marker is present.
        if (StringUtils.isNotEmpty(finishedRogueOntDetect) && ONE.equals(finishedRogueOntDetect)) {
            // 已完成暗纤探测
            return 1004;
        }
        // 暗纤探测条件检测
        int code = supportRogueONTDetect(rogueOntDetail, configs);
        // Any code other than 1013 is a specific rejection reason, and it is returned to the
        // caller unchanged.
        if (code != 1013) {
            // 暗纤检测条件不满足
            return code;
        }
        // 暗纤发现进行调用
        if (invokeRogueONTDetectAPI(rogueOntDetail, time)) {
            // 暗纤发现完成
            LOGGER.warn("rogue ont detect finished.neIP{},ponPort{}", rogueOntDetail.getNeIp(),
                    rogueOntDetail.getPonPort());
            // 维护Map
            userDataMap.put(ROGUE_ONT_DETECT_FINISHED, ONE);
            // Runs only on success; a failed call leaves the map untouched, so the same map can be
            // retried later.
            LOGGER.warn("after rogue ont detect, user data map is {}", JSON.toJSONString(userDataMap));
            return 1001;
        } else {
            // 暗纤发现执行失败
            return 1012;
        }
    }

    /**
     * 获取APM暗纤探测的配置,增加重试
     *
     * @return 配置列表
     */
    public List<KeyValueEntry> getRogueONTDetectConfig() {
        // The first fetch happens before the loop, so a non-empty result returns at once with no
        // sleep.
        List<KeyValueEntry> keyValueEntryList = CommonUtils.getApplicationConfig(null, ROGUE_ONT_DETECT_KEY_LIST);
        int times = 0;
        while (CollectionUtils.isEmpty(keyValueEntryList)) {
            // 10秒之后为空 进行重试，最多3次结束方法
            try {
                TimeUnit.SECONDS.sleep(WAIT_TIME_TEN_SECONDS);
            } catch (InterruptedException e) {
                LOGGER.error("[RogueONTDetectService]sleep for get config error.", e.getMessage());
            }
            keyValueEntryList = CommonUtils.getApplicationConfig(null, ROGUE_ONT_DETECT_KEY_LIST);
            times++;
            // Counting the first fetch, at most four fetches and three 10-second sleeps occur,
            // after which the result, possibly still empty, is returned.
            if (times >= RETRY_TIMES) {
                break;
            }
        }

        return keyValueEntryList;
    }

    /**
     * 用于检查暗纤发现
     * 1.暗纤探测Switch是否开启
     * 2.RSSI阈值读取
     * 3.离线用户比例
     * 4.yang内容
     *
     * @param rogueOntDetail yang内容
     * @param configs 配置
     * @return 暗纤探测
     */
    private int supportRogueONTDetect(RogueONTDetail rogueOntDetail, List<KeyValueEntry> configs) {
        // Port and IP are checked before the configs are read, so bad context returns 1005 or 1006
        // even when the switch is off.
        int code = checkIpAndPonPort(rogueOntDetail);
        if (code != 1013) {
            return code;
        }
        // config转Map
        Map<String, String> configMap =
                configs.stream().collect(Collectors.toMap(KeyValueEntry::getAttrName, KeyValueEntry::getAttrValue));
        // 1.获取暗纤探测Switch，检测Switch是否开启
        String rogueOntDetectSwitch = configMap.get(ROGUE_ONT_DETECT_SWITCH);
        // Only a missing value or exactly "0" counts as off; any other text, such as "1" or
        // "true", enables detection.
        if (rogueOntDetectSwitch == null || ZERO.equals(rogueOntDetectSwitch)) {
            // 暗纤探测开关未开启
            return 1007;
        }
        // 2.获取RSSI阈值配置，检测合法性
        String rssiThresholdStr = configMap.get(RSSI_THRESHOLD);
        // A missing or empty RSSI setting leaves 0.0, which lies inside the accepted range.
        double rssiThreshold = 0.0;
        try {
            if (StringUtils.isNotEmpty(rssiThresholdStr)) {
                rssiThreshold = Double.parseDouble(rssiThresholdStr);
            }
        } catch (NumberFormatException e) {
            return 1008;
        }
        //  3.获取离线用户比例配置，检测合法性
        String offlineUsersPercentageThresholdStr = configMap.get(OFFLINE_USERS_PERCENTAGE);
        double offlineUsersPercentageThreshold = OFFLINE_USER_PERCENTAGE_MAXIMUM;
        try {
            if (StringUtils.isNotEmpty(offlineUsersPercentageThresholdStr)) {
                // A setting of "30" becomes 0.3, which then passes the 0 to 1 range check.
                offlineUsersPercentageThreshold = Double.parseDouble(offlineUsersPercentageThresholdStr) / HUNDRED;
            }
        } catch (NumberFormatException e) {
            return 1009;
        }
        // Range checks run only after both values parsed, so a non-numeric RSSI reports 1008
        // before the offline setting is looked at.
        code = checkRssiAndOfflineThreshold(rssiThreshold, offlineUsersPercentageThreshold);
        if (code != 1013) {
            return code;
        }
        // 4.校验yang内容
        return checkRssiAndOffline(rogueOntDetail, rssiThreshold, offlineUsersPercentageThreshold);
    }

    /**
     * 判断rssiThreshold和offlineUserPercentage 是否合法
     *
     * @param rssiThreshold RSSI阈值
     * @param offlineUsersPercentageThreshold  离线用户比例阈值
     * @return 判断结果
     */
    private int checkRssiAndOfflineThreshold(double rssiThreshold, double offlineUsersPercentageThreshold) {
        // RSSI阈值配置错误
        if (rssiThreshold < RSSI_MINIMUM || rssiThreshold > 0) {
            // Example: "-25" passes, while "-30" or "5" returns 1008.
            return 1008;
        }
        // 离线用户比例错误
        if (offlineUsersPercentageThreshold < 0 || offlineUsersPercentageThreshold > 1) {
            // The fraction must lie between 0 and 1 inclusive, so a setting above "100" returns
            // 1009.
            return 1009;
        }
        return 1013;
    }

    /**
     * 判断RSSI和离线用户比例是否满足阈值
     *
     * @param rogueOntDetail 暗纤yang内容
     * @param rssiThreshold RSSI阈值
     * @param offlineUsersPercentageThreshold  离线用户比例阈值
     * @return 判断结果
     */
    private int checkRssiAndOffline(RogueONTDetail rogueOntDetail, double rssiThreshold,
                                    double offlineUsersPercentageThreshold) {
        // 2.检测RSSI
        float rssi = rogueOntDetail.getRssi();
        // The float reading is widened to double for the comparison; with a threshold of -25, a
        // reading of -26 returns 1010, and a reading equal to the threshold passes.
        if (rssi < rssiThreshold) {
            // RSSI不满足系统要求，暗纤探测不执行
            return 1010;
        }
        // 3.检测离线用户比例
        float offlineUserPercentage = rogueOntDetail.getOfflineUsersPercentage();
        // The detail's offline value is compared as it is, without scaling, against the fraction
        // derived from the setting.
        if (offlineUserPercentage < offlineUsersPercentageThreshold) {
            // 离线用户比例不满足系统要求，暗纤探测不执行
            return 1011;
        }
        return 1013;
    }

    /**
     * 判断ip和ponPort是否合法
     *
     * @param rogueOntDetail 暗纤上下文信息
     * @return 判断结果
     */
    private int checkIpAndPonPort(RogueONTDetail rogueOntDetail) {
        // 1.检测PonPort
        String ponPort = rogueOntDetail.getPonPort();
        // An empty port is rejected before the format check is called.
        if (StringUtils.isEmpty(ponPort) || !StringCheckUtil.checkPonNumber(ponPort)) {
            // 不合法的PON口
            return 1005;
        }
        // 2.检测ip
        String neIp = rogueOntDetail.getNeIp();
        // Same pattern for the NE address: empty first, then format.
        if (StringUtils.isEmpty(neIp) || !StringCheckUtil.checkIP(neIp)) {
            // 不合法的IP
            return 1006;
        }
        return 1013;
    }

    /**
     * 调用静默暗纤发现方法
     *
     * @param rogueOntDetail ip和pon
     * @param time 尝试次数
     * @return 调用是否成功
     */
    private boolean invokeRogueONTDetectAPI(RogueONTDetail rogueOntDetail, AtomicInteger time) {

        // The request body carries only the NE IP and PON port name, serialized to JSON once and
        // reused by every POST attempt.
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RogueONTDetectRequest.ManualCheckRogueOnuInputBody body =
                    new RogueONTDetectRequest.ManualCheckRogueOnuInputBody();
            // 设置ip地址
            body.setNeIpAddress(rogueOntDetail.getNeIp());
            // 设置PON端口名称
            body.setPortName(rogueOntDetail.getPonPort());
            RogueONTDetectRequest rogueOntDetectRequest = new RogueONTDetectRequest();
            rogueOntDetectRequest.setHuaweiNceAccessRogueOnuInput(body);
            restParametes.setRawData(JsonUtil.toJson(rogueOntDetectRequest));
            boolean flag = false;
            // The counter belongs to the caller and is never reset here. Starting from 0 with
            // every POST failing, attempts happen at counts 0, 1, 2 and 3, so there are four POSTs
            // and three 5-second sleeps. A counter already at 3 allows a single POST.
            while (!flag) {
                RestfulResponse res = RestfulProxy.post(ROGUE_ONT_DETECT_URL, restParametes);
                if (res == null) {
                    // 没查询到数据
                    LOGGER.error("[RogueONTDetectService]query response is null.");
                } else if (res.getStatus() != HttpURLConnection.HTTP_OK) {
                    LOGGER.error("[RogueONTDetectService]query response status: {}, response {}", res.getStatus(),
                            res.getResponseContent());
                } else {
                    flag = true;
                }
                // The limit is checked after the result is recorded, so the attempt that reaches
                // the limit still counts if it succeeded.
                int times = time.get();
                if (times >= RETRY_TIMES) {
                    break;
                }
                if (!flag) {
                    try {
                        TimeUnit.SECONDS.sleep(WAIT_TIME_FIVE_SECONDS);
                    } catch (InterruptedException e) {
                        LOGGER.error("[RogueONTDetectService]sleep for invoking APIs error.", e.getMessage());
                    }
                    // Incremented only after a failed attempt, so a success leaves the count
                    // unchanged for the caller.
                    time.incrementAndGet();
                }
            }
            // One system log entry is written per invocation with the final result, not one per
            // attempt.
            OperateLogUtil.getInstance().writeRogueOntDetectSysLog(rogueOntDetail, flag);
            return flag;
        } catch (ServiceException e) {
            // A ServiceException raised while serializing or posting ends the retries at once and
            // is logged as a failed detection.
            LOGGER.error("[RogueONTDetectService]query failed.{}", e.getMessage());
            OperateLogUtil.getInstance().writeRogueOntDetectSysLog(rogueOntDetail, false);
            return false;
        }
    }

}
