/*
 * Looks up inventory data for alarm handling: PON port device and board details through a DAO
 * bean, and CTP termination-point records for a set of network-element IP/port names, turned into
 * models keyed by IP name. Both methods are static and keep no shared state between calls.
 */
package com.huawei.misara.srv.alarm.receiver.invutil;

import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.TpNameIdEnum;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.model.PonDataInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * TP清单查询
 */
public final class TpInvQueryUtil {
    /**
     * Passed to queryInvDataByIds as its package-size argument for each CTP query.
     */
    private static final int INV_QUERY_PACKAGE = 1000;

    private TpInvQueryUtil() {
    }

    /**
     * 查询pon口对应的设备和板卡信息
     * 
     * @param needQueryInvList 网元信息
     */
    public static List<PonDataInfo> queryUuidFromInv(List<FaultDetailLJ> needQueryInvList) {
        // The DAO bean is fetched from the activator on every call rather than cached.
        FaultDao faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
        return faultDao.queryPonInfo(needQueryInvList);
    }

    /**
     * 根据ipPort查询对应的DRScUuid等数据<br>
     * 
     * @param neIpPortNameList 网元+端口eg:<ip1/1/1,ip2/1/1...>
     */
    public static Map<String, McUuidModel> getMcPortUuidList(Set<String> neIpPortNameList) {
        // CollectionUtils.isEmpty covers both null and empty sets, so neither reaches the
        // inventory query.
        if (CollectionUtils.isEmpty(neIpPortNameList)) {
            return Collections.emptyMap();
        }

        // 要查询的字段
        List<String> fields = Arrays.asList(TpNameIdEnum.COMMON_UUID.getName(), TpNameIdEnum.IP_NAME.getName(),
                TpNameIdEnum.IF_TYPE.getName(), TpNameIdEnum.DRSC_RESID.getName(), TpNameIdEnum.NE_NATIVEID.getName(),
                TpNameIdEnum.DEV_UUID.getName());
        // Matches CTP records whose IP name field equals one of the given names, returning only
        // the listed fields.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.CTP.getName(),
                neIpPortNameList,
                TpNameIdEnum.IP_NAME.getName(), fields, INV_QUERY_PACKAGE);

        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyMap();
        }
        // Sized to the response count, since each record adds at most one entry.
        Map<String, McUuidModel> mcData = new HashMap<String, McUuidModel>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            McUuidModel model = new McUuidModel();
            // String.valueOf turns a missing field into the text "null", so every setter gets a
            // non-null string.
            String neIpBoradName = String.valueOf(invValue.get(TpNameIdEnum.IP_NAME.getName()));
            model.setResLocation(neIpBoradName);
            model.setResUuid(String.valueOf(invValue.get(TpNameIdEnum.COMMON_UUID.getName())));
            model.setSeviceType(String.valueOf(invValue.get(TpNameIdEnum.IF_TYPE.getName())));
            model.setNeUuid(String.valueOf(invValue.get(TpNameIdEnum.DEV_UUID.getName())));
            model.setNativeMeDn(String.valueOf(invValue.get(TpNameIdEnum.NE_NATIVEID.getName())));
            model.setNativeMoDn(String.valueOf(invValue.get(TpNameIdEnum.DRSC_RESID.getName())));
            // Two records with the same IP name keep only the later one.
            mcData.put(neIpBoradName, model);
        }
        // Names with no inventory record are simply absent from the result.
        return mcData;
    }

}
