/*
 * Looks up access board/card inventory records whose neIpBoradName value is in a given set and
 * turns each row into an McUuidModel keyed by that name. getMcCardUuidList names six columns and
 * passes the set to QueryInventoryUtil.queryInvDataByIds with the ACCESS_CP resource type. It then
 * copies each returned row's columns into the model through its setters.
 */
package com.huawei.misara.srv.alarm.receiver.invutil;

import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.CardNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 板/卡库存查询相关工具类
 *
 */
public final class CardInvQueryUtil {
    private static final String IP_BORAD_NAME = "neIpBoradName";

    private static final String SERVICE_TYPE = "seviceType";

    private static final int PER_PAGE_SIZE = 1000;

    private CardInvQueryUtil() {
    }

    /**
     * 根据板/卡名称Set（uuid+neidx+机框+插槽组成）获取板/卡UUIDMap
     *
     * @param neIpBoardNameList neIpBoardName set
     * @return 根据板/卡名称Set（uuid+neidx+机框+插槽）获取板/卡UUIDMap
     */
    public static Map<String, McUuidModel> getMcCardUuidList(Set<String> neIpBoardNameList) {
        // Empty or null input returns an immutable empty map without querying inventory.
        if (CollectionUtils.isEmpty(neIpBoardNameList)) {
            return Collections.emptyMap();
        }

        // IP_BORAD_NAME is both a returned column and the match key, so each row carries the name
        // it is indexed under.
        List<String> fields = Arrays.asList(CardNameIdEnum.COMMON_UUID.getName(), IP_BORAD_NAME,
            SERVICE_TYPE, CardNameIdEnum.NE_NATIVEID.getName(), CardNameIdEnum.DRSC_RESID.getName(),
            CardNameIdEnum.DEV_UUID.getName());

        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ACCESS_CP.getName(),
            neIpBoardNameList, IP_BORAD_NAME, fields, PER_PAGE_SIZE);

        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyMap();
        }

        Map<String, McUuidModel> mcData = new HashMap<>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            McUuidModel model = new McUuidModel();
            // String.valueOf turns an absent column into the text "null", so a row lacking a name
            // is stored under the key "null". Rows sharing a name overwrite earlier ones, and the
            // last row wins.
            String neIpBoradName = String.valueOf(invValue.get(IP_BORAD_NAME));
            model.setResLocation(neIpBoradName);
            model.setNeUuid(String.valueOf(invValue.get(CardNameIdEnum.DEV_UUID.getName())));
            model.setResUuid(String.valueOf(invValue.get(CardNameIdEnum.COMMON_UUID.getName())));
            model.setSeviceType(String.valueOf(invValue.get(SERVICE_TYPE)));
            model.setNativeMeDn(String.valueOf(invValue.get(CardNameIdEnum.NE_NATIVEID.getName())));
            model.setNativeMoDn(String.valueOf(invValue.get(CardNameIdEnum.DRSC_RESID.getName())));
            mcData.put(neIpBoradName, model);
        }

        return mcData;
    }

}
