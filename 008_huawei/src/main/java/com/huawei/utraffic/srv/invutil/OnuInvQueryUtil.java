/*
 * Reads ONU records from the inventory in two ways. A current-data lookup by uuid fills a user
 * access device relation. A history lookup by uuid extracts the optical module type and subtype:
 * it builds a filtered, ordered request, and a private helper then picks one change set from the
 * response and one record from that set. Both public methods return null, not an empty object,
 * when the uuid is empty or nothing is found.
 */
package com.huawei.utraffic.srv.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Order;
import com.huawei.misara.cbb.alarm.invmanage.model.OrderDirectEnum;
import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * onu库存查询
 */
public final class OnuInvQueryUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(NeInvQueryUtil.class);
    /**
     * Initial size of the result map, which holds at most the two optical module entries.
     */
    private static final int MAP_CAPACITY_SIZE = 2;

    private OnuInvQueryUtil()
    {

    }

    /**
     * 根据ont uuid查询基础信息
     *
     * @param ontUuid ontUuid
     * @return UserAccessDeviceRelation
     */
    public static UserAccessDeviceRelation getOntBasicById(String ontUuid)
    {
        if (StringUtils.isEmpty(ontUuid))
        {
            return null;
        }

        // The current-data query selects columns by field name, while the history request below
        // uses field ids.
        List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getName(), OnuNameIdEnum.DEV_NAME.getName(),
                OnuNameIdEnum.ONUID.getName(), OnuNameIdEnum.SHOW_NAME.getName(),
                OnuNameIdEnum.PARENT_PORT_NAME.getName(), OnuNameIdEnum.PARENT_PORT_ID.getName(),
                OnuNameIdEnum.DEV_ID.getName());

        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(OnuNameIdEnum.UUID.getName(), OnuNameIdEnum.UUID.getName(), "=", ontUuid));
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.ONU.getName(),
                OnuNameIdEnum.UUID.getName(), wheres, fields);
        // An empty result is logged with the uuid and yields null.
        if (CollectionUtils.isEmpty(rspData))
        {
            LOGGER.warn("[getOntBasic]inv is empty.ontUuid:{}", ontUuid);
            return null;
        }
        LOGGER.warn("[getOntBasicById]get data.data size:{}", rspData.size());

        // Only the first row is used; if the uuid matches more than one row, the rest are ignored.
        Map<String, Object> entry = rspData.get(0);
        UserAccessDeviceRelation userDeviceRelation = new UserAccessDeviceRelation();
        // The parent device id becomes the element uuid, and the parent port id and name become
        // the PON uuid and the access port.
        userDeviceRelation.setNeUuid(String.valueOf(entry.get(OnuNameIdEnum.DEV_ID.getName())));
        userDeviceRelation.setNeName(String.valueOf(entry.get(OnuNameIdEnum.DEV_NAME.getName())));
        userDeviceRelation.setOntID(String.valueOf(entry.get(OnuNameIdEnum.ONUID.getName())));
        userDeviceRelation.setOntName(String.valueOf(entry.get(OnuNameIdEnum.SHOW_NAME.getName())));
        userDeviceRelation.setAccessPort(String.valueOf(entry.get(OnuNameIdEnum.PARENT_PORT_NAME.getName())));
        userDeviceRelation.setPonUuid(String.valueOf(entry.get(OnuNameIdEnum.PARENT_PORT_ID.getName())));
        userDeviceRelation.setOntUuid(String.valueOf(entry.get(OnuNameIdEnum.UUID.getName())));

        return userDeviceRelation;
    }

    /**
     * onu uuid查询关键信息
     *
     * @param ontUuid ontUuid
     * @return Map<String, String> key：属性，value：属性值
     */
    public static Map<String, String> getHisOnuTypeById(String ontUuid)
    {
        if (StringUtils.isEmpty(ontUuid))
        {
            return null;
        }

        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.ONU);
        List<String> fields = Arrays.asList(OnuNameIdEnum.OPTICAL_MODULE_TYPE.getId(),
                OnuNameIdEnum.OPTICS_MODULE_SUBTYPE.getId());
        // Only the two module columns are requested, so the result map never holds any other keys.
        req.setRetColumns(fields);

        Condition condition = new Condition();
        condition.setId(OnuNameIdEnum.UUID.getId());
        condition.setOperator(OperatorEnum.equal);
        // The uuid is passed as a one-element value list for the equality condition.
        condition.setValue(Arrays.asList(ontUuid));

        List<Condition> filter = new ArrayList<>(1);
        filter.add(condition);
        req.setFilter(filter);

        Order order = new Order();
        order.setColumn(OnuNameIdEnum.UPDATE_TIME.getId());
        // Rows are requested newest first by update time.
        order.setDirect(OrderDirectEnum.DESC);
        req.setOrder(order);

        // A null response gives null, and an empty one is handled by the helper below.
        InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
        if (restRsp == null)
        {
            LOGGER.warn("[getHisNeData]get empty.");
            return null;
        }

        return getStringStringMap(restRsp);
    }

    private static Map<String, String> getStringStringMap(InvDataAddRestRsp restRsp)
    {
        Map<String, Map<String, List<String>>> invAddData = restRsp.getInvAddedData();
        Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();
        Map<String, Map<String, List<String>>> invModifyData = restRsp.getInvModifyData();
        // Added data is preferred, then modified, then deleted: the first non-empty of the three
        // is used and the others are ignored.
        Map<String, Map<String, List<String>>> operatedData = invAddData;
        if (MapUtils.isEmpty(operatedData))
        {
            operatedData = invModifyData;
        }
        if (MapUtils.isEmpty(operatedData))
        {
            operatedData = invDeleteData;
        }
        if (MapUtils.isEmpty(operatedData))
        {
            LOGGER.error("[getOntType]data inv is empty.");
            return null;
        }

        // Only the first record of the chosen set is read, and which record comes first depends on
        // the map's iteration order.
        Map<String, List<String>> entry = operatedData.entrySet().iterator().next().getValue();
        if (MapUtils.isEmpty(entry))
        {
            LOGGER.warn("[getOntType] entry is empty.");
            return null;
        }

        Map<String, String> resultMap = new HashMap<>(MAP_CAPACITY_SIZE);
        // Values are read by field id but stored under field name, and only the first value of
        // each list is kept: {moduleTypeId: [X, Y]} gives {moduleTypeName: X}.
        List<String> opticalModuleTypeList = entry.get(OnuNameIdEnum.OPTICAL_MODULE_TYPE.getId());
        // A missing or empty list leaves that key out, so the map can have zero, one or two
        // entries.
        if (CollectionUtils.isNotEmpty(opticalModuleTypeList))
        {
            resultMap.put(OnuNameIdEnum.OPTICAL_MODULE_TYPE.getName(), opticalModuleTypeList.get(0));
        }

        List<String> opticsModuleSubTypeList = entry.get(OnuNameIdEnum.OPTICS_MODULE_SUBTYPE.getId());
        if (CollectionUtils.isNotEmpty(opticsModuleSubTypeList))
        {
            resultMap.put(OnuNameIdEnum.OPTICS_MODULE_SUBTYPE.getName(), opticsModuleSubTypeList.get(0));
        }

        return resultMap;
    }
}
