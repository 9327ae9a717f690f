/*
 * Reads and writes user-to-device resource records (RMDataBean), inventory UUID models and ONT
 * counts through an RMDataMapper. Every database method fetches that mapper from the MapperManager
 * for the configured data source, so setMapper and setDataSource must both run before any query.
 * Most methods pass their arguments straight to the mapper, but error handling differs: some
 * inserts log and swallow every exception, some deletes return a boolean, and the rest let
 * exceptions reach the caller. Two methods do more work. queryUserMappingDevInfo queries in slices
 * and builds a lookup keyed by OLT IP, PON and ONT id. obtainRmData fills blank entries of a
 * caller-supplied ONT-to-user map.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.OntNumModel;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.QueryCondition;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UserMappingDeviceInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UuidInventoryModel;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.common.UvmosAggUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSessionException;

public class RMDataDBMgr {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(RMDataDBMgr.class);

    /**
     * Map key for the page size in the paged query methods.
     */
    private static final String SIZE = "size";

    /**
     * Map key for the row offset in the paged query methods.
     */
    private static final String START = "start";

    /**
     * Prefix for the extra key under which obtainRmData stores a user UUID, as "userUuid" followed
     * by the ONT name.
     */
    private static final String USERUUID = "userUuid";

    /**
     * Passed to Locale.forLanguageTag for every lowercase conversion in getPortNameType.
     */
    private static final String UTF_8 = "utf-8";

    /**
     * Slice size for queryUserMappingDev: 650 conditions become three mapper calls of 300, 300 and
     * 50.
     */
    private static final int INSERT_ZENITH_PACKAGE_SIZE = 300;

    /**
     * queryFilter中field数组长度为2.
     */
    private static final int QUERY_FILTER_TWO_SIZE = 2;

    /**
     * queryFilter中field数组长度为3.
     */
    private static final int QUERY_FILTER_THREE_SIZE = 3;

    /**
     * olt设备mac地址指标索引位置.
     */
    private static final int OLT_MAC_INDEX_FOUR = 4;

    /**
     * olt设备mac地址指标索引位置.
     */
    private static final int OLT_MAC_INDEX_EIGHT = 8;

    /**
     * olt设备mac地址指标索引位置.
     */
    private static final int OLT_MAC_INDEX_TWELVE = 12;

    /**
     * MapperManager.
     */
    private MapperManager mapper;

    /**
     * Data source name handed to every getMapper call; it stays null until setDataSource is
     * called.
     */
    private String dataSource;

    /**
     * insertRMDatas.
     *
     * @param rmData rmData
     */

    public void insertRMDatas(List<RMDataBean> rmData) {
        // A null or empty list returns before a mapper is fetched, so no empty batch statement
        // reaches the database.
        if (CollectionUtils.isEmpty(rmData)) {

            return;
        }
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // Any exception from the batch insert is logged and discarded, so the caller cannot tell
        // whether rows were written.
        try {
            rmDataMapper.insertRMDatas(rmData);
        } catch (Exception e) {
            RUN_LOGGER.error("insertRMDatas fail", e.getMessage());
        }
    }

    /**
     * insertUserOnlineRMDatas.
     *
     * @param rmData rmData
     */

    public void insertUserOnlineRMDatas(List<RMDataBean> rmData) {
        // Same guard and swallow-and-log handling as insertRMDatas, but through the user-online
        // insert statement.
        if (CollectionUtils.isEmpty(rmData)) {

            return;
        }
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        try {
            rmDataMapper.insertUserOnlineRMDatas(rmData);
        } catch (Exception e) {
            RUN_LOGGER.error("insertUserOnlineRMDatas fail", e.getMessage());
        }
    }

    /**
     * insertBrasMacDatas.
     *
     * @param rmData rmData
     */

    public void insertBrasMacDatas(List<RMDataBean> rmData) {
        // Null or empty input returns early; insert failures below are only logged.
        if (CollectionUtils.isEmpty(rmData)) {

            return;
        }

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        try {
            rmDataMapper.insertBrasMacDatas(rmData);
        } catch (Exception e) {
            RUN_LOGGER.error("insertBrasMacDatas fail", e.getMessage());
        }
    }

    /**
     * insertOLTMacDatas.
     *
     * @param rmData rmData
     */

    public void insertOLTMacDatas(List<RMDataBean> rmData) {
        // Null or empty input returns early; insert failures below are only logged.
        if (CollectionUtils.isEmpty(rmData)) {

            return;
        }

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        try {
            rmDataMapper.insertOLTMacDatas(rmData);
        } catch (Exception e) {
            RUN_LOGGER.error("insertOLTMacDatas fail", e.getMessage());
        }
    }

    /**
     * insertOLTMacDatasForOltSelf.
     *
     * @param rmData rmData
     */

    public void insertOLTMacDatasForOltSelf(List<RMDataBean> rmData) {
        // Null or empty input returns early; insert failures below are only logged.
        if (CollectionUtils.isEmpty(rmData)) {
            return;
        }
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        try {
            rmDataMapper.insertOLTMacDatasForOltSelf(rmData);
        } catch (Exception e) {
            RUN_LOGGER.error("insertOLTMacDatasForOltSelf fail", e.getMessage());
        }
    }

    /**
     * insertOLTMacDatasForSwitzer.
     *
     * @param rmData rmData
     */

    public void insertOLTMacDatasForSwitzer(List<RMDataBean> rmData) {
        if (CollectionUtils.isEmpty(rmData)) {
            return;
        }

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // This insert has no try/catch, unlike the other insert methods, so a mapper exception
        // propagates to the caller.
        rmDataMapper.insertOLTMacDatasForSwitzer(rmData);
    }

    /**
     * query rmData.
     *
     * @param value value
     * @param key   key
     * @return rmList
     */
    public List<RMDataBean> queryRMDatasKey(String key, String value) {
        // The mapper statement reads the column selector from "key" and the search value from
        // "value".
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("key", key);
        // For the "ontMac" key, a bare 12-character MAC is regrouped, e.g. "001122334455" becomes
        // "0011-2233-4455". A value shorter than 12 characters makes formatMAC throw
        // StringIndexOutOfBoundsException.
        if ("ontMac".equals(key)) {
            map.put("value", formatMAC(value));
        } else {
            map.put("value", value);
        }
        List<RMDataBean> list = new ArrayList<RMDataBean>();
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // If no mapper is available, the method returns an empty list instead of null.
        if (rmDataMapper != null) {
           list = rmDataMapper.queryRMDatasByUser(map);
        }

        return list;
    }



    /**
     * getNbiRMUsers.
     *
     * @param queryType queryType
     * @param queryKey  queryKey
     * @return list
     */
    public List<RMDataBean> getNbiRMUsers(String queryType, String queryKey) {
        // Uses the same "key"/"value" map shape as queryRMDatasKey, but the value is never
        // reformatted.
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("key", queryType);
        map.put("value", queryKey);
        List<RMDataBean> list = new ArrayList<RMDataBean>();

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        if (rmDataMapper != null) {
            list = rmDataMapper.getNbiRMUsers(map);
        }
        return list;
    }

    /**
     * queryRMDatasByIpAndName.
     *
     * @param oltIp   oltIp
     * @param ponName ponName
     * @param ontId   ontId
     * @return list
     */
    public List<RMDataBean> queryRMDatasByIpAndName(String oltIp, String ponName, String ontId) {
        // The three values are passed as named parameters to the ONT-name lookup statement.
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put("oltIp", oltIp);
        map.put("ponName", ponName);
        map.put("ontId", ontId);
        List<RMDataBean> list = new ArrayList<RMDataBean>();
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        if (rmDataMapper != null) {
            list = rmDataMapper.queryRMDatasByOntName(map);
        }
        return list;
    }

    /**
     * getRMDataByUser.
     *
     * @param bandAccount bandAccount
     * @return RMDataBean
     */
    public RMDataBean getRMDataByUser(String bandAccount) {
        // No null check on the mapper here, unlike queryRMDatasKey; a missing mapper raises
        // NullPointerException.
        RMDataMapper rmDataMapper = mapper
            .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.getRMDataByUser(bandAccount);
    }


    /**
     * getOltByUsers.
     *
     * @param bandAccounts bandAccounts
     * @return List<RMDataBean>
     */
    public List<RMDataBean> getOltByUsers(List<String> bandAccounts) {
        // The whole account list goes to the mapper in one call; it is not split into slices as in
        // queryUserMappingDev.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.getRMDataByUserList(bandAccounts);
    }


    /**
     * getRMDataByUserAndMac.
     *
     * @param bandAccount bandAccount
     * @param userMac     userMac
     * @return RMDataBean
     */
    public RMDataBean getRMDataByUserAndMac(String bandAccount, String userMac) {
        // The account is sent under the parameter name "userName", not "bandAccount".
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("userName", bandAccount);
        map.put("userMac", userMac);

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.getRMDataByUserAndMac(map);
    }

    /**
     * getPONUsersByUser.
     *
     * @param bandAccount bandAccount
     * @return list
     */
    public List<RMDataBean> getPONUsersByUser(String bandAccount) {
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.getPONUsersByUser(bandAccount);
    }

    /**
     * getAllUser.
     *
     * @return list
     */
    public List<String> getAllUser() {
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.getAllUser();
    }

    /**
     * setDataSource.
     *
     * @param dataSource dataSource
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * setMapper.
     *
     * @param mapper MapperManager
     */
    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }

    /**
     * queryLimitRowRMDatas.
     *
     * @param start start
     * @param size  size
     * @return list
     */
    public List<RMDataBean> queryLimitRowRMDatas(int start, int size) {

        // Offset and page size are passed under START and SIZE for a limit query.
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put(START, start);
        map.put(SIZE, size);

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.queryLimitRowRMDatas(map);
    }

    /**
     * 批量查询.
     *
     * @param neNameList 网元名称列表
     * @param userType   用户账号类型
     * @return List<RMDataBean>集合
     */
    public List<RMDataBean> queryUserByOltName(List<String> neNameList, String userType) {
        // userType may be null; obtainRmData passes null unless the self-learning mode is "2".
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.queryUserByOltName(neNameList, userType);
    }

    /**
     * queryOntNumByOltIPAndPon.
     *
     * @param conditions queryFilter.
     * @param indicator indicator.
     * @return List<OntNumModel>
     */
    public List<OntNumModel> queryOntNumByOltIPAndPon(List<QueryFilter> conditions, String indicator) {
        // An empty or null condition list returns an immutable empty list without touching the
        // database.
        if (CollectionUtils.isEmpty(conditions)) {
            return Collections.emptyList();
        }

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // indicator must be non-null. If it contains the substring "8004", counts are grouped by
        // OLT IP and PON; otherwise they are grouped by OLT IP only.
        if (indicator.contains("8004")) {
            return rmDataMapper.queryUserNumByOltIPAndPon(conditions);
        }
        return rmDataMapper.queryUserNumByOltIP(conditions);

    }

    /**
     * getUserDeviceRelation.
     *
     * @param filterMap filterMap.
     * @return List<RMDataBean>
     */
    public List<RMDataBean> getUserDeviceRelation(Map<String, Object> filterMap) {
        // filterMap is passed to the mapper unchanged, so its keys must match the parameter names
        // in the statement.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.getUserDeviceRelation(filterMap);
    }

    /**
     * queryAccessPortByNeUuid.
     *
     * @param uuids uuids.
     * @return list
     */
    public List<Map<String, Object>> queryAccessPortByNeUuid(List<String> uuids) {
        // Returns raw column maps, one per row, with no conversion to beans.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.queryAccessPortByNeUuid(uuids);
    }

    /**
     * Pages through ONT records whose update time is compared against a cut-off computed from a
     * configured refresh window.
     */
    public List<RMDataBean> getOntInfo(int start, int size) {

        RUN_LOGGER.warn("getOntInfo start.start ={},size={}", start, size);
        String ontUserSelflearningRefreshTime = ConfigDaoUtil
                .getConfigValueByKey("ont_user_selflearning_refresh_time");
        // The config value must be numeric. A missing or non-numeric value makes Long.parseLong
        // throw before any query runs.
        long updateTime = Long.parseLong(ontUserSelflearningRefreshTime);
        Map<String, Object> map = new HashMap<>(3);
        map.put(START, start);
        map.put(SIZE, size);
        // The cut-off is the current time in milliseconds minus the window, e.g. 1,000,000 -
        // 600,000 gives "400000". It is passed as a string.
        long timeFlag = System.currentTimeMillis() - updateTime;
        map.put("updateTime", String.valueOf(timeFlag));

        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);

        return rmDataMapper.getOntInfo(map);
    }

    /**
     * updateOntInfo.
     *
     * @param rmData data
     */
    public void updateOntInfo(List<RMDataBean> rmData) {
        // Null or empty input is a no-op. A failure of the update itself propagates.
        if (rmData == null || rmData.isEmpty()) {
            return;
        }
        RMDataMapper rmDataMapper = mapper.getMapper(RMDataMapper.class, dataSource);
        rmDataMapper.updateOntInfo(rmData);
    }

    /**
     * queryUserMappingDevInfo.
     *
     * @param queryConditions 查询参数
     * @return map
     */
    public Map<String, String> queryUserMappingDevInfo(List<QueryCondition> queryConditions) {
        // Slices of at most 300 conditions are queried, then each record's single-entry map is
        // merged. A record whose key repeats overwrites the value from an earlier record.
        List<UserMappingDeviceInfo> userMappingDeviceInfos = queryUserMappingDev(queryConditions);
        if (CollectionUtils.isEmpty(userMappingDeviceInfos)) {
            // No matches, or no conditions, yields an immutable empty map.
            return Collections.emptyMap();
        }
        Map<String, String> res = new HashMap<>();
        for (UserMappingDeviceInfo userMappingDeviceInfo : userMappingDeviceInfos) {
            res.putAll(findResultMap(userMappingDeviceInfo));
        }
        return res;
    }

    /**
     * 查询结果结装.
     *
     * @param userMappingDeviceInfo userMappingDeviceInfo入参
     * @return 结果map
     */
    private Map<String, String> findResultMap(UserMappingDeviceInfo userMappingDeviceInfo) {
        // Builds one entry mapping "oltIp_pon_ontId" to "account;sn;loid;alias". Missing text
        // fields become "--".
        Map<String, String> res = new HashMap<>();
        String ponName = "--";
        // The PON name is the second space-separated token of the port, e.g. "GPON 0/1/2" gives
        // "0/1/2". A port without a space, or an empty or null port, keeps "--".
        if (StringUtils.isNotEmpty(userMappingDeviceInfo.getPonPort())) {
            String[] ponArr = userMappingDeviceInfo.getPonPort().split(" ");
            if (ponArr.length > 1) {
                ponName = ponArr[1];
            }
        }
        String key = userMappingDeviceInfo.getOltIp() + "_" + ponName + "_" + userMappingDeviceInfo.getOntId();
        String pppoe = userMappingDeviceInfo.getBandAccount() == null ? "--" : userMappingDeviceInfo.getBandAccount();
        String sn = userMappingDeviceInfo.getSn() == null ? "--" : userMappingDeviceInfo.getSn();
        String loid = userMappingDeviceInfo.getLoId() == null ? "--" : userMappingDeviceInfo.getLoId();
        String ontAlias = userMappingDeviceInfo.getOntAlias() == null ? "--" : userMappingDeviceInfo.getOntAlias();
        // An account that equals the user UUID is hidden as "--", so a UUID is not shown as an
        // account.
        if (StringUtils.isNotEmpty(pppoe) && pppoe.equals(userMappingDeviceInfo.getUserUuid())) {
            pppoe = "--";
        }
        // Example value: "user01;SN123;LOID9;alias" when every field is present, or "--;--;--;--"
        // when none is.
        String value = pppoe + ";" + sn + ";" + loid + ";" + ontAlias;
        res.put(key, value);
        return res;
    }

    /**
     *  queryRmdataSize.
     *
     * @return Integer
     */
    public Integer queryRmdataSize() {
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // A null count from the mapper is reported as 0, so callers can unbox the result without a
        // null check.
        Integer totalRmdataSize = rmDataMapper.queryRmdataSize();
        if (totalRmdataSize == null) {
            return 0;
        }
        return totalRmdataSize;
    }

    /**
     * Inserts hyphens after the 4th and 8th characters and ignores anything past the 12th, e.g.
     * "aabbccddeeff99" becomes "aabb-ccdd-eeff". Input shorter than 12 characters throws.
     */
    private String formatMAC(String oldMac) {
        return oldMac.substring(0, OLT_MAC_INDEX_FOUR) + "-"
                + oldMac.substring(OLT_MAC_INDEX_FOUR, OLT_MAC_INDEX_EIGHT) + "-"
                + oldMac.substring(OLT_MAC_INDEX_EIGHT, OLT_MAC_INDEX_TWELVE);
    }

    /**
     * 查询用户、设备映射关系.
     *
     * @param queryConditions 入参
     * @return 映射关系
     */
    private List<UserMappingDeviceInfo> queryUserMappingDev(List<QueryCondition> queryConditions) {
        // The result list is created up front, so an empty or null condition list returns an empty
        // mutable list.
        List<UserMappingDeviceInfo> queryUserMappingDev = new ArrayList<>();
        if (CollectionUtils.isEmpty(queryConditions)) {
            return queryUserMappingDev;
        }
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // Walks the conditions in steps of 300. With 301 conditions, i is 0 then 300, and toIndex
        // is 300 then 301.
        int pageSize = queryConditions.size();
        for (int i = 0; i < pageSize; i += INSERT_ZENITH_PACKAGE_SIZE) {
            // 最后一页可能不是INSERT_ZENITH_PACKAGE_SIZE个元素
            int toIndex = Math.min(i + INSERT_ZENITH_PACKAGE_SIZE, pageSize);
            // Each slice is a subList view over the caller's list, so that list must not change
            // while the loop runs.
            queryUserMappingDev.addAll(rmDataMapper.queryUserMappingDevInfo(queryConditions.subList(i, toIndex)));
        }

        return queryUserMappingDev;
    }

    /**
     * getRMDataByOntIdList.
     *
     * @param oltIp   oltIp
     * @param ponName ponName
     * @param idList  idList
     * @return List<RMDataBean>
     */
    public List<RMDataBean> getRMDataByOntIdList(String oltIp, String ponName, List<String> idList) {
        // An empty or null id list returns an empty list without a query.
        List<RMDataBean> rmDatas = new ArrayList<>();
        if (CollectionUtils.isEmpty(idList)) {
            return rmDatas;
        }
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        // oltIp and ponName narrow the search; idList supplies the ONT ids to match within it.
        rmDatas = rmDataMapper.getRMDataByOntIdList(oltIp, ponName, idList);
        return rmDatas;
    }

    public List<Map<String, Object>> queryBandAccount(List<QueryFilter> conditions) {
        // Passes the filter list through as is; the result holds one column map per matched row.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.queryBandAccount(conditions);
    }

     /**
      * deleteRMDataByMeUuid.
      *
      * @param oltUuid oltUuid
      * @return boolean
      */
     public boolean deleteRMDataByMeUuid(List<UuidInventoryModel> oltUuid) {
         // Returns true when the delete raises no SqlSessionException and false when it does.
         // Other runtime exceptions are not caught and propagate.
         RMDataMapper rmDataMapper = mapper
                 .getMapper(RMDataMapper.class, dataSource);
         boolean status;
         try {
             rmDataMapper.deleteRMDataByMeUuid(oltUuid);
             status = true;
             RUN_LOGGER.error("[RMDataDBMgr] delete data by me uuid success!");
         } catch (SqlSessionException err) {
             RUN_LOGGER.error("[RMDataDBMgr] delete data by me uuid error!");
             status = false;
         }
         return status;
     }

    /**
     * deleteRMDataByOntUuid.
     *
     * @param ontUuid list
     * @return boolean
     */
    public boolean deleteRMDataByOntUuid(List<UuidInventoryModel> ontUuid) {
        // Same status convention as deleteRMDataByMeUuid: only SqlSessionException maps to false.
        RMDataMapper rmDataMapper = mapper
            .getMapper(RMDataMapper.class, dataSource);
        boolean status;
        try {
            rmDataMapper.deleteRMDataByOntUuid(ontUuid);
                status = true;
            RUN_LOGGER.error("[RMDataDBMgr] delete data by ont uuid success!");
        } catch (SqlSessionException err) {
            RUN_LOGGER.error("[RMDataDBMgr] delete data by ont uuid error!");
            status = false;
        }
            return status;
    }


    /**
     * deleteInventoryByUuids.
     *
     * @param uuids uuids
     */
    public void deleteInventoryByUuids(List<UuidInventoryModel> uuids) {
        // No status and no exception handling; any mapper failure reaches the caller.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        rmDataMapper.deleteInventoryByUuids(uuids);
    }

    /**
     * insertInventoryModel.
     *
     * @param uuids uuids
     * @return boolean
     */
    public boolean insertInventoryModel(List<UuidInventoryModel> uuids) {

        // Unlike the delete methods, any Exception from the insert is caught and reported as
        // false.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        boolean status;
        try {
            rmDataMapper.insertInventoryModel(uuids);
            status = true;
        } catch (Exception err) {
            RUN_LOGGER.error("[RMDataDBMgr] insert data error!");
            status = false;
        }
        return status;
    }

    /**
     * 统计需要删除的数据条数.
     *
     * @return 结果 List<UuidInventoryModel>
     */
    public List<UuidInventoryModel> getCountDeleteInfo() {
        // If the query throws SqlSessionException, the pre-built empty list is returned instead of
        // an exception.
        List<UuidInventoryModel> list = new ArrayList<>();
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        try {
            list = rmDataMapper.getCountDeleteInfo();
        } catch (SqlSessionException err) {
            RUN_LOGGER.error("[RMDataDBMgr] query delete inventory data error!");
        }
        return list;
    }


    /**
     * 查询用户账号列表.
     *
     * @param rmDataBeanList 用户列表
     * @return List<RMDataBean> 查询结果
     */
    public List<RMDataBean> queryBandAccountList(List<RMDataBean> rmDataBeanList) {

        // The bean list goes to the mapper unchanged as the lookup input.
        RMDataMapper rmDataMapper = mapper
                .getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.queryBandAccountList(rmDataBeanList);
    }

    /**
     * obtainRmData.
     *
     * @param ontUserMap ontUserMap
     * @param oltSet     oltSet
     */
    public void obtainRmData(Map<String, String> ontUserMap, Set<String> oltSet) {
        // Fills in blank user names in ontUserMap for ONTs on the given OLTs. The map is changed
        // in place. A null or empty OLT set leaves it untouched.
        if (CollectionUtils.isEmpty(oltSet)) {
            return;
        }
        // Mode "2" limits the lookup to PPPoE accounts. Any other value, or a missing one, passes
        // a null user type.
        String selfLearningMode = ConfigDaoUtil
                .getConfigValueByKey("SelfLearningMode");
        RUN_LOGGER.info("[getConfigValueByKey]selfLearningMode:{}", selfLearningMode);
        String userType = null;
        if ("2".equals(selfLearningMode)) {
            userType = "PPPoE";
        }
        List<String> oltList = new ArrayList<String>(oltSet);
        List<RMDataBean> rmUserList = queryUserByOltName(oltList, userType);
        if (CollectionUtils.isNotEmpty(rmUserList)) {
            for (RMDataBean rmData : rmUserList) {
                UserDeviceRelation relation = convertRmToReltion(rmData);
                // The map key is the ONT display name built from the access port, NE name and ONT
                // id, so the caller must key the map the same way.
                String ontName = RMDataBeanBuf.instance().getONUShowName(
                        relation.getAccessPort(), relation.getNeName(),
                        relation.getOntID());
                // Only keys the caller pre-seeded with "" are filled. Absent keys return null and
                // are skipped, and keys that already have a name are left alone. When several
                // users share an ONT, the first one wins.
                String userName = ontUserMap.get(ontName);
                if (userName != null && "".equals(userName)) {
                    ontUserMap.put(ontName, relation.getUserID());
                    // The user UUID is stored under an extra key, "userUuid" plus the ONT name,
                    // next to the name entry.
                    ontUserMap.put(USERUUID + ontName, relation.getUserUuid());
                }
            }
        }
    }

    /**
     * Copies account, ONT id, NE IP, NE name and user UUID into a relation. A port name whose type
     * cannot be recognized is rewritten by UvmosAggUtil.convertOntPortName.
     */
    private UserDeviceRelation convertRmToReltion(RMDataBean rmDataBean) {
        UserDeviceRelation relation = new UserDeviceRelation();
        relation.setUserID(rmDataBean.getBandAccount());
        relation.setOntID(rmDataBean.getOntID());
        // A null PON port makes getPortNameType throw NullPointerException here.
        String nameType = getPortNameType(rmDataBean.getPonPort());
        String portName = rmDataBean.getPonPort();
        if (StringUtils.isEmpty(nameType)) {
            portName = UvmosAggUtil.convertOntPortName(rmDataBean);
        }
        relation.setAccessPort(portName);
        relation.setNeIp(rmDataBean.getOltNeIP());
        relation.setNeName(rmDataBean.getOlt());
        relation.setUserUuid(rmDataBean.getUserUuid());
        return relation;
    }

    /**
     * 根据端口名称判断端口类型前缀，无法识别时返回空串.
     *
     * @param type 端口名称
     * @return 端口类型前缀
     */
    public static String getPortNameType(String type) {
        // Checks run case-insensitively and the first match wins, e.g. "gpon 0/1/2" gives "GPON "
        // and "eth 0/1" gives "ethernet". A null argument throws NullPointerException.
        String portType = "";
        if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "GPON".toLowerCase(Locale.forLanguageTag(UTF_8)))) {
            // Every returned prefix except "ethernet" ends in a space, ready to go before a port
            // number.
            portType = "GPON ";
        } else if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "EPON".toLowerCase(Locale.forLanguageTag(UTF_8)))) {
            portType = "EPON ";
        } else if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "ETHERNET".toLowerCase(Locale.forLanguageTag(UTF_8)))
                || type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "ETH".toLowerCase(Locale.forLanguageTag(UTF_8)))) {
            portType = "ethernet";
        } else if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "ADSL".toLowerCase(Locale.forLanguageTag(UTF_8)))
                || portType.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "ADL")) {
            portType = "ADSL ";
        } else if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "XDSL".toLowerCase(Locale.forLanguageTag(UTF_8)))
                || portType.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "XDL")) {
            portType = "XDSL ";
        } else if (type.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "VDSL".toLowerCase(Locale.forLanguageTag(UTF_8)))
                || portType.toLowerCase(Locale.forLanguageTag(UTF_8)).contains(
                "VDL")) {
            portType = "VDSL ";
        }
        // An empty string means no recognized type; convertRmToReltion relies on this to choose
        // the converted port name.
        return portType;
    }

    public List<Map<String, Object>> queryOntInfo(List<QueryFilter> conditions) {
        // Returns raw column maps for the given filters without paging.
        RMDataMapper rmDataMapper = mapper.getMapper(RMDataMapper.class, dataSource);
        return rmDataMapper.queryOntInfo(conditions);

    }

}
