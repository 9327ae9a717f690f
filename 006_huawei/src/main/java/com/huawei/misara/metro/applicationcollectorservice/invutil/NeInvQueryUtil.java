/*
 * Looks up network element rows in the inventory service through QueryInventoryUtil and turns each
 * raw row, a map from field name to value, into NeBaseInfo or NeInvRoleRsp beans. Batch lookups by
 * status or common uuid go through getNeBaseInfos, which sends one id-list query built from a
 * single-entry filter. Lookups by one uuid, IP or show name go through getNeInfo and
 * queryInvDataByFilter, which send one equality condition. The class holds no mutable state. Empty
 * or missing input gives an empty map, list, string or bean instead of a query.
 */
package com.huawei.misara.metro.applicationcollectorservice.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.model.NeInvRoleRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 网元查询
 */
public final class NeInvQueryUtil {
  private static final Logger LOGGER = OssLogFactory.getLogger(NeInvQueryUtil.class);

  /**
   * Passed as the last argument of queryInvDataByIds by getNeInfoByUuids, where the other batch
   * callers pass the size of their own id set.
   */
  private static final int PER_PAGE_SIZE = 1000;

  private NeInvQueryUtil() {
  }

  /**
   * 获取数据库中所有的正常网元数据信息
   *
   * @return uuid与网元信息的映射
   */
  public static Map<String, NeBaseInfo> getNEListFromInv() {
    // A single-entry filter selecting rows whose status field equals "0"; getNeBaseInfos reads
    // only the first entry, so a second entry would have no effect.
    Map<String, Set<String>> filter = new HashMap<>(1);
    filter.put(NeNameIdEnum.STATUS.getName(), new HashSet<>(Collections.singletonList("0")));
    return getNeBaseInfos(filter);
  }

  /**
   * 根据mcUuid批量获取网元信息
   *
   * @param neMcIds 网元mcUuid集合
   * @return uuid与网元信息的映射
   */
  public static Map<String, NeBaseInfo> getNeInfoByCommUuid(Set<String> neMcIds) {
    // Returning early keeps an empty set from reaching getNeBaseInfos, which would otherwise send
    // a query with no ids.
    if (CollectionUtils.isEmpty(neMcIds)) {
      return Collections.emptyMap();
    }
    Map<String, Set<String>> filter = new HashMap<>(1);
    filter.put(NeNameIdEnum.COMMON_UUID.getName(), neMcIds);
    return getNeBaseInfos(filter);
  }

  /**
   * Shared by the two batch lookups; the returned map is keyed by each row's uuid, so a repeated
   * uuid keeps the later row.
   */
  private static Map<String, NeBaseInfo> getNeBaseInfos(Map<String, Set<String>> filter) {
    if (MapUtils.isEmpty(filter)) {
      LOGGER.warn("filter is empty.");
      return Collections.emptyMap();
    }
    List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
        NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.IP_ADDRESS.getName(),
        NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.SUB_DEVICE_ROLE.getName(),
        NeNameIdEnum.TYPE_ID.getName(), NeNameIdEnum.COMMON_UUID.getName());

    // Only the first filter entry is used: its key names the inventory field to match and its
    // value is the id set. For example, {COMMON_UUID: [a, b]} queries NE rows whose common uuid is
    // a or b.
    Entry<String, Set<String>> next = filter.entrySet().iterator().next();
    // The last argument is the size of the id set, so two ids pass 2.
    List<Map<String, Object>> result = QueryInventoryUtil.queryInvDataByIds(
        ResTypeIdEnum.NE.getName(), next.getValue(), next.getKey(), fields,
        Optional.of(next.getValue()).orElse(Collections.emptySet()).size());
    if (CollectionUtils.isEmpty(result)) {
      LOGGER.warn("query invDara is empty.");
      return Collections.emptyMap();
    }
    Map<String, NeBaseInfo> uuid2neBaseMap = new HashMap<>(result.size());

    for (Map<String, Object> data : result) {
      NeBaseInfo baseInfo = new NeBaseInfo();
      String uuid = data.get(NeNameIdEnum.UUID.getName()).toString();
      // Show name, IP and role stay null when the row lacks them. Type and common uuid go through
      // String.valueOf directly, so a missing value there becomes the text "null".
      baseInfo.setShowName(data.get(NeNameIdEnum.SHOW_NAME.getName()) == null ? null
          : String.valueOf(data.get(NeNameIdEnum.SHOW_NAME.getName())));
      baseInfo.setUuid(uuid);
      baseInfo.setIp(data.get(NeNameIdEnum.IP_ADDRESS.getName()) == null ? null
          : String.valueOf(data.get(NeNameIdEnum.IP_ADDRESS.getName())));
      baseInfo.setRole(data.get(NeNameIdEnum.DEVICE_ROLE.getName()) == null ? null
          : String.valueOf(data.get(NeNameIdEnum.DEVICE_ROLE.getName())));
      baseInfo.setDeviceTypeName(String.valueOf(data.get(NeNameIdEnum.TYPE_ID.getName())));
      baseInfo.setCommonUuid(String.valueOf(data.get(NeNameIdEnum.COMMON_UUID.getName())));
      uuid2neBaseMap.put(uuid, baseInfo);
    }
    return uuid2neBaseMap;
  }

  /**
   * Builds one equality condition from the first filter entry. The entry key serves as both field
   * names of the condition and as the where link, and the value is matched by its toString form.
   */
  private static List<Map<String, Object>> queryInvDataByFilter(Map<String, Object> filter,
      List<String> fields) {
    List<PerfInvFilterBody> wheres = new ArrayList<>(1);
    Entry<String, Object> next = filter.entrySet().iterator().next();
    wheres.add(new PerfInvFilterBody(next.getKey(), next.getKey(), "=", next.getValue().toString()));
    String whereLink = next.getKey();
    return QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(), whereLink, wheres, fields);
  }

  /**
   * 根据uuid获取mcUuid,uuid只能传入网元UUid.
   *
   * @param uuid 网元uuid
   * @return mcUuid
   */
  public static String getCommUuidByUuid(String uuid) {
    // An empty uuid yields the empty string without calling the inventory service.
    if (StringUtils.isEmpty(uuid)) {
      return StringUtils.EMPTY;
    }
    List<String> fields = Arrays.asList(NeNameIdEnum.COMMON_UUID.getName());
    List<PerfInvFilterBody> wheres = new ArrayList<>();
    wheres.add(new PerfInvFilterBody(NeNameIdEnum.UUID.getName(), NeNameIdEnum.UUID.getName(), "=",
        uuid));
    List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
        NeNameIdEnum.UUID.getName(), wheres, fields);
    if (CollectionUtils.isEmpty(rspData)) {
      return StringUtils.EMPTY;
    }
    String commonUuid = StringUtils.EMPTY;
    // When several rows come back, the loop keeps the common uuid of the last one.
    for (Map<String, Object> invData : rspData) {
      commonUuid = String.valueOf(invData.get(NeNameIdEnum.COMMON_UUID.getName()));
    }
    return commonUuid;
  }

  /**
   * 根据网元角色获取网元信息.
   *
   * @param roleList 网元类型列表
   * @return the ne invInfo data by nt role
   */
  public static List<NeInvRoleRsp> getNENodeByRoles(Set<String> roleList) {
    if (CollectionUtils.isEmpty(roleList)) {
      LOGGER.warn("roleList is empty.");
      return Collections.emptyList();
    }
    List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
        NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.IP_ADDRESS.getName(),
        NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.SUB_DEVICE_ROLE.getName(),
        NeNameIdEnum.TYPE_ID.getName());
    // Matches rows whose device role is in roleList; the size argument equals the number of roles
    // asked for.
    List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(
        ResTypeIdEnum.NE.getName(), roleList, NeNameIdEnum.DEVICE_ROLE.getName(), fields, roleList.size());

    if (CollectionUtils.isEmpty(rspData)) {
      LOGGER.warn("query invData is empty, roleList is : {}.", roleList);
      return Collections.emptyList();
    }
    List<NeInvRoleRsp> nodeList = new ArrayList<>();
    // 解析网元的数据(UUID,role,subrole)
    parseNodeInvRsp(rspData, nodeList);
    return nodeList;
  }

  /***
   * 将库存查询返回数据转换为网元角色信息
   * @param data 库存数据
   * @param nodeList 网元节点
   */
  private static void parseNodeInvRsp(List<Map<String, Object>> data,
      List<NeInvRoleRsp> nodeList) {
    // Appends one entry per accepted row to the caller's list, so rows that are skipped leave no
    // trace in it.
    for (Map<String, Object> invValue : data) {
      String uuid = String.valueOf(invValue.get(NeNameIdEnum.UUID.getName()));
      // The uuid is String.valueOf of the stored value, so this skip applies when the stored text
      // is empty.
      if (StringUtils.isEmpty(uuid)) {
        LOGGER.error("[BoardViewResource.get ctp ports info ]uuid is empty");
        continue;
      }
      // The bean is filled before the role checks, but it is only added at the end, so a row
      // rejected on role is dropped whole.
      NeInvRoleRsp nodeInfo = new NeInvRoleRsp();

      nodeInfo.setUuid(uuid);

      String osRole = String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName()));
      if (StringUtils.isEmpty(osRole)) {
        continue;
      }
      String osSubRole = String.valueOf(invValue.get(NeNameIdEnum.SUB_DEVICE_ROLE.getName()));

      // LSW rows are kept only when the sub role is exactly "AccessLSW", which then becomes the
      // role. Role "LSW" with sub role "AccessLSW" gives "AccessLSW", role "LSW" with any other
      // sub role is dropped, and role "X" gives "X" whatever its sub role.
      if ("LSW".equals(osRole)) {
        if (!StringUtils.isNotEmpty(osSubRole) || (!"AccessLSW".equals(osSubRole))) {
          continue;
        }

        nodeInfo.setNeRole(osSubRole);
      } else {
        nodeInfo.setNeRole(osRole);
      }

      nodeList.add(nodeInfo);
    }
  }

  /**
   * 根据uuid查询网元信息.
   *
   * @param uuid the uuid
   * @return the ne info by uuid
   */
  public static NeBaseInfo getNeInfoByUuid(String uuid) {
    // Empty input returns a fresh bean with no fields set, not null, so callers can read it
    // without a null check.
    if (StringUtils.isEmpty(uuid)) {
      LOGGER.warn("uuid is empty.");
      return new NeBaseInfo();
    }
    // Wrapped as a one-entry filter so getNeInfo builds a "uuid = value" condition; the IP and
    // show-name lookups below follow the same pattern.
    Map<String, Object> filter = new HashMap<>(1);
    filter.put(NeNameIdEnum.UUID.getName(), uuid);
    return getNeInfo(filter);
  }

  /**
   * 已知网元IP,获取网元信息.
   *
   * @param ipAddress 网元IP
   * @return the ne base info
   */
  public static NeBaseInfo getNeInfoByNeIP(String ipAddress) {
    if (StringUtils.isEmpty(ipAddress)) {
      LOGGER.warn("ipAddress is empty.");
      return new NeBaseInfo();
    }
    Map<String, Object> filter = new HashMap<>(1);
    filter.put(NeNameIdEnum.IP_ADDRESS.getName(), ipAddress);
    return getNeInfo(filter);
  }

  /**
   * 已知网元名称,获取网元信息.
   *
   * @param showName 网元名称
   * @return the ne base info
   */
  public static NeBaseInfo getNeInfoByNeShowName(String showName) {
    if (StringUtils.isEmpty(showName)) {
      LOGGER.warn("showName is empty.");
      return new NeBaseInfo();
    }
    Map<String, Object> filter = new HashMap<>(1);
    filter.put(NeNameIdEnum.SHOW_NAME.getName(), showName);
    return getNeInfo(filter);
  }

  /**
   * 已知网元某一字段,构造网元信息Bean,包括网元IP与网元名称.
   * 传入字段为：UUID、IP或网元名称
   *
   * @param filter 根据filter确定需要查询的字段
   * @return the ne base info
   */
  public static NeBaseInfo getNeInfo(Map<String, Object> filter) {
    // The Javadoc expects the single key to be the uuid, IP or show-name field; only the first
    // entry reaches the query.
    if (MapUtils.isEmpty(filter)) {
      LOGGER.warn("filter is empty.");
      return new NeBaseInfo();
    }
    List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
        NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.IP_ADDRESS.getName(),
        NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.SUB_DEVICE_ROLE.getName(),
        NeNameIdEnum.TYPE_ID.getName());

    List<Map<String, Object>> rspData = queryInvDataByFilter(filter, fields);
    NeBaseInfo neBaseInfo = new NeBaseInfo();
    // Each row overwrites the same bean, so with several matches the last row wins. With no match
    // the bean stays empty. Only IP, show name, uuid and role are copied.
    for (Map<String, Object> invValue : rspData) {
      neBaseInfo.setIp(String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName())));
      neBaseInfo.setShowName(String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName())));
      neBaseInfo.setUuid(String.valueOf(invValue.get(NeNameIdEnum.UUID.getName())));
      neBaseInfo.setRole(String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName())));
    }
    return neBaseInfo;
  }

  /**
   * 已知网元UUID,批量获取网元名称/网元IP.
   *
   * @param uuidList 网元UUID列表
   * @return the IPs and names by uuids
   */
  public static Map<String, NeBaseInfo> getNeInfoByUuids(Set<String> uuidList) {
    if (CollectionUtils.isEmpty(uuidList)) {
      return Collections.emptyMap();
    }
    List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
        NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.IP_ADDRESS.getName(),
        NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.SUB_DEVICE_ROLE.getName(),
        NeNameIdEnum.TYPE_ID.getName());

    // Unlike the other batch lookups, the size argument is the fixed PER_PAGE_SIZE of 1000 rather
    // than the number of uuids.
    List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(
        ResTypeIdEnum.NE.getName(), uuidList, NeNameIdEnum.UUID.getName(), fields, PER_PAGE_SIZE);

    if (CollectionUtils.isEmpty(rspData)) {
      LOGGER.error("[getNeInfoByUuids] resultList is null.");
      return Collections.emptyMap();
    }
    Map<String, NeBaseInfo> neBaseInfoMap = new HashMap<>(rspData.size());
    for (Map<String, Object> invValue : rspData) {
      String uuid = String.valueOf(invValue.get(NeNameIdEnum.UUID.getName()));
      if (StringUtils.isEmpty(uuid)) {
        LOGGER.error("[getNeInfoByUuids]uuid is empty");
        continue;
      }
      // These beans carry only IP and show name; the uuid is the map key, and role and type are
      // fetched but not copied.
      NeBaseInfo neBaseInfo = new NeBaseInfo();
      neBaseInfo.setIp(String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName())));
      neBaseInfo.setShowName(String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName())));
      neBaseInfoMap.put(uuid, neBaseInfo);
    }
    return neBaseInfoMap;
  }
}
