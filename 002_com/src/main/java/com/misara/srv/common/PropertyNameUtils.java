package com.misara.srv.common;

import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.StringJoiner;

/**
 * 拼接资源属性工具类
 */
public final class PropertyNameUtils {
    private PropertyNameUtils() {
        // do nothing
    }

    /**
     * 获取属性名称
     *
     * @param resType      资源类型
     * @param propertyName 属性名称
     * @return 资源属性名称
     */
    public static String getFullName(InvResType resType, String propertyName) {
        return new StringJoiner(".").add(resType.getOwner().toString()).add(resType.getResType()).add(propertyName).toString();
    }

}
