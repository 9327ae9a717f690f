/*
 * Stand-in for the NCE analyzer inventory CBB resource change handler: the inventory calls it for added,
 * updated and deleted resources and relations of its resource type.
 */
package com.huawei.nce.anly.inv.cbb.handler;

import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.List;
import java.util.Map;

/**
 * Handles the changes of one resource type.
 */
public interface IResChgHandler {
    /** @return the resource type this handler is for */
    InvResType getResType();

    ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list);

    ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list);

    ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list);

    ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list);

    ResChgResult handleRelationDelete(InvRelationType invRelationType, List<InvRelationModel> list);

    ResChgResult handleRelationUpdate(InvRelationType invRelationType, List<InvRelationModel> list);
}
