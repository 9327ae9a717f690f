/* Stand-in for the collector CBB device query facility: answers OLT/LSW MAC-table and BRAS access-user queries from
   the device tables in the collector data folder (see com.puer.col.cbb.collector.CollectorStandIn). */
package com.puer.col.cbb.collector.queryadapter.memodel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.puer.col.cbb.collector.CollectorStandIn;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacBean;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacReq;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfAndMacRsp;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.BrasInfUserInfoRsp;
import com.puer.col.cbb.collector.queryadapter.model.BrasInterfaceTableRsp;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoRsp;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoBean;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoRsp;
import com.puer.col.cbb.collector.queryadapter.model.UserInfoReq;
import com.puer.col.cbb.collector.queryadapter.model.UserInfoRsp;

import java.util.List;
import java.util.Locale;

/**
 * Device queries of the collector.
 */
public final class MeQryFacility {
    private static final String ACCESS_USERS = "accessUsers";

    private MeQryFacility() {
    }

    /**
     * MACs an OLT learned behind the ONTs of one PON interface.
     *
     * @param req device and interface
     * @return error code and MACs
     */
    public static OltInterfaceMacInfoRsp queryOLTIfMacInfo(OltInterfaceMacInfoReq req) {
        OltInterfaceMacInfoRsp rsp = new OltInterfaceMacInfoRsp();
        List<OltInterfaceMacInfoBean> rows = CollectorStandIn.read(req.getMeId(), "oltIfMacInfo",
            new TypeReference<List<OltInterfaceMacInfoBean>>() { });
        rsp.setErrCode(errCode(req.getMeId(), rows));
        for (OltInterfaceMacInfoBean row : rows == null ? List.<OltInterfaceMacInfoBean>of() : rows) {
            if (same(req.getInterfaceName(), row.getInterfaceName())) {
                row.setMeId(row.getMeId() == null ? req.getMeId() : row.getMeId());
                rsp.getOltInterfaceMacInfos().add(row);
            }
        }
        return rsp;
    }

    /**
     * MAC table of one LSW interface.
     *
     * @param req device and interface
     * @return error code and MACs
     */
    public static LswInterfaceMacInfoRsp queryLswIntMacInfo(LswInterfaceMacInfoReq req) {
        LswInterfaceMacInfoRsp rsp = new LswInterfaceMacInfoRsp();
        List<LswInterfaceMacInfoBean> rows = CollectorStandIn.read(req.getMeId(), "lswIntMacInfo",
            new TypeReference<List<LswInterfaceMacInfoBean>>() { });
        rsp.setErrCode(errCode(req.getMeId(), rows));
        for (LswInterfaceMacInfoBean row : rows == null ? List.<LswInterfaceMacInfoBean>of() : rows) {
            if (same(req.getInterfaceName(), row.getInterfaceName())) {
                row.setMeId(row.getMeId() == null ? req.getMeId() : row.getMeId());
                rsp.getLswInterfaceMacInfos().add(row);
            }
        }
        return rsp;
    }

    /**
     * The BRAS access user of one MAC address.
     *
     * @param req device and user MAC
     * @return error code and the user (fields empty when no user has that MAC)
     */
    public static UserInfoRsp queryUserInfo(UserInfoReq req) {
        UserInfoRsp rsp = new UserInfoRsp();
        List<BrasInfUserInfoBean> users = accessUsers(req.getMeID());
        rsp.setErrCode(errCode(req.getMeID(), users));
        for (BrasInfUserInfoBean user : users == null ? List.<BrasInfUserInfoBean>of() : users) {
            if (!mac(req.getUserMac()).isEmpty() && mac(user.getUserMac()).equals(mac(req.getUserMac()))) {
                rsp.setUserName(user.getUserName());
                rsp.setUserAccessInterface(user.getInterfaceName());
                rsp.setAccessType(user.getAccessType());
                break;
            }
        }
        return rsp;
    }

    /**
     * The BRAS access users online on one interface.
     *
     * @param req device and interface
     * @return error code and users
     */
    public static BrasInfUserInfoRsp queryInfUserInfo(BrasInfUserInfoReq req) {
        BrasInfUserInfoRsp rsp = new BrasInfUserInfoRsp();
        List<BrasInfUserInfoBean> users = accessUsers(req.getMeID());
        rsp.setErrCode(errCode(req.getMeID(), users));
        for (BrasInfUserInfoBean user : users == null ? List.<BrasInfUserInfoBean>of() : users) {
            if (same(req.getInterfaceName(), user.getInterfaceName())) {
                rsp.getBrasInfUserInfo().add(user);
            }
        }
        return rsp;
    }

    /**
     * The BRAS online users of one user name.
     *
     * @param req device and user name
     * @return error code and users
     */
    public static BrasInfAndMacRsp queryUserInfAndMac(BrasInfAndMacReq req) {
        BrasInfAndMacRsp rsp = new BrasInfAndMacRsp();
        List<BrasInfUserInfoBean> users = accessUsers(req.getMeID());
        rsp.setErrCode(errCode(req.getMeID(), users));
        for (BrasInfUserInfoBean user : users == null ? List.<BrasInfUserInfoBean>of() : users) {
            if (user.getUserName() != null && user.getUserName().equals(req.getUserName())) {
                BrasInfAndMacBean bean = new BrasInfAndMacBean();
                bean.setUserName(user.getUserName());
                rsp.getBrasInfAndMacInfo().add(bean);
            }
        }
        return rsp;
    }

    /**
     * The user-side interfaces of a BRAS.
     *
     * @param meId device id
     * @return error code and interface names
     */
    public static BrasInterfaceTableRsp queryBrasInterfaceTable(String meId) {
        BrasInterfaceTableRsp rsp = new BrasInterfaceTableRsp();
        List<String> names = CollectorStandIn.read(meId, "brasInterfaceTable", new TypeReference<List<String>>() { });
        rsp.setErrCode(errCode(meId, names));
        if (names != null) {
            rsp.getInterfaceNameTable().addAll(names);
        }
        return rsp;
    }

    private static List<BrasInfUserInfoBean> accessUsers(String meId) {
        return CollectorStandIn.read(meId, ACCESS_USERS, new TypeReference<List<BrasInfUserInfoBean>>() { });
    }

    private static int errCode(String meId, Object answer) {
        if (!CollectorStandIn.knows(meId)) {
            return CollectorStandIn.ERR_DEVICE_UNKNOWN;
        }
        return answer == null ? CollectorStandIn.ERR_NO_ANSWER : 0;
    }

    private static boolean same(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    private static String mac(String value) {
        return value == null ? "" : value.replaceAll("[^0-9A-Fa-f]", "").toLowerCase(Locale.ROOT);
    }
}
