/*
 * Maps the string codes 4025 and 4027 to owner type constants. getTypeByValue scans the constants
 * in declaration order.
 */
package com.huawei.utraffic.mbbcbb.constant;

/**
 * 网元亚健康接口的归属类型：决定请求发往哪个网元管理服务
 *
 */
public enum OwnerType {
    /**
     * 网元由nemgrtransservice管理
     */
    SUBHEALTH_OWNER_TYPE_4025("4025"),

    /**
     * V8网元，由nesvc_v8trans管理
     */
    V8_SUBHEALTH_OWNER_TYPE_4027("4027");

    private final String value;

    OwnerType(String value) {
        this.value = value;
    }

    /**
     * 根据取值获取归属类型
     *
     * @param value 取值，如 "4025"
     * @return 归属类型，无匹配时返回null
     */
    public static OwnerType getTypeByValue(String value) {
        for (OwnerType type : values()) {
            // equals is called on the stored value, so a null argument matches nothing and the
            // method returns null.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
