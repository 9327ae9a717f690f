/*
 * Binds the shared change handling to the Tenant resource type; constructing it registers Tenant's
 * entry from depends.json.
 */
package com.huawei.misara.srv.handlers.tenant;

import static com.huawei.misara.srv.common.Constants.TENANT;

import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.misara.srv.handlers.ResChgHandler;

/**
 * Description: Tenant类型资源的处理类 共性的处理都由ResChgHandler来实现  如果有个性要求 在本类覆盖处理 本类只声明该handler对应的资源类型<br>
 */
public class TenantHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType(TENANT);
    }
}
