/*
 * Turns upload and discovery messages into full synchronizations of resource data into Rss.
 * handleKafkaMessage records each uploaded hfs path and its event id per resource type in static
 * maps, writes the sync status after a DiscoveryFinished message, and then starts worker threads:
 * one posts progress every ten minutes while events are pending, the other runs the sync loop.
 * Each round loads the csv files for every queued type, filters and batches the rows into new csv
 * files, compares them with Rss and checks a persisted status row. Progress goes to a REST
 * endpoint at 80, 90 and 100, and the NE id-to-name map built here drives Interface filtering.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.nce.anly.comparator.cbb.common.CompException;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.huawei.misara.srv.collect2rss.model.ResDataReader;
import com.huawei.misara.srv.collect2rss.model.ResNotification;
import com.huawei.misara.srv.collect2rss.model.SyncStatusNotification;
import com.huawei.misara.srv.collect2rss.syncconstants.CollectConstant;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.rssinvutil.RssInvUtils;
import com.huawei.misara.srv.rssinvutil.rssexport.FileUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose task and NE maps are static, so they are shared between the calling
 * thread and the worker threads started here, and with any other instance.
 */
@Component
public class RssFullSyncService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RssFullSyncService.class);

    private static final String SYNC_STATUS = "SyncStatus";
    private static final String SYNC_STATUS_VALUE_ONE = "1";

    //存储rss侧的ne数据
    private static final Map<String, String> NE_MAP = new ConcurrentHashMap<String, String>();
    //存储kafka获取并处理后的ne数据
    private static final Map<String, String> NE_TEMP_MAP = new HashMap<String, String>();

    //用于存储处理同步到hfs本地后的路径
    private static final Map<String, String> SYNC_TASK_MAP = new ConcurrentHashMap<String, String>();
    //资源类型对应的通知任务id
    private static final Map<String, String> NOTIFICATION_TASK_MAP = new ConcurrentHashMap<String, String>();

    //同步进度
    private static final Integer SYNC_START = 80;
    /**
     * Progress is reported in this order: SYNC_START when an upload is received, SYNC_RUNNING
     * every SLEEP_TIME minutes while events are pending, and SYNC_END when a resource type
     * finishes, is not supported, or is given up.
     */
    private static final Integer SYNC_RUNNING = 90;
    private static final Integer SYNC_END = 100;
    //上报同步中进度的间隔（分钟）
    private static final int SLEEP_TIME = 10;

    //用于创建线程池数量控制
    private static final int MAX_POOR_SIZE = 1;

    /**
     * Set by a DiscoveryFinished message; cleared by the status-writing thread only after it has
     * written SyncStatus.
     */
    private final AtomicBoolean updateStatusFlag = new AtomicBoolean(false);
    /**
     * Guards the sync loop: compareAndSet in invSync lets only one loop run at a time, and
     * clearFlagAndTask resets it when that loop ends.
     */
    private final AtomicBoolean invSyncFlag = new AtomicBoolean(false);

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Autowired
    private SyncCollectResToRssService syncCollectResToRssService;

    /**
     * 处理kafka暴露出来的数据
     *
     * @param messageList kafka订阅的数据
     */
    public void handleKafkaMessage(List<ResNotification> messageList) {
        //订阅信息的大小
        LOGGER.warn("[RssFullSyncService]the messageData size:{}", messageList.size());

        //消息topic数据处理
        handleTopicData(messageList);

        //更新同步状态
        updateDiscoveryStatus();

        // updateDiscoveryStatus runs before this check, so a batch with only a DiscoveryFinished
        // message still writes the status; when no upload path is pending, no progress thread and
        // no sync loop are started.
        if (SYNC_TASK_MAP.isEmpty()) {
            return;
        }

        //发送现在同步到res同步逻辑
        notificationToRes();
        //同步资源到Rss
        invSync();
    }

    /**
     * topic信息的提取
     *
     * @param messageList 已订阅处理的消息
     */
    private void handleTopicData(List<ResNotification> messageList) {
        // Messages are handled in list order, so a later UploadFinished for the same resource type
        // replaces the path and event id stored by an earlier one.
        for (ResNotification resNotification : messageList) {
            String eventName = resNotification.getEventName();
            //如果是DiscoveryFinished 标记需要更新同步状态
            if ("DiscoveryFinished".equals(eventName)) {
                // Only marks the flag here; the status write happens once per batch in
                // updateDiscoveryStatus after all messages are scanned.
                updateStatusFlag.set(true);
            } else if ("UploadFinished".equals(eventName)) {
                addSyncTask(resNotification);
                //订阅map的大小
                LOGGER.warn("[RssFullSyncService]hfs path map size is {}", SYNC_TASK_MAP.size());
            } else {
                LOGGER.warn("[RssFullSyncService]action is not need do nothing.{}", eventName);
            }
        }
    }

    /**
     * 新增同步任务
     *
     * @param resNotification 订阅的消息
     */
    private void addSyncTask(ResNotification resNotification) {
        // objList is iterated directly, so each UploadFinished message must carry a non-null list;
        // entries whose hfsPath or resType is not a String are skipped without any progress
        // report.
        List<Map<String, Object>> objList = resNotification.getObjList();
        String eventId = resNotification.getEventId();
        //kafka信息订阅上报进度为80
        notification(eventId, SYNC_START, 1003);
        for (Map<String, Object> obj : objList) {
            Object hfsObj = obj.get("hfsPath");
            Object resObj = obj.get("resType");
            if (hfsObj instanceof String && resObj instanceof String) {
                String resType = (String) resObj;
                String hfsPath = (String) hfsObj;
                // A resource type outside CollectConstant's list is not queued, and its event gets
                // the same progress 100 with code 1001 that a successful sync sends.
                if (CollectConstant.getResTypeList().contains(resType)) {
                    // Both maps are keyed by resource type, so an upload for a type that is
                    // already pending overwrites its path and event id; resSync notices this
                    // through its conditional removes and keeps the newer entry.
                    SYNC_TASK_MAP.put(resType, hfsPath);
                    NOTIFICATION_TASK_MAP.put(resType, eventId);
                } else {
                    //如果映射不上，也上报，将进度设置为100
                    notification(eventId, SYNC_END, 1001);

                }
            }
        }
    }

    /**
     * 收到DiscoveryFinished后，将同步状态更新为全量同步中
     */
    private synchronized void updateDiscoveryStatus() {
        // Returns at once unless a DiscoveryFinished was seen; otherwise a new single-thread
        // executor runs the database write so the message handler does not wait for it.
        if (!updateStatusFlag.get()) {
            return;
        }

        //新开线程更新同步状态
        //只设置的线程池size=1，也只执行一个线程
        ScheduledThreadPoolExecutor resSyncExecutor = new ScheduledThreadPoolExecutor(MAX_POOR_SIZE);
        // The flag is cleared inside the task after updateStatus returns, not when the task is
        // submitted.
        Runnable updateStatusSync = () -> {
            //更新同步状态为全量同步中
            updateStatus(SYNC_STATUS, SYNC_STATUS_VALUE_ONE);
            //执行后将updateStatusFlag置为false
            updateStatusFlag.set(false);
            LOGGER.error("[RssFullSyncService]updateStatus value is:{}", SYNC_STATUS_VALUE_ONE);
        };
        // shutdown only stops new submissions; the task already submitted still runs, and the
        // executor's thread ends after it.
        try {
            //线程池执行
            resSyncExecutor.execute(updateStatusSync);

            //发起关闭，不接收新任务
            resSyncExecutor.shutdown();
        } catch (RejectedExecutionException e) {
            LOGGER.error("[RssFullSyncService]updateStatusSync RejectedExecutionException: {}", e.getMessage());
        }
    }

    /**
     * 同步资源到Rss
     */
    private synchronized void invSync() {
        //开启全量同步线程池
        //按照SYNC_TASK_MAP中存储的资源进行同步
        if (!invSyncFlag.compareAndSet(false, true)) {
            // A loop is already running; it copies SYNC_TASK_MAP anew every round, so paths added
            // by this batch are picked up by that loop instead of a second one.
            LOGGER.warn("[RssFullSyncService]Last res sync is not finished yet");
            return;
        }
        ExecutorService resSyncExecutor = new ScheduledThreadPoolExecutor(MAX_POOR_SIZE);
        // Each round works on a snapshot, and time counts rounds in which the live map did not
        // change. Example: with {NE:a, Ont:b} and NE listed before Ont, NE succeeds and Ont fails
        // its LTP check; both maps end as {Ont:b}, time becomes 1, and after two more unchanged
        // rounds the loop stops with Ont still queued. If a new upload replaces Ont's path
        // meanwhile, the maps differ and time goes back to 0.
        Runnable resSync = () -> {
            int time = 0;
            //任务没有更新时，最多尝试3次退出
            boolean singleFullSyncFlag = false;
            // clearFlagAndTask sits in finally so invSyncFlag is reset even when a round throws;
            // without it no later message could start a loop.
            try {
            while (!SYNC_TASK_MAP.isEmpty() && time < 3) {
                //此线程需要使用同步后的路径进行同步
                Map<String, String> hfsLocalMap = new HashMap<>(SYNC_TASK_MAP);
                LOGGER.warn("[RssFullSyncService]res sync start, hfsMap is {}", hfsLocalMap);
                singleFullSyncFlag = resSync(hfsLocalMap);
                time++;
                //任务有更新，重置尝试次数
                if (!SYNC_TASK_MAP.equals(hfsLocalMap)) {
                    time = 0;
                    LOGGER.warn("[RssFullSyncService]hfs path map has been updated, reset "
                            + "attempts");
                }
                hfsLocalMap.clear();
            }
            } finally {
            //任务没有了，或没有更新超过3次，清理flag
            clearFlagAndTask();
            }
            // Logs only the result of the last round.
            LOGGER.warn("[RssFullSyncService]res sync end, sync flag:{}", singleFullSyncFlag);
        };
        // shutdown in finally stops new submissions only; an accepted task still runs to
        // completion.
        try {
            resSyncExecutor.execute(resSync);
        } catch (RejectedExecutionException e) {
            LOGGER.error("[RssFullSyncService]resSync RejectedExecutionException: {}", e.getMessage());
            return;
        } finally {
            //无论是否是RejectedExecutionException都需要关闭
            //发起关闭，不接收新任务
            resSyncExecutor.shutdown();
        }
    }

    /**
     * 清理flag，接收更新通知
     */
    private void clearFlagAndTask() {
        //有同步没有完成的上报进度：失败
        if (!SYNC_TASK_MAP.isEmpty()) {
            // Types still queued here failed or were never reached; each one that still has an
            // event id gets progress 100 with code 1002. SYNC_TASK_MAP itself is not cleared, so
            // these paths are synced again, without progress reports, the next time invSync
            // starts.
            for (String key : SYNC_TASK_MAP.keySet()) {
                if (NOTIFICATION_TASK_MAP.containsKey(key)) {
                    notification(NOTIFICATION_TASK_MAP.get(key), SYNC_END, 1002);
                }
            }
        }

        //清理通知任务
        NOTIFICATION_TASK_MAP.clear();
        // Clearing NOTIFICATION_TASK_MAP first also ends every notificationToRes loop at its next
        // check; the flag is reset last so a new loop can start.
        invSyncFlag.set(false);
    }

    /**
     * 资源同步
     *
     * @param hfsPathMap hfs本地路径转换后的地址
     * @return 同步是否完成
     */
    private boolean resSync(Map<String, String> hfsPathMap) {
        // Types are processed in CollectConstant's list order, not map order, and the first
        // failing type ends the round, leaving it and every later queued type in both maps;
        // because Interface filtering reads NE_MAP, this order decides whether an Interface sync
        // sees NE data refreshed in the same round.
        LOGGER.warn("[RssFullSyncService]inv sync start");
        for (String resType : CollectConstant.getResTypeList()) {
            // map中存在对应的资源类型需要进行同步
            if (hfsPathMap.containsKey(resType)) {
                //同步的资源类型
                LOGGER.warn("[RssFullSyncService]resType {} full sync start", resType);

                //获取到资源类型对应的hfs地址
                String hfsPath = hfsPathMap.get(resType);
                // Read before doSync; null means no event is pending for this type, as when
                // clearFlagAndTask has closed the events of an earlier loop.
                String eventId = NOTIFICATION_TASK_MAP.get(resType);
                //如果map的同步路径为空则使用默认hfs路径
                String hfsLocalPath = StringUtils.isEmpty(hfsPath)
                        ? (String) CollectConstant.getHfsPathMap().get(resType) : hfsPath;
                //单个资源类型同步
                boolean syncFlag = doSync(resType, hfsLocalPath);
                if (!syncFlag) {
                    LOGGER.error("[RssFullSyncService]resType {} full sync failed, quit", resType);
                    return false;
                }

                //清理同步任务和通知任务
                //未同步的路径中去除当前资源
                if (eventId == null || NOTIFICATION_TASK_MAP.remove(resType, eventId)) {
                    SYNC_TASK_MAP.remove(resType, hfsPath);
                }
                // Removing from the snapshot too keeps it equal to the live map when nothing new
                // arrived, which is what the retry counter in invSync compares.
                hfsPathMap.remove(resType);
                // The 100 report goes to the event id read before syncing, even if a newer event
                // for the type is still queued.
                if (eventId != null) {
                    //同步完成上报100
                    notification(eventId, SYNC_END, 1001);
                }
                LOGGER.warn("[RssFullSyncService]resType {} full sync succeed", resType);
            }
        }
        LOGGER.warn("[RssFullSyncService]inv sync finished");
        return true;
    }

    /**
     * 同步
     *
     * @param resType 资源类型
     * @param hfsPath 下载csv文件路径
     * @return 同步是否成功
     */
    private boolean doSync(String resType, String hfsPath) {
        //将Rss持久化状态置为默认状态0，用于检查入库情况
        updateStatus("RssPersistStatus", "0");
        // RssPersistStatus is set to "0" before loading, and handleData needs it to read "0" again
        // at the end for the sync to count as successful.
        boolean doSyncFlag;
        try (ResDataReader dataReader = new ResDataReader()) {
            //hfs根据路径加载csv文件
            File[] hfsFiles = dataReader.loadFromHfs(hfsPath);
            Set<String> meIds = new HashSet<>(hfsFiles.length);
            for (File hfsFile : hfsFiles) {
                String fileName = hfsFile.getName();
                // The resource id is the file name up to its first dot, e.g. "abc.def.csv" gives
                // "abc"; the set drops duplicate ids.
                String resId = fileName.substring(0, fileName.indexOf('.'));
                meIds.add(resId);
            }
            //检查当前资源类型是否支持同步
            if (!checkSyncTaskSupport(resType, meIds)) {
                // Returning from inside the try still closes the reader.
                return false;
            }
            LOGGER.warn("[RssFullSyncService]resType {} sync load {} csv file", resType, hfsFiles.length);
            //读取csv数据，返回拟构造的对象
            Iterator<Map<String, Object>> iter = dataReader.readInvDatas(resType, hfsPath, hfsFiles);
            //处理拟构造的数据
            doSyncFlag = handleData(resType, iter);
        } catch (IOException e) {
            // Only IOException, IllegalArgumentException and IllegalStateException become a false
            // result here; other runtime exceptions leave doSync and end the whole sync loop
            // through the finally in invSync.
            LOGGER.error("[RssFullSyncService]resType {} datas load failed", resType);
            return false;
        } catch (IllegalArgumentException e) {
            LOGGER.error("[RssFullSyncService]data check illegal", e);
            return false;
        } catch (IllegalStateException e) {
            LOGGER.error("[RssFullSyncService]Read csv data failed", e);
            return false;
        }

        //同步ne信息成功则更新neMap
        if (doSyncFlag && "NE".equals(resType)) {
            // NE_MAP is replaced only after a successful NE sync, with the OLT names gathered in
            // NE_TEMP_MAP during cleaning; after a failed NE sync it keeps its previous contents.
            NE_MAP.clear();
            NE_MAP.putAll(NE_TEMP_MAP);
            NE_TEMP_MAP.clear();
        }

        return doSyncFlag;
    }

    /**
     * Only Ont is checked: it syncs only when Rss already holds LTP data under at least one of the
     * files' NE ids, and every other type is accepted. Ids are queried in groups of 30, so 65 ids
     * give groups of 30, 30 and 5, stopping at the first group with a hit.
     */
    private boolean checkSyncTaskSupport(String resType, Set<String> meIds) {
        if ("Ont".equals(resType)) {
            //检查ltp数据
            Set<String> subIds = new HashSet<>();
            for (String meId : meIds) {
                subIds.add(meId);
                //每30个id请求一次
                if (subIds.size() >= 30) {
                    // No clear here: hasLtpDataByMeIds empties the set on a miss, which is what
                    // starts the next group of 30.
                    if (hasLtpDataByMeIds(subIds)) {
                        return true;
                    }
                }
            }

            // The last group, smaller than 30, is checked after the loop; an empty meIds set means
            // no query at all and a false result.
            if (!subIds.isEmpty()) {
                if (hasLtpDataByMeIds(subIds)) {
                    return true;
                }
            }
            //Ont ltp同步未完成无法同步
            LOGGER.warn("[RssFullSyncService]resType {} not sync yet, can't sync {}.", "Interface",
                    resType);
            return false;
        } else {
            //支持同步
            LOGGER.warn("[RssFullSyncService]full sync is support");
            return true;
        }
    }

    /**
     * 发现ltp资源
     *
     * @param subIds id
     * @return ltp是否存在
     */
    private boolean hasLtpDataByMeIds(Set<String> subIds) {
        // Asks for LTP records whose refParentNE is one of the given ids, returning refParentNE
        // and resId; any non-empty answer counts as a hit.
        Map<String, Map<String, Object>> ltpMap = RssInvUtils.queryRssByIds("FIXEDNETWORKLTP", subIds,
                "refParentNE",
                Arrays.asList("refParentNE", "resId"),
                Arrays.asList("refParentNE", "resId"));
        //true：可以进行全量同步，返回
        if (MapUtils.isNotEmpty(ltpMap)) {
            LOGGER.warn("[RssFullSyncService]Onu full sync is support");
            return true;
        } else {
            // Clearing the caller's set on a miss is a side effect checkSyncTaskSupport relies on
            // for its grouping.
            subIds.clear();
            return false;
        }
    }

    /**
     * 处理拟构造的对象
     *
     * @param resType 资源类型
     * @param iter    拟构造的对象
     * @return 同步状态
     */
    private boolean handleData(String resType, Iterator<Map<String, Object>> iter) {
        // All batches share one taskId, so every csv written for this resource type lands under
        // the same task and compareAndSyncToRss runs once for all of them.
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>(CollectConstant.BATCH_PROCESS_DATA_NUM);     // 初始容量设置为10000
        // PK 同步接口ID
        String taskId = IDGenerator.getInstance().createID();
        // resRole names the export folder and is passed to both the csv writer and the comparison.
        String resRole = (String) CollectConstant.getResRoleMap().get(resType);
        //记录是否存在清洗后的有效数据
        List<Boolean> emptyDataFlag = new ArrayList<>();
        while (iter.hasNext()) {
            Map<String, Object> data = iter.next();
            // An empty row stops reading even if the iterator has more; rows after it are ignored.
            if (data.isEmpty()) {
                break;
            }
            datas.add(data);
            // handleBatchData clears datas after a full batch, so the size counts up from zero
            // again; with a batch size of 10000, 25000 rows give 10000, 10000, and then 5000
            // handled after the loop.
            if (datas.size() == CollectConstant.BATCH_PROCESS_DATA_NUM) {   // 每10000条处理一次
                boolean handleBatchDataFlag = handleBatchData(resType, taskId, resRole, datas, emptyDataFlag);
                if (!handleBatchDataFlag) {
                    return false;
                }
            }
        }
        if (!datas.isEmpty()) {
            boolean handleBatchDataFlag = handleBatchData(resType, taskId, resRole, datas, emptyDataFlag);
            if (!handleBatchDataFlag) {
                return false;
            }
        }

        // The list gets one entry per batch that kept rows after cleaning, so empty means nothing
        // survived cleaning; that counts as success and skips comparison, file deletion and the
        // status check.
        if (emptyDataFlag.isEmpty()) {
            LOGGER.warn("[RssFullSyncService]rss data is empty {}, return");
            return true;
        }

        //全量同步拟构造的数据完成，对比比较
        boolean compareFlag = compareAndSyncToRss(taskId, resRole);
        //清理此次同步产生的hfs本地的csv文件
        delHfsFile(resType, taskId, resRole);
        // Success needs both a successful comparison and RssPersistStatus still reading "0";
        // getSyncStatus also returns "0" when no entry is found.
        String rssFlag = getSyncStatus("RssPersistStatus");
        return compareFlag && "0".equals(rssFlag);
    }

    /**
     * 清理此次同步产生的hfs本地的csv文件
     *
     * @param resType  资源类型
     * @param taskId   任务id
     * @param resRole  角色
     */
    private void delHfsFile(String resType, String taskId, String resRole) {
        // Removes the export for this role and task, the collected csv folder of the resource
        // type, and this task's folder under PKSYNC; it runs after comparison whatever its result.
        String fanExportHfsDir = "/opt/backup/hfs" + File.separator + "analyzer/inv/FAN"
                + File.separator + resRole + File.separator + taskId;
        String collectHfsDir = "/opt/backup/hfs" + File.separator + "analyzer/inv/COLLECT"
                + File.separator + resType;
        String pkHfsDir = "/opt/backup/hfs" + File.separator + "analyzer/inv/PKSYNC"
                + File.separator + taskId;
        delFile(resType, fanExportHfsDir);
        delFile(resType, collectHfsDir);
        delFile(resType, pkHfsDir);
        LOGGER.warn("[RssFullSyncService]end delete file from hfs");
    }

    /**
     * Missing paths are skipped and a failed delete is only logged, so cleanup never changes the
     * sync result.
     */
    private void delFile(String resType, String hfsDir) {
        File hfsFile = new File(hfsDir);
        if (hfsFile.exists()) {
            try {
                FileUtils.delFile(hfsFile);
            } catch (IllegalStateException e) {
                LOGGER.error("[RssFullSyncService] resType {} : delete file from hfs failed!", resType);
            }
        }
    }

    private boolean handleBatchData(String resType, String taskId, String resRole,
        List<Map<String, Object>> datas, List<Boolean> emptyDataFlag) {
        // cleanDatas builds a new list, so clearing datas right after does not touch the rows
        // still to be written.
        List<Map<String, Object>> cleanedDatas = cleanDatas(resType, datas);
        // 将datas清空，节省内存
        datas.clear();
        if (cleanedDatas.isEmpty()) {
            LOGGER.warn("[RssFullSyncService]cleaned data is empty {}, return");
            return true;
        }
        // 若到此，说明cleanedDatas里面都是有效值，记录到emptyDataFlag，便于后面判断rss数据是否存在
        emptyDataFlag.add(false);
        boolean isHandleBatchDataSuccess = transformAndWriteDataToCsv(taskId, resRole, cleanedDatas);
        cleanedDatas.clear();
        return isHandleBatchDataSuccess;
    }

    /**
     * 资源清洗，去除不必要的资源
     *
     * @param resType 资源类型
     * @param datas   资源
     * @return 清洗后资源
     */
    private List<Map<String, Object>> cleanDatas(String resType, List<Map<String, Object>> datas) {
        // NE keeps only rows whose osRoleName is "OLT" and records their names; Interface keeps
        // rows whose meId is a key of NE_MAP and whose ifName contains one of the configured port
        // types; any other type passes through unchanged. Interface results therefore depend on
        // the last successful NE sync or on the map loaded in init.
        List<Map<String, Object>> cleanedDatas = new ArrayList<Map<String, Object>>(10000);    // 初始容量设置为10000
        if ("NE".equals(resType)) {
            for (Map<String, Object> data : datas) {
                if ("OLT".equals(data.get("osRoleName"))) {
                    cleanedDatas.add(data);
                    //添加ne资源
                    handleNeMap(data);
                }
            }
        } else if ("Interface".equals(resType)) {
            for (Map<String, Object> data : datas) {
                Object meIdObj = data.get("meId");
                if (!(meIdObj instanceof String)) {
                    continue;
                }
                String meId = (String) meIdObj;
                if (!NE_MAP.containsKey(meId)) {
                    continue;
                }

                Object obj = data.get("ifName");
                if (!(obj instanceof String)) {
                    continue;
                }
                String ifName = (String) obj;
                for (String portType : CollectConstant.getPortTypeList()) {
                    // A row is added once for each port type its ifName contains.
                    if (ifName.contains(portType)) {
                        cleanedDatas.add(data);
                    }
                }
            }
        } else {
            // 在不筛选条件下，直接添加所有数据
            cleanedDatas.addAll(datas);
        }
        return cleanedDatas;
    }

    /**
     * 转存储为cvs文件保存在本地，其后需要进行resCompare对比
     *
     * @param taskId       同步任务uuid
     * @param resRole      资源角色
     * @param cleanedDatas 资源信息
     */
    private boolean transformAndWriteDataToCsv(String taskId, String resRole,
                                               List<Map<String, Object>> cleanedDatas) {
        //写入cvs
        int times = 0;
        // Up to three attempts, and an IOException counts as a failed one; e.g. false, then an
        // IOException, then true gives three calls and returns true.
        boolean isTransfromAndWriteDataSuccess;
        do {
            try {
                //此方法为Model类型转化为CSV类型
                isTransfromAndWriteDataSuccess =
                        syncCollectResToRssService.transformModelToCsv(cleanedDatas, resRole, taskId);
            } catch (IOException e) {
                LOGGER.error("[RssFullSyncService]write data failed");
                isTransfromAndWriteDataSuccess = false;
            }
            times++;
            LOGGER.warn("[RssFullSyncService]transform or write data times: {}", times);
        } while (!isTransfromAndWriteDataSuccess && times < 3);
        if (!isTransfromAndWriteDataSuccess) {
            LOGGER.error("[RssFullSyncService]transform and write data false");
        }
        return isTransfromAndWriteDataSuccess;
    }

    /**
     * Each attempt first resets RssPersistStatus to "0" and then compares; only
     * ArrayIndexOutOfBoundsException and CompException count as a failed attempt, up to three,
     * while other exceptions leave the method.
     */
    private boolean compareAndSyncToRss(String taskId, String resRole) {
        boolean isCompareAndSyncToRssSuccess = true;
        int times = 0;
        do {
            // Reset at the start of each attempt, so only the last attempt's outcome is returned.
            isCompareAndSyncToRssSuccess = true;
            //将persist状态重置为0
            updateStatus("RssPersistStatus", "0");
            try {
                syncCollectResToRssService.compareAndNotify(resRole, taskId);
            } catch (ArrayIndexOutOfBoundsException | CompException e) {
                isCompareAndSyncToRssSuccess = false;
                LOGGER.error("[RssFullSyncService]resRole {} compare failed", resRole);
            }
            times++;
            LOGGER.warn("[RssFullSyncService]compare and sync to Rss times: {}", times);
        } while (!isCompareAndSyncToRssSuccess && times < 3);
        if (!isCompareAndSyncToRssSuccess) {
            LOGGER.warn("[RssFullSyncService]compare and sync to Rss false");
        }
        return isCompareAndSyncToRssSuccess;
    }

    /**
     * updateSyncStatus
     *
     * @param attrName  表属性名
     * @param attrValue 表属性值
     */
    public void updateStatus(String attrName, String attrValue) {
        // Writes one key-value row stamped with the current time in milliseconds; a
        // BindingException is logged and not rethrown, so callers cannot tell whether the write
        // happened.
        VideoKeyValueEntry videoKeyValueEntry = new VideoKeyValueEntry();
        videoKeyValueEntry.setAttrName(attrName);
        videoKeyValueEntry.setAttrValue(attrValue);
        videoKeyValueEntry.setUpdateTime(System.currentTimeMillis());
        try {
            this.videoKeyValueDBMgr.updateKeyValue(videoKeyValueEntry);
        } catch (BindingException e) {
            LOGGER.error("[RssFullSyncService]update syncStatus failed! SyncStatus.");
        }
    }

    /**
     * 获取同步状态
     *
     * @param key 状态名
     * @return 同步状态
     */
    public synchronized String getSyncStatus(String key) {
        // "0" is returned when getKeyValue gives null; when it throws a BindingException, the
        // attribute value of the newly built entry is returned instead.
        String rssSyncStatus = "0";
        VideoKeyValueEntry videoKeyValueEntry = new VideoKeyValueEntry();
        try {
            videoKeyValueEntry = this.videoKeyValueDBMgr.getKeyValue(key);
        } catch (BindingException e) {
            LOGGER.error("[RssFullSyncService]get stataus failed!");
        }
        if (videoKeyValueEntry != null) {
            rssSyncStatus = videoKeyValueEntry.getAttrValue();
        }
        LOGGER.info("[RssFullSyncService]get syncStatus is :{}", rssSyncStatus);
        return rssSyncStatus;
    }

    /**
     * Runs once after injection so Interface filtering has NE names before the first NE sync;
     * putAll adds to NE_MAP without clearing it.
     */
    @PostConstruct
    public void init() {
        LOGGER.warn("[RssFullSyncService][neMap]init to update neMap");
        Map<String, String> neMap = getRssNeMap();
        NE_MAP.putAll(neMap);
        LOGGER.warn("[RssFullSyncService][neMap]NE_MAP size is {}", NE_MAP.size());
    }

    /**
     * Reads resId and name of each network element Rss returns; rows where either is not a String
     * are dropped, and a null or empty answer yields an empty map.
     */
    public Map<String, String> getRssNeMap() {
        List<Map<String, Object>> neMapData = RSSInvQueryUtil.getResourceFromRSSByPost("FIXEDNETWORKELEMENT",
                Arrays.asList("resId", "name"),
                new HashMap<>(), new HashMap<>());
        if (CollectionUtils.isEmpty(neMapData)) {
            return new HashMap<>();
        }

        Map<String, String> neMap = new HashMap<>();
        LOGGER.warn("[RssFullSyncService][neMap]get rss ne data size is {}", neMapData.size());
        for (Map<String, Object> ne : neMapData) {
            Object neId = ne.get("resId");
            Object neName = ne.get("name");
            if (neId instanceof String && neName instanceof String) {
                neMap.put((String) neId, (String) neName);
            }
        }

        LOGGER.warn("[RssFullSyncService][neMap]return rss ne data size is {}", neMap.size());
        return neMap;
    }

    /**
     * 更新neMap
     *
     * @param data 同步的数据
     */
    private void handleNeMap(Map<String, Object> data) {
        // Only rows with String resId and showName are recorded, into NE_TEMP_MAP rather than
        // NE_MAP; doSync publishes them after the NE sync succeeds.
        Object objRes = data.get("resId");
        Object objName = data.get("showName");
        if (objRes instanceof String && objName instanceof String) {
            String resId = (String) objRes;
            String nativeShowName = (String) objName;
            NE_TEMP_MAP.put(resId, nativeShowName);
        }
    }

    /**
     * neMap的get方法
     *
     * @return neMap数据
     */
    public synchronized Map<String, String> getNeMap() {
        // Returns the shared static map itself, so callers see later updates and any change they
        // make affects Interface filtering.
        return NE_MAP;
    }

    /**
     * 通知任务未完成期间，定时上报同步中进度
     */
    private void notificationToRes() {
        // Each call starts its own reporting thread; it sends progress 90 with code 1003 for every
        // pending event, sleeps SLEEP_TIME minutes, and stops once NOTIFICATION_TASK_MAP is empty,
        // which clearFlagAndTask causes by clearing it.
        ScheduledThreadPoolExecutor notificationExecutor = new ScheduledThreadPoolExecutor(MAX_POOR_SIZE);
        Runnable notification = () -> {
            while (!NOTIFICATION_TASK_MAP.isEmpty()) {
                // Values are iterated, so an event id stored under several resource types is
                // reported once per type.
                for (String taskId : NOTIFICATION_TASK_MAP.values()) {
                    notification(taskId, SYNC_RUNNING, 1003);
                }
                try {
                    TimeUnit.MINUTES.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop goes on; the thread still stops only
                    // when the map is empty.
                    LOGGER.warn("[RssFullSyncService]notificationToRes sleep error.{}", e.getMessage());
                }
            }
        };
        try {
            notificationExecutor.execute(notification);
        } catch (RejectedExecutionException e) {
            LOGGER.error("[RssFullSyncService]notificationToRes RejectedExecutionException: {}", e.getMessage());
            return;
        } finally {
            notificationExecutor.shutdown();
        }
    }

    /**
     * Sends at most three POSTs, stopping at the first that succeeds; the outcome is not returned,
     * so a report that fails all three times shows only in the logs.
     */
    private void notification(String taskId, Integer process, Integer errorCode) {
        SyncStatusNotification syncStatusNotification = new SyncStatusNotification();
        syncStatusNotification.setTaskUuid(taskId);
        syncStatusNotification.setProgress(process);
        syncStatusNotification.setErrcode(errorCode);
        boolean notificationFlag = notificationSyncStatus(syncStatusNotification);
        int time = 1;
        while (!notificationFlag && time < 3) {
            notificationFlag = notificationSyncStatus(syncStatusNotification);
            time++;
        }
    }

    /**
     * Only HTTP status 200 counts as success; any other status or a ServiceException gives false,
     * which notification uses to retry.
     */
    private boolean notificationSyncStatus(SyncStatusNotification notification) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // 设置ContentType，当前类型与json请求兼容
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(notification));
        LOGGER.warn("[RssFullSyncService]notification is {}", notification.toString());
        String url = "/rest/resdiscoveryservice/v1/collectors/action/sync/progress";
        try {
            RestfulResponse invResponse = RestfulProxy.post(url, restfulParametes);
            if (invResponse.getStatus() != 200) {
                LOGGER.error("[RssFullSyncService]response is not ok,  response status: {}", invResponse.getStatus());
                return false;
            } else {
                LOGGER.warn("[RssFullSyncService]response is succeeded");
                return true;
            }
        } catch (ServiceException e) {
            LOGGER.error("[RssFullSyncService]notification sync status error {}", e.getMessage());
            return false;
        }
    }
}
