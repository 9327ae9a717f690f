/*
 * Base class for resource-change handlers. On construction it asks the subclass for its resource
 * type and registers convert and query logic for that type through a new SimpleLogicRegister,
 * which reads depends.json. Each add, update and delete callback, for resources and for relations,
 * logs its own name at warn level and returns a new ResChgResult. Subclasses override a callback
 * to act on a change.
 */
package com.huawei.misara.srv.handlers;

import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.misara.srv.register.SimpleLogicRegister;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: utraffic处理资源变更事件的抽象父类 <br> 集中处理资源变更事件
 */
public abstract class ResChgHandler implements IResChgHandler {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ResChgHandler.class);

    /**
     * 对应的抽象资源类型
     */
    private final InvResType resType;

    /**
     * 构造方法 注册该资源类型的转化和查询逻辑
     */
    public ResChgHandler() {
        // getResType is called from the constructor before subclass fields are initialized, so an
        // override must not depend on its own instance fields.
        resType = this.getResType();
        // Each handler builds its own register, so every construction reads and parses
        // depends.json again.
        SimpleLogicRegister simpleLogicRegister = new SimpleLogicRegister();
        simpleLogicRegister.regInvConvertLogic(resType);
        simpleLogicRegister.regInvQueryLogic(resType);
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("handleResUpdate");
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("handleResAdd");
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("handleResDelete");
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.warn("handleRelationAdd");
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationDelete(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.warn("handleRelationDelete");
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleRelationUpdate(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.warn("handleRelationUpdate");
        return new ResChgResult();
    }
}
