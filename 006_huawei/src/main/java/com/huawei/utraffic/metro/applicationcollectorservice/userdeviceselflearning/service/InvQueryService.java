/*
 * Looks up the access interface of a user, identified by MAC address, on a network element through
 * a static query helper. The element ID is first mapped to another device ID, which is what the
 * request carries. Each failed step is logged and ends in an empty Optional, so callers get a
 * response only when it succeeded and holds interface data.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.memodel.MeQryFacility;
import com.puer.col.cbb.collector.queryadapter.model.UserInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.UserInfoRsp;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public final class InvQueryService {

    private InvQueryService() {
        RUN_LOGGER.info("InvQueryService");
    }

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(InvQueryService.class);


    /**
     * Returns empty for a missing device ID, a null response, a nonzero error code or absent
     * interface data; otherwise returns the response.
     */
    public static Optional<UserInfoRsp> queryInterfaceByUserMac(String meID, String userMac) {

        String mcDevId = CommonUtil.getNeMcDevId(meID);
        // An empty or null device ID stops here, before any request is built.
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[queryUserInfo]mcDevId is null.uuid:{}", meID);
            return Optional.empty();
        }
        UserInfoReq req = new UserInfoReq();
        req.setMeID(mcDevId);
        req.setUserMac(userMac);
        UserInfoRsp userInfoRsp = MeQryFacility.queryUserInfo(req);
        if (userInfoRsp == null) {
            RUN_LOGGER.error("[queryUserInfo]result is null.meID:{},userMac:{}", meID);
            return Optional.empty();
        }
        if (userInfoRsp.getErrCode() != 0) {
            RUN_LOGGER.error("[queryUserInfo]exception.meID:{},userMac:{},error code:{}", meID);
            return Optional.empty();
        }
        // Unlike the failures above, absent interface data is logged at info level, but it still
        // yields empty.
        if (userInfoRsp.getUserAccessInterface() == null) {
            RUN_LOGGER.info("[queryUserInfo]data is null.meID:{},userMac:{}", meID);
            return Optional.empty();
        }
        // userInfoRsp is non-null here, so the Optional is always present.
        return Optional.ofNullable(userInfoRsp);
    }

}
