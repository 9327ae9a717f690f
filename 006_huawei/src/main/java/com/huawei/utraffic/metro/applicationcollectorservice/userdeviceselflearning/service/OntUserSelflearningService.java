/*
 * Links online ONTs to existing user records and dispatches per-ONT learning tasks for ONTs that
 * are new or whose last link is older than a configured refresh time. The entry point,
 * starSelfLearningHandler, clears the finished flag, waits, checks the polling switch, and then
 * either passes a batch of incremental data from the shared store house to the RM-data update
 * service (scene "4") or runs the full pass in doAction. The full pass reads per-OLT ONT counts
 * for the current 15-minute slot, fetches online ONTs in OLT batches, drops ONTs linked recently,
 * and submits one task per remaining ONT in round-robin order across OLTs. Instance state carries
 * the last processed slot, an hourly-reset OLT-to-BRAS link cache and a lazily loaded config
 * cache.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.odae.SelfLearningOlapDBMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataBeanBuf;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.DevCmdSendController;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.dao.SelfLearningDBMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.AccessEdgeRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntIncrSelfLearningInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntOnlineInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntSelfLeaningFromOltInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndDeviceInfoRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningOltTask;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningThreadPool;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.huawei.misara.metro.applicationcollectorservice.utils.TimeTransforUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OntUserSelflearningService implements QueryUserDeviceInfoService {
	private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OntUserSelflearningService.class);
    /**
     * Used only as the default for the "ont_user_selflearning_ontperfdata_package" entry in
     * getKeyValue.
     */
    private static final int EACH_HANDLE_PERF_DATA_SIZE = 5000;
    /**
     * Seconds starSelfLearningHandler sleeps before reading the switch.
     */
    private static final int INSERT_WAIT_TIME = 60;

    /**
     * Upper bound on the summed ONT counts of the OLTs grouped into one online-ONT query; three
     * times this value (48000) is the list size that makes doAction process its accumulated ONTs
     * early.
     */
    private static final int MAX_RECORD = 16000;
	/**
	 * Passed as the last argument of batchTakerhmInvAlterData in the scene "4" path.
	 */
	private static final int MAX_SIZE = 100;


	private static final SelfLearningDataStoreHouse SELF_LEARNING_DATA_STORE_HOUSE = SelfLearningDataStoreHouse
			.getInstance();


	/**
	 * Assigned at the start of doAction and used later by queryUserInfoByOntPerfData, so that
	 * method depends on doAction having run first.
	 */
	private SelfLearningDBMgr selfLearningDBMgr;

    /**
     * Filled in one step by getKeyValue with all four config keys and their defaults; nothing
     * shown ever clears it, so values are read once per instance.
     */
    private final Map<String, String> keyValueMap = new HashMap<>();
    private Map<String, Integer> failOntRecord = new ConcurrentHashMap<>();
    /**
     * OLT UUID to the set of linked BRAS UUIDs; created lazily in initOlt2BrasMap and cleared when
     * isNeedSync reports an hour has passed.
     */
    private Map<String, Set<String>> olt2BrasMap;
    /**
     * False from the start of starSelfLearningHandler, including its initial sleep, until its
     * finally block runs; exposed through isFinsh.
     */
    private boolean finsh = true;
    /**
     * Last 15-minute slot fully processed by doAction; only written after every batch has been
     * handled.
     */
    private long lastQueryTimeId;
    /**
     * Starts at 0, so the first isNeedSync call always returns true and the first BRAS lookup
     * starts from an empty cache.
     */
    private long lastUpdateLinkTime;


    @Autowired
    private UpdateRmdataSerivce updateRmdataSerivce;

    /**
     * ONT视频用户学习，每15分钟触发一次
     */

    private void doAction() {
        selfLearningDBMgr = AlarmReceiverActivator.getBean(SelfLearningDBMgr.class);
        //根据uvmos指标数据，分批关联用户和设备
        long currentTimeMillis = System.currentTimeMillis();


        // Aligns the current time to its 15-minute slot; a second call in the same slot returns at
        // once, but a run that returned early (null statistics) leaves the slot open to retry.
        long timeId = TimeTransforUtils.get15MinTime(currentTimeMillis);
        if (lastQueryTimeId == timeId){
            return;
        }

        SelfLearningOlapDBMgr selfLearningOlapDBMgr = AlarmReceiverActivator.getBean(SelfLearningOlapDBMgr.class);
        LOGGER.warn("[doAction]query_timeId={}", timeId);
        // Map of OLT id to its online ONT count for the slot, used only to size the batched
        // queries below.
        Map<String, Integer> oltStatisticsMap = selfLearningOlapDBMgr.getOltStatistics(timeId);
        if (oltStatisticsMap == null) {
            LOGGER.warn("[doAction]oltStatisticsMap is null,timeid={}", timeId);
            return;
        }

        List<OntOnlineInfo> queryOntOnlineList = new ArrayList<>();
        Set<String> queryOlts = new HashSet<>();
        int count = 0;
        for (Map.Entry<String, Integer> entry : oltStatisticsMap.entrySet()) {
            String oltId = entry.getKey();
            Integer ontNum = entry.getValue();
            // Worked example with MAX_RECORD 16000: counts A=10000 then B=7000; A is added (total
            // 10000), then 10000+7000 exceeds 16000, so A's ONTs are fetched and the batch
            // restarts holding only B with a count of 7000.
            if (count + ontNum > MAX_RECORD) {
                List<OntOnlineInfo> ontOnlineList = selfLearningOlapDBMgr.getOntOnlineInfoByOlts(timeId, queryOlts);
                if (!CollectionUtils.isEmpty(ontOnlineList)) {
                    queryOntOnlineList.addAll(ontOnlineList);
                }
                count = 0;
                queryOlts.clear();
                count += ontNum;
                queryOlts.add(oltId);
            } else {
                count += ontNum;
                queryOlts.add(oltId);
            }
            // Once more than 48000 ONTs have accumulated, they are filtered and dispatched and the
            // list is emptied before further batches are fetched.
            if (queryOntOnlineList.size() > 3 * MAX_RECORD) {
                queryUserInfoByOntPerfData(queryOntOnlineList);
                queryOntOnlineList.clear();
            }
        }
        // Fetches the last partial batch that the loop never flushed.
        if (!queryOlts.isEmpty()) {
            List<OntOnlineInfo> ontOnlineList = selfLearningOlapDBMgr.getOntOnlineInfoByOlts(timeId, queryOlts);
            if (!CollectionUtils.isEmpty(ontOnlineList)) {
                queryOntOnlineList.addAll(ontOnlineList);
            }

        }
        // Handles whatever remains; an empty list returns immediately inside
        // queryUserInfoByOntPerfData.
        queryUserInfoByOntPerfData(queryOntOnlineList);

        lastQueryTimeId = timeId;


    }

    @Override
    public void starSelfLearningHandler(Map<String, String> pollLearningMap) {
        finsh = false;
        try {
            // An interrupted sleep is only logged, and the handler goes on to read the switch.
            TimeUnit.SECONDS.sleep(INSERT_WAIT_TIME);
        } catch (InterruptedException e) {
            LOGGER.error("OntUserSelflearningService: sleep run ont selfLearning ");
        }
        // 3 = 视频用户学习
        String ontSelfLearningSwitch = pollLearningMap.get("pollingStatus");
        LOGGER.info("enter OntUserSelflearningService.ontSelfLearningSwitch={}", ontSelfLearningSwitch);
        try {
            if ("3".equals(ontSelfLearningSwitch)) {
                startOntSelfLearning();
            }
        } finally {
            finsh = true;
        }
        LOGGER.info("end OntUserSelflearningService.");
    }



	private void startOntSelfLearning() {
		LOGGER.warn("[doAction]start query.");
        // Scene "4" selects the incremental store-house path; every other value, including null,
        // runs doAction.
        String scene = ConfigDaoUtil.getConfigValueByKey("scene");
        if ("4".equals(scene)) {
            LOGGER.warn("[switzerSelfLearningbyRhm]start to switzerSelfLearningbyRhm!");
            switzerSelfLearningbyRhm();
        } else {
            doAction();
        }
		LOGGER.warn("[doAction]end query.");
	}

    private void switzerSelfLearningbyRhm() {

		List<OntIncrSelfLearningInfo> getOntUuidList = new ArrayList<>();
        try {
            // Fills getOntUuidList from the shared store house; an empty result ends the pass
            // without calling the update service, and an interruption is only logged.
            SELF_LEARNING_DATA_STORE_HOUSE.batchTakerhmInvAlterData(getOntUuidList, 1, MAX_SIZE);
            LOGGER.warn("[switzerSelfLearningbyRhm]take batch data,size is {}.", getOntUuidList.size());
            if (CollectionUtils.isEmpty(getOntUuidList)) {
                LOGGER.warn("[switzerSelfLearningbyRhm]get empty batch data!");
                return;
            }
            updateRmdataSerivce.updateIncRmdataInfo(getOntUuidList);
        } catch (InterruptedException e) {
            LOGGER.error("[switzerSelfLearningbyRhm] InterruptedException!");
        }
    }

    private void queryUserInfoByOntPerfData(List<OntOnlineInfo> ontOnlineList) {
        if (CollectionUtils.isEmpty(ontOnlineList)) {
                return;
            }

        LOGGER.info("queryUserInfoByOntPerfData start,ontOnlineList size is {}", ontOnlineList.size());
        // The rest of the method runs in a fixed order: group by OLT, load stored user rows for
        // those OLTs, drop recently linked ONTs, then dispatch what is left.
        Map<String, List<OntOnlineInfo>> oltLongId2OntListMap = olt2OntMap(ontOnlineList);

        Set<String> oltLongIdSet = oltLongId2OntListMap.keySet();
        List<String> oltLongidSet = new ArrayList<>(oltLongIdSet);

        // Uses the DB manager set in doAction; returns the stored rows for all OLTs in this group
        // at once.
        List<RMDataBean> rMDataList = selfLearningDBMgr.queryUserByOltId(oltLongidSet);
        List<UserAndDeviceInfoRelation> userList = new ArrayList<>();


        //数据库真实数据结构
        for (RMDataBean rmDataBean : rMDataList) {
            UserAndDeviceInfoRelation userAndDeviceInfoRelation = new UserAndDeviceInfoRelation();

            userAndDeviceInfoRelation.setNeUuid(rmDataBean.getOltUuid());
            userAndDeviceInfoRelation.setNeName(rmDataBean.getOlt());
            userAndDeviceInfoRelation.setNeIp(rmDataBean.getOltNeIP());
            //查找ontName
            userAndDeviceInfoRelation.setAccessPort(RMDataBeanBuf.instance().getOntNameByRmData(rmDataBean));
            userAndDeviceInfoRelation.setOntId(rmDataBean.getOntID());
            userAndDeviceInfoRelation.setUpdateTime(rmDataBean.getUpdatetime());
            userList.add(userAndDeviceInfoRelation);

        }
        // Removes ONTs and OLTs from the map in place, so ontSelfLearning only sees what still
        // needs learning.
        findOntForSelfLearning(oltLongId2OntListMap, userList);

        ontSelfLearning(oltLongId2OntListMap);
    }

	private void ontSelfLearning(Map<String, List<OntOnlineInfo>> oltLongId2OntListMap) {
        LOGGER.info("ontSelfLearning start,oltLongId2OntListMap size is {}", oltLongId2OntListMap.size());
		// Each loopOlt pass submits at most one ONT per OLT. Example: OLT A with 3 ONTs and B with
		// 1 take three passes: A1 and B1 first (B is then removed), then A2, then A3. Every pass
		// removes an ONT or an OLT, so the loop ends.
		while (!oltLongId2OntListMap.isEmpty()) {
			loopOlt(oltLongId2OntListMap);
		}
	}

	private void loopOlt(Map<String, List<OntOnlineInfo>> oltLongId2OntListMap) {
		Iterator<Map.Entry<String, List<OntOnlineInfo>>> itMap;
		itMap = oltLongId2OntListMap.entrySet().iterator();
		while (itMap.hasNext()) {
			Map.Entry<String, List<OntOnlineInfo>> entry = itMap.next();
			String oltLongId = entry.getKey();
            // Read once per OLT on every pass; scene "999" skips the BRAS lookup and sends an
            // empty BRAS set.
            String scene = ConfigDaoUtil.getConfigValueByKey("scene");
            Set<String> brasIdList = null;
            if ("999".equals(scene)) {
                brasIdList = new HashSet<>();
            } else {
                brasIdList = initOlt2BrasMap(oltLongId);
			// An OLT with no known BRAS link is dropped together with all of its pending ONTs.
			if (CollectionUtils.isEmpty(brasIdList)) {
                    LOGGER.warn("olt={},not bras link.", oltLongId);
				itMap.remove();
				continue;
			}
            }

			List<OntOnlineInfo> ontList = oltLongId2OntListMap.get(oltLongId);
			Iterator<OntOnlineInfo> ontIt = ontList.iterator();
			// Only the first ONT is taken, which gives the round-robin order across OLTs.
			if (ontIt.hasNext()) {
				OntOnlineInfo ont = ontIt.next();

				OntSelfLeaningFromOltInfo ontUserInfo = new OntSelfLeaningFromOltInfo();
				ontUserInfo.setNeUuid(oltLongId);
				ontUserInfo.setAccessPort(ont.getOntPortName());
				ontUserInfo.setOntId(ont.getOntId());

				ontUserInfo.setBrasIdList(brasIdList);
				try {
					// A 60 ms pause comes before each submission, so 1000 ONTs add at least 60
					// seconds to the dispatch.
					TimeUnit.MILLISECONDS.sleep(60);
				} catch (InterruptedException e) {
					LOGGER.error("start olt task: sleep fail ");
				}

                LOGGER.debug("[doAction]query olt={},PortName={},ontId={}", oltLongId, ont.getOntPortName(), ont.getOntId());

				// 提交任务到线程池
				OntSelfLearningThreadPool.getInstance().executeOltTask(new OntSelfLearningOltTask(oltLongId, ontUserInfo));
				// Removes the ONT from the same list object held in the map, so the next pass
				// takes the following ONT.
				ontIt.remove();
			}

			ontList = oltLongId2OntListMap.get(oltLongId);
			// Once its last ONT has been submitted, the OLT is removed through the iterator, which
			// is allowed during the iteration.
			if (CollectionUtils.isEmpty(ontList)) {
				itMap.remove();
			}

		}

	}

	/**
	 * Returns the BRAS set for one OLT. It uses the cache when that set is non-empty; otherwise it
	 * loads the OLT's access edges and fills the cache through findportRelation, which may also
	 * add entries for other OLTs found at either end.
	 */
	private Set<String> initOlt2BrasMap(String oltUUid) {
		// 是否要清空配置
		if (isNeedSync()) {
			if (olt2BrasMap != null) {
				olt2BrasMap.clear();
			}
			lastUpdateLinkTime = System.currentTimeMillis();
		}
		if (olt2BrasMap == null) {
			olt2BrasMap = new HashMap<>();
		}
		Set<String> cacheBrasList = olt2BrasMap.get(oltUUid);
		// An empty cached set counts as a miss and triggers a new lookup.
		if (CollectionUtils.isNotEmpty(cacheBrasList)) {
            LOGGER.debug("get Olt edgNe brasSize ={}", cacheBrasList.size());
			return cacheBrasList;
		}

		List<AccessEdgeRelation> edgeRelationList = SelfLearningUtils.getAccessEdgeRelation(oltUUid);

		if (CollectionUtils.isEmpty(edgeRelationList)) {
			LOGGER.error("get Olt edgNe fail.oltUUid:{}",oltUUid);
			// Nothing is cached for this OLT, so the edges are fetched again on its next lookup;
			// the caller treats null as no BRAS and drops the OLT.
			return null;
		}
		for (AccessEdgeRelation accEdg : edgeRelationList) {
			String aMe = accEdg.getaEndNeUuid();
            String aMePort = accEdg.getaEndPortUuid();

			String zMe = accEdg.getzEndNeUuid();
            String zMePort = accEdg.getzEndPortUuid();

			LOGGER.debug("get Olt edgNe oltUUid:{},brasid:{}",oltUUid,zMe);

			// Edges whose end UUIDs are null, "null" or empty are skipped.
			if (isCorrectStr(aMe) && isCorrectStr(zMe)) {
                findportRelation(aMe, aMePort, zMe, zMePort);
			}
		}
		// Can still be null when no edge joined this OLT to a BRAS.
		return olt2BrasMap.get(oltUUid);

	}

    /**
     * Records an OLT-BRAS link in either orientation: the BRAS UUID is added to the OLT's set, and
     * the port pair is registered with the BRAS port first. Pairs with any other roles, or with a
     * NE missing from the NE buffer, are ignored.
     */
    private void findportRelation(String aMe, String aMePort, String zMe, String zMePort) {
        LOGGER.info("findportRelation start,aMe is {},aMePort is {},zMe is {},zMePort is {}", aMe, aMePort, zMe,
                zMePort);

        NeBaseInfo aNe = NeDataBuf.instance().getNeInfoByUUID(aMe);
        NeBaseInfo zNe = NeDataBuf.instance().getNeInfoByUUID(zMe);

        if (aNe == null || zNe == null) {
            return;
        }

        // a端关联bras
        if ("OLT".equals(aNe.getRole()) && "BRAS".equals(zNe.getRole())) {
            // 每个olt可能关联多个bras
            if (olt2BrasMap.get(aMe) == null) {
                Set<String> brasIdList = new HashSet<>();
                brasIdList.add(zMe);
                olt2BrasMap.put(aMe, brasIdList);
            } else {
                olt2BrasMap.get(aMe).add(zMe);
            }

            // 加入内存 <bras链接端口,olt链接端口>
            DevCmdSendController.getInstance().addPortRelation(zMePort, aMePort);

        } else if ("OLT".equals(zNe.getRole()) && "BRAS".equals(aNe.getRole())) {

            // 每个olt可能关联多个bras
            if (olt2BrasMap.get(zMe) == null) {
                Set<String> brasIdList = new HashSet<>();
                brasIdList.add(aMe);
                olt2BrasMap.put(zMe, brasIdList);
            } else {
                olt2BrasMap.get(zMe).add(aMe);
            }

            // 加入内存 <bras链接端口,olt链接端口>
            DevCmdSendController.getInstance().addPortRelation(aMePort, zMePort);

        }

    }



    /**
	 * 移除在刷新周期内已关联过用户的ONT，并移除没有剩余ONT的OLT
	 */
    private void findOntForSelfLearning(Map<String, List<OntOnlineInfo>> oltLongId2OntListMap,
            List<UserAndDeviceInfoRelation> userList) {
        LOGGER.info("findOntForSelfLearning start,oltLongId2OntListMap size is {},userList size is {}",
                oltLongId2OntListMap.size(), userList.size());

        // Defaults to 2592000000 ms, which is 30 days (2592000000 / 86400000); a non-numeric
        // config value makes Long.parseLong throw NumberFormatException.
        long ontRefreshTime = Long.parseLong(getKeyValue("ont_user_selflearning_refresh_time"));
		Long systemDate = new Date().getTime();
        // 数据库中上次的关联结果，以ont_name当做key
        Map<String, UserAndDeviceInfoRelation> ontName2UserInfoMap = groupDBUserInfoByOntName(userList);

		Iterator<Map.Entry<String, List<OntOnlineInfo>>> itMap = oltLongId2OntListMap.entrySet().iterator();
		while (itMap.hasNext()) {
			Map.Entry<String, List<OntOnlineInfo>> entry = itMap.next();

			List<OntOnlineInfo> ontList = entry.getValue();

			// OLTs with an empty or null ONT list are removed before dispatch.
			if (CollectionUtils.isEmpty(ontList)) {
				itMap.remove();
				continue;
			}

			Iterator<OntOnlineInfo> it = ontList.iterator();
			while (it.hasNext()) {
				OntOnlineInfo ont = it.next();
				String ontName = ont.getOntName();

                UserAndDeviceInfoRelation userInfo = ontName2UserInfoMap.get(ontName);
				if (userInfo != null) {
                    long updateTime = userInfo.getUpdateTime();
					// Example with the 30-day default: a row updated 10 days ago gives 864000000 <
					// 2592000000, so the ONT is skipped. ONTs with an older row, or with no stored
					// row at all, stay in the list to be learned.
					if ((systemDate - updateTime) < ontRefreshTime) {
						it.remove();
						continue;
					}
				}

			}
			// An OLT left with no ONTs after filtering is removed, so loopOlt never sees an empty
			// list.
			if (ontList.isEmpty()) {
				itMap.remove();
			}
		}


	}

    /**
     * When several rows share an ONT name, the last one in the list wins; rows with a null name
     * are left out.
     */
    private Map<String, UserAndDeviceInfoRelation> groupDBUserInfoByOntName(List<UserAndDeviceInfoRelation> userList) {
        LOGGER.info("groupDBUserInfoByOntName start,userList size is {}", userList.size());
        Map<String, UserAndDeviceInfoRelation> result = new HashMap<>();
        for (UserAndDeviceInfoRelation userInfo : userList) {
            String ontName = userInfo.getAccessPort();
            if (ontName != null) {
                result.put(ontName, userInfo);
            }
        }
        return result;
    }


	/**
	 * 按olt分组，k-olt longId v-ont集合
	 */
	private Map<String, List<OntOnlineInfo>> olt2OntMap(List<OntOnlineInfo> ontOnlineList) {
		// Groups ONTs by getOltId and keeps the input order within each OLT's list.
		Map<String, List<OntOnlineInfo>> olt2OntListMap = new HashMap<>();

		for (OntOnlineInfo ont : ontOnlineList) {
			List<OntOnlineInfo> ontList = olt2OntListMap.get(ont.getOltId());
			if (ontList == null) {
				ontList = new ArrayList<>();
				ontList.add(ont);
				olt2OntListMap.put(ont.getOltId(), ontList);
			} else {
				ontList.add(ont);
			}
		}

		return olt2OntListMap;
	}

	private boolean isNeedSync() {
        long nowTime = System.currentTimeMillis();
		// 3600000 ms is one hour between clears of the BRAS link cache.
		return (nowTime - lastUpdateLinkTime) >= 3600000L;
	}

	/**
	 * 判断是否为正常的字符串
	 * <p>
	 * 字符串不为null,不为"null",并且不为空字符串,则为正常字符串
	 * </p>
	 */
	public static boolean isCorrectStr(String strCorrect) {
		return null != strCorrect && !"null".equals(strCorrect) && !strCorrect.isEmpty();
	}

    /**
     * 获得数据库配置参数
     */
    private String getKeyValue(String key) {
        // Loads all four keys together when the cache is empty or the requested key is missing,
        // and applies a default to each blank value. The first two keys come from
        // getConfigValueByKey and the last two from getKeyValueCache.
        if (keyValueMap.isEmpty() || keyValueMap.get(key) == null) {

            String ontUserSelflearningDayRetry = ConfigDaoUtil
                    .getConfigValueByKey("ont_user_selflearning_day_retry");
            keyValueMap.put("ont_user_selflearning_day_retry",
                    StringUtils.isEmpty(ontUserSelflearningDayRetry) ? "3"
                            : ontUserSelflearningDayRetry);

            String ontUserSelflearningRefreshTime = ConfigDaoUtil
                    .getConfigValueByKey("ont_user_selflearning_refresh_time");
            keyValueMap.put("ont_user_selflearning_refresh_time",
                    StringUtils.isEmpty(ontUserSelflearningRefreshTime)
                            ? "2592000000" : ontUserSelflearningRefreshTime);

            String ontSelfLearnSwitch = ConfigDaoUtil
                    .getKeyValueCache("pollingStatus");
            keyValueMap.put("pollingStatus",
                    StringUtils.isEmpty(ontSelfLearnSwitch) ? "0"
                            : ontSelfLearnSwitch);

            String ontperfdataPackage = ConfigDaoUtil
                    .getKeyValueCache("ont_user_selflearning_ontperfdata_package");
            keyValueMap.put("ont_user_selflearning_ontperfdata_package",
                    StringUtils.isEmpty(ontperfdataPackage)
                            ? String.valueOf(EACH_HANDLE_PERF_DATA_SIZE) : ontperfdataPackage);
        }
        return keyValueMap.get(key);
    }


	@Override
	public boolean isFinsh() {
		// False while starSelfLearningHandler is running, including its initial sleep.
		return finsh;
	}

    public Map<String, Integer> getFailOntRecord() {
        // Returns the live map held in the field, not a copy.
        return failOntRecord;
    }

    public void setFailOntRecord(Map<String, Integer> failOntRecord) {
        // Replaces the map reference held in the field.
        this.failOntRecord = failOntRecord;
    }
}
