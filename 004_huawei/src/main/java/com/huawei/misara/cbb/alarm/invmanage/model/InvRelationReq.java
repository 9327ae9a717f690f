/*
 * Asks for resources related to a list of ids of one resource class, naming the destination
 * resource type and carrying a byParent flag.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.RelationResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.List;

public class InvRelationReq {
    /**
     * Package-private and true by default, so a new request has byParent set until
     * setByParent(false) is called.
     */
    boolean byParent = true;
    //本资源资源类型
    private ResTypeIdEnum resSpecName;
    //本资源id
    private List<String> idList;
    //目的资源类型
    private RelationResTypeIdEnum dstResType;


    public boolean isByParent() {
        return byParent;
    }

    public ResTypeIdEnum getResSpecName() {
        return resSpecName;
    }

    /**
     * idList has no default, so this returns null until setIdList is called; otherwise it returns
     * the stored list itself.
     */
    public List<String> getIdList() {
        return idList;
    }

    public RelationResTypeIdEnum getDstResType() {
        return dstResType;
    }

    public void setByParent(boolean byParent) {
        this.byParent = byParent;
    }

    public void setResSpecName(ResTypeIdEnum resSpecName) {
        this.resSpecName = resSpecName;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public void setDstResType(RelationResTypeIdEnum dstResType) {
        this.dstResType = dstResType;
    }

}
