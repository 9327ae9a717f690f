/*
 * Queries the MAC addresses learned on one port of an OLT or access switch and stores each as a
 * MacAndAccessInfo record in the shared SelfLearningDataStoreHouse. run picks the query by neRole,
 * maps the network element UUID to its collector device id with CommonUtil, asks MeQryFacility for
 * the port's MAC table, and converts every returned entry. Whether the query succeeds, fails or
 * returns nothing, the task ends by writing the current time for the element into
 * QueryUserDeviceInfoServiceImpl's device time map, so the element is recorded as polled. A role
 * other than the two handled does nothing, not even that time update.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.MacAndAccessInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.NEAndPort;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoServiceImpl;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoRsp;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoRsp;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @ description：用户侧拓扑，自学习设备解析任务
 *
 */
public class ParseAccessDeviceTask implements Runnable {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ParseEdgeDeviceTask.class);

    /**
     * One store instance shared by all tasks on both pools; this task only adds records to it.
     */
    private static final SelfLearningDataStoreHouse SELF_LEARNING_DATA_STORE_HOUSE = SelfLearningDataStoreHouse
        .getInstance();

    protected final NEAndPort neAndPort;

    protected String neRole;

    protected NeBaseInfo neBaseInfo;

    /**
     * neBaseInfo may be null; the handlers then look it up from the first returned entry.
     */
    public ParseAccessDeviceTask(NEAndPort neAndPort, String neRole, NeBaseInfo neBaseInfo) {
        this.neAndPort = neAndPort;
        this.neRole = neRole;
        this.neBaseInfo = neBaseInfo;
    }

    @Override
    public void run() {
        // Role matching is exact and case-sensitive.
        if ("OLT".equals(neRole)) {
            queryOLTIfMacInfo();
        } else if ("AccessLSW".equals(neRole)) {
            queryLswIntMacInfo();
        }

    }

    private void queryOLTIfMacInfo() {
        // An empty device id means the element cannot be queried, so the task only records the
        // poll time and stops.
        String mcDevId = CommonUtil.getNeMcDevId(neAndPort.getNeUuid());
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[sigSelfLearning]queryOLTIfMacInfo mcDevId is null.uuid:{}", neAndPort.getNeUuid());
            updateDeviceTimeAndThread();
            return;
        }
        OltInterfaceMacInfoReq req = new OltInterfaceMacInfoReq();
        req.setMeId(mcDevId);
        // The query is limited to the single port held by neAndPort.
        req.setInterfaceName(neAndPort.getPortName());
        // A null response, a non-zero error code and an empty list are all handled the same way:
        // logged, poll time recorded, no records added.
        OltInterfaceMacInfoRsp oltInfMacInfoRsp = MeQryFacility.queryOLTIfMacInfo(req);
        if (oltInfMacInfoRsp == null) {
            RUN_LOGGER
                .error("[sigSelfLearning]queryOLTIfMacInfo result is null.meid:{},interfaceName:{}",
                    neAndPort.getNeUuid(), neAndPort.getPortName());
            updateDeviceTimeAndThread();
            return;
        }

        if (oltInfMacInfoRsp.getErrCode() != 0) {
            RUN_LOGGER
                .error(
                    "[sigSelfLearning]queryOLTIfMacInfo exception.meid:{},interfaceName:{},error code:{}",
                    neAndPort.getNeUuid(), neAndPort.getPortName(), oltInfMacInfoRsp.getErrCode());
            updateDeviceTimeAndThread();
            return;
        }

        if (CollectionUtils.isEmpty(oltInfMacInfoRsp.getOltInterfaceMacInfos())) {
            RUN_LOGGER.debug("[sigSelfLearning]queryOLTIfMacInfo data is null.meid:{},interfaceName:{}",
                neAndPort.getNeUuid(), neAndPort.getPortName());
            updateDeviceTimeAndThread();
            return;
        }
        handelMacInfos(oltInfMacInfoRsp);
    }

    /**
     * Turns each entry into one record and adds it to the store one at a time, then records the
     * poll time once after the loop. An exception part way through therefore leaves earlier
     * records stored but the time unwritten.
     */
    private void handelMacInfos(OltInterfaceMacInfoRsp oltInfMacInfoRsp) {
        List<OltInterfaceMacInfoBean> oltInterfaceMacInfoList = oltInfMacInfoRsp.getOltInterfaceMacInfos();
        RUN_LOGGER.warn("[sigSelfLearning]queryOLTIfMacInfo data size:{}.meid:{},interfaceName:{}",
            oltInterfaceMacInfoList.size(), neAndPort.getNeUuid(), neAndPort.getPortName());
        for (OltInterfaceMacInfoBean oltInterfaceMacInfo : oltInterfaceMacInfoList) {
            // OLT MACs are normalised with formatMacAddress, while the switch path stores the MAC
            // as returned.
            String userMac = SelfLearningUtils.formatMacAddress(oltInterfaceMacInfo.getMacAddress());
            MacAndAccessInfo macAndAccessInfo = new MacAndAccessInfo();
            macAndAccessInfo.setUserMac(userMac);
            macAndAccessInfo.setAccessPort(oltInterfaceMacInfo.getInterfaceName());
            macAndAccessInfo.setAccessType(oltInterfaceMacInfo.getType());
            // Each record gets its own timestamp in epoch milliseconds, taken as it is built.
            macAndAccessInfo.setUpdateTime(new Date().getTime());
            macAndAccessInfo.setNeUuid(oltInterfaceMacInfo.getMeId());
            macAndAccessInfo.setOntId(oltInterfaceMacInfo.getOntId());
            // oltPort holds the UUID of the queried port, while accessPort keeps the interface
            // name reported in the entry.
            macAndAccessInfo.setOltPort(neAndPort.getPortUuid());
            // The first entry without neBaseInfo triggers an inventory lookup by that entry's
            // meId. The result is kept in the field, so every later entry reuses the same IP and
            // name.
            if (neBaseInfo != null) {
                macAndAccessInfo.setNeIp(neBaseInfo.getIp());
                macAndAccessInfo.setNeName(neBaseInfo.getShowName());
            } else {
                neBaseInfo = NeInvQueryUtil.getNeInfoByUuid(oltInterfaceMacInfo.getMeId());
                macAndAccessInfo.setNeIp(neBaseInfo.getIp());
                macAndAccessInfo.setNeName(neBaseInfo.getShowName());
            }

            SELF_LEARNING_DATA_STORE_HOUSE.addMacDeviceInfoData(macAndAccessInfo);
        }
        updateDeviceTimeAndThread();
    }

    /**
     * Follows the same checks as the OLT query, each early exit still recording the poll time.
     */
    private void queryLswIntMacInfo() {
        RUN_LOGGER.debug("[sigSelfLearning]queryLswIntMacInfo start.meid:{},interfaceName:{}", neAndPort.getNeUuid(),
            neAndPort.getPortName());
        String mcDevId = CommonUtil.getNeMcDevId(neAndPort.getNeUuid());
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[sigSelfLearning]queryLswIntMacInfo mcDevId is null.uuid:{}", neAndPort.getNeUuid());
            updateDeviceTimeAndThread();
            return;
        }
        LswInterfaceMacInfoReq req = new LswInterfaceMacInfoReq();
        req.setMeId(mcDevId);
        req.setInterfaceName(neAndPort.getPortName());
        LswInterfaceMacInfoRsp lswInfMacInfoRsp = MeQryFacility.queryLswIntMacInfo(req);
        if (lswInfMacInfoRsp == null) {
            RUN_LOGGER.error("[sigSelfLearning]queryLswIntMacInfo result is null");
            updateDeviceTimeAndThread();
            return;
        }

        if (lswInfMacInfoRsp.getErrCode() != 0) {
            RUN_LOGGER.error("[sigSelfLearning]queryLswIntMacInfo error code:{}", lswInfMacInfoRsp.getErrCode());

            updateDeviceTimeAndThread();
            return;
        }

        if (CollectionUtils.isEmpty(lswInfMacInfoRsp.getLswInterfaceMacInfos())) {
            RUN_LOGGER.debug("[sigSelfLearning]queryLswIntMacInfo data is null");
            updateDeviceTimeAndThread();
            return;
        }
        handleLswIntMacInfo(lswInfMacInfoRsp);
    }

    private void handleLswIntMacInfo(LswInterfaceMacInfoRsp lswInfMacInfoRsp) {
        List<LswInterfaceMacInfoBean> lswInterfaceMacInfoList = lswInfMacInfoRsp.getLswInterfaceMacInfos();
        RUN_LOGGER.warn("[sigSelfLearning]queryLswIntMacInfo data size:{}.meid:{},interfaceName:{}",
            lswInterfaceMacInfoList.size(), neAndPort.getNeUuid(), neAndPort.getPortName());
        for (LswInterfaceMacInfoBean lswInterfaceMacInfo : lswInterfaceMacInfoList) {
            // The switch MAC is stored unformatted, and no access type or ONT id is set on these
            // records.
            String userMac = lswInterfaceMacInfo.getMacAddress();
            MacAndAccessInfo macAndAccessInfo = new MacAndAccessInfo();
            macAndAccessInfo.setUserMac(userMac);
            macAndAccessInfo.setAccessPort(lswInterfaceMacInfo.getInterfaceName());
            macAndAccessInfo.setUpdateTime(new Date().getTime());
            macAndAccessInfo.setNeUuid(lswInterfaceMacInfo.getMeId());
            macAndAccessInfo.setOltPort(neAndPort.getPortUuid());

            if (neBaseInfo != null) {
                macAndAccessInfo.setNeIp(neBaseInfo.getIp());
                macAndAccessInfo.setNeName(neBaseInfo.getShowName());
            } else {
                neBaseInfo = NeInvQueryUtil.getNeInfoByUuid(lswInterfaceMacInfo.getMeId());
                // Here the IP and name are copied only when present; otherwise the record's fields
                // stay unset.
                if (neBaseInfo.getIp() != null) {
                    macAndAccessInfo.setNeIp(neBaseInfo.getIp());
                }
                if (neBaseInfo.getShowName() != null) {
                    macAndAccessInfo.setNeName(neBaseInfo.getShowName());
                }
            }
            SELF_LEARNING_DATA_STORE_HOUSE.addMacDeviceInfoData(macAndAccessInfo);
        }
        updateDeviceTimeAndThread();
    }

    /**
     * 更新设备的查询时间
     *
     */
    private void updateDeviceTimeAndThread() {
        // Keyed by the element UUID, so tasks for several ports of one element overwrite each
        // other and the last to finish sets the time.
        QueryUserDeviceInfoServiceImpl.getDeviceTimeMap().put(neAndPort.getNeUuid(), new Date().getTime());
        RUN_LOGGER.debug("[sigSelfLearning]meid end.meid:{},interfaceName:{}", neAndPort.getNeUuid(),
            neAndPort.getPortName());
    }

}
