package com.huawei.misara.srv.register;

import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * Description: 逻辑注册接口 <br>
 */
public interface LogicRegister {
    /**
     * 注册转化逻辑
     *
     * @param invResType 资源类型
     */
    void regInvConvertLogic(InvResType invResType);

    /**
     * 注册查询逻辑
     *
     * @param invResType 资源类型
     */
    void regInvQueryLogic(InvResType invResType);
}
