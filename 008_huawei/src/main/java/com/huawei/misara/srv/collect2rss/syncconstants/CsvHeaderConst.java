/*
 * Builds, for one collect resource type, a map from data-file column name to ResDataType. It looks
 * up that type's header resource in ConfigMgr and converts each property value.
 */
package com.huawei.misara.srv.collect2rss.syncconstants;

import com.huawei.nce.anly.inv.cbb.model.ResDataType;
import com.huawei.misara.srv.collect2rss.model.Resource;
import com.huawei.misara.srv.collect2rss.service.ConfigMgr;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * CsvHeader数据流静态信息
 *
 */
public final class CsvHeaderConst {

    private static final Map<String, String> HRADER_MAP = new HashMap<>();

    static {
        HRADER_MAP.put(CollectConstant.COLLECT_RES_TYPE_NE, "NE_HEADER");
        HRADER_MAP.put(CollectConstant.COLLECT_RES_TYPE_INTERFACE, "INTERFACE_HEADER");
        HRADER_MAP.put(CollectConstant.COLLECT_RES_TYPE_ONU, "ONT_HEADER");
    }

    private CsvHeaderConst() { }

    /**
     * 数据文件head map
     * @param resType 资源类型
     * @return map 返回数据头信息map
     */
    public static Map<String, ResDataType> getInvHeaderMap(String resType) {
        // Only NE, Interface and Ont have header names. Any other resType, or null, yields null
        // here, and the toUpperCase call below then throws NullPointerException.
        String resTypeHeader = HRADER_MAP.get(resType);
        Resource resource = Optional.ofNullable(ConfigMgr.getInstance()
            .getResourceWithRole(resTypeHeader.toUpperCase(Locale.ENGLISH))).orElse(new Resource());
        Map<String, String> map = resource.getProperties();
        // A missing header resource also ends up here, because the Optional falls back to an empty
        // Resource.
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException("Resource type Header not found" + resType);
        }
        // Each value is upper-cased with Locale.ENGLISH before ResDataType.valueOf, e.g. "string"
        // becomes "STRING", so a Turkish default locale cannot alter the letters.
        return map.entrySet().stream().collect(
            Collectors.toMap(Map.Entry::getKey,
                entry -> ResDataType.valueOf(entry.getValue().toUpperCase(Locale.ENGLISH))));
    }
}
