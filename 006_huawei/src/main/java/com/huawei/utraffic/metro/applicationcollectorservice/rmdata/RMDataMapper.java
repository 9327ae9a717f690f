/*
 * Declares MyBatis mapper operations over RMDataBean records and related inventory rows. It offers
 * batch inserts and updates that take a list bound as "list", and lookups by account, ONT name,
 * OLT name or IP that return beans, counts or column maps. Deletes and inserts are keyed by
 * UuidInventoryModel lists. Each @Param name is the identifier the mapped SQL statement refers to,
 * so renaming one needs the same change in that statement; methods taking a Map pass whatever keys
 * their statement reads.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.OntNumModel;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.QueryCondition;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UserMappingDeviceInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UuidInventoryModel;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * RMDataMapper
 */
public interface RMDataMapper {

    /**
     * Batch insert; the whole list is exposed to the statement under the name "list", as it is for
     * the other insert variants below.
     */
    public void insertRMDatas(@Param("list") List<RMDataBean> rmdatas);

    public void insertUserOnlineRMDatas(@Param("list") List<RMDataBean> rmdatas);

    public void insertBrasMacDatas(@Param("list") List<RMDataBean> rmdatas);

    public void insertOLTMacDatas(@Param("list") List<RMDataBean> rmdatas);

    public void insertOLTMacDatasForOltSelf(@Param("list") List<RMDataBean> rmdatas);

    // This interface data is from inventory
    public void insertOLTMacDatasForSwitzer(@Param("list") List<RMDataBean> rmdatas);

    public List<RMDataBean> queryRMDatasByUser(Map<String, Object> selectObj);

    public List<RMDataBean> getNbiRMUsers(Map<String, Object> map);

    public List<RMDataBean> queryRMDatasByOntName(Map<String, Object> selectObj);

    public RMDataBean getRMDataByUser(@Param("bandAccount") String bandAccount);

    public RMDataBean getRMDataByUserAndMac(Map<String, Object> map);

    public List<RMDataBean> getRMDataByUserList(@Param("list") List<String> deleteUserInfos);

    public List<RMDataBean> getPONUsersByUser(@Param("bandAccount") String user);

    public List<String> getAllUser();

    public List<RMDataBean> queryLimitRowRMDatas(Map<String, Object> paramMap);

    public List<RMDataBean> queryUserByOltName(@Param("neNameList") List<String> resIndexes,
            @Param("userType") String userType);

    public List<OntNumModel> queryUserNumByOltIP(@Param("neIPList") List<QueryFilter> resIndexes);

    public List<OntNumModel> queryUserNumByOltIPAndPon(@Param("neIPAndPonList") List<QueryFilter> resIndexes);

    public List<RMDataBean> getUserDeviceRelation(Map<String, Object> selectMap);

    public List<Map<String, Object>> queryAccessPortByNeUuid(@Param("uuids") List<String> neUuidsList);

    public List<RMDataBean> getOntInfo(Map<String, Object> selectMap);

    public void updateOntInfo(@Param("list") List<RMDataBean> updateOntList);

    public List<UserMappingDeviceInfo> queryUserMappingDevInfo(List<QueryCondition> queryCondition);

    Integer queryRmdataSize();

    List<RMDataBean> getRMDataByOntIdList(@Param("oltIP") String oltIP, @Param("ponName") String ponName,
            @Param("list") List<String> ontIdList);

    List<Map<String, Object>> queryBandAccount(List<QueryFilter> queryConditions);

    /**
     * The two delete methods and the inventory insert bind their UuidInventoryModel lists as
     * oltuuid, ontuuid, deleteUuids and inventoryList respectively.
     */
    public void deleteRMDataByMeUuid(@Param("oltuuid") List<UuidInventoryModel> oltuuids);

    public void deleteRMDataByOntUuid(@Param("ontuuid") List<UuidInventoryModel> ontuuids);

    public void deleteInventoryByUuids(@Param("deleteUuids") List<UuidInventoryModel> uuids);

    public void insertInventoryModel(@Param("inventoryList") List<UuidInventoryModel> inventoryModels);

    public List<UuidInventoryModel> getCountDeleteInfo();

    public List<RMDataBean> queryBandAccountList(List<RMDataBean> rmDataBeanList);

    List<Map<String, Object>> queryOntInfo(List<QueryFilter> queryFilterList);
}
