/*
 * Looks up inventory resources of a given type through QueryInventoryUtil.queryInvData and
 * reshapes the returned rows into string-to-string maps. getTpInvByIds filters on uuid and maps
 * each uuid to its show name through parseInv. getPortUuidMapByPortUuidList filters on common uuid
 * and puts two mappings from each row into one map. An empty input, or a failed query that comes
 * back as an empty list, yields an empty map.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.TpNameIdEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TpInvQueryUtil {

    private TpInvQueryUtil() {
    }

    /**
     * 根据resTypeId查询tp资源池
     *
     * @param resType     资源类型
     * @param beQueryList 要查资源的uuid
     * @return Map<uuid, showname>
     */
    public static Map<String, String> getTpInvByIds(ResTypeIdEnum resType, Set<String> beQueryList) {
        // Returns before querying when there is nothing to look up, including null.
        if (CollectionUtils.isEmpty(beQueryList)) {
            return Collections.emptyMap();
        }
        Map<String, Object> filterParam = new HashMap<>(1);
        // The id set is copied into a list so the uuid filter receives an ordered collection of
        // values.
        filterParam.put(TpNameIdEnum.UUID.getName(), new ArrayList<>(beQueryList));

        List<String> propertyList = Arrays.asList(TpNameIdEnum.UUID.getName(), TpNameIdEnum.SHOW_NAME.getName());
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvData(resType.getName(), propertyList, filterParam);
        return parseInv(rspData);
    }

    /**
     * Turns rows into uuid to show name; a later row with the same uuid overwrites an earlier one.
     */
    private static Map<String, String> parseInv(List<Map<String, Object>> rspData) {
        Map<String, String> idsToNames = new HashMap<>();
        for (Map<String, Object> invValue : rspData) {
            // String.valueOf turns a missing value into "null", which is not empty, so this check
            // skips only rows whose uuid is an empty string.
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            if (StringUtils.isEmpty(uuid)) {
                continue;
            }
            // A missing show name is stored as the text "null".
            String showName = String.valueOf(invValue.get(TpNameIdEnum.SHOW_NAME.getName()));
            idsToNames.put(uuid, showName);
        }
        return idsToNames;
    }

    /**
     * 根据端口的commonUuid列表查询tp资源池
     *
     * @param resType      资源类型
     * @param portUuidList 端口的commonUuid列表
     * @return 同一Map中包含commonUuid到uuid以及devUuid到devId的映射
     */
    public static Map<String, String> getPortUuidMapByPortUuidList(ResTypeIdEnum resType, List<String> portUuidList){
        if(org.apache.commons.collections4.CollectionUtils.isEmpty(portUuidList)){
            return Collections.emptyMap();
        }

        Map<String, Object> filterParam = new HashMap<>(1);
        // The port list is passed as it is, unlike getTpInvByIds, which copies its set into a
        // list.
        filterParam.put(TpNameIdEnum.COMMON_UUID.getName(),portUuidList);

        List<String> propertyList = Arrays.asList(
                TpNameIdEnum.UUID.getName(),
                TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.COMMON_UUID.getName(),
                TpNameIdEnum.DEV_UUID.getName());

        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvData(resType.getName(), propertyList, filterParam);

        // queryInvData returns an empty list on failure, so a failed query also ends here.
        if(CollectionUtils.isEmpty(rspData)){
            return Collections.emptyMap();
        }

        Map<String,String> commonUuidMap = new HashMap<>(rspData.size());

        for(Map<String, Object> invValue:rspData){
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            String commonUuid = String.valueOf(invValue.get(TpNameIdEnum.COMMON_UUID.getName()));
            // Each row contributes its commonUuid to uuid pair and its devUuid to devId pair to
            // the same map.
            commonUuidMap.put(commonUuid,uuid);

            String devId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            String devUuid = String.valueOf(invValue.get(TpNameIdEnum.DEV_UUID.getName()));
            // Several ports on one device write the same devUuid key, and the last row wins; a
            // devUuid equal to a commonUuid would replace that port's entry, and missing values
            // become "null" keys or values.
            commonUuidMap.put(devUuid,devId);
        }

        return commonUuidMap;
    }
}
