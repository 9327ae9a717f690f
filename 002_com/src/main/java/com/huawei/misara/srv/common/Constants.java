/*
 * Shared keys: the dependency file's classpath name, its main-source key and the resource type
 * names.
 */
package com.huawei.misara.srv.common;

/**
 * Description: 常量 <br>
 */
public interface Constants {
    String DEPENDS_PATH = "depends.json";

    String MAIN_SRC_KEY = "dsrcResID";

    String TENANT = "Tenant";

    String LEASEDLINE = "LeasedLine";

    String CONNECTION = "Connection";
}
