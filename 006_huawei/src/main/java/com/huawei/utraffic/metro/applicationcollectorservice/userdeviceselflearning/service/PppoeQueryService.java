/*
 * Answers three per-user PPPoE questions: dial status, online-failure reason and offline reason.
 * Each public method finds the user's band account, then returns the cached PPPoeStatus for that
 * account if there is one. Otherwise it caches a "querying" placeholder, starts a background
 * thread and returns the placeholder at once. The thread asks each device linked to the account's
 * record and overwrites the placeholder with status 200, so callers poll until a later call within
 * the cache lifetime sees the result. The three static Guava caches are shared by all instances
 * and all threads.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.PPPoeStatus;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.pppoeevent.model.FailReasonInfo;
import com.huawei.misara.metro.applicationcollectorservice.pppoeevent.util.NeCmdUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataBeanBuf;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataService;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacBean;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacReq;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacRsp;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PppoeQueryService {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(PppoeQueryService.class);

    /**
     * Status value for a query still in progress; it is only ever written into placeholders.
     */
    private static final String PPPOE_QUREY = "querying";

    private static final String USERUUID = "userUuid";

    /**
     * Reason outcomes: a device returned a reason with an account, a device returned nothing, or
     * there was no record or the returned reason had no account.
     */
    private static final String PPPOE_FAIL_ONLINE_REASON = "online_reason";

    private static final String PPPOE_NON_FAIL_ONLINE_REASON = "non_online_reason";

    private static final String PPPOE_UNKNOW_FAIL_ONLINE_REASON = "unknown_online_reason";

    /**
     * Query types that choose both the device command and the target cache; any value other than
     * OFFLINE_REASON_TYPE ends up in the fail-reason cache.
     */
    private static final String FAIL_REASON_TYPE = "failReason";

    private static final String OFFLINE_REASON_TYPE = "offlineReason";

    /**
     * Dial-status outcomes written by the status thread.
     */
    private static final String PPPOE_UNKNOW = "unknown";

    private static final String PPPOE_OFFLINE = "offline";

    private static final String PPPOE_ONLINE = "online";

    /**
     * Pattern for placeholder and unknown-result timestamps, formatted with the English locale.
     */
    private static final String TIME_FORMATER = "YYYY-MM-dd HH:mm:ss";

    /**
     * Each cache holds at most 200 accounts, and an entry expires 10 minutes after its last put,
     * after which the next call starts a new query.
     */
    private static final int CACHE_SIZE = 200;

    private static final int CACHE_DURATION_SIZE = 10;

    /**
     * Dial status per band account; the background thread's put replaces the placeholder with the
     * final value.
     */
    private static final Cache<String, PPPoeStatus> PPPOEMAP =
            CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).expireAfterWrite(CACHE_DURATION_SIZE, TimeUnit.MINUTES).build();

    private static final Cache<String, PPPoeStatus> PPPOEFAILREASONMAP =
            CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).expireAfterWrite(CACHE_DURATION_SIZE, TimeUnit.MINUTES).build();

    private static final Cache<String, PPPoeStatus> PPPOEOFFLINEREASONMAP =
            CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).expireAfterWrite(CACHE_DURATION_SIZE, TimeUnit.MINUTES).build();

    /**
     * Supplies the records that map a user UUID to a band account.
     */
    @Autowired
    private RMDataService rmDataService;

    /**
     * 查询失败PPPoE拨号
     *
     * @param userUuid userUuid
     * @return PPPoeStatus的JSON
     */
    public String queryPppoeFailReason(String userUuid) {
        List<RMDataBean> dataBeanList = rmDataService.queryRMDatasByUser(PppoeQueryService.USERUUID, userUuid);
        // An empty string comes back when no record matches, and it is still used as the cache
        // key.
        String pppoeName = getAccount(userUuid, dataBeanList);
        // A hit returns whatever is stored, whether a placeholder or a finished result.
        if (PPPOEFAILREASONMAP.getIfPresent(pppoeName) != null) {
            PPPoeStatus pppoeFailReason = PPPOEFAILREASONMAP.getIfPresent(pppoeName);
            if (pppoeFailReason != null) {
                return JsonUtil.toJson(pppoeFailReason);
            }
        }

        // 设置初始状态为querying
        PPPoeStatus tmpPppoeFailReason = new PPPoeStatus();
        // The placeholder has status 500 and is cached before the thread starts, so callers that
        // arrive after this put get it instead of starting another thread.
        tmpPppoeFailReason.setPppoeStatus(PPPOE_QUREY);
        tmpPppoeFailReason.setStatus(500);
        FastDateFormat timeFormater = FastDateFormat.getInstance(TIME_FORMATER, Locale.ENGLISH);
        tmpPppoeFailReason.setTime(timeFormater.format(new Date()));
        PPPOEFAILREASONMAP.put(pppoeName, tmpPppoeFailReason);
        // The query runs asynchronously, so on a cache miss the caller always receives the
        // placeholder, not the reason.
        queryFailReasonFromPuer(pppoeName, FAIL_REASON_TYPE);
        return JsonUtil.toJson(tmpPppoeFailReason);
    }

    /**
     * 查询pppoe离线失败原因
     *
     * @param userUuid userUuid
     * @return pppoestatus的JSON
     */
    public String getPppoeOfflineReason(String userUuid) {
        List<RMDataBean> dataBeanList = rmDataService.queryRMDatasByUser(PppoeQueryService.USERUUID, userUuid);
        String pppoeName = getAccount(userUuid, dataBeanList);
        if (PPPOEOFFLINEREASONMAP.getIfPresent(pppoeName) != null) {
            PPPoeStatus pppoeFailReason = PPPOEOFFLINEREASONMAP.getIfPresent(pppoeName);
            if (pppoeFailReason != null) {
                return JsonUtil.toJson(pppoeFailReason);
            }
        }

        // 设置初始状态为querying
        PPPoeStatus tmpPppoeFailReason = new PPPoeStatus();
        // Unlike the fail-reason placeholder, this one sets only offlineStatus and leaves the
        // status code unset.
        tmpPppoeFailReason.setOfflineStatus(PPPOE_QUREY);
        FastDateFormat timeFormater = FastDateFormat.getInstance(TIME_FORMATER, Locale.ENGLISH);
        tmpPppoeFailReason.setTime(timeFormater.format(new Date()));
        PPPOEOFFLINEREASONMAP.put(pppoeName, tmpPppoeFailReason);
        queryFailReasonFromPuer(pppoeName, OFFLINE_REASON_TYPE);
        return JsonUtil.toJson(tmpPppoeFailReason);
    }

    /**
     * 查询pppoe拨号状态
     *
     * @param userUuid userUuid
     * @return PPPoeStatus
     */
    public PPPoeStatus getPppoeStatus(String userUuid) {
        List<RMDataBean> dataBeanList = rmDataService.queryRMDatasByUser(PppoeQueryService.USERUUID, userUuid);
        String pppoeName = getAccount(userUuid, dataBeanList);
        // Created before the cache check and discarded on a hit.
        PPPoeStatus ontStatus = new PPPoeStatus();
        PPPoeStatus status = PPPOEMAP.getIfPresent(pppoeName);
        if (status != null) {
            return status;
        }
        // 设置初始状态为querying
        ontStatus.setPppoeStatus(PPPOE_QUREY);
        ontStatus.setStatus(500);
        // 将初始的值放入缓存中，避免其他线程重复查询
        PPPOEMAP.put(pppoeName, ontStatus);
        // Returns immediately; the thread later replaces the placeholder through setAnotherState.
        queryStatusFromPuer(pppoeName);
        return ontStatus;
    }

    /**
     * 查询失败或者拨号离线失败原因
     *
     * @param pppoeName pppoeName
     * @param queryType queryType
     */
    private void queryFailReasonFromPuer(String pppoeName, String queryType) {
        // One new thread per cache miss; this method does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PPPoeStatus pppoeFailReason = new PPPoeStatus();
                RMDataBean rmData = RMDataBeanBuf.instance().getRMData(pppoeName);
                // With no record for the account, both status fields become unknown with status
                // 200, stored in the offline cache for OFFLINE_REASON_TYPE and in the fail-reason
                // cache otherwise.
                if (rmData == null) {
                    pppoeFailReason.setPppoeStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
                    pppoeFailReason.setOfflineStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
                    pppoeFailReason.setStatus(200);
                    FastDateFormat timeFormater = FastDateFormat.getInstance(TIME_FORMATER, Locale.ENGLISH);
                    pppoeFailReason.setTime(timeFormater.format(new Date()));
                    (OFFLINE_REASON_TYPE.equals(queryType) ? PPPOEOFFLINEREASONMAP : PPPOEFAILREASONMAP)
                            .put(pppoeName, pppoeFailReason);
                    return;
                }
                handeQueryFailReason(rmData, queryType);
            }
        }, "queryFailReasnFromPuer" + System.currentTimeMillis()).start();

        boolean isWaitFinsh = true;
        RUN_LOGGER.warn("isWaitFinsh= {}", isWaitFinsh);
    }

    /**
     * Asks each device in turn and stops at the first one that returns a reason carrying an
     * account. For example, with devices A and B, if A returns nothing the status becomes
     * non_online_reason, and if B then returns an account with its reason, the status becomes
     * online_reason and the loop ends. The stored status reflects the last device examined.
     */
    private void handeQueryFailReason(RMDataBean rmData, String queryType) {
        PPPoeStatus pppoeFailReason = new PPPoeStatus();
        // These defaults survive when the device set is empty.
        pppoeFailReason.setPppoeStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
        pppoeFailReason.setOfflineStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
        String pppoeName = rmData.getBandAccount();
        // Device IDs linked to the record's OLT UUID.
        Set<String> its = RMDataBeanBuf.instance().getBrsUUID(rmData.getOltUuid());
        if (CollectionUtils.isNotEmpty(its)) {
            for (Object str : its) {
                long startTime = System.currentTimeMillis();
                // 查询日志输出
                RUN_LOGGER.info("handeQueryFailReason#query from bras={},startTime ={}", str, startTime);
                // If queryType matches neither branch, no device is queried and the defaults go to
                // the fail-reason cache.
                if (FAIL_REASON_TYPE.equals(queryType)) {
                    Optional<FailReasonInfo> opt =
                            NeCmdUtil.getInstance().queryOnlineFailReason(str.toString(), pppoeName);
                    // 查询耗时
                    long time = System.currentTimeMillis() - startTime;
                    RUN_LOGGER.info("handeQueryFailReason,result={},cost time is {}", time);
                    // An empty result only marks this device; the next device is still tried.
                    if (!opt.isPresent()) {
                        pppoeFailReason.setPppoeStatus(PPPOE_NON_FAIL_ONLINE_REASON);
                        continue;
                    }
                    // A false return means a full reason was recorded, so no later device may
                    // overwrite it.
                    if (!addSetFailReason(pppoeFailReason, opt)) {
                        break;
                    }

                }
                else if (OFFLINE_REASON_TYPE.equals(queryType)) {
                    Optional<FailReasonInfo> opt =
                            NeCmdUtil.getInstance().queryOfflineFailReason(str.toString(), pppoeName);
                    long time = System.currentTimeMillis() - startTime;
                    RUN_LOGGER.info("handeQueryFailReason,result={},cost time is {}", time);
                    if (!opt.isPresent()) {
                        pppoeFailReason.setOfflineStatus(PPPOE_NON_FAIL_ONLINE_REASON);
                        continue;
                    }
                    if (!addSetOfflineFailReason(pppoeFailReason, opt)) {
                        break;
                    }
                }
            }

        }
        // Both paths set status 200 and overwrite the placeholder put by the caller.
        if (OFFLINE_REASON_TYPE.equals(queryType)) {
            pppoeFailReason.setStatus(200);
            PPPOEOFFLINEREASONMAP.put(pppoeName, pppoeFailReason);
        } else {
            setAnotherFailReasonState(pppoeFailReason, pppoeName);
        }
    }

    /**
     * Precondition: opt is present, which the caller checks. Returns true to keep searching when
     * the returned info has no account, and false after copying the reason and time.
     */
    private boolean addSetOfflineFailReason(PPPoeStatus pppoeFailReason, Optional<FailReasonInfo> opt) {
        FailReasonInfo offlineFailReason = opt.get();
        if (offlineFailReason.getBandAccount() == null) {
            pppoeFailReason.setOfflineStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
            return true;
        }
        else {
            pppoeFailReason.setOfflineFailReason(offlineFailReason.getOfflineReason());
            pppoeFailReason.setTime(offlineFailReason.getOfflineTime());
            pppoeFailReason.setOfflineStatus(PPPOE_FAIL_ONLINE_REASON);
            return false;
        }
    }

    /**
     * Same contract as addSetOfflineFailReason, but it fills the online-failure fields and
     * pppoeStatus.
     */
    private boolean addSetFailReason(PPPoeStatus pppoeFailReason, Optional<FailReasonInfo> opt) {
        FailReasonInfo failReasonTmp = opt.get();
        if (failReasonTmp.getBandAccount() == null) {
            pppoeFailReason.setPppoeStatus(PPPOE_UNKNOW_FAIL_ONLINE_REASON);
            return true;
        }
        else {
            pppoeFailReason.setFailReason(failReasonTmp.getOnlineReason());
            pppoeFailReason.setTime(failReasonTmp.getOnlineTime());
            pppoeFailReason.setPppoeStatus(PPPOE_FAIL_ONLINE_REASON);
            return false;
        }
    }

    /**
     * 从bras上查询pppoe拨号状态
     *
     * @param pppoeName pppoeName
     */
    public void queryStatusFromPuer(String pppoeName) {
        // Created on the caller's thread and captured by the runnable; the thread updates this one
        // object and then caches it.
        PPPoeStatus ontStatus = new PPPoeStatus();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RMDataBean rmData = RMDataBeanBuf.instance().getRMData(pppoeName);
                // With no record for the account the result is unknown, which is cached with
                // status 200 at once.
                if (rmData == null) {
                    ontStatus.setPppoeStatus(PPPOE_UNKNOW);
                    ontStatus.setStatus(200);
                    PPPOEMAP.put(pppoeName, ontStatus);
                    return;
                }

                Set<String> its = RMDataBeanBuf.instance().getBrsUUID(rmData.getOltUuid());
                if (CollectionUtils.isNotEmpty(its)) {
                    for (Object str : its) {
                        long startTime = System.currentTimeMillis();
                        // Devices without an mcDevId are logged and skipped; if every device is
                        // skipped, pppoeStatus stays unset when the result is stored.
                        String mcDevId = CommonUtil.getNeMcDevId(String.valueOf(str));
                        if (StringUtils.isEmpty(mcDevId)) {
                            RUN_LOGGER.error("queryStatusFromPuer#mcDevId is null.uuid:{},startTime:{}", str, startTime);
                            continue;
                        }
                        // The response is used without a null check.
                        BrasInfAndMacRsp brasInfAndMacRsp = getBrasInfAndMacRsp(startTime, mcDevId, pppoeName);
                        List<BrasInfAndMacBean> beans = brasInfAndMacRsp.getBrasInfAndMacInfo();
                        // The first device returning a non-empty list decides the result: online
                        // if any entry's user name equals the account, otherwise offline, and the
                        // loop then stops. For example, if X returns an empty list and Y returns
                        // entries a and b where b equals the account, the status ends as online.
                        if (CollectionUtils.isNotEmpty(beans)) {
                            ontStatus.setPppoeStatus(PPPOE_OFFLINE);
                            // 判断返回的在线用户中是否包含了pppoe账号
                            boolean flag = true;
                            for (BrasInfAndMacBean bean : beans) {
                                String account = bean.getUserName();
                                if (pppoeName.equals(account)) {
                                    ontStatus.setPppoeStatus(PPPOE_ONLINE);
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                ontStatus.setPppoeStatus(PPPOE_OFFLINE);
                            }
                            break;
                        }
                       else {
                            // An empty list sets offline but keeps looking, so a later device can
                            // still report online.
                            ontStatus.setPppoeStatus(PPPOE_OFFLINE);
                        }
                    }

                }
                else {
                    RUN_LOGGER.info("bras id list is null.");
                    // With no linked devices the status is unknown rather than offline.
                    ontStatus.setPppoeStatus(PPPOE_UNKNOW);
                }
                // Runs on every path that reaches here, replacing the placeholder with status 200.
                setAnotherState(ontStatus, pppoeName);
            }

        }, "queryStatusFromPuer" + System.currentTimeMillis()).start();
        boolean isWaitFinsh = true;
        RUN_LOGGER.warn("isWaitFinsh= {}", isWaitFinsh);

    }

    /**
     * Builds a request for one device and account, makes the query and logs how long it took.
     */
    private BrasInfAndMacRsp getBrasInfAndMacRsp(long startTime, String mcDevId, String pppoeName) {
        BrasInfAndMacReq req = new BrasInfAndMacReq();
        req.setMeID(mcDevId);
        req.setUserName(pppoeName);
        // 查询日志输出
        RUN_LOGGER.info("queryStatusFromPuer#query from bras={},startTime ={}", mcDevId, startTime);

        BrasInfAndMacRsp brasInfAndMacRsp = MeQryFacility.queryUserInfAndMac(req);
        long time = System.currentTimeMillis() - startTime;
        RUN_LOGGER.info("queryStatusFromPuer,result={},cost time is {}", time);
        return brasInfAndMacRsp;
    }

    /**
     * Marks the result complete and replaces the fail-reason placeholder under the same key.
     */
    private void setAnotherFailReasonState(PPPoeStatus failReason, String pppoeName) {
        failReason.setStatus(200);
        PPPOEFAILREASONMAP.put(pppoeName, failReason);
    }

    /**
     * Marks the dial status complete and replaces the placeholder under the same key.
     */
    private void setAnotherState(PPPoeStatus ontStatus, String pppoeName) {
        ontStatus.setStatus(200);
        PPPOEMAP.put(pppoeName, ontStatus);
    }

    /**
     * Returns the band account of the first record whose userUuid equals the argument. An empty
     * list, an empty UUID or no match each yield an empty string; for example, records for users
     * u1 and u2 queried with u3 give an empty string.
     */
    private String getAccount(String userUuid, List<RMDataBean> rmDataBeanList) {
        if (CollectionUtils.isEmpty(rmDataBeanList)) {
            RUN_LOGGER.warn("[getAccount]rmDataBeanList is empty");
            return "";
        }
        if (StringUtils.isEmpty(userUuid)) {
            RUN_LOGGER.warn("[getAccount]userUuid is empty");
            return "";
        }
        for (RMDataBean rmDataBeanRsp : rmDataBeanList) {
            if (userUuid.equals(rmDataBeanRsp.getUserUuid())) {
                return rmDataBeanRsp.getBandAccount();
            }
        }
        return "";
    }

}
