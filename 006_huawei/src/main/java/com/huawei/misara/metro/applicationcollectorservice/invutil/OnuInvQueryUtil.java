/*
 * Static helpers that read ONU inventory records and return them as attribute maps or as JSON.
 * Most lookups choose a match attribute and a list of returned columns, then hand off to
 * QueryInventoryUtil, either matching a set of values page by page or applying one equality
 * filter. The history lookup instead builds an id-based request for InventoryQuery, merges deleted
 * and added records and reduces each record to first values keyed by its common uuid. Most methods
 * return an empty result for empty input before any query runs, and only constants are shared.
 */
package com.huawei.misara.metro.applicationcollectorservice.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ONT查询.
 */
public final class OnuInvQueryUtil {
  private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(OnuInvQueryUtil.class);

  /**
   * Page size for the set-based lookups; queryInvOntInfo uses the number of distinct uuids
   * instead.
   */
  private static final int PER_PAGE_SIZE = 1000;

  /**
   * Default returned columns for getOntInfos and getOntInfoByOntUuid, given as attribute names;
   * Arrays.asList makes it fixed-size, so it cannot be added to.
   */
  private static final List<String> RM_DATA_FIELDS = Arrays.asList(
                                    OnuNameIdEnum.DEV_ID.getName(),
                                    OnuNameIdEnum.LOID.getName(),
                                    OnuNameIdEnum.ALIAS_NAME_LIST.getName(),
                                    OnuNameIdEnum.SN.getName(),
                                    OnuNameIdEnum.UUID.getName(),
                                    OnuNameIdEnum.PARENT_PORT_ID.getName(),
                                    OnuNameIdEnum.PARENT_PORT_NAME.getName(),
                                    OnuNameIdEnum.ONUID.getName(),
                                    OnuNameIdEnum.PON_TYPE.getName(),
                                    OnuNameIdEnum.DEV_IP.getName(),
                                    OnuNameIdEnum.DEV_NAME.getName());

  /**
   * Private because the class holds only static members; it is never instantiated from outside.
   */
  private OnuInvQueryUtil() {
    RUN_LOGGER.info("OnuInvQueryUtil nonparametric construction");
  }

  /**
   * 根据IP+名称获取ONT信息.
   *
   * @param ipNames IP+名称集合
   * @return List<Map < String, Object>>
   */
  public static List<Map<String, Object>> getOntInfoIPAndNames(Set<String> ipNames) {
    if (CollectionUtils.isEmpty(ipNames)) {
      return Collections.emptyList();
    }
    // IP_NAME is both the matched attribute and a returned column, so each returned record carries
    // the value it was found by.
    List<String> fields = Arrays.asList(OnuNameIdEnum.LOID.getName(),
        OnuNameIdEnum.ALIAS_NAME_LIST.getName(), OnuNameIdEnum.SN.getName(),
        OnuNameIdEnum.UUID.getName(), OnuNameIdEnum.DEV_ID.getName(),
        OnuNameIdEnum.IP_NAME.getName());
    // Each string in ipNames is matched against the IP_NAME attribute of ONU records, with results
    // fetched in pages of 1000.
    return QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ONU.getName(), ipNames,
        OnuNameIdEnum.IP_NAME.getName(), fields, PER_PAGE_SIZE);
  }

  /**
   * 根据设备的mcUuids获取Uuids.
   *
   * @param mcUuids mcUuid集合
   * @return List<Map < String, Object>>
   */
  public static List<Map<String, Object>> getDevUuids(Set<String> mcUuids) {
    if (CollectionUtils.isEmpty(mcUuids)) {
      return Collections.emptyList();
    }
    List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getName(),
        OnuNameIdEnum.DEV_ID.getName());
    // Matches the given mcUuids against COMMON_UUID and returns only the uuid and device id of
    // each match.
    return QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ONU.getName(), mcUuids,
        OnuNameIdEnum.COMMON_UUID.getName(), fields, PER_PAGE_SIZE);
  }

  /**
   * 根据OLT的uuid查询ONT信息.
   *
   * @param oltUuid oltUuid
   * @return List<Map<String, Object>>
   */
  public static List<Map<String, Object>> getOntInfoByOltId(String oltUuid) {
    // Filters ONUs on DEV_ID equal to oltUuid; a null or empty oltUuid yields an empty list
    // through getOntInfos.
    return getOntInfos(OnuNameIdEnum.DEV_ID.getName(), oltUuid);
  }

  /**
   * 根据ONT的uuid查询ONT信息.
   *
   * @param ontUuid ontUuid
   * @return List<Map<String, Object>>
   */
  public static List<Map<String, Object>> getOntInfoByOntUuid(Set<String> ontUuid) {
    // Unlike the other set lookups, there is no empty check here, so the set is passed on as
    // given.
    return QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ONU.getName(), ontUuid,
        OnuNameIdEnum.UUID.getName(), RM_DATA_FIELDS, PER_PAGE_SIZE);
  }

  /**
   * 按单个属性值查询ONT信息.
   *
   * @param keyAttr  keyAttr
   * @param valueName String
   * @return List<Map<String, Object>>
   */
  public static List<Map<String, Object>> getOntInfos(String keyAttr, String valueName) {
    if (StringUtils.isEmpty(valueName)) {
      return Collections.emptyList();
    }
    List<PerfInvFilterBody> wheres = new ArrayList<>();
    // Builds a single equality filter, with keyAttr filling both of the first two filter arguments
    // and valueName as the compared value.
    wheres.add(new PerfInvFilterBody(keyAttr, keyAttr, "=", valueName));
    return QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.ONU.getName(), keyAttr, wheres, RM_DATA_FIELDS);
  }

  /***
   * 根据mcUuid获取ONT的uuid、mc_uuid、IP名称、设备IP的历史数据.
   * @param mcUuids mcUuid列表
   * @return mcUuid与属性的映射
   */
  public static Map<String, Map<String, String>> getHisUuidByMcUuid(List<String> mcUuids) {
    if (CollectionUtils.isEmpty(mcUuids)) {
      return Collections.emptyMap();
    }

    InvDataAddReq req = new InvDataAddReq();
    req.setRestype(ResTypeIdEnum.ONU);
    // Uses attribute ids rather than names because the history request and its response are keyed
    // by ids; addOneAttribute reads by id and writes by name.
    List<String> fields = Arrays.asList(OnuNameIdEnum.UUID.getId(), OnuNameIdEnum.COMMON_UUID.getId(),
        OnuNameIdEnum.IP_NAME.getId(), OnuNameIdEnum.DEV_IP.getId());
    req.setRetColumns(fields);

    Condition condition = new Condition();
    condition.setId(OnuNameIdEnum.COMMON_UUID.getId());
    condition.setOperator(OperatorEnum.in);
    // One IN condition carries the whole list, so a single request covers every mcUuid.
    condition.setValue(mcUuids);
    List<Condition> filter = new ArrayList<>(1);
    filter.add(condition);
    req.setFilter(filter);
    InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
    // A null response is logged with the request and turned into an empty map.
    if (restRsp == null) {
      RUN_LOGGER.warn("[getHisNeData]get empty from {} ", req);
      return Collections.emptyMap();
    }
    Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();

    Map<String, Map<String, List<String>>> invAddedData = restRsp.getInvAddedData();

    Map<String, Map<String, List<String>>> invData = new HashMap<>(
        MapUtils.size(invDeleteData) + MapUtils.size(invAddedData));

    // Deleted records are copied first and added records second, so when both maps hold the same
    // key, the added record replaces the deleted one.
    if (MapUtils.isNotEmpty(invDeleteData)) {
      invData.putAll(invDeleteData);
    }
    if (MapUtils.isNotEmpty(invAddedData)) {
      invData.putAll(invAddedData);
    }

    if (MapUtils.isEmpty(invData)) {
      RUN_LOGGER.warn("[getHisNeData]get empty from mcUuids {}. ", mcUuids);
      return Collections.emptyMap();
    }

    // Only the records are kept; the outer keys of the merged map are dropped.
    List<Map<String, List<String>>> resultList = new ArrayList<>(invData.values());

    Map<String, Map<String, String>> resultMap = new HashMap<>(resultList.size());
    for (Map<String, List<String>> map : resultList) {
      Map<String, String> result = new HashMap<>();

      addOneAttribute(map, result, OnuNameIdEnum.UUID);
      addOneAttribute(map, result, OnuNameIdEnum.COMMON_UUID);
      addOneAttribute(map, result, OnuNameIdEnum.IP_NAME);
      addOneAttribute(map, result, OnuNameIdEnum.DEV_IP);

      // The key is read with NeNameIdEnum's common uuid name. If that entry is absent,
      // String.valueOf gives the text "null", so all such records share one key and a later one
      // replaces an earlier one.
      resultMap.put(String.valueOf(result.get(NeNameIdEnum.COMMON_UUID.getName())), result);
    }
    return resultMap;
  }

  private static void addOneAttribute(Map<String, List<String>> map, Map<String, String> result,
      OnuNameIdEnum attributeName) {
    // Only the first value of a multi-valued attribute is kept; a missing or empty list leaves the
    // attribute out of the result.
    List<String> commonUuidDatas = map.get(attributeName.getId());
    if (!CollectionUtils.isEmpty(commonUuidDatas)) {
      result.put(attributeName.getName(), commonUuidDatas.get(0));
    }
  }

  /***
   * 查询ONTuuid的详细信息
   * @param conditions 查询条件
   */
  public static String queryInvOntInfo(List<QueryFilter> conditions) {
    // Empty or null conditions give an empty string rather than a JSON document.
    if (CollectionUtils.isEmpty(conditions)) {
      RUN_LOGGER.warn("conditions is empty.");
      return "";
    }
    List<String> propertyList = Arrays.asList(
                OnuNameIdEnum.SN.getName(),
                OnuNameIdEnum.ALIAS_NAME_LIST.getName(),
                OnuNameIdEnum.ONU_TYPE.getName(),
                OnuNameIdEnum.SOFTWARE_VERSION.getName(),
                OnuNameIdEnum.MANU_FACTURER.getName(),
                OnuNameIdEnum.SHOW_NAME.getName(),
                OnuNameIdEnum.DEV_UUID.getName());

    // A set collapses duplicate ONT uuids, so each uuid is queried once.
    Set<String> uuidSet = new HashSet<>(conditions.size());

    // Null conditions are skipped, but a condition whose ONT uuid is null still adds null to the
    // set. The page size passed below equals the set size, so all uuids fit in one page.
    conditions.stream().filter(Objects::nonNull)
        .forEach(condition -> uuidSet.add(condition.getOntUuid()));

    // 查询ONU的详细信息
    return JsonUtil.toJson(QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ONU.getName(), uuidSet, OnuNameIdEnum.UUID.getName(), propertyList,
        uuidSet.size()));
  }
}
