/*
 * Queries the users online on one BRAS interface and stores each as a UserAndMac record in the
 * shared SelfLearningDataStoreHouse. run maps the element UUID to its collector device id, asks
 * MeQryFacility for the interface's users, and converts every returned entry. A missing device id,
 * a null response, a non-zero error code or an empty list ends the task early. Each of these
 * exits, and the normal end, writes the current time for the element into
 * QueryUserDeviceInfoServiceImpl's device time map.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.NEAndPort;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.UserAndMac;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoServiceImpl;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeToPortBuf;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoRsp;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ParseEdgeDeviceTask implements Runnable {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ParseEdgeDeviceTask.class);

    private static final SelfLearningDataStoreHouse SELF_LEARNING_DATA_STORE_HOUSE = SelfLearningDataStoreHouse
        .getInstance();

    private final NEAndPort neAndPort;

    public ParseEdgeDeviceTask(NEAndPort neAndPort) {
        this.neAndPort = neAndPort;
    }

    @Override
    public void run() {
        RUN_LOGGER.debug("[sigSelfLearning]meid start.meid:{},interfaceName:{}", neAndPort.getNeUuid(),
            neAndPort.getPortName());
        String mcDevId = CommonUtil.getNeMcDevId(neAndPort.getNeUuid());
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[sigSelfLearning] queryBrasInterface mcDevId is null.uuid:{}", neAndPort.getNeUuid());
            updateDeviceTimeAndThread();
            return;
        }
        BrasInfUserInfoReq req = new BrasInfUserInfoReq();
        req.setMeID(mcDevId);
        req.setInterfaceName(neAndPort.getPortName());
        // The request names both the device and the one interface, so only that interface's users
        // come back.
        BrasInfUserInfoRsp brasInterfaceRsp = MeQryFacility.queryInfUserInfo(req);
        if (brasInterfaceRsp == null) {
            RUN_LOGGER
                .error("[sigSelfLearning]queryBrasInterface result is null.meid:{},interfaceName:{}",
                    neAndPort.getNeUuid(), neAndPort.getPortName());
            updateDeviceTimeAndThread();
            return;
        }

        if (brasInterfaceRsp.getErrCode() != 0) {
            RUN_LOGGER
                .error(
                    "[sigSelfLearning]queryBrasInterface exception.meid:{},interfaceName:{},error code:{}",
                    neAndPort.getNeUuid(), neAndPort.getPortName(),
                    brasInterfaceRsp.getErrCode());
            updateDeviceTimeAndThread();
            return;
        }

        if (CollectionUtils.isEmpty(brasInterfaceRsp.getBrasInfUserInfo())) {
            RUN_LOGGER.debug("[sigSelfLearning]queryBrasInterface data is null.meid:{},interfaceName:{}",
                neAndPort.getNeUuid(), neAndPort.getPortName());
            updateDeviceTimeAndThread();
            return;
        }

        List<BrasInfUserInfoBean> brasInfUserInfoList = brasInterfaceRsp.getBrasInfUserInfo();
        RUN_LOGGER.warn("[sigSelfLearning]queryBrasInterface data size:{}.meid:{},interfaceName:{}",
            brasInfUserInfoList.size(), neAndPort.getNeUuid(), neAndPort.getPortName());
        // Each entry becomes one record carrying the user name as id, the normalised MAC, the
        // access type and a per-record timestamp in epoch milliseconds.
        for (BrasInfUserInfoBean brasInfUserInfo : brasInfUserInfoList) {
            UserAndMac userAndMac = new UserAndMac();
            String userName = brasInfUserInfo.getUserName();
            String userMac = SelfLearningUtils.formatMacAddress(brasInfUserInfo.getUserMac());
            userAndMac.setUserId(userName);
            userAndMac.setUserMac(userMac);
            userAndMac.setUserType(brasInfUserInfo.getAccessType());
            userAndMac.setUpdateTime(new Date().getTime());
            // With a blank port name brasPort stays unset, which also keeps getBrasPortUuid from
            // splitting a null name.
            if (StringUtils.isNotBlank(neAndPort.getPortName())) {
                // The port name is the same for every entry, so this lookup repeats with the same
                // arguments each time round the loop.
                userAndMac.setBrasPort(getBrasPortUuid(neAndPort));
            }
            SELF_LEARNING_DATA_STORE_HOUSE.addUserAndMacData(userAndMac);
        }
        updateDeviceTimeAndThread();

    }

    /**
     * 更新设备的查询时间
     */
    private void updateDeviceTimeAndThread() {
        // Keyed by element UUID only, so several ports of one element share one timestamp, and the
        // last task to finish wins.
        QueryUserDeviceInfoServiceImpl.getDeviceTimeMap().put(neAndPort.getNeUuid(), new Date().getTime());
        RUN_LOGGER.debug("[sigSelfLearning]meid end.meid:{},interfaceName:{}", neAndPort.getNeUuid(),
            neAndPort.getPortName());
    }

    /**
     * 获取bras端口，子接口取其主接口的uuid
     *
     * @param neAndPort -网元及端口
     * @return -端口uuid
     */
    private String getBrasPortUuid(NEAndPort neAndPort) {
        // Sub-interface names carry a dot suffix and resolve to their main interface's UUID.
        String brasPortName = neAndPort.getPortName();
        // Splits on a literal dot: "Eth0/1.100" gives ["Eth0/1", "100"], while "Eth0/1" gives one
        // element. Trailing empty strings are dropped, so "Eth0/1." also gives one element.
        String[] arr = brasPortName.split("\\.");
        if (arr.length == 1) {
            // With no suffix, the queried port is already the main port, so its own UUID is used.
            return neAndPort.getPortUuid();
        }
        String mainPortName = arr[0];
        // Looks up the main port by name within the same element; for "Eth0/1.100" this is the
        // UUID of "Eth0/1" on neAndPort's element.
        return NeToPortBuf.instance().getUuidByDeviceAccessInterface(mainPortName, neAndPort.getNeUuid());
    }

}
