/*
 * Looks up ONU inventory records and reshapes them for alarm handling: counts, location-keyed uuid
 * maps, per-NE ONU maps, history uuids and ONT detail records. Most methods build a filter for the
 * ONU resource type, either a map or a list of PerfInvFilterBody joined by a where-link string,
 * pass it to InventoryQuery or QueryInventoryUtil, and convert the returned rows. The rest fetch
 * IFaultTopoService or FaultDao from AlarmReceiverActivator on each call and delegate to them. The
 * only shared state is the logger and the constant FIELDS column list. Most methods answer null or
 * empty input with zero, an empty collection or an empty OntDataInfo instead of null.
 */
package com.huawei.misara.srv.alarm.receiver.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvCountReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.PonDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ONU对象清单查询服务<br>
 */
public final class OnuInvQueryUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OnuInvQueryUtil.class);

    /**
     * Fallback count returned when the NE id cannot be resolved or the inventory count comes back
     * null.
     */
    private static final int NUMBER_ZERO = 0;

    /**
     * Initial capacity of the filter map in queryONTCountByPortName, which holds a single entry.
     */
    private static final int QUERY_FILTER_SIZE = 1;

    /**
     * Passed as the last argument of QueryInventoryUtil.queryInvDataByIds in getMcOnuUuidList.
     */
    private static final int INV_QUERY_PACKAGE = 1000;

    /**
     * Columns requested by the three queryInvDataV2 lookups; they are the same thirteen names that
     * parseInvData reads, so a field added to one list but not the other comes back as an empty
     * string.
     */
    private static final List<String> FIELDS = Arrays.asList(OnuNameIdEnum.SHOW_NAME.getName(),
            OnuNameIdEnum.DEV_ID.getName(), OnuNameIdEnum.FORMAT_SOURCE.getName(), OnuNameIdEnum.ALIAS_NAME_LIST.getName(),
            OnuNameIdEnum.LOID.getName(), OnuNameIdEnum.PASSWORD.getName(), OnuNameIdEnum.SN.getName(),
            OnuNameIdEnum.PARENT_PORT_ID.getName(), OnuNameIdEnum.ONUID.getName(),
            OnuNameIdEnum.PARENT_PORT_NAME.getName(), OnuNameIdEnum.ONT_NNI_TYPE.getName(),
            OnuNameIdEnum.ONT_LAST_NNI_TYPE.getName(), OnuNameIdEnum.DEV_IP.getName());
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private OnuInvQueryUtil() {
    }

    /**
     * 根据PON口名称和网元名称查ONT<br>
     * 
     * @param ipAddr IP地址
     * @param portName 端口名称
     * @return int ONU数量
     */
    public static int queryONTCountByPortName(String ipAddr, String portName) {
        // The topo service bean is looked up on every call rather than cached.
        IFaultTopoService faultTopoService = AlarmReceiverActivator.getBean(IFaultTopoService.class);
        String uuidStr = faultTopoService.getNeIdByIp(ipAddr);
        // 校验
        if (StringUtils.isEmpty(uuidStr)) {
            LOGGER.error("[InvQueryUtil]queryInvCountByPort error because uuid is null.ipAddr:{}", ipAddr);
            return NUMBER_ZERO;
        }

        Map<String, Object> filterMap = new HashMap<>(QUERY_FILTER_SIZE);
        // The filter value is IP, port name and a trailing slash, e.g. ipAddr "ip1" and portName
        // "0/1/2" give "ip1/0/1/2/".
        filterMap.put(OnuNameIdEnum.IP_NAME.getName(), ipAddr + "/" + portName + "/");
        InvCountReq req = new InvCountReq();
        req.setResSpecName(ResTypeIdEnum.ONU);
        req.setFilterMap(filterMap);
        Integer totalSize = InventoryQuery.queryCount(req);
        LOGGER.warn("[InvQueryUtil]queryInvCount ipAddr:{},portName:{},totalSize:{}", ipAddr, portName, totalSize);
        // A null count from the inventory service is reported as 0, so callers cannot tell "no
        // ONUs" from "no answer".
        return totalSize == null ? NUMBER_ZERO : totalSize;
    }

    /**
     * 根据网元名称和PON名称查询<br>
     * 
     * @param ontList 传入的网元名称和PON名称
     * @return List<OntDataInfo> 查询后的Ont信息清单
     */
    public static List<OntDataInfo> getOnuList(List<OntDataInfo> ontList) {
        // No input check here; the list goes to FaultDao as given.
        FaultDao faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
        return faultDao.queryOntInfo(ontList);
    }

    /**
     * 查询ONU总数<br>
     * 
     * @return int ONU的数目
     */
    public static int getOntSize() {
        // No filter map is set, so the count covers every ONU record.
        InvCountReq req = new InvCountReq();
        req.setResSpecName(ResTypeIdEnum.ONU);
        Integer count = InventoryQuery.queryCount(req);
        if (count == null) {
            count = NUMBER_ZERO;
        }
        return count;
    }

    /**
     * 根据ipPort查询对应的DRScUuid等数据<br>
     * 
     * @param ipOntNameList 网元+端口eg:<ip1/1,ip2/1...>
     */
    public static Map<String, McUuidModel> getMcOnuUuidList(Set<String> ipOntNameList) {
        // Returns an immutable empty map, so callers must not add to the result in this case.
        if (CollectionUtils.isEmpty(ipOntNameList)) {
            return Collections.emptyMap();
        }

        // 要查询的字段
        List<String> fields = Arrays.asList(OnuNameIdEnum.COMMON_UUID.getName(), OnuNameIdEnum.IP_NAME.getName(),
                OnuNameIdEnum.DEV_UUID.getName(), OnuNameIdEnum.DRSC_RESID.getName(), OnuNameIdEnum.NE_NATIVEID.getName());
        // The given location strings are matched against the IP_NAME column, and only the five
        // listed columns are returned per row.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ONU.getName(), ipOntNameList,
                OnuNameIdEnum.IP_NAME.getName(), fields, INV_QUERY_PACKAGE);

        // Keyed by the row's IP_NAME value; a row without it is keyed by the string "null", and a
        // later row with the same key replaces an earlier one.
        Map<String, McUuidModel> mcData = new HashMap<String, McUuidModel>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            McUuidModel model = new McUuidModel();
            String neIpBoradName = String.valueOf(invValue.get(OnuNameIdEnum.IP_NAME.getName()));
            model.setResLocation(neIpBoradName);
            // String.valueOf turns a missing column into the text "null", not a Java null.
            model.setResUuid(String.valueOf(invValue.get(OnuNameIdEnum.COMMON_UUID.getName())));
            model.setNeUuid(String.valueOf(invValue.get(OnuNameIdEnum.DEV_UUID.getName())));
            model.setNativeMeDn(String.valueOf(invValue.get(OnuNameIdEnum.NE_NATIVEID.getName())));
            model.setNativeMoDn(String.valueOf(invValue.get(OnuNameIdEnum.DRSC_RESID.getName())));
            mcData.put(neIpBoradName, model);
        }
        return mcData;
    }

    /**
     * 获取网元下的ONU资源信息<br>
     * 
     * @param neUuid 网元uuid
     * @param portUuid 端口uuid
     * @param devIp 设备IP
     * @return ONU数据<IP/FR/S/PP/ONU, invData>
     */
    public static Map<String, Map<String, Object>> getNeOnuByUuid(String neUuid, String portUuid, String devIp) {
        // Without an NE uuid there is no filter to query by, so an empty map is returned.
        if (StringUtils.isEmpty(neUuid)) {
            return Collections.emptyMap();
        }

        // 要查询的字段
        List<String> fields = Arrays.asList(OnuNameIdEnum.DEV_UUID.getName(), OnuNameIdEnum.COMMON_UUID.getName(),
                OnuNameIdEnum.DRSC_RESID.getName(), OnuNameIdEnum.LOID.getName(), OnuNameIdEnum.ALIAS_NAME_LIST.getName(),
                OnuNameIdEnum.PASSWORD.getName(), OnuNameIdEnum.SN.getName());
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(OnuNameIdEnum.DEV_UUID.getName(), neUuid);

        // With a port uuid the query is narrowed to that port; without one, every ONU of the NE is
        // returned.
        if (StringUtils.isNotEmpty(portUuid)) {
            filterMap.put(OnuNameIdEnum.PORT_UUID.getName(), portUuid);
        }
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvData(ResTypeIdEnum.ONU.getName(), fields, filterMap);

        Map<String, Map<String, Object>> onuResult = new HashMap<String, Map<String, Object>>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            String nativeId = String.valueOf(invValue.get(OnuNameIdEnum.DRSC_RESID.getName()));
            // The DRSC_RESID text is split into key/value pairs, from which FR, S, PP and ONU are
            // read below.
            Map<String, Object> map = CommonUtils.parseKeyValue(nativeId);
            String portStr = String.valueOf(map.get("PP"));
            // substring(2, length - 1) drops the first two characters and the last one, so a PP
            // value "ab12c" yields "12"; a value shorter than three characters throws
            // StringIndexOutOfBoundsException.
            String port = portStr.substring(2, portStr.length() - 1);
            // Builds the result key, e.g. devIp "ip1", FR 0, S 1, port "12", ONU 3 give
            // "ip1/0/1/12/3"; rows with the same location overwrite one another.
            String location = devIp + "/" + map.get("FR") + "/" + map.get("S") + "/" + port + "/" + map.get("ONU");
            onuResult.put(location, invValue);
        }
        return onuResult;
    }

    /**
     * 清单top服务，传入mcuuid，返回ONU历史清单<br>
     */
    public static List<Map<String, Object>> getHisUuidByMcUuid(List<String> mcUuids) {
        // Nothing to look up, so the history service is not called.
        if (CollectionUtils.isEmpty(mcUuids)) {
            return Collections.emptyList();
        }
        // 组装请求参数
        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.ONU);
        // Unlike the other queries, columns are given by id, because the history response is keyed
        // by ids; addOneAttribute maps them back to names.
        List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getId(), OnuNameIdEnum.COMMON_UUID.getId());
        req.setRetColumns(fields);
        Condition condition = new Condition();
        condition.setId(OnuNameIdEnum.COMMON_UUID.getId());
        // A single "in" condition matches every history record whose common uuid is in the given
        // list.
        condition.setOperator(OperatorEnum.in);
        condition.setValue(mcUuids);
        List<Condition> filter = new ArrayList<Condition>(1);
        filter.add(condition);
        req.setFilter(filter);
        // 查询历史数据
        InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
        // 合并已删除的和新创建的数据
        if (restRsp == null) {
            LOGGER.warn("[getHisNeData]get empty from {} ", req);
            return Collections.emptyList();
        }
        Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();
        Map<String, Map<String, List<String>>> invAddedData = restRsp.getInvAddedData();
        // The capacity is the sum of both maps' sizes, the most entries the merged map can hold.
        Map<String, Map<String, List<String>>> invData = new HashMap<String, Map<String, List<String>>>(
                invDeleteData.size() + invAddedData.size());
        if (MapUtils.isNotEmpty(invDeleteData)) {
            invData.putAll(invDeleteData);
        }
        if (MapUtils.isNotEmpty(invAddedData)) {
            // Added data is merged after deleted data, so a key present in both keeps its
            // added-data value.
            invData.putAll(invAddedData);
        }
        if (MapUtils.isEmpty(invData)) {
            LOGGER.warn("[getHisNeData]get empty from {} ", restRsp);
            return Collections.emptyList();
        }
        // 拼装
        List<Map<String, List<String>>> resultList = new ArrayList<Map<String, List<String>>>(invData.values());
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>(resultList.size());
        for (Map<String, List<String>> map : resultList) {
            Map<String, Object> result = new HashMap<String, Object>();
            // An attribute whose list is missing or empty is simply left out of that result map.
            addOneAttribute(map, result, OnuNameIdEnum.UUID);
            addOneAttribute(map, result, OnuNameIdEnum.COMMON_UUID);
            results.add(result);
        }
        return results;
    }

    /**
     * Copies the first value of one attribute from an id-keyed history row into the result under
     * the attribute's name; further values in the list are ignored.
     */
    private static void addOneAttribute(Map<String, List<String>> map, Map<String, Object> result,
            OnuNameIdEnum attributeName) {
        List<String> commonUuidDatas = map.get(attributeName.getId());
        if (CollectionUtils.isEmpty(commonUuidDatas)) {
            return;
        }
        result.put(attributeName.getName(), commonUuidDatas.get(0));
    }

    /**
     * 通过网元信息查询每组PON下挂的ONU数量
     * 
     * @param needQueryInvList 网元信息
     * @return PON下挂的ONU数量
     */
    public static Map<String, Integer> queryOnuNums(List<FaultDetailLJ> needQueryInvList) {
        // Collectors.toMap throws IllegalStateException if two PonDataInfo rows share a PON uuid.
        FaultDao faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
        return faultDao.queryOnuNums(needQueryInvList).stream()
                .collect(Collectors.toMap(PonDataInfo::getPonUuid, PonDataInfo::getOnuNum));
    }

    /**
     * 通过设备ID和格式化来源查询一条ont数据
     * 
     * @param ontDataInfo ont信息
     * @return 单条ont信息
     */
    public static OntDataInfo querySingleOntInfo(OntDataInfo ontDataInfo) {
        // A null argument yields an empty OntDataInfo, never null, so callers can read fields
        // without a null check.
        if (ontDataInfo == null) {
            return new OntDataInfo();
        }
        List<PerfInvFilterBody> wheres = new ArrayList<>();
        // Both conditions use equality, one on device id and one on format source.
        wheres.add(new PerfInvFilterBody(OnuNameIdEnum.DEV_ID.getId(), OnuNameIdEnum.DEV_ID.getName(), "=",
                ontDataInfo.getDevID()));
        wheres.add(new PerfInvFilterBody(OnuNameIdEnum.FORMAT_SOURCE.getId(), OnuNameIdEnum.FORMAT_SOURCE.getName(), "=",
                ontDataInfo.getFormatSource()));
        // The where-link joins the filter ids with "and"; each id here must match the id of a
        // filter body in the list.
        String whereLink = OnuNameIdEnum.DEV_ID.getId() + " and " + OnuNameIdEnum.FORMAT_SOURCE.getId();
        List<Map<String, Object>> invData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.ONU.getName(), whereLink, wheres,
                FIELDS);
        List<OntDataInfo> ontDataInfos = parseInvData(invData);
        // Only the first parsed row is used; any further matches are ignored.
        if (CollectionUtils.isEmpty(ontDataInfos) || ontDataInfos.get(0) == null) {
            LOGGER.warn("querySingleOntInfo result is empty.");
            return new OntDataInfo();
        }
        return ontDataInfos.get(0);
    }

    /**
     * 清单对应的数据组装
     * 
     * @param invData 清单数据
     * @return ont信息列表
     */
    public static List<OntDataInfo> parseInvData(List<Map<String, Object>> invData) {
        // A null or empty list gives an immutable empty list.
        if (CollectionUtils.isEmpty(invData)) {
            LOGGER.warn("invData is empty.");
            return Collections.emptyList();
        }
        List<OntDataInfo> ontDataInfos = new ArrayList<>(invData.size());
        // Null rows are skipped; every field falls back to an empty string when its column is
        // absent, and non-string values are converted with toString.
        invData.stream().filter(Objects::nonNull).forEach(invInfo -> {
            OntDataInfo ontInfo = new OntDataInfo();
            ontInfo.setShowName(Optional.ofNullable(invInfo.get(OnuNameIdEnum.SHOW_NAME.getName())).orElse("").toString());
            ontInfo.setPassword(Optional.ofNullable(invInfo.get(OnuNameIdEnum.PASSWORD.getName())).orElse("").toString());
            ontInfo.setAliasNameList(Optional.ofNullable(invInfo.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName())).orElse("").toString());
            ontInfo.setLoid(Optional.ofNullable(invInfo.get(OnuNameIdEnum.LOID.getName())).orElse("").toString());
            ontInfo.setSn(Optional.ofNullable(invInfo.get(OnuNameIdEnum.SN.getName())).orElse("").toString());
            ontInfo.setDevID(Optional.ofNullable(invInfo.get(OnuNameIdEnum.DEV_ID.getName())).orElse("").toString());
            ontInfo.setPortName(Optional.ofNullable(invInfo.get(OnuNameIdEnum.PARENT_PORT_NAME.getName())).orElse("").toString());
            ontInfo.setFormatSource(Optional.ofNullable(invInfo.get(OnuNameIdEnum.FORMAT_SOURCE.getName())).orElse("").toString());
            ontInfo.setDevIp(Optional.ofNullable(invInfo.get(OnuNameIdEnum.DEV_IP.getName())).orElse("").toString());
            ontInfo.setPortUuid(Optional.ofNullable(invInfo.get(OnuNameIdEnum.PARENT_PORT_ID.getName())).orElse("").toString());
            ontInfo.setOnuId(Optional.ofNullable(invInfo.get(OnuNameIdEnum.ONUID.getName())).orElse("").toString());
            ontInfo.setOntActualNniType(Optional.ofNullable(invInfo.get(OnuNameIdEnum.ONT_NNI_TYPE.getName())).orElse("").toString());
            ontInfo.setOntLastActualNniType(Optional.ofNullable(invInfo.get(OnuNameIdEnum.ONT_LAST_NNI_TYPE.getName())).orElse("").toString());
            ontDataInfos.add(ontInfo);
        });
        // Logs the parsed count at warn level, so it shows on every call.
        LOGGER.warn("ontDataInfos size is : {}.", ontDataInfos.size());
        return ontDataInfos;
    }

    /**
     * 通过ont显示名称查询一条数据
     * 
     * @param ontDataInfo ont信息
     * @return 单条ont信息
     */
    public static OntDataInfo querySingleOntInfoByDevInfo(OntDataInfo ontDataInfo) {
        // A null argument yields an empty OntDataInfo rather than null.
        if (ontDataInfo == null) {
            LOGGER.warn("ontDataInfo is empty.");
            return new OntDataInfo();
        }
        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        // The caller's format source value is matched for equality against the IP_NAME column.
        wheres.add(new PerfInvFilterBody(OnuNameIdEnum.IP_NAME.getId(), OnuNameIdEnum.IP_NAME.getName(), "=",
                ontDataInfo.getFormatSource()));
        List<Map<String, Object>> invData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.ONU.getName(),
                OnuNameIdEnum.IP_NAME.getId(), wheres, FIELDS);
        List<OntDataInfo> ontDataInfos = parseInvData(invData);
        if (CollectionUtils.isEmpty(ontDataInfos) || ontDataInfos.get(0) == null) {
            LOGGER.warn("querySingleOntInfoByDevInfo result is empty.");
            return new OntDataInfo();
        }
        return ontDataInfos.get(0);
    }

    /**
     * 清单库模糊查询ONT信息
     * 
     * @param ontDataInfo ont 条件
     * @return ont信息
     */
    public static List<OntDataInfo> queryOntInfoByLike(OntDataInfo ontDataInfo) {
        // A null argument yields an immutable empty list.
        if (ontDataInfo == null) {
            LOGGER.warn("ontDataInfo is empty.");
            return Collections.emptyList();
        }
        List<PerfInvFilterBody> wheres = new ArrayList<>();
        wheres.add(new PerfInvFilterBody(OnuNameIdEnum.DEV_ID.getId(), OnuNameIdEnum.DEV_ID.getName(), "=",
                ontDataInfo.getDevID()));
        String whereLink = OnuNameIdEnum.DEV_ID.getId();
        // The "like" condition on format source is added only when one is given; otherwise only
        // the device id equality applies.
        if (!StringUtils.isEmpty(ontDataInfo.getFormatSource())) {
            wheres.add(new PerfInvFilterBody(OnuNameIdEnum.FORMAT_SOURCE.getId(), OnuNameIdEnum.FORMAT_SOURCE.getName(), "like",
                    ontDataInfo.getFormatSource()));
            whereLink = OnuNameIdEnum.DEV_ID.getId() + " and " + OnuNameIdEnum.FORMAT_SOURCE.getId();
        }
        List<Map<String, Object>> invData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.ONU.getName(), whereLink, wheres,
                FIELDS);
        List<OntDataInfo> ontDataInfos = parseInvData(invData);
        // An empty result is returned as an immutable empty list, the same as on null input.
        if (CollectionUtils.isEmpty(ontDataInfos)) {
            LOGGER.warn("queryOntInfoByLike result is empty.");
            return Collections.emptyList();
        }
        return ontDataInfos;
    }
}
