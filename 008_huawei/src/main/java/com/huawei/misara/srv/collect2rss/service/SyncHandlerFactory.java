/*
 * Maps a scan role string to a sync handler, with one handler created for each constant when the
 * enum is first loaded. Callers pass a role to getSyncHandlerWithRole, which scans the constants
 * in declaration order and returns the first match.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.huawei.misara.srv.collect2rss.impl.AbstractSyncHandler;
import com.huawei.misara.srv.collect2rss.impl.InterfaceScanSyncHandler;
import com.huawei.misara.srv.collect2rss.impl.NeScanSyncHandler;
import com.huawei.misara.srv.collect2rss.impl.OnuScanSyncHandler;

/**
 * 同步处理工厂：用于返回对应的处理类
 * <p>
 * 这里后续的扩展方式：
 * 1、新增一个同步接口扫描角色
 * 2、添加一个接口同步处理器类
 * 3、在SyncHandlerFactory中新增
 */
public enum SyncHandlerFactory {
    /**
     * Each handler instance is shared by every lookup of its role.
     */
    ONU_HANDLER("Onu_Scan", new OnuScanSyncHandler()),
    INTERFACE_HANDLER("Interface_Scan", new InterfaceScanSyncHandler()),
    NE_HANDLER("Ne_Scan", new NeScanSyncHandler());

    /**
     * 对应的主角色
     */
    private transient String role;
    /**
     * 对应的处理类
     */
    private transient AbstractSyncHandler syncInvResToRSS;

    SyncHandlerFactory(String role, AbstractSyncHandler syncInvResToRSS) {
        this.role = role;
        this.syncInvResToRSS = syncInvResToRSS;
    }

    public String getRole() {
        return role;
    }

    public AbstractSyncHandler getSyncInvResToRSS() {
        return syncInvResToRSS;
    }

    /**
     * 通过主角色获取到对应的处理实现类，用于后续进行同步处理
     *
     * @param role
     * @return AbstractSyncHandler 获取的处理器
     */
    public static AbstractSyncHandler getSyncHandlerWithRole(String role) {
        for (SyncHandlerFactory t : SyncHandlerFactory.values()) {
            // The match is exact and case-sensitive, so "onu_scan" matches nothing; a null role
            // simply fails to match.
            if (t.getRole().equals(role)) {
                return t.getSyncInvResToRSS();
            }
        }
        // Callers must handle null, returned for any unknown or null role.
        return null;
    }

}
