package com.huawei.utraffic.metro.applicationcollectorservice.logsetting;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public final class MisaraLogFactory {
    private static final Logger RUN_LOGGER = OssLogFactory.getLog("runLogger");

    private MisaraLogFactory() {
        RUN_LOGGER.info("MisaraLogFactory");
    }

    public static Logger getRunLogger() {
        return RUN_LOGGER;
    }

    /**
     * Get Run log by class.
     *
     * @param clazz Clazz for get log.
     * @return Run log instance.
     */
    public static Logger getRunLogger(Class<?> clazz) {
        return RUN_LOGGER;
    }

    /**
     * Get Run log by name.
     *
     * @param name Name for get log.
     * @return Run log instance.
     */
    public static Logger getRunLogger(String name) {
        return OssLogFactory.getLog(name);
    }
}
