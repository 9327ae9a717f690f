package com.huawei.misara.srv.neinvmgr.neinvsync.service.inf;

/**
 * @Description 网元库存同步接口
 */
public interface INeInvSyncService {
    /**
     * 同步网元库存信息
     */
    public void sync();
}
