/*
 * Wraps the REST calls that read sub-health data for network elements. Each static method builds a
 * fresh RestfulParametes with a JSON content type, and where needed a group filter header and a
 * JSON body, then sends it through SecurityRestfulProxy and maps the response with RestRspUtil
 * into a model type. The class holds no state besides a logger and a constant, and its private
 * constructor prevents instances. The status and protocol queries put the caller's group name into
 * the XX-Forward-Filter header with policy=limit, while the group-info query sends a fixed UNKNOWN
 * value with policy=prefer.
 */
package com.huawei.utraffic.mbbcbb.managementapi.info.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.utraffic.mbbcbb.constant.OwnerType;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthProtocolReq;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthProtocolRsp;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthStatusReq;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.QueryNESubhealthStatusRsp;
import com.huawei.misara.mbbcbb.managementapi.info.model.SubHealthGroupInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthNEInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.setting.UrlDefine;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ManagerSysService
 *
 */
public final class ManagerSysService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ManagerSysService.class);

    /**
     * getSubhealthProtocol checks whether the group name contains this text to choose between the
     * VRP and USP protocol URLs.
     */
    private static final String VRP_NE_GROUP_PREFIX = "nesvc_v8trans";

    private ManagerSysService() {
    }

    /**
     * 查询子健康网元子健康组信息
     *
     * @return GroupInfo
     * @throws ServiceException ServiceException
     */
    public static SubHealthGroupInfo getSubHealthGroupInfo() throws ServiceException {
        // This is a GET with no body, so the filter header is the only input and the result
        // depends only on the server.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", "filter=group,value=UNKNOWN, policy=prefer");
        LOGGER.warn("getGroupInfo header is :{}", JsonUtil.toJson(restfulParametes));
        final RestfulResponse restfulResponse = SecurityRestfulProxy.get(UrlDefine.GET_GROUP_INFO, restfulParametes);
        return RestRspUtil.getContent(restfulResponse, SubHealthGroupInfo.class);
    }

    /**
     * 网元歧义消除
     *
     * @param nePhyIds nePhyIds
     * @return List<SubHealthNEInfo>
     * @throws ServiceException ServiceException
     */
    public static List<SubHealthNEInfo> getSubHealthNEInfos(List<String> nePhyIds) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The list is sent as a JSON array body, and the response is read back as a list of
        // SubHealthNEInfo.
        restfulParametes.setRawData(JsonUtil.toJson(nePhyIds));
        final RestfulResponse restfulResponse = SecurityRestfulProxy.post(UrlDefine.NE_GROUP_INFO, restfulParametes);
        return RestRspUtil.getContentList(restfulResponse, SubHealthNEInfo.class);
    }

    /**
     * 查询子健康状态
     *
     * @param groupInfo groupInfo
     * @param req       QueryNESubhealthStatusReq
     * @param ownerType ownerType
     * @return QueryNESubhealthStatusRsp
     * @throws ServiceException ServiceException
     */
    public static QueryNESubhealthStatusRsp getSubhealthStatus(String ownerType, String groupInfo,
                                                               QueryNESubhealthStatusReq req) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // For example, a groupInfo of "g1" gives "filter=group,value=g1,policy=limit". A null
        // groupInfo would put the text "null" into the header.
        String filterInfo = "filter=group,value=" + groupInfo + ",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", filterInfo);
        restfulParametes.setRawData(JsonUtil.toJson(req));
        LOGGER.warn("get subHealth status restful parameter is :{}", JsonUtil.toJson(restfulParametes));
        final RestfulResponse restfulResponse;
        // If getTypeByValue returns null, requireNonNull throws a NullPointerException here. Any
        // other OwnerType constant except the two handled below falls to the default branch and
        // throws ServiceException. Either way, no request is sent.
        switch (Objects.requireNonNull(OwnerType.getTypeByValue(ownerType))) {
            case SUBHEALTH_OWNER_TYPE_4025:
                restfulResponse = SecurityRestfulProxy.post(UrlDefine.SUBHEALTH_STATUS_URL, restfulParametes);
                break;
            case V8_SUBHEALTH_OWNER_TYPE_4027:
                restfulResponse = SecurityRestfulProxy.post(UrlDefine.V8_SUBHEALTH_STATUS_URL, restfulParametes);
                break;
            default:
                throw new ServiceException("unknown ownerType.");
        }

        // restfulResponse is final and assigned in exactly one branch, so it is definitely set
        // when this line is reached.
        return RestRspUtil.getContent(restfulResponse, QueryNESubhealthStatusRsp.class);
    }

    /**
     * 查询子健康协议
     *
     * @param groupInfo     groupInfo
     * @param req   QueryNESubhealthProtocolReq
     * @return QueryNESubhealthProtocolRsp
     * @throws ServiceException ServiceException
     */
    public static QueryNESubhealthProtocolRsp getSubhealthProtocol(String groupInfo,
                                                                   QueryNESubhealthProtocolReq req)
            throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // This header is built the same way as in getSubhealthStatus, but the target URL is chosen
        // from the group name instead of an owner type.
        String filterInfo = "filter=group,value=" + groupInfo + ",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", filterInfo);
        restfulParametes.setRawData(JsonUtil.toJson(req));

        // A group name such as "nesvc_v8trans_1" contains the prefix and goes to PROTOCOL_URL_VRP,
        // and any other name goes to PROTOCOL_URL_USP. A null groupInfo throws
        // NullPointerException on contains, after the header has been built.
        final RestfulResponse restfulResponse = SecurityRestfulProxy.post(
                groupInfo.contains(VRP_NE_GROUP_PREFIX) ? UrlDefine.PROTOCOL_URL_VRP : UrlDefine.PROTOCOL_URL_USP,
                restfulParametes);
        return RestRspUtil.getContent(restfulResponse, QueryNESubhealthProtocolRsp.class);
    }

}
