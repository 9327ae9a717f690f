/*
 * Lists analysis domain types, each carrying a lowercase name string.
 */
package com.huawei.domaintype;

/**
 * 分析域类型，名字与ANLY资源的domainType属性取值一致（小写）
 *
 */
public enum DomainType {
    /**
     * IP域
     */
    IP("ip"),

    /**
     * PTN域
     */
    PTN("ptn");

    private final String name;

    DomainType(String name) {
        this.name = name;
    }

    /**
     * 获取域类型名字
     *
     * @return 域类型名字
     */
    public String getName() {
        // Returns the lowercase string, "ip" for IP, whereas name() would give "IP".
        return name;
    }
}
