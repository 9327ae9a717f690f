/*
 * Enriches newly added IP interface rows before they are passed on, while every other change
 * callback returns an empty ResChgResult. handleResAdd first replaces selected service columns in
 * each row with the values already stored in inventory for the same uuid. It then derives a domain
 * type for each row from its device commonuuid through DomainTypeConverter. Both steps change the
 * caller's maps in place, and the same list is returned as the add data.
 */
package com.misara.srv.handlers.leasedline;

import com.google.common.collect.Maps;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.domaintype.DomainTypeConverter;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.common.PropertyNameUtils;
import com.misara.srv.utils.DomainTypeUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class IpinterfaceChgHandler implements IResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(IpinterfaceChgHandler.class);
    /**
     * Suffix joined to the ANLY.<type>. prefix to read each row's own commonuuid; DOMAIN_TYPE is
     * the suffix of the key that receives the derived domain type.
     */
    private static final String COMMON_UUID = "commonuuid";
    private static final String DOMAIN_TYPE = "domainType";

    @Override
    public InvResType getResType() {
        return new InvResType(InvModelSource.ANLY, "IPInterface");
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        // Incoming column values are overwritten, not merged: each listed column becomes the
        // stored inventory value, or null when the uuid is not yet in inventory.
        setOldValues(list, invResType.getResType(), Arrays.asList("serviceName", "serviceID", "eviName", "eviCommonUuid"));
        putDomainTypeByNeCommonuuidNames(list, "IPInterface", Arrays.asList("devUuid"));
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setAddDatas(list);
        return resChgResult;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationDelete(InvRelationType invRelationType, List<InvRelationModel> list) {
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationUpdate(InvRelationType invRelationType, List<InvRelationModel> list) {
        return new ResChgResult();
    }

    /**
     * 控制器增加资源时，根据设备公共属性，控制器模型中填充分析域类型
     *
     * @param list              源待新增资源数据
     * @param dstType           控制器中的资源名称
     * @param neCommonuuidNames 标识控制器资源commonuuid名称的字段
     */
    private void putDomainTypeByNeCommonuuidNames(List<Map<String, Object>> list, String dstType, List<String> neCommonuuidNames) {
        LOGGER.info("[processDomainType] parameter:{}", JsonUtil.toJson(list));
        // For IPInterface the keys read are ANLY.IPInterface.commonuuid and
        // ANLY.IPInterface.devUuid.
        String prefix = "ANLY." + dstType + ".";

        // 获取源数据中控制器INSTANCE对应的commonuuid
        Map<String, Map<String, Object>> commonuuid2KeyvaluesMap = list.stream().collect(Collectors.toMap(map -> map.get(prefix + COMMON_UUID).toString(), map -> map));

        Map<Object, Set<Object>> id2Commonuuids = Maps.newHashMapWithExpectedSize(commonuuid2KeyvaluesMap.size());
        // 构造map结构：key为控制器INSTANCE的commonuuid，值为控制器commonuuidName对应的commonuuid
        commonuuid2KeyvaluesMap.values().stream().forEach(map -> {
            String dstCommonUuid = map.get(prefix + COMMON_UUID).toString();
            // A missing device field becomes the text "null" through String.valueOf rather than
            // being dropped from the set.
            Set<Object> neCommonuuidSet = neCommonuuidNames.stream().map(commonUuidName -> String.valueOf(map.get(prefix + commonUuidName))).collect(Collectors.toSet());

            id2Commonuuids.put(dstCommonUuid, neCommonuuidSet);
        });

        // 获取控制器commonuuid对应的域类型
        Map<Object, String> dstCommonUuid2DomainType = new DomainTypeConverter().getDomainTypeByNeCommonUuids(id2Commonuuids);

        // 填充分析域类型到源数据
        commonuuid2KeyvaluesMap.entrySet().forEach(entry -> {
            String commonUuid = entry.getKey();
            // Rows whose commonuuid is absent from the converter's result get a null domain type.
            entry.getValue().put(prefix + DOMAIN_TYPE, dstCommonUuid2DomainType.get(commonUuid));
        });

        LOGGER.warn("[after domaintype]{}", JsonUtil.toJson(list));
    }

    private void setOldValues(List<Map<String, Object>> list, String invResType, List<String> srcColumns) {
        String fullName = PropertyNameUtils.getFullName(new InvResType("ANLY", invResType), "uuid");
        // A row without a uuid is queried as the string "null", but getOld still gives it null old
        // values because it checks the row's real uuid.
        List<String> uuids = list.stream().map(map -> map.getOrDefault(fullName, "null").toString()).collect(Collectors.toList());
        Map<String, Map<String, Object>> oldDatas = DomainTypeUtil.queryInventory(invResType, "uuid", uuids, srcColumns);
        srcColumns.forEach(column -> {
            String columnFullName = PropertyNameUtils.getFullName(new InvResType("ANLY", invResType), column);
            // Every listed column is written to every row, whether or not inventory held a value
            // for it.
            list.forEach(map -> map.put(columnFullName, getOld(columnFullName, oldDatas, map.get(fullName))));
        });
    }

    private Object getOld(String columnFullName, Map<String, Map<String, Object>> oldList, Object uuid) {
        // With no uuid there is nothing to match against stored data.
        if (uuid == null) {
            return null;
        }
        // 库存中尚无该资源时没有旧值
        Map<String, Object> oldData = oldList.get(String.valueOf(uuid));
        return oldData == null ? null : oldData.get(columnFullName);
    }
}
