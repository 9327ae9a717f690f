/*
 * Learns which user MAC addresses sit behind one ONT by asking its OLT for the MAC table of the
 * ONT's access port, then turns the matching entries into user-device relations. run drives
 * queryOLTIfMacInfo, which either reuses an earlier cached answer or calls sendCmd2Olt. It then
 * passes the entries to findMatchOntRsp. That method stores the relations directly in scene "999",
 * or otherwise hands them to BRAS tasks. Entries for other ONTs on the same port are kept in a
 * static map shared by all instances, so later tasks for those ONTs can skip the device query.
 * Access to that map is guarded by the class lock, and the map is emptied every two hours.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process.OntSelfLearningThreadPool;
import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.DevCmdSendController;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntSelfLeaningFromOltInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndDeviceInfoRelation;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Name    : OntSelfLearningOltTask.java<br>
 * Function: ont mac and User relation from olt<br>
 * Overview: ont in olt input current ont uuid<br>
 *
 */
public class OntSelfLearningOltTask implements Runnable {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OntSelfLearningOltTask.class);

    /**
     * Holds 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours; clearCache compares against
     * this value.
     */
    private static final long ONE_DAY_TIME_MILLIS = 2 * 60 * 60 * 1000;

    /**
     * Factor applied to the OLT task size to cap the retry queue.
     */
    private static final int TWO_MULTIPIER = 2;

    /**
     * Key is OLT uuid + interface name + ONT id, and the value is the MAC entries seen for that
     * ONT. Reads and writes happen under the class lock, via static synchronized methods or
     * synchronized (OntSelfLearningOltTask.class).
     */
    private static Map<String, List<OltInterfaceMacInfoBean>> oltRspCache = new HashMap<>();

    private static volatile SelfLearningDataStoreHouse selfLearningDataStoreHouse =
            SelfLearningDataStoreHouse.getInstance();

    /**
     * Time of the last cache clear. It starts at 0, so the first clearCache call always clears and
     * stamps it.
     */
    private static long clearCacheTime;

    private final OntSelfLeaningFromOltInfo ontUserInfo;

    private final String oltUUid;

    /**
     * Ont mac user learn task.
     *
     * @param oltUuId olt NE uuid
     * @param ont ONT self learning info
     */
    public OntSelfLearningOltTask(String oltUuId, OntSelfLeaningFromOltInfo ont) {
        this.oltUUid = oltUuId;
        this.ontUserInfo = ont;
        // Each new task may reset the shared cache once its two-hour window has passed.
        clearCache();
    }

    @Override
    public void run() {
        // A task built with a null ONT does nothing.
        if (ontUserInfo != null) {
            LOGGER.info("[doAction] start olt learning.olt={},pon={},ontid={}", oltUUid, ontUserInfo.getAccessPort(),
                    ontUserInfo.getOntId());
            queryOLTIfMacInfo();
            LOGGER.info("[doAction] end olt learning.olt={},pon={},ontid={}", oltUUid, ontUserInfo.getAccessPort(),
                    ontUserInfo.getOntId());
        }
    }

    private void queryOLTIfMacInfo() {
        List<OltInterfaceMacInfoBean> oltInterfaceMacInfoList = null;
        // Builds the same key format that addCache uses, so a result cached by another ONT's query
        // on this OLT port is found here.
        List<OltInterfaceMacInfoBean> cacheBefore = getQueryResultFromCache(oltUUid + ontUserInfo.getAccessPort()
                + ontUserInfo.getOntId());
        if (cacheBefore == null) {
            oltInterfaceMacInfoList = sendCmd2Olt();
        } else {
            // The cached list is copied under the class lock because addCache may append to it
            // concurrently from another task.
            synchronized (OntSelfLearningOltTask.class) {
                oltInterfaceMacInfoList = new ArrayList<>(cacheBefore);
            }
        }

        if (CollectionUtils.isEmpty(oltInterfaceMacInfoList)) {
            return;
        }

        findMatchOntRsp(oltInterfaceMacInfoList);
    }

    private List<OltInterfaceMacInfoBean> sendCmd2Olt() {
        // When the OLT is busy or unavailable, the ONT is requeued only while the OLT queue is
        // below oltTaskSize * 2. For example, with a task size of 5, requeueing stops at 10
        // waiting items and later ONTs are dropped. Either way, this run learns nothing.
        if (!DevCmdSendController.getInstance().isMeAvailable(oltUUid, "OLT")) {
            int queueSize = DevCmdSendController.getInstance().getQueueSize("OLT");
            if (queueSize < DevCmdSendController.getInstance().getOltTaskSize() * TWO_MULTIPIER) {
                DevCmdSendController.getInstance().addOltOntQueue(oltUUid, ontUserInfo);
            }
            return Collections.emptyList();
        }

        String mcDevId = CommonUtil.getNeMcDevId(ontUserInfo.getNeUuid());
        if (StringUtils.isEmpty(mcDevId)) {
            LOGGER.error("[sendCmd2Olt] oltInfMacInfoRsp mcDevId is null.uuid:{}", ontUserInfo.getNeUuid());
            return Collections.emptyList();
        }

        OltInterfaceMacInfoReq req = new OltInterfaceMacInfoReq();
        req.setMeId(mcDevId);
        req.setInterfaceName(ontUserInfo.getAccessPort());
        OltInterfaceMacInfoRsp oltInfMacInfoRsp;
        // The finally block records the device done time even if the query throws, so the
        // controller's timing is updated on every attempt.
        try {
            oltInfMacInfoRsp = MeQryFacility.queryOLTIfMacInfo(req);
        } finally {
            DevCmdSendController.getInstance().setDevDoneTime(ontUserInfo.getNeUuid(), System.currentTimeMillis());
        }
        // A null response, a non-zero error code and an empty MAC list all mark the ONT as failed
        // under NeUuid + port + ONT id and yield an empty list.
        if (oltInfMacInfoRsp == null) {
            DevCmdSendController.getInstance()
                    .addOltFailOnt(ontUserInfo.getNeUuid() + ontUserInfo.getAccessPort() + ontUserInfo.getOntId());
            LOGGER.error("[nullRspFromOlt]oltInfMacInfoRsp is null.oltid:{},interfaceName:{},ontId:{}",
                    ontUserInfo.getNeUuid(), ontUserInfo.getAccessPort(), ontUserInfo.getOntId());
            return Collections.emptyList();
        } else {
            if (oltInfMacInfoRsp.getErrCode() != 0) {
                DevCmdSendController.getInstance()
                        .addOltFailOnt(ontUserInfo.getNeUuid() + ontUserInfo.getAccessPort() + ontUserInfo.getOntId());
                LOGGER.error(
                        "[queryErrorFromOlt]oltInfMacInfoRsp.getErrCode.oltid:{},interfaceName:{},ontId:{},error code:{}",
                        ontUserInfo.getNeUuid(), ontUserInfo.getAccessPort(), ontUserInfo.getOntId(),
                        oltInfMacInfoRsp.getErrCode());
                return Collections.emptyList();
            }

            if (CollectionUtils.isEmpty(oltInfMacInfoRsp.getOltInterfaceMacInfos())) {
                LOGGER.warn("[notUserRspFromOlt]OltInterfaceMacInfos is null.oltid:{},interfaceName:{},ontId:{}",
                        ontUserInfo.getNeUuid(), ontUserInfo.getAccessPort(), ontUserInfo.getOntId());
                DevCmdSendController.getInstance()
                        .addOltFailOnt(ontUserInfo.getNeUuid() + ontUserInfo.getAccessPort() + ontUserInfo.getOntId());
                return Collections.emptyList();
            }
            return oltInfMacInfoRsp.getOltInterfaceMacInfos();
        }
    }

    /**
     * Splits the OLT entries. Entries for the queried port and ONT become relations, and all
     * others go into the shared cache for their own ONT. The relations are then either stored
     * directly or passed on to BRAS tasks.
     */
    private void findMatchOntRsp(List<OltInterfaceMacInfoBean> oltInterfaceMacInfoList) {
        List<UserAndDeviceInfoRelation> ontUserInfoList = new ArrayList<>();
        for (OltInterfaceMacInfoBean oltInterfaceMacInfo : oltInterfaceMacInfoList) {
            if (!isSamePort(oltInterfaceMacInfo, ontUserInfo)) {
                addCache(oltInterfaceMacInfo);
                continue;
            }

            UserAndDeviceInfoRelation macFromOlt = new UserAndDeviceInfoRelation();
            String userMac = SelfLearningUtils.formatMacAddress(oltInterfaceMacInfo.getMacAddress());
            macFromOlt.setUserMac(userMac);
            macFromOlt.setNeUuid(ontUserInfo.getNeUuid());
            // Port, access type and ONT id come from the OLT entry, while the NE uuid comes from
            // the queried ONT.
            macFromOlt.setAccessPort(oltInterfaceMacInfo.getInterfaceName());
            macFromOlt.setAccessType(oltInterfaceMacInfo.getType());
            macFromOlt.setUpdateTime((new Date()).getTime());
            macFromOlt.setOntId(oltInterfaceMacInfo.getOntId());
            NeBaseInfo oltInfo = NeDataBuf.instance().getNeInfoByUUID(ontUserInfo.getNeUuid());
            // Name and IP are filled only when the NE is found in NeDataBuf; otherwise they stay
            // unset.
            if (oltInfo != null) {
                macFromOlt.setNeName(oltInfo.getShowName());
                macFromOlt.setNeIp(oltInfo.getIp());
            }
            LOGGER.debug("[selfleanUser]oltid:{},AccessPort:{},ontId:{}",
                    ontUserInfo.getNeUuid(), macFromOlt.getAccessPort(), macFromOlt.getOntId());
            ontUserInfoList.add(macFromOlt);
        }

        if (ontUserInfoList.isEmpty()) {
            return;
        }

        String scene = ConfigDaoUtil.getConfigValueByKey("scene");
        // In scene "999", relations are written straight to the data store and no BRAS lookup is
        // made.
        if ("999".equals(scene)) {
            for (UserAndDeviceInfoRelation oltUser : ontUserInfoList) {
                selfLearningDataStoreHouse.addOntSelfLearningInfoData(oltUser);
            }
            return;
        }

        // Outside scene "999", relations are passed on only when the ONT has BRAS ids.
        if (CollectionUtils.isEmpty(ontUserInfo.getBrasIdList())) {
            return;
        }
        brasTask(ontUserInfoList);
    }

    /**
     * Submits one BRAS task for each relation and BRAS id pair, sleeping 50 ms before each
     * submission. For example, 2 MACs and 3 BRAS ids give 6 tasks and about 300 ms of sleeping in
     * this thread. An interrupted sleep is only logged, and submission continues.
     */
    private void brasTask(List<UserAndDeviceInfoRelation> ontUserInfoList) {
        for (UserAndDeviceInfoRelation ontMacUser : ontUserInfoList) {
            for (String brasId : ontUserInfo.getBrasIdList()) {
                try {
                    TimeUnit.MILLISECONDS.sleep(50L);
                } catch (InterruptedException e) {
                    LOGGER.error("start bras task: sleep fail ");
                }
                OntSelfLearningThreadPool.getInstance()
                        .executeBrasTask(new OntSelfLearningBrasTask(brasId, ontMacUser));
            }
        }
    }

    /**
     * Appends an entry under its own port and ONT key. The list is created on first use, and
     * entries whose MAC address is already in the list are skipped.
     */
    private void addCache(OltInterfaceMacInfoBean oltInterfaceMacInfo) {
        StringBuilder key = new StringBuilder();
        key.append(oltUUid).append(oltInterfaceMacInfo.getInterfaceName()).append(oltInterfaceMacInfo.getOntId());
        synchronized (OntSelfLearningOltTask.class) {
            List<OltInterfaceMacInfoBean> ontCache = getQueryResultFromCache(key.toString());
            if (ontCache == null) {
                ontCache = new ArrayList<>();
                ontCache.add(oltInterfaceMacInfo);
                oltRspCache.put(key.toString(), ontCache);
            } else if (!isAddCacheBefore(ontCache, oltInterfaceMacInfo)) {
                ontCache.add(oltInterfaceMacInfo);
            }
        }
    }

    /**
     * Static synchronized, so it holds the same class lock as the synchronized blocks that mutate
     * the map.
     */
    private static synchronized List<OltInterfaceMacInfoBean> getQueryResultFromCache(String key) {
        return oltRspCache.get(key);
    }

    /**
     * Returns false when either side lacks an interface name or ONT id, so such entries are
     * treated as another ONT's and cached.
     */
    private boolean isSamePort(OltInterfaceMacInfoBean rspOnt, OntSelfLeaningFromOltInfo queryOnt) {
        if (checkRsp(rspOnt) || checkQueryOnt(queryOnt)) {
            return false;
        }
        return rspOnt.getInterfaceName().equals(queryOnt.getAccessPort()) && (rspOnt.getOntId()
                .equals(queryOnt.getOntId()));
    }

    private boolean checkQueryOnt(OntSelfLeaningFromOltInfo queryOnt) {
        return queryOnt == null || queryOnt.getAccessPort() == null || queryOnt.getOntId() == null;
    }

    private boolean checkRsp(OltInterfaceMacInfoBean rspOnt) {
        return rspOnt == null || rspOnt.getInterfaceName() == null || rspOnt.getOntId() == null;
    }

    /**
     * Compares only MAC addresses, so a second entry with the same MAC under the same key is not
     * stored.
     */
    private boolean isAddCacheBefore(List<OltInterfaceMacInfoBean> ontCache, OltInterfaceMacInfoBean bean) {
        boolean isAdd = false;
        for (OltInterfaceMacInfoBean cache : ontCache) {
            if (bean.getMacAddress().equals(cache.getMacAddress())) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    /**
     * Drops every cached entry at most once per two-hour window, measured from the last clear
     * rather than from when each entry was added.
     */
    private static synchronized void clearCache() {
        if (System.currentTimeMillis() - clearCacheTime > ONE_DAY_TIME_MILLIS) {
            oltRspCache.clear();
            clearCacheTime = System.currentTimeMillis();
            LOGGER.info("[clearCache]clearCacheTime={}", clearCacheTime);
        }
    }
}
