/*
 * Builds product-name to domain-type lookup tables at construction and resolves comma-separated
 * domain types for groups of element ids. The constructor copies the domain map from
 * EquNeAndDomainMgr, replaces the sets of isPtn6900 products with the result of
 * DomainTypeHelper.getPtn69DomainType, then derives a second table keyed by product-name prefix.
 * getDomainTypeByNeCommonUuids collects every element id across all groups and fetches their
 * DOMAIN_TYPE through AnlyResQuery in batched calls. It then merges the strings for each element
 * into one string per group.
 */
package com.huawei.domaintype;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.EquNeAndDomainMgr;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 产品名称获取域类型转换器
 *
 */
public class DomainTypeConverter {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainTypeConverter.class);

    /**
     * 产品名称到域类型映射
     */
    private Map<String, Set<String>> productName2DomainTypes;

    /**
     * 统一前缀的产品名称到域类型映射
     * 产品名称到域类型映射
     * 示例：CloudDC-21180 CloudDC 前缀的映射
     */
    private Map<String, Set<String>> likeProductName2DomainTypes;

    /**
     * These steps must run in this order. The override edits the copied sets in place, and the
     * prefix table is built from the overridden sets, so reordering them would leave outdated
     * types in likeProductName2DomainTypes. Construction also makes a REST call through
     * getPtn69DomainType.
     */
    public DomainTypeConverter() {
        Map<String, Set<String>> domainMap = EquNeAndDomainMgr.getInstance().getDomainMap();
        LOGGER.warn("original domainMap={}", JsonUtil.toJson(domainMap));
        // clone to new.
        productName2DomainTypes = copyDomainMap(domainMap);
        initPtn6900DomainType();
        likeProductName2DomainTypes = toLikeProductName2DomainTypes();
    }

    /**
     * 把网络单元的公共表示作为输入参数，获取逗号分隔的域类型
     *
     * @param id2NeCommonUuids one branch id is list of ne common uuid, 获取按照id分组的逗号分隔的域类型
     * @return a map, one branch id creates a domain types separate by ','
     */
    public Map<Object, String> getDomainTypeByNeCommonUuids(Map<Object, Set<Object>> id2NeCommonUuids) {
        return getDomainTypeByNeIds(id2NeCommonUuids, AnlyResourceConstants.COMMON_UUID);
    }

    /**
     * A null or empty map returns an empty map without querying. An element id that appears in
     * several groups is queried only once because getNeIds gathers the ids into a set.
     */
    private Map<Object, String> getDomainTypeByNeIds(Map<Object, Set<Object>> id2NeIds, String neIdName) {
        if (MapUtils.isEmpty(id2NeIds)) {
            return Collections.emptyMap();
        }
        Set<Object> neIds = DomainTypeHelper.getNeIds(id2NeIds);
        // key is commonUuid, value is domain types string separate by ','
        Map<Object, String> neId2DomainTypes = queryNeDomainTypes(neIdName, neIds);
        return getId2DomainTypes(neId2DomainTypes, id2NeIds);
    }

    /**
     * Each group keeps its types in first-seen order without duplicates, so elements "ip,ptn" and
     * "ptn,otn" give "ip,ptn,otn". An element with no record or an empty type is logged and
     * skipped. A group whose elements are all skipped still gets an entry holding the empty
     * string. Lookup uses the element id as passed in, so it must equal the id value read back
     * from the query result.
     */
    private Map<Object, String> getId2DomainTypes(Map<Object, String> neCommonUuid2DomainTypes,
            Map<Object, Set<Object>> id2NeIds) {
        // key is index, value is domain types string separate by ','
        HashMap<Object, String> results = Maps.newHashMapWithExpectedSize(id2NeIds.size());
        for (Map.Entry<Object, Set<Object>> id2NeCommonUuidsEntry : id2NeIds.entrySet()) {
            Set<Object> tmpNeCommonUuids = id2NeCommonUuidsEntry.getValue();
            HashSet<String> tmpDomainTypes = Sets.newLinkedHashSet();
            for (Object neCommonUuid : tmpNeCommonUuids) {
                String domainTypeString = neCommonUuid2DomainTypes.get(neCommonUuid);
                if (domainTypeString == null || domainTypeString.isEmpty()) {
                    LOGGER.error("ne domainTypeString is empty. domainTypeString={}, neCommonUuid={}",
                            domainTypeString, neCommonUuid);
                    continue;
                }
                tmpDomainTypes.addAll(DomainTypeHelper.splitDomainTypes(domainTypeString));
            }
            Object id = id2NeCommonUuidsEntry.getKey();
            results.put(id, DomainTypeHelper.toDomainTypesString(tmpDomainTypes));
        }
        return results;
    }

    /**
     * neIdName serves both as the filter key and as the key read back from each record. A record
     * without DOMAIN_TYPE maps to null, which getId2DomainTypes skips the same way as an empty
     * type.
     */
    private Map<Object, String> queryNeDomainTypes(String neIdName, Set<Object> neIds) {
        // key is ne Id, value is domain types string separate by ','
        List<Map<String, Object>> neKeyValueMaps = AnlyResQuery.queryByRelationIds(
                new InvResType("ANLY", "NE"), neIdName, neIds,
                ImmutableSet.of(AnlyResourceConstants.DOMAIN_TYPE));
        HashMap<Object, String> neId2DomainTypes = Maps
                .newHashMapWithExpectedSize(neKeyValueMaps.size());
        for (Map<String, Object> neKeyValueMap : neKeyValueMaps) {
            Object neId = neKeyValueMap.get(neIdName);
            String domainType = Objects
                    .toString(neKeyValueMap.get(AnlyResourceConstants.DOMAIN_TYPE), null);
            neId2DomainTypes.put(neId, domainType);
        }
        return neId2DomainTypes;
    }

    /**
     * Entries with a null name or a null set are dropped. Each set is copied into a new HashSet,
     * so the in-place override in initPtn6900DomainType leaves the source map's sets untouched. An
     * empty source gives an immutable empty map.
     */
    private Map<String, Set<String>> copyDomainMap(Map<String, Set<String>> domainMap) {
        if (MapUtils.isEmpty(domainMap)) {
            return Collections.emptyMap();
        }
        Map<String, Set<String>> results = Maps.newHashMapWithExpectedSize(domainMap.size());
        for (Map.Entry<String, Set<String>> domainMapEntry : domainMap.entrySet()) {
            String productName = domainMapEntry.getKey();
            Set<String> domainTypes = domainMapEntry.getValue();
            if (productName == null || domainTypes == null) {
                continue;
            }
            results.put(productName, Sets.newHashSet(domainTypes));
        }
        return results;
    }

    /**
     * When getPtn69DomainType returns the empty string, the sets stay as copied. Otherwise each
     * matching product's set is cleared and holds that single string, which may itself join two
     * types with a comma.
     */
    private void initPtn6900DomainType() {
        String ptn6900DomainType = DomainTypeHelper.getPtn69DomainType();
        if ("".equals(ptn6900DomainType)) {
            LOGGER.warn("ptn6900DomainType is null");
            return;
        }
        for (Map.Entry<String, Set<String>> productName2DomainTypeEntry : productName2DomainTypes
                .entrySet()) {
            String productName = productName2DomainTypeEntry.getKey();
            if (!isPtn6900(productName)) {
                continue;
            }
            Set<String> domainTypes = productName2DomainTypeEntry.getValue();
            domainTypes.clear();
            domainTypes.add(ptn6900DomainType);
        }
    }

    /**
     * productName must be non-null, which holds because copyDomainMap removed null keys. Both
     * substrings are matched case-sensitively anywhere in the name.
     */
    private boolean isPtn6900(String productName) {
        return productName.contains("PTN") && productName.contains("6900");
    }

    /**
     * Products with the same text before their first '-' are merged into one set that unions their
     * types; "AB-1" and "AB-2" both feed key "AB". Names without '-' get no prefix entry.
     */
    private Map<String, Set<String>> toLikeProductName2DomainTypes() {
        if (MapUtils.isEmpty(productName2DomainTypes)) {
            return Collections.emptyMap();
        }
        HashMap<String, Set<String>> results = Maps
                .newHashMapWithExpectedSize(productName2DomainTypes.size());
        for (Map.Entry<String, Set<String>> productName2DomainTypeEntry : productName2DomainTypes
                .entrySet()) {
            String productType = productName2DomainTypeEntry.getKey();
            Optional<String> likeProductType = getGeneralProductType(productType);
            if (!likeProductType.isPresent()) {
                continue;
            }
            Set<String> oldDomainTypes = results
                    .computeIfAbsent(String.valueOf(likeProductType.get()),
                            it -> Sets.newHashSet());
            oldDomainTypes.addAll(productName2DomainTypeEntry.getValue());
        }
        return results;
    }

    /**
     * Returns the text before the first '-', so "A-B-C" gives "A". Null, empty and dash-free names
     * give an empty Optional.
     */
    private Optional<String> getGeneralProductType(String produceType) {
        if (StringUtils.isEmpty(produceType)) {
            return Optional.ofNullable(null);
        }
        int detailProductTypeIndex = produceType.indexOf('-');
        if (detailProductTypeIndex < 0) {
            return Optional.ofNullable(null);
        }
        return Optional.ofNullable(produceType.substring(0, detailProductTypeIndex));
    }

    Map<String, Set<String>> getProductName2DomainTypes() {
        return productName2DomainTypes;
    }

    Map<String, Set<String>> getLikeProductName2DomainTypes() {
        return likeProductName2DomainTypes;
    }
}
