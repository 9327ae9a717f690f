/*
 * Maps each route prefix to its attributes. Keys rely on the Lombok-generated equals and hashCode
 * of RiboutPrefixModel.
 */
package com.huawei.misara.bgp.ribout.model;

import java.util.Map;

/**
 * Ribout数据中间模型value值
 */
public class RiboutDataModel {


    /**
     * Null until setRiboutMap is called.
     */
    private Map<RiboutPrefixModel, RiboutAttibuteModel> riboutMap;


    public Map<RiboutPrefixModel, RiboutAttibuteModel> getRiboutMap() {
        return riboutMap;
    }

    public void setRiboutMap(Map<RiboutPrefixModel, RiboutAttibuteModel> riboutMap) {
        this.riboutMap = riboutMap;
    }
}
