/*
 * Learns which subscriber sits behind an ONT by asking a BRAS about the ONT's user MAC. It writes
 * the answer into the shared UserAndDeviceInfoRelation: user id, access type, update time, and the
 * matching BRAS and OLT port ids. When both user id and MAC are then set, the record goes to the
 * singleton SelfLearningDataStoreHouse. DevCmdSendController gates the whole flow. It can skip a
 * MAC, it defers work while the BRAS is busy, and it tracks per-BRAS completion times and failed
 * MACs.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.cbb.alarm.bbcalling.PortInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.DevCmdSendController;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndDeviceInfoRelation;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.InvQueryService;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeToPortBuf;
import com.puer.col.cbb.collector.queryadapter.model.UserInfoRsp;

import java.util.Date;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Name    : OntSelfLearningBrasTask.java<br>
 * Function: ont mac and User relation for bras<br>
 *
 */
public class OntSelfLearningBrasTask implements Runnable {
    /**
     * data buffer store house.
     */
    private static final SelfLearningDataStoreHouse SELF_LEARNING_DATA_STORE_HOUSE =
            SelfLearningDataStoreHouse.getInstance();

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OntSelfLearningBrasTask.class);

    /**
     * Factor for the deferred BRAS queue cap: the queue may hold up to twice getBrasTaskSize
     * entries.
     */
    private static final int TWO_MULTIPIER = 2;

    /**
     * Updated in place by queryInterfaceByUserMac and findAccPort. The same object is what gets
     * queued, stored or reported as failed.
     */
    private final UserAndDeviceInfoRelation ontUserInfo;

    private final String brasId;

    /**
     * Ont mac user learn task.
     *
     * @param brasUuId BRAS NE uuid
     * @param ontMac ONT self learning info
     */
    public OntSelfLearningBrasTask(String brasUuId, UserAndDeviceInfoRelation ontMac) {
        this.brasId = brasUuId;
        this.ontUserInfo = ontMac;
    }

    @Override
    public void run() {
        LOGGER.info("[doAction] start bras learning.ont={},ontId={},brasUUId={}",
                ontUserInfo.getAccessPort(), ontUserInfo.getOntId(), brasId);
        // The controller decides per user MAC whether the BRAS should be asked at all. A false
        // answer ends the task with nothing stored.
        boolean isNeed2Send = DevCmdSendController.getInstance().isNeed2SendToBras(ontUserInfo.getUserMac());
        if (!isNeed2Send) {
            return;
        }
        // Query failures are only logged. The flow then continues to the check below, so the
        // record is stored only if it already has a user id and MAC.
        try {
            queryInterfaceByUserMac();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]query userId by mac from bras fail.");
        } catch (InterruptedException e) {
            LOGGER.error("[InterruptedException]query userId by mac from bras fail.");
        }
        if (StringUtils.isEmpty(ontUserInfo.getUserId()) || StringUtils.isEmpty(ontUserInfo.getUserMac())) {
            return;
        }
        SELF_LEARNING_DATA_STORE_HOUSE.addOntSelfLearningInfoData(ontUserInfo);
        LOGGER.info("[doAction] end bras learning.ont={},ontId={},brasUUId={}",
                ontUserInfo.getAccessPort(), ontUserInfo.getOntId(), brasId);
    }

    /**
     * Queries the user info of the ONT user MAC from the BRAS.
     *
     * @throws ServiceException ServiceException
     * @throws InterruptedException InterruptedException
     */
    private void queryInterfaceByUserMac() throws ServiceException, InterruptedException {
        LOGGER.debug("[selfleanUser]brasid:{},AccessPort:{},ontId:{}", brasId, ontUserInfo.getAccessPort(),
                ontUserInfo.getOntId());

        // When the BRAS is not available, the record is queued for later instead of queried. It is
        // queued only while the queue is below the cap. For example, with a task size of 10 it is
        // queued while fewer than 20 are waiting, and otherwise dropped for this run.
        if (!DevCmdSendController.getInstance().isMeAvailable(brasId, "BRAS")) {
            int queueSize = DevCmdSendController.getInstance().getQueueSize("BRAS");
            if (queueSize < DevCmdSendController.getInstance().getBrasTaskSize() * TWO_MULTIPIER) {
                DevCmdSendController.getInstance().addBrasOntQueue(brasId, ontUserInfo);
            }
            return;
        }

        UserInfoRsp userInfoRsp = null;
        try {
            Optional<UserInfoRsp> data = InvQueryService.queryInterfaceByUserMac(brasId, ontUserInfo.getUserMac());
            if (data.isPresent()) {
                userInfoRsp = data.get();
            }
        } finally {
            // Set in finally so the BRAS completion time is recorded even when the query throws.
            // This keeps the controller's availability tracking tied to every attempt.
            DevCmdSendController.getInstance().setDevDoneTime(brasId, System.currentTimeMillis());
        }
        if (userInfoRsp == null) {
            LOGGER.error("[queryInterfaceByUserMac]query userInfoRsp is null.{},ontid={},bras={}",
                    ontUserInfo.getAccessPort(), ontUserInfo.getOntId(), brasId);
        } else {
            // The port name used for matching is derived from the user access interface returned
            // by the BRAS. Port fields are touched only when that name is non-empty.
            String accPort = DevCmdSendController.getInstance().splitSubIntfaceName(userInfoRsp.getUserAccessInterface());
            if (StringUtils.isNotEmpty(accPort)) {
                findAccPort(accPort);
            }
            ontUserInfo.setUserId(userInfoRsp.getUserName());
            ontUserInfo.setUpdateTime((new Date()).getTime());
            ontUserInfo.setUserType(userInfoRsp.getAccessType());
            LOGGER.info("[doAction] get user from bras={},ont={},ontId={}", brasId, ontUserInfo.getAccessPort(),
                    ontUserInfo.getOntId());
        }
        // This also covers a response that carried no user name. The MAC is registered as a BRAS
        // failure with the controller.
        if (StringUtils.isEmpty(ontUserInfo.getUserId()) || StringUtils.isEmpty(ontUserInfo.getUserMac())) {
            LOGGER.error("[queryInterfaceByUserMac]after query userName or Mac still null.{},ontid={},bras={}",
                    ontUserInfo.getAccessPort(), ontUserInfo.getOntId(), brasId);
            DevCmdSendController.getInstance().addBrasFailOnt(ontUserInfo.getUserMac());
        }
    }

    /**
     * Scans the BRAS's known ports for the first one whose name equals accPort. On a match it sets
     * brasPort, and sets oltPort when the controller has a related OLT port. With no match, both
     * fields keep their previous values.
     */
    private void findAccPort(String accPort) {
        Set<PortInfo> portInfo = NeToPortBuf.instance().getPortByDeviceUuid(brasId);
        for (PortInfo pInfo : portInfo) {
            if (!accPort.equals(pInfo.getPortName())) {
                continue;
            }
            ontUserInfo.setBrasPort(pInfo.getPortId());
            String oltPortId = DevCmdSendController.getInstance().getPortRelation(pInfo.getPortId());
            if (StringUtils.isNotEmpty(oltPortId)) {
                ontUserInfo.setOltPort(oltPortId);
            }
            // Port names are matched once; later ports with the same name are ignored.
            break;
        }
    }
}
