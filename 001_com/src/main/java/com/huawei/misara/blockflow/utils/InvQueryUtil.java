/*
 * Builds inventory queries that select active records by id for two resource kinds (interfaces and
 * network elements), posts them to an inventory REST endpoint, and turns the returned attribute
 * maps into InvIPInterface or InvNe objects keyed by record id. A public query method calls the
 * matching request builder, passes the request to queryInvs, and hands the added-data map to a
 * converter. The converters read the first value of each field through getValue and drop any
 * record that lacks a required field. The class keeps no state between calls.
 */
package com.huawei.misara.blockflow.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trafficoptimaservice.impl.TraceBlockFlowServiceDelegateImpl;
import com.huawei.misara.blockflow.model.InvIPInterface;
import com.huawei.misara.blockflow.model.InvNe;
import com.huawei.misara.blockflow.model.QueryCondition;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class InvQueryUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(TraceBlockFlowServiceDelegateImpl.class);

    private static final int RESPONSE_OK = 200;

    /**
     * Initial capacity for the interface condition list, which always holds the id condition and
     * the status condition.
     */
    private static final int CONDITION_SIZE = 2;

    private static final String RES_INS_ID = "res_ins_id";

    private static final String STATUS = "status";

    /**
     * Field requested by both request builders and read back by both converters as the common id.
     */
    private static final String COMMON_UUID = "1902";


    private InvQueryUtil() {

    }

    /**
     * 获得接口批量查询请求参数
     *
     * @param uuidList uuuid list
     * @return invReq
     */
    public static InvQueryRequest getQueryIPInterfaceReq(List<String> uuidList) {
        InvQueryRequest invReq = new InvQueryRequest();
        invReq.setResSpecType("2080");

        List<String> inventoryFields = new ArrayList<String>();
        inventoryFields.add("1002");
        inventoryFields.add("1011");
        inventoryFields.add("1015");
        inventoryFields.add("1244");
        inventoryFields.add(COMMON_UUID);
        invReq.setInventoryFields(inventoryFields);

        invReq.setAttrType(0);
        // The page size equals the number of ids and the page token is "0", so one page is asked
        // to hold every match; an empty id list gives a page size of 0.
        invReq.setPageSize(uuidList.size());
        invReq.setPageToken("0");

        // 查询条件
        InvCondition invCondition = new InvCondition();
        invCondition.setId(RES_INS_ID);
        invCondition.setOperator("in");
        invCondition.setValues(uuidList);
        invCondition.setResSpecID("2080");
        invCondition.setInvProperty(RES_INS_ID);
        invCondition.setCaseSensitive(true);

        List<InvCondition> invConditionList = new ArrayList<InvCondition>(CONDITION_SIZE);
        invConditionList.add(invCondition);

        invCondition = new InvCondition();
        invCondition.setId(STATUS);
        invCondition.setOperator("=");
        // Only records whose status equals "0" are returned, in addition to being in the id list.
        invCondition.setValues(Collections.singletonList("0"));
        invCondition.setResSpecID("2080");
        invCondition.setInvProperty(STATUS);
        invCondition.setCaseSensitive(true);
        invConditionList.add(invCondition);

        InvFilter invFilter = new InvFilter();
        // The criteria refer to the condition ids set above (RES_INS_ID and STATUS), so changing
        // either id means changing this string too.
        invFilter.setCriteria("res_ins_id and status");
        invFilter.setPropCondList(invConditionList);

        invReq.setFilter(invFilter);

        return invReq;
    }

    /**
     * 获得设备批量查询请求参数
     *
     * @param uuidList uuid list
     * @return invReq
     */
    public static InvQueryRequest getQueryNEReq(List<String> uuidList) {
        InvQueryRequest invReq = new InvQueryRequest();
        // Same request shape as getQueryIPInterfaceReq, but with a different resource type, a
        // different field list and only the one address field "1012".
        invReq.setResSpecType("1010");

        List<String> inventoryFields = new ArrayList<String>();
        inventoryFields.add("1012");
        inventoryFields.add(COMMON_UUID);
        invReq.setInventoryFields(inventoryFields);

        invReq.setAttrType(0);
        invReq.setPageSize(uuidList.size());
        invReq.setPageToken("0");

        // 查询条件
        InvCondition invCondition = new InvCondition();
        invCondition.setId(RES_INS_ID);
        invCondition.setOperator("in");
        invCondition.setValues(uuidList);
        invCondition.setResSpecID("1010");
        invCondition.setInvProperty(RES_INS_ID);
        invCondition.setCaseSensitive(true);

        List<InvCondition> invConditionList = new ArrayList<InvCondition>(1);
        invConditionList.add(invCondition);

        invCondition = new InvCondition();
        invCondition.setId(STATUS);
        invCondition.setOperator("=");
        invCondition.setValues(Collections.singletonList("0"));
        invCondition.setResSpecID("1010");
        invCondition.setInvProperty(STATUS);
        invCondition.setCaseSensitive(true);
        invConditionList.add(invCondition);

        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria("res_ins_id and status");
        invFilter.setPropCondList(invConditionList);

        invReq.setFilter(invFilter);

        return invReq;
    }


    /**
     * query inventory info for interface
     *
     * @param allIfIds          all interface id
     * @param queryConditionMap query parameters
     * @return InvIPInterface
     */
    public static Map<String, InvIPInterface> queryInvIPInterfaces(Set<String> allIfIds,
                                                                   Map<String, QueryCondition> queryConditionMap) {
        // The set is copied into a list for the "in" condition, and iteration order does not
        // matter for that match.
        InvQueryRequest queryIPInterfaceReq = InvQueryUtil.getQueryIPInterfaceReq(new ArrayList<String>(allIfIds));
        InvQueryData ipInterfaceData = InvQueryUtil.queryInvs(queryIPInterfaceReq);
        // An empty result yields the immutable Collections.emptyMap(), so callers must not add to
        // the returned map.
        if (ipInterfaceData.getInvAddedData().isEmpty()) {
            return Collections.emptyMap();
        }
        return convertIPInterface(ipInterfaceData.getInvAddedData(), queryConditionMap);
    }


    /**
     * query inventory info for ne
     *
     * @param allNeIds all ne id
     * @return Map
     */
    public static Map<String, InvNe> queryInvNes(Set<String> allNeIds) {
        InvQueryRequest queryNEReq = InvQueryUtil.getQueryNEReq(new ArrayList<String>(allNeIds));
        InvQueryData neData = InvQueryUtil.queryInvs(queryNEReq);
        if (neData.getInvAddedData().isEmpty()) {
            return Collections.emptyMap();
        }
        return convertNe(neData.getInvAddedData());
    }

    private static Map<String, InvIPInterface> convertIPInterface(Map<String, Map<String, List<String>>> ipInterfaces,
                                                                  Map<String, QueryCondition> queryConditionMap) {
        Map<String, InvIPInterface> map = new HashMap<String, InvIPInterface>(ipInterfaces.size());
        // Each record is checked in a fixed order (common id, "1015", "1002", then the address
        // field), and the first empty one logs an error and skips the whole record, so later
        // missing fields of that record go unlogged.
        for (Map.Entry<String, Map<String, List<String>>> entry : ipInterfaces.entrySet()) {
            String ifId = entry.getKey();
            Map<String, List<String>> items = entry.getValue();
            InvIPInterface inv = new InvIPInterface();
            inv.setId(ifId);
            String commonId = getValue(COMMON_UUID, items);
            if (StringUtils.isEmpty(commonId)) {
                LOGGER.error("interface inv {} property commonuuid is empty!", ifId);
                continue;
            }
            inv.setCommonId(commonId);

            String neId = getValue("1015", items);
            if (StringUtils.isEmpty(neId)) {
                LOGGER.error("interface inv {} property devId is empty!", ifId);
                continue;
            }
            inv.setNeId(neId);

            String showName = getValue("1002", items);
            if (StringUtils.isEmpty(showName)) {
                LOGGER.error("interface inv {} property showName is empty!", ifId);
                continue;
            }
            inv.setShowName(showName);

            // The address field is chosen from the caller's query condition for the same id: if
            // both source and destination IPv6 are empty, "1011" is read, otherwise "1244"; for
            // example, a condition with only srcIpv6 "2001:db8::1" set reads "1244".
            QueryCondition queryCondition = queryConditionMap.get(ifId);
            if (StringUtils.isEmpty(queryCondition.getDstIpv6())
                    && StringUtils.isEmpty(queryCondition.getSrcIpv6())) {
                // ipv4
                String ip = getValue("1011", items);
                if (StringUtils.isEmpty(ip)) {
                    LOGGER.error("interface inv {} property ipAddress is empty!", ifId);
                    continue;
                }
                inv.setIp(ip);
            } else {
                // ipv6
                String ip = getValue("1244", items);
                if (StringUtils.isEmpty(ip)) {
                    LOGGER.error("interface inv {} property ipv6Address is empty!", ifId);
                    continue;
                }
                inv.setIp(ip);
            }

            // Only records that passed every check reach the map, so it can be smaller than the
            // input.
            map.put(ifId, inv);
        }
        return map;
    }

    /**
     * Mirrors convertIPInterface but needs only the common id and field "1012", and skips
     * incomplete records without logging.
     */
    private static Map<String, InvNe> convertNe(Map<String, Map<String, List<String>>> nes) {
        Map<String, InvNe> map = new HashMap<String, InvNe>(nes.size());
        for (Map.Entry<String, Map<String, List<String>>> entry : nes.entrySet()) {
            String neId = entry.getKey();
            Map<String, List<String>> items = entry.getValue();
            InvNe inv = new InvNe();
            inv.setId(neId);
            String commonId = getValue(COMMON_UUID, items);
            if (StringUtils.isEmpty(commonId)) {
                continue;
            }
            inv.setCommonId(commonId);

            String ip = getValue("1012", items);
            if (StringUtils.isEmpty(ip)) {
                continue;
            }
            inv.setIp(ip);

            map.put(neId, inv);
        }
        return map;
    }

    /**
     * Returns the first value of a field, or "" when the key is absent or its list is null or
     * empty, so callers can test both cases with one StringUtils.isEmpty check.
     */
    private static String getValue(String key, Map<String, List<String>> items) {
        List<String> valueList = items.get(key);
        if (CollectionUtils.isEmpty(valueList)) {
            return "";
        }

        return valueList.get(0);
    }

    /**
     * query inventory
     *
     * @param invReq request
     * @return invQueryData
     */
    private static InvQueryData queryInvs(InvQueryRequest invReq) {
        // Serializes the request to JSON, logs it, and posts it; the parsed body is returned only
        // when the HTTP status is 200 and the body's error code is 0.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String reqJson = JsonUtil.toJson(invReq);
        LOGGER.warn("traceBlockFlow, invReq: {}", reqJson);

        restfulParametes.setRawData(reqJson);

        try {
            RestfulResponse response = RestfulProxy.post("/rest/perfinvolapanlyservice/v1/inventory",
                    restfulParametes);
            LOGGER.warn("traceBlockFlow, response: {}", JSON.toJSONString(response));
            if (response.getStatus() == RESPONSE_OK) {
                InvQueryData inventoryRsp = JsonUtil.fromJson(response.getResponseContent(), InvQueryData.class);
                if (inventoryRsp.getErrorCode() == 0) {
                    return inventoryRsp;
                }
            }
        } catch (ServiceException e) {
            // A ServiceException is logged and not rethrown, so a failed call looks to callers
            // like a query with no matches.
            LOGGER.error("traceBlockFlow error", e);
        }
        // Reached on a non-200 status, a non-zero error code, or an exception; all three give a
        // new InvQueryData.
        return new InvQueryData();
    }
}
