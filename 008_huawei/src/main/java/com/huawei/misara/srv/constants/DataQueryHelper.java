package com.huawei.misara.srv.constants;

/**
 * 数据查询相关常量
 *
 */
public final class DataQueryHelper {

    /**
     * 单批次插入 Zenith 的最大条数
     */
    public static final int INSERT_ZENITH_PACKAGE_SIZE = 500;
}
