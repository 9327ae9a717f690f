/*
 * Starts and stops the traffic module. init runs the BGP route sync, driver registration and
 * ribout sync in that order on the calling thread, then hands certificate and service presetting
 * to the injected thread pool, so init returns without waiting for it.
 */
package com.huawei.misara.traffic.cbb;

import com.huawei.misara.bgp.localrib.BgpRouteRun;
import com.huawei.misara.bgp.ribout.PresetServiceAndCert;
import com.huawei.misara.bgp.ribout.RiboutRun;
import com.huawei.misara.driver.Register;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class Launcher {
    @Autowired
    private BgpRouteRun bgpRouteRun;

    @Autowired
    private RiboutRun riboutRun;

    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;

    protected void init() {
        MisaRaLoggerFactory.getQuantityLogger().info("=====init traffic_cbb module start=====");
        try {
            bgpRouteRun.syncAll();
            Register.register();
            riboutRun.syncAll();

            // 异步预置服务和证书
            taskExecutor.execute(() -> PresetServiceAndCert.preset());
        } finally {
            // Runs even when a sync step throws; the exception still propagates, so the module-end
            // line below is logged only on success.
            MisaRaLoggerFactory.getQuantityLogger().info("init() end!");
        }
        MisaRaLoggerFactory.getQuantityLogger().info("=====init traffic_cbb module end=======");
    }

    protected void destroy() {
        MisaRaLoggerFactory.getQuantityLogger().info("=====destroy traffic_cbb module successfuly=====");
    }
}
