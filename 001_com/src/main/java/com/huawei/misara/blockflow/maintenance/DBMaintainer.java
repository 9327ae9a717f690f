/*
 * Runs two database maintenance jobs through the shared DBDataUtil instance: compress, and cleanup
 * of aged data. Each job is followed by a WAL checkpoint, and each step logs its duration in
 * milliseconds at warn level.
 */
package com.huawei.misara.blockflow.maintenance;

import com.huawei.misara.blockflow.utils.DBDataUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

public class DBMaintainer
{
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(DBMaintainer.class);

    /**
     * Nothing here catches exceptions, so if compress throws, the checkpoint and both end logs are
     * skipped.
     */
    public void compress()
    {
        long startTime = System.currentTimeMillis();
        LOGGER.warn("start compress");
        DBDataUtil.getInstance().compress();
        LOGGER.warn("end compress, cost: {}ms", (System.currentTimeMillis() - startTime));

        // startTime is reset so the second logged cost covers only the checkpoint, not the
        // compress before it.
        startTime = System.currentTimeMillis();
        LOGGER.warn("walCheckPoint after compress DB");
        DBDataUtil.getInstance().walCheckPoint();
        LOGGER.warn("end walCheckPoint after compress DB, cost: {}ms", (System.currentTimeMillis() - startTime));
    }

    public void cleanAgedData()
    {
        long startTime = System.currentTimeMillis();
        LOGGER.warn("start cleanAgedData");
        DBDataUtil.getInstance().cleanAgedData();
        LOGGER.warn("end cleanAgedData, cost: {}ms", (System.currentTimeMillis() - startTime));
        // As in compress, the timer restarts so the checkpoint cost is logged apart from the
        // cleanup cost.
        startTime = System.currentTimeMillis();
        LOGGER.warn("walCheckPoint after cleanAgedData");
        DBDataUtil.getInstance().walCheckPoint();
        LOGGER.warn("end walCheckPoint after cleanAgedData, cost: {}ms", (System.currentTimeMillis() - startTime));
    }
}
