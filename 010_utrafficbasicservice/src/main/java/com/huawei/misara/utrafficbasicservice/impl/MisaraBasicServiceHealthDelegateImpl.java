/*
 * Reports service health by pinging the configuration database. A runtime failure of the ping is
 * logged and turned into a 503, while success returns normally.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.SysConfigDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.MisaraBasicServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 健康检查：服务的数据库可用时正常返回，否则返回503
 */
@Component
public class MisaraBasicServiceHealthDelegateImpl implements MisaraBasicServiceHealthDelegate {
    private static final OssLog LOGGER = OssLogFactory.getLogger(MisaraBasicServiceHealthDelegateImpl.class);

    @Autowired
    private SysConfigDBMgr sysConfigDBMgr;

    @Override
    public void healthCheck(HttpContext context) throws ServiceException {
        // Only RuntimeException is caught. The log keeps the cause message, while the caller sees
        // a fixed 503 text.
        try {
            sysConfigDBMgr.ping();
        } catch (RuntimeException e) {
            LOGGER.error("health check failed: {}", e.getMessage());
            throw ImplUtil.error(503, "database utrafficbasicdb not available");
        }
    }
}
